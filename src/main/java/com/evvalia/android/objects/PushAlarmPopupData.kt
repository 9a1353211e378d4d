/*
 * Holds a popup image string and a view-term integer, and packs them into a Parcel and back,
 * string first then int.
 */
package com.evvalia.android.objects

import android.os.Parcel
import android.os.Parcelable

class PushAlarmPopupData(
    val popupImg: String,
    val viewTerm: Int
) : Parcelable {


    /**
     * Must read in the same order that writeToParcel writes; the !! throws if the string read
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {

    }

    override fun toString(): String {
        return "PushAlarmPopupData{" +
                ", popupImg='" + popupImg + '\'' +
                ", viewTerm='" + viewTerm + '\'' +
                '}' + "\n"
    }


    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(popupImg)
        parcel.writeInt(viewTerm)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Exposed as the static CREATOR field that Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<PushAlarmPopupData> {
        override fun createFromParcel(parcel: Parcel): PushAlarmPopupData {
            return PushAlarmPopupData(parcel)
        }

        override fun newArray(size: Int): Array<PushAlarmPopupData?> {
            return arrayOfNulls(size)
        }
    }
}
