/*
 * Shows the user's telemedicine schedules in a vertical list and opens either a video-call room or
 * a details screen when an item is tapped. onCreate inflates the data-binding layout and hands it
 * this activity as lifecycle owner along with the view model. setupView then sets the title,
 * builds the adapter, registers the observer and only then asks the view model to load. Each list
 * the view model publishes replaces the adapter's contents, and a tap forwards the item's schedule
 * id to the chosen screen.
 */
package br.com.lannevio.telecare.schedule

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomActivity
import br.com.lannevio.telecare.schedule.adapter.TelecareSchedulesAdapter
import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse
import br.com.lannevio.util.CustomizacaoCliente
import com.bradebex.mobile.databinding.ActivityTelecareSchedulesBinding

class TelecareSchedulesActivity : AppCompatActivity() {

    private val viewModel: TelecareSchedulesViewModel by viewModels()
    private lateinit var binding: ActivityTelecareSchedulesBinding
    private lateinit var telecareSchedulesAdapter: TelecareSchedulesAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Lazy, so the customization helper is built only when setupView first reads the title.
     */
    private val customizacaoCliente : CustomizacaoCliente by lazy {
        CustomizacaoCliente(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTelecareSchedulesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setupView()
    }

    private fun setupView(){
        title = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.MOSIA_TELECARE_TELEMEDICINA)

        setupTelecareSchedulesRecyclerView()
        // The adapter is created before the observer is registered because the observer writes
        // into the lateinit adapter, which would throw if still uninitialized.
        setupObservers()

        viewModel.getTelecareSchedules()
    }

    private fun setupObservers(){
        viewModel.getSchedules().observe(this){ list ->
            if(list != null){
                // A null emission is ignored, so the list on screen stays as it was; any other
                // emission replaces the whole adapter list.
                telecareSchedulesAdapter.setList(list as ArrayList<ScheduleListItemResponse>)
            }
        }
    }

    private fun setupTelecareSchedulesRecyclerView(){
        telecareSchedulesAdapter = TelecareSchedulesAdapter(ArrayList()){ item, clickType ->
            val scheduleId = item.schedule?.scheduleId
            // Items with no schedule, or with a null or empty id, open nothing for either click
            // type.
            if(scheduleId.isNullOrEmpty().not()){
                when(clickType){
                    TelecareSchedulesAdapter.ClickType.WAITING_ROOM -> {
                        val intent = Intent(this, VideoCallRoomActivity::class.java)
                        // Both screens receive the id under the same "schedule_id_key" extra.
                        intent.putExtra("schedule_id_key",scheduleId)
                        startActivity(intent)
                    }
                    TelecareSchedulesAdapter.ClickType.DETAILS -> {
                        val intent = Intent(this, TelecareScheduleDetailsActivity::class.java)
                        intent.putExtra("schedule_id_key",scheduleId)
                        startActivity(intent)
                    }
                }
            }
        }

        // Vertical and not reversed, so items appear top to bottom in the order the view model
        // delivered them.
        linearLayoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

        binding.recyclerSchedules.layoutManager = linearLayoutManager
        binding.recyclerSchedules.adapter = telecareSchedulesAdapter
    }

}
