/*
 * Holds one row of the user-selection list, a header flag plus an optional family-group entry, and
 * implements Parcelable so it can be passed in Intent extras.
 */
package br.com.lannevio.cartaovirtual.to

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.to.GrupoFamiliaTO

class SelecionarUsuarioTO() : Parcelable {

    var isTitle: Boolean = false

    var grupoFamilia: GrupoFamiliaTO? = null

    /**
     * Fields are read in the same order writeToParcel writes them: the flag byte first, then
     * grupoFamilia.
     */
    constructor(parcel: Parcel) : this() {
        isTitle = parcel.readByte() != 0.toByte()
        grupoFamilia = parcel.readParcelable(GrupoFamiliaTO::class.java.classLoader)
    }

    /**
     * Only an explicit true gives "Titular"; false and null both give "Dependente".
     */
    fun info(titular: Boolean? = true): String {
        return if (titular == true) "Titular" else "Dependente"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isTitle) 1 else 0)
        dest.writeParcelable(grupoFamilia, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelecionarUsuarioTO> {
        override fun createFromParcel(parcel: Parcel): SelecionarUsuarioTO {
            return SelecionarUsuarioTO(parcel)
        }

        override fun newArray(size: Int): Array<SelecionarUsuarioTO?> {
            return arrayOfNulls(size)
        }
    }

}
