/*
 * Shows schedule items as RecyclerView rows and reports taps through onItemClick, with ClickType
 * separating a row tap from a waiting-room button tap. The adapter keeps the list passed to its
 * constructor and changes it in place, so the caller's list changes too. Each mutator updates that
 * list first and then sends the matching notify call. Binding picks the visibility of the button,
 * the cancel label and the timer from the item's status string.
 */
package br.com.lannevio.telecare.schedule.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse
import com.bradebex.mobile.databinding.LyItemTelecareScheduleBinding

class TelecareSchedulesAdapter(
    private val items: ArrayList<ScheduleListItemResponse>,
    private val onItemClick: (ScheduleListItemResponse, ClickType) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Exact, case-sensitive values that bind compares with item.schedule?.status.
     */
    companion object {
        const val SCHEDULE_ACTIVE = "Aberta"
        const val SCHEDULE_CANCELED = "Cancelada"
    }

    enum class ClickType { DETAILS, WAITING_ROOM }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LyItemTelecareScheduleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ScheduleViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends the item and notifies the position it got: with 4 rows, the new one is index 4.
     */
    fun add(item: ScheduleListItemResponse) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Replaces every item and redraws the whole list, because positions can't be matched between
     * the two lists.
     */
    fun setList(list: ArrayList<ScheduleListItemResponse>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The start index is read before adding: with 3 rows and 2 new ones, the notified range is (3,
     * 2).
     */
    fun addAll(list: ArrayList<ScheduleListItemResponse>) {
        val startInsertIndex = items.size
        items.addAll(list)
        notifyItemRangeInserted(startInsertIndex, list.size)
    }

    /**
     * indexOf finds the first equal item, so only that one goes; an item not in the list (-1)
     * changes nothing.
     */
    fun remove(item: ScheduleListItemResponse) {
        val position = items.indexOf(item)
        if (position > -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Removes from the front one at a time, so each removal is notified at position 0 until none
     * are left.
     */
    fun clear() {
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    fun getItem(position: Int): ScheduleListItemResponse {
        return items[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ScheduleViewHolder and ignores viewType, so every holder
        // passes this check.
        if (holder is ItemViewHolder) {
            holder.bind(items[position])
        }
    }

    internal abstract inner class ItemViewHolder(binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: ScheduleListItemResponse)
    }

    internal inner class ScheduleViewHolder(private val binding: LyItemTelecareScheduleBinding) :
        ItemViewHolder(binding) {

        override fun bind(item: ScheduleListItemResponse) {
            // Only the two known statuses change the button, cancel label and timer. A null status
            // or any other value gets the layout's own states, as a recycled row may show another.
            when (item.schedule?.status) {
                SCHEDULE_ACTIVE -> {
                    binding.btGoToWaitingRoom.apply {
                        setOnClickListener { onItemClick(item, ClickType.WAITING_ROOM) }
                        setVisibility(View.VISIBLE)
                        // A null button name leaves the button with empty text.
                        text = item.schedule?.waitingRoomButtonName ?: ""
                    }
                    binding.statusCancel.setVisibility(View.GONE)
                    binding.timeRemaining.visibility = View.VISIBLE
                }
                SCHEDULE_CANCELED -> {
                    binding.btGoToWaitingRoom.setVisibility(View.GONE)
                    binding.statusCancel.visibility = View.VISIBLE
                    binding.timeRemaining.visibility = View.GONE
                }
                else -> {
                    binding.btGoToWaitingRoom.setVisibility(View.GONE)
                    binding.statusCancel.visibility = View.GONE
                    binding.timeRemaining.visibility = View.VISIBLE
                }
            }
            // The listener is set on every bind, so a recycled row reports its current item and
            // not the one it showed before.
            binding.mainView.apply {
                setOnClickListener { onItemClick(item, ClickType.DETAILS) }
            }
            // Passes the item to the layout's data-binding expressions for the fields this code
            // doesn't set.
            binding.scheduleResponse = item
        }
    }
}
