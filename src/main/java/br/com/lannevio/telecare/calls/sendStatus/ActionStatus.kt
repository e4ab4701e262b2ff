/*
 * Call outcomes whose constant names are sent verbatim as the voice_call_status string.
 */
package br.com.lannevio.telecare.calls.sendStatus

enum class ActionStatus {
    ATENDIDA,
    NAO_ATENDIDA,
    RECUSADA;
}
