package br.com.lannevio.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Propriedade guardada nos argumentos do fragment, com o nome da propriedade como chave; assim
 * sobrevive a recriacao do fragment. Sem valor, le null; gravar null remove a chave.
 */
class FragmentNullableArgumentDelegate<T> : ReadWriteProperty<Fragment, T> {

    /**
     * The key is the property name, so renaming the property loses values saved under the old
     * name.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.arguments?.get(property.name) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Creates the arguments Bundle on the first write when the fragment has none.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        if (value == null) {
            // Removing the key makes a later read return null, the same as never set.
            args.remove(property.name)
        } else {
            args.put(property.name, value)
        }
    }
}
