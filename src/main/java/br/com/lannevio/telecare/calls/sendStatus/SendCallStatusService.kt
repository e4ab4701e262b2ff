/*
 * Reports a scheduled call's outcome through ScheduleService and maps the reply onto optional
 * success or failure callbacks. The service is built once, on first access to the object, and
 * shared by all calls.
 */
package br.com.lannevio.telecare.calls.sendStatus

import br.com.lannevio.Application
import br.com.lannevio.telecare.schedule.service.ScheduleService
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.extension.enqueue

object SendCallStatusService {

    private val service: ScheduleService

    init {
        val urlBaseMosia = CustomizacaoCliente(Application.getAppContext()).urlBaseMosia
        service = ServiceBase.instance<ScheduleService>(
            Application.getAppContext(),
            urlBaseMosia,
            ScheduleService::class.java,
            true
        )
    }

    fun sendCallStatus(
        scheduleId: String,
        actionStatus: ActionStatus,
        success: (() -> Unit)? = null,
        failed: (() -> Unit)? = null
    ) {
        // The enum name is sent as-is, so ActionStatus.NAO_ATENDIDA becomes "NAO_ATENDIDA"; a 2xx
        // reply with a null body or a false status still counts as failure.
        service.sendCallStatus(SendStatusRequest(scheduleId, actionStatus.name)).enqueue(
            success = { response ->
                val ws = response.body()
                if (response.isSuccessful && ws != null && ws.status) {
                    success?.invoke()
                } else {
                    failed?.invoke()
                }
            },
            error = { throwable ->
                throwable.printStackTrace()
                failed?.invoke()
            }
        )
    }
}
