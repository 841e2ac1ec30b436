package app.events

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.safer.ZoneStatus
import app.safer.fromCode
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.models.SaferEvent

/**
 * Generic item viewholder representing the basic event information (description,
 * name, address and image picture).
 * @param onClick called with the displayed event when the item is clicked
 */
class EventViewHolder(itemView: View, private val onClick: (SaferEvent) -> Unit) : RecyclerView.ViewHolder(
        itemView
) {

    private var event: SaferEvent? = null

    init {
        // Set once per holder; the event comes from the holder at click time, not from the bind
        // that created it.
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    private fun onItemClick(holder: EventViewHolder, view: View) {
        holder.event?.let {onClick(it)}
    }

    /**
     * Views of the event item layout.
     */
    private val title: TextView = itemView.findViewById(R.id.title_event)
    private val address: TextView = itemView.findViewById(R.id.adress_event)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle_event)
    private val image: ImageView = itemView.findViewById(R.id.image_event)
    private val eyes: ImageView = itemView.findViewById(R.id.eyes)
    private val cardImage: CardView = itemView.findViewById(R.id.cardimage_event)
    private val follow: ImageView = itemView.findViewById(R.id.follow)

    /**
     * Bind [saferEvent] to UI elements
     */
    fun bind(saferEvent: SaferEvent) {

        // Kept so the click listener reports whatever event is currently bound; before the first
        // bind clicks do nothing.
        event = saferEvent

        Glide.with(itemView.context)
                .load(saferEvent.pictureUrl)
                .placeholder(R.drawable.safer_placeholder)
                .into(image)
        title.text = saferEvent.name
        subtitle.text = saferEvent.description ?: ""

        // Yields "<startDate>, " or nothing, so a missing date leaves no leading comma; a date
        // without an address still ends in ", ".
        var startDate = if (saferEvent.startsAt != null) {
            "${saferEvent.startsAt}, "
        } else {
            ""
        }
        address.text = startDate + (saferEvent.addressLine1 ?: "")

        // An empty description collapses the line instead of leaving a blank gap.
        if (subtitle.text == "") {
            subtitle.visibility = View.GONE
        } else {
            subtitle.visibility = View.VISIBLE
        }

        if (address.text == "") {
            address.visibility = View.GONE
        } else {
            address.visibility = View.VISIBLE
        }

        // Matches the placeholder event by its display name, which hides the follow icon; any
        // other event shows it again, since a holder is reused.
        if (saferEvent.name == SaferLibrary.context?.getString(R.string.welcome_no_festival)) {
            follow.visibility = View.GONE
        } else {
            follow.visibility = View.VISIBLE
        }
        // A null status becomes an empty code, and any code other than OPEN, CLOSE or NOWATCH
        // hides the eye icon; it is shown first, so a recycled holder shows it again.
        eyes.visibility = View.VISIBLE
        when (fromCode(saferEvent.openingStatus ?: "")) {
            ZoneStatus.OPEN -> eyes.setBackgroundResource(R.drawable.symbol_safer)
            ZoneStatus.CLOSE -> eyes.setBackgroundResource(R.drawable.symbol_safer_close)
            ZoneStatus.NOWATCH -> eyes.setBackgroundResource(R.drawable.symbol_safer_none)
            else -> eyes.visibility = View.GONE
        }
    }
}
