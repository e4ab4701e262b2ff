/*
 * Keeps the latest token in LiveData; postValue applies it later on the main thread, and a missing
 * value reads as empty.
 */
package br.com.lannevio.telecare.utils

import androidx.lifecycle.MutableLiveData

object TokenMosiaObject {

    var tokenMosia = MutableLiveData<String>()

    fun setTokenMosia(tknMosia: String) {
        tokenMosia.postValue(tknMosia)
    }

    fun getTokenMosia_2(): String {
         return tokenMosia.getValue().orEmpty()
     }

}
