/*
 * Fills one list row from a ServerItem: a flag chosen by country code, a code-city label and a
 * selection mark. The click handler is set again on each bind, so a recycled row reports the item
 * it currently shows.
 */
package app.server.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.utils.CountryFlags
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.bean.ServerItem

class ServerViewHolder(itemView: View, private val onItemClick: (ServerItem) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView = itemView.findViewById(R.id.iv_country)
    private val infoText: TextView = itemView.findViewById(R.id.tv_server_info)
    private val selectedIcon: ImageView = itemView.findViewById(R.id.iv_select)

    @SuppressLint("SetTextI18n")
    fun bind(item: ServerItem) {
        // A code with no entry in flagResIds falls back to the unknown server icon.
        val icId = CountryFlags.flagResIds[item.code] ?: R.mipmap.server_unknown_icon
        iconView.setImageResource(icId)
        // For example, code "US" and city "Dallas" show as "US-Dallas".
        infoText.text = item.code+"-"+item.city
        selectedIcon.visibility = if (item.select) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClick(item) }
    }
}
