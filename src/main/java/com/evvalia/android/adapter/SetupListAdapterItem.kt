/*
 * Holds one settings row: a title, sub text, a view-type code, and an optional obj that the
 * adapter can show instead of the sub text.
 */
package com.evvalia.android.adapter

data class SetupListAdapterItem(
    val title: String,
    val subText: String,
    val type: Int) {
    var obj: Any? = null

    constructor(title: String, subText: String, type: Int, obj: Any?) : this(title, subText, type) {
        this.obj = obj
    }

    override fun toString(): String {
        return "SetupListAdapterItem::title = $title, subText = $subText, type = $type, obj = $obj"
    }

    /**
     * Only title, subText and type count here, so two items that differ only in obj are equal, and
     * removeItem(item) removes the first such match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetupListAdapterItem) return false
        return title == other.title && subText == other.subText && type == other.type
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subText.hashCode()
        result = 31 * result + type
        return result
    }
}
