/*
 * Loose Kotlin helpers: a typed Bundle writer, a Fragment argument delegate factory,
 * operator-dependent rules for a custom access-denied menu message, a null-pruning map extension
 * and boolean-to-nullable infixes. Both menu helpers resolve the operator the same way, from
 * CustomizacaoCliente(context).idOperadora through OperadoraTP.parseByCodigo.
 */
package br.com.lannevio.util

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import com.bradebex.mobile.R
import java.io.Serializable
import java.util.HashMap
import kotlin.properties.ReadWriteProperty

/**
 * Checks the runtime type in the order listed, so a String matches before CharSequence and a
 * Bundle before Parcelable. A null value, or any type not listed, throws IllegalStateException
 * naming the key.
 */
fun <T> Bundle.put(key: String, value: T) {
	with(value) {
		when (value) {
			is Boolean -> putBoolean(key, value)
			is String -> putString(key, value)
			is Int -> putInt(key, value)
			is Short -> putShort(key, value)
			is Long -> putLong(key, value)
			is Byte -> putByte(key, value)
			is ByteArray -> putByteArray(key, value)
			is Char -> putChar(key, value)
			is CharArray -> putCharArray(key, value)
			is CharSequence -> putCharSequence(key, value)
			is Float -> putFloat(key, value)
			is Bundle -> putBundle(key, value)
			is Parcelable -> putParcelable(key, value)
			is Serializable -> putSerializable(key, value)
			else -> throw IllegalStateException("Type of property $key is not supported")
		}
	}
}

/**
 * Returns a FragmentNullableArgumentDelegate typed to the property's T, for use as a Fragment
 * property delegate.
 */
fun <T> argument(): ReadWriteProperty<Fragment, T> =
	FragmentNullableArgumentDelegate()

fun isToUseCustomMessageMenu(
	context: Context,
	funcionalidadeTP: FuncionalidadeTP?
): Boolean {
	// Compares by codigo rather than enum identity; a null funcionalidade yields false.
	val checkIsVale: (FuncionalidadeTP?) -> Boolean = { fnc ->
		fnc?.let {
			it.codigo == FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_3.codigo
		} ?: false
	}

	// VALE uses the custom message only for FUNCIONALIDADE_ESPECIFICA_3, CLINIPAM uses it for
	// every functionality, and all other operators never do.
	return when (OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)) {
		OperadoraTP.VALE -> checkIsVale(funcionalidadeTP)
		OperadoraTP.CLINIPAM -> true
		else -> false
	}
}

fun customMessageMenu(
	context: Context,
	label: String = ""
): String {
	// Every operator except CLINIPAM gets the plain acesso_negado text. CLINIPAM appends a space
	// and the label, e.g. label "Agenda" gives acesso_negado + " Agenda"; the default empty label
	// leaves a trailing space.
	var message = context.getString(R.string.acesso_negado)
	when (OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)) {
		OperadoraTP.VALE -> message =
			context.getString(R.string.acesso_negado)
		OperadoraTP.CLINIPAM -> message =
			context.getString(R.string.acesso_negado) + " " + label
	}
	return message
}

/**
 * Removing through the values iterator drops the whole entry, key included, without the
 * ConcurrentModificationException that direct removal during iteration would raise.
 */
fun <T> MutableMap<String, T>.removeNullValuesFromMap() {
	val iterator = this.values.iterator()
	while (iterator.hasNext()) {
		if (iterator.next() == null) {
			iterator.remove()
		}
	}
}

/**
 * Yields param when the receiver is true and null otherwise, e.g. (x > 0) then "pos" ?: "neg".
 */
inline infix fun <T> Boolean.then(param: T): T? = if (this) param else null

/**
 * Same body as then.
 */
inline infix fun <T> Boolean.thendo(param: T): T? = if (this) param else null
