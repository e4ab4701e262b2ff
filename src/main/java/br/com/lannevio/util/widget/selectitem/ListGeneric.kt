/*
 * A Parcelable option for the selection screen, so it can travel in Intent extras. It holds an id,
 * the stored value, the shown label, an already-selected flag and the origin field it belongs to.
 */
package br.com.lannevio.util.widget.selectitem

import android.os.Parcel
import android.os.Parcelable

open class ListGeneric(
    var id: Int = 0,
    var valor: String = "",
    var label: String = "",
    var isAlreadySelected: Boolean = false,
    var campoOrigem: String = ""
) : Parcelable {

    /**
     * Builds an item from a value and label, with id 0 and not selected.
     */
    constructor(
        value: String = "",
        label: String = "",
        campoOrigem: String = ""
    ) : this(0, value, label, false, campoOrigem)

    /**
     * Reads the fields in the same order writeToParcel writes them. A null string comes back as
     * empty, and the flag comes back from its stored 1 or 0.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt() == 1,
        source.readString() ?: ""
    )

    /**
     * This order must match the Parcel constructor. Changing one without the other misreads every
     * field that follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(valor)
        dest.writeString(label)
        dest.writeInt(if (isAlreadySelected) 1 else 0)
        dest.writeString(campoOrigem)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListGeneric> = object : Parcelable.Creator<ListGeneric> {
            override fun createFromParcel(source: Parcel): ListGeneric = ListGeneric(source)
            override fun newArray(size: Int): Array<ListGeneric?> = arrayOfNulls(size)
        }
    }
}
