package headers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.FoodSoul.KrasnogorskLoftCafe.R
import util.setVisible

/** A header row of a list shown without its tree: a title, or nothing when hidden. */
class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.requireViewById(R.id.headerTitle)

    fun bind(text: String?, isVisible: Boolean) {
        title.text = text
        title.setVisible(isVisible)
    }
}
