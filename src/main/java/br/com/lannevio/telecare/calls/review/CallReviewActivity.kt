/*
 * Shows the post-call rating screen for the Schedule passed in the Intent and binds it to a
 * CallReviewViewModel, which owns the visibility flags and the network send. Moving the rating bar
 * reveals the opinion box and the send button. The send button passes the rating and text to the
 * view model, and its LiveData messages come back as toasts. Closing restarts the dashboard in a
 * new task.
 */
package br.com.lannevio.telecare.calls.review

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.dashboard.DashboardActivity
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.util.extension.setupTranslucentStatusBar

import com.bradebex.mobile.databinding.ActivityCallReviewBinding

class CallReviewActivity : AppCompatActivity() {

    companion object {
        const val SCHEDULE_DETAILS_KEY = "schedule_details_key"
    }

    private lateinit var binding: ActivityCallReviewBinding

    val viewModel: CallReviewViewModel by viewModels()

    /**
     * First read in onCreate, and it throws if the extra is missing or is not a Schedule.
     */
    private val schedule: Schedule by lazy { intent.getSerializableExtra(SCHEDULE_DETAILS_KEY) as Schedule }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCallReviewBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setContentView(binding.root)

        setupView()
        setupObservers()
        // Set after the observers are attached, so the bound layout and the view model's send call
        // both see the schedule.
        viewModel.scheduleDetails.value = schedule
    }

    private fun setupView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        setupTranslucentStatusBar()
        binding.btClose.setOnClickListener { clearTask() }

        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val showReviewOption = rating > 0f
            viewModel.isReviewOpinionVisible.value = showReviewOption
            viewModel.isButtonSendReviewVisible.value = showReviewOption
        }

        binding.btSendReview.setOnClickListener {
            val rating = binding.ratingBar.rating
            val msg = binding.editOpinion.text.toString()

            viewModel.sendCallReview(rating, msg)
        }
    }

    private fun setupObservers() {
        viewModel.msgSuccess.observe(this, { msg ->
            if (msg.isNotBlank()) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                // Cleared after it is shown, so observing again, for example after rotation, does
                // not toast the same text a second time.
                viewModel.msgSuccess.value = ""
            }
        })

        viewModel.msgFailed.observe(this, { msg ->
            if (msg.isNotBlank()) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun clearTask() {
        val intent = Intent(this, DashboardActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this screen and every other activity in the
        // task, which leaves the dashboard as the root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
