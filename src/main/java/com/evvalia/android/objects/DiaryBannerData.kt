/*
 * Holds one banner's id, type, route value, text and link, and packs them into a Parcel and back;
 * the read order in the Parcel constructor must match the write order in writeToParcel.
 */
package com.evvalia.android.objects

import android.os.Parcel
import android.os.Parcelable

class DiaryBannerData(val bannerId : Int, val bannerType : Int, val moveRout : Int, val contents : String, val linkUrl : String) : Parcelable {


    /**
     * Reads three ints then two strings, mirroring writeToParcel; the !! assertions throw if a
     * null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {

    }

    override fun toString(): String {
        return "DiaryBannerData{" +
                "bannerId=" + bannerId +
                ", bannerType=" + bannerType +
                ", moveRout=" + moveRout +
                ", contents='" + contents + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}' + "\n"
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(bannerId)
        parcel.writeInt(bannerType)
        parcel.writeInt(moveRout)
        parcel.writeString(contents)
        parcel.writeString(linkUrl)
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Named CREATOR so Kotlin emits a static CREATOR field, which Parcelable needs to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<DiaryBannerData> {
        override fun createFromParcel(parcel: Parcel): DiaryBannerData {
            return DiaryBannerData(parcel)
        }

        override fun newArray(size: Int): Array<DiaryBannerData?> {
            return arrayOfNulls(size)
        }
    }
}
