/*
 * Pairs an integer position with text, orders instances by position, and packs both into a Parcel
 * and back, int first then string.
 */
package com.evvalia.android.objects

import android.os.Parcel
import android.os.Parcelable

data class EmojiReplyData(val pos : Int, val text : String) : Comparable<EmojiReplyData>,
    Parcelable {
   constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!) {
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(pos)
      parcel.writeString(text)
   }

   override fun describeContents(): Int {
      return 0
   }

   /**
    * Orders by pos alone, ascending: pos 3 against pos 5 gives -1. Equal pos gives 0 even when
    * text differs, although the data-class equals treats those as different.
    */
   override fun compareTo(other: EmojiReplyData): Int {
      return if(this.pos > other.pos) {
         1
      } else if(this.pos < other.pos) {
         -1
      } else {
         0
      }
   }

   override fun toString(): String {
      return "EmojiReplyData{" +
              "pos=" + pos +
              ", text=" + text +
              '}' + "\n"
   }

   companion object CREATOR : Parcelable.Creator<EmojiReplyData> {
      override fun createFromParcel(parcel: Parcel): EmojiReplyData {
         return EmojiReplyData(parcel)
      }

      override fun newArray(size: Int): Array<EmojiReplyData?> {
         return arrayOfNulls(size)
      }
   }


}
