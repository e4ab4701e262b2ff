/*
 * Shows one telecare appointment loaded by id and lets the user copy its link, open the video call
 * room or save it as a calendar event. onCreate binds the layout to the view model, setupView asks
 * for the details and wires the buttons, and the observer stores each emitted Schedule and
 * switches the open or cancelled layout by its status text. schedule and linkSchedule are written
 * only by that observer and read later by the copy and save actions. Saving to the calendar runs
 * directly when WRITE_CALENDAR is held, otherwise only after the permission result comes back
 * granted.
 */
package br.com.lannevio.telecare.schedule

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.consulta.RecomendacaoFrag
import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomActivity
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.util.CustomizacaoCliente
import com.bradebex.mobile.databinding.ActivityTelecareSchedulesDetailsBinding
import java.util.TimeZone

class TelecareScheduleDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTelecareSchedulesDetailsBinding

    private val viewModel: TelecareSchedulesDetailsViewModel by viewModels()

    /**
     * Stays null until a schedule with status "Aberta" is observed; a later cancelled schedule
     * does not clear it.
     */
    private var linkSchedule: String? = null
    /**
     * Assigned on every emission of the details LiveData, so it always holds the latest schedule
     * once set.
     */
    private lateinit var schedule: Schedule

    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(this)
    }

    /**
     * A missing extra becomes an empty string, which setupView treats as "no schedule" and closes
     * the screen.
     */
    private val scheduleId: String by lazy { intent.getStringExtra(SCHEDULE_ID_KEY) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTelecareSchedulesDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setupView()
        setupCallDetailsObserver()
    }

    private fun setupView() {
        setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.MOSIA_TELECARE_TELEMEDICINA))

        // finish() does not end this method, so the click listeners below are still attached when
        // the id is empty.
        if (scheduleId.isEmpty()) finish()
        else {
            viewModel.getScheduleDetails(scheduleId)
        }

        binding.ScheduleisDetilsStatus.btCopyLink.setOnClickListener {
            copyLink()
        }

        binding.ScheduleisDetilsStatus.btGoToWaitingRoom.setOnClickListener {
            startVideoCallRoom()
        }

        // Saving is routed through the permission check first; saveCalendar is never called
        // directly from a click.
        binding.ScheduleisMenu.lyScheduleSaveToCalendar.setOnClickListener {
            verifyPermissions()
        }
    }

    private fun copyLink() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(
            "Link",
            linkSchedule
        ))
        Toast.makeText(this, "Link copiado", Toast.LENGTH_LONG).show()
    }

    private fun setupCallDetailsObserver() {
        // The match on status is exact and case-sensitive; any other value leaves the title and
        // both layouts as inflated.
        viewModel.getScheduleDetails().observe(this) { schedule ->

            this.schedule = schedule

            if (schedule.status == "Aberta") {

                binding.titleSchedule.setText("Consulta agendada")
                binding.ScheduleisDetilsStatus.lyScheduleCancel.visibility = View.GONE
                binding.ScheduleisDetilsStatus.lyScheduleAtive.visibility  = View.VISIBLE
                // A null button name shows an empty label instead of failing.
                binding.ScheduleisDetilsStatus.btGoToWaitingRoom.text =  schedule.waitingRoomButtonName ?: ""
                // Only an open schedule supplies the link that copyLink puts on the clipboard.
                linkSchedule = schedule.url
            } else if (schedule.status == "Cancelada") {

                binding.titleSchedule.setText("Consulta cancelada")
                binding.ScheduleisDetilsStatus.lyScheduleCancel.visibility = View.VISIBLE
                binding.ScheduleisDetilsStatus.lyScheduleAtive.visibility  = View.GONE
            }
        }

    }

    private fun startVideoCallRoom() {
        val intent = Intent(this, VideoCallRoomActivity::class.java)
        // The video room receives the same id under the same key, so it can load the schedule on
        // its own.
        intent.putExtra(SCHEDULE_ID_KEY, scheduleId)
        startActivity(intent)
    }

    private fun saveCalendar(){
        // schedule.date is read as epoch milliseconds and goes straight into DTSTART; a missing
        // date becomes 0. Tapping save before the observer has run saves nothing, because schedule
        // is lateinit and not yet set.
        if (!::schedule.isInitialized) return
        val startTime: Long =  schedule.date?.toLong() ?: 0
        // A null interval gives 0, so the event ends when it starts; for example, a start of
        // 1,000,000 ms with an interval of 30 gives 30 × 60 × 1000 = 1,800,000 ms, ending at
        // 2,800,000.
        val endTime: Long =  schedule.scheduleInterval?.toLong() ?: 0
        // The interval is given in minutes
        val endTimeWithInterval: Long = startTime + (endTime * 60 * 1000)

        // The two branches write the same values except that Android N and later also add a
        // description holding the URL and the specialty.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // The URI returned by insert is not used.
                contentResolver.insert(
                    CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                        put(CalendarContract.Events.DTSTART, startTime)
                        put(CalendarContract.Events.DTEND, endTimeWithInterval)
                        put(
                            CalendarContract.Events.TITLE,
                            "${schedule.messagesDetail?.title} com ${schedule.professional?.name}"
                        )
                        put(
                            CalendarContract.Events.DESCRIPTION,
                            "URL\n ${schedule.url} \n\n Especialidade: ${schedule.professional?.specialty}"
                        )
                        // The event goes into the calendar with id 3 when it is writable, else
                        // into the first writable calendar.
                        put(CalendarContract.Events.CALENDAR_ID, RecomendacaoFrag.buscarIdCalendario(contentResolver, 3L))
                        // The event is stored in the device's current default time zone, while
                        // DTSTART and DTEND stay absolute epoch milliseconds.
                        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                        put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                    }
                )
            }
            else -> {
                contentResolver.insert(
                    CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                        put(CalendarContract.Events.DTSTART, startTime)
                        put(CalendarContract.Events.DTEND, endTimeWithInterval)
                        put(
                            CalendarContract.Events.TITLE,
                            "${schedule.messagesDetail?.title} com ${schedule.professional?.name}"
                        )
                        put(CalendarContract.Events.CALENDAR_ID, RecomendacaoFrag.buscarIdCalendario(contentResolver, 3L))
                        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                        put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                    }
                )
            }
        }
    }

    private fun verifyPermissions(){
        // Both calendar permissions are requested together; the answer arrives in
        // onRequestPermissionsResult under PERMISSION_STOREGE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), PERMISSION_STOREGE)
        } else {
            saveCalendar()
            Toast.makeText(this, "Salvo com sucesso", Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_STOREGE -> {
                // Only the first result is checked, which is WRITE_CALENDAR given the request
                // order; an empty array, as when the prompt is dismissed, counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCalendar()
                    Toast.makeText(this, "Salvo com sucesso", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "Você precisa de dar permissão para executar essa ação", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Public so callers can put the schedule id in the launching intent; it is also reused
         * when starting the video room.
         */
        const val SCHEDULE_ID_KEY = "schedule_id_key"
        /**
         * Request code that links the permission request to its result.
         */
        private const val PERMISSION_STOREGE = 100
    }
}
