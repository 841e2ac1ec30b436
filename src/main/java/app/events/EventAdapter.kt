package app.events

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent

/**
 * This class will link concrete events datas and Card View for every row in list and
 * calculates the updates when a new list is submitted.
 */
class EventAdapter(private val onClick: (SaferEvent) -> Unit) :
        ListAdapter<SaferEvent, EventViewHolder>(EventDiffCallback) {

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
            EventViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.recyclerview_list_events, parent, false),
                    onClick
            )

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Diff callback for [SaferEvent] items.
     */
    object EventDiffCallback : DiffUtil.ItemCallback<SaferEvent>() {
        /**
         * Called by the DiffUtil to decide whether two object represent the same Item.
         */
        override fun areItemsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            // Identity is the event id, so an event whose fields change is updated in place.
            return hasSameId(oldItem, newItem)
        }

        /**
         * Called by the DiffUtil when it wants to check whether two items have the same data.
         * DiffUtil uses this information to detect if something is changed.
         */
        override fun areContentsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            // Contents use full equality, so an edit to any field of a matching event is redrawn.
            return isEqualItem(oldItem, newItem)
        }

        fun hasSameId(oldItem: SaferEvent,  newItem: SaferEvent): Boolean = oldItem.id == newItem.id

        fun isEqualItem(oldItem: SaferEvent,  newItem: SaferEvent): Boolean {
            return oldItem == newItem
        }
    }
}
