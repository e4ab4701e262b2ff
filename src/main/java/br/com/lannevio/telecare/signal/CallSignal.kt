/*
 * Names call signals, each carrying the string sent or matched as its type.
 */
package br.com.lannevio.telecare.signal

enum class CallSignal(val type: String) {
    PATIENT_REFUSE_SESSION("patientRefuseSession"),
    END_SESSION("endSession"),
    PATIENT_END_SESSION("patientEndSession"),
    REMOTE_END_SESSION("remoteEndSession")
}
