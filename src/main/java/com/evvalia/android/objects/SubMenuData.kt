/*
 * Pairs a sub-menu id with its name and orders instances by ascending id; for example, id 2 comes
 * before id 7.
 */
package com.evvalia.android.objects

class SubMenuData(val subMenuId: Int, val subMenuName: String) : Comparable<SubMenuData> {




    override fun toString(): String {
        return "SubMenuData{" +
                "subMenuId=" + subMenuId +
                ", subMenuName='" + subMenuName + '\'' +
                '}'
    }

    /**
     * Equal ids compare as 0 regardless of name.
     */
    override fun compareTo(other: SubMenuData): Int {
        return if(this.subMenuId < other.subMenuId) {
            -1
        } else if(this.subMenuId > other.subMenuId) {
            1
        } else {
            0
        }
    }
}
