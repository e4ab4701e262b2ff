/*
 * Lists every stage a call can be in, from loading and ringing to finishing, finishing back or
 * error.
 */
package br.com.lannevio.telecare.calls.base.status

enum class CallStatus {
    LOADING,
    RINGING,
    NEEDS_PERMISSION,
    READY,
    CONNECTING,
    CONNECTED,
    ERROR,
    FINISHING,
    FINISHED,
    ERRO_DETAIL,
    FINISHED_BACK,
    DISCONECTERRO,
    DOCTOR_DISCONNECTED

}
