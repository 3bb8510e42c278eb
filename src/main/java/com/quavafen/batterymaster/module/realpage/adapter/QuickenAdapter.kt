/*
 * Shows apps as rows with an icon, a name and a checkbox. A tap writes the checkbox's new state
 * into that row's BoostAppInfo, redraws all rows and passes the whole list to listener so the
 * caller can recount the selection. setData swaps in a new list and redraws.
 */
package com.quavafen.batterymaster.module.realpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.quavafen.batterymaster.R
import unnamed.PackageUtils
import unnamed.BoostAppInfo

class QuickenAdapter : RecyclerView.Adapter<QuickenAdapter.Holder>() {

    val data = ArrayList<BoostAppInfo>()

    /**
     * Receives every item, checked or not, after each checkbox tap.
     */
    var listener: ((List<BoostAppInfo>) -> Unit)? = null

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View> findView(id: Int): T = itemView.findViewById(id)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.findView<ImageView>(R.id.image).apply {
            setImageDrawable(PackageUtils.getAppIcon(this.context, item.getPackageName()))
        }
        holder.findView<TextView>(R.id.tvName).text = item.getAppName()
        holder.findView<CheckBox>(R.id.checkBox).apply {
            // Set from the item on each bind, so a recycled row shows the state of its current
            // item, not the one it held before.
            isChecked = item.isChecked()
            setOnClickListener { view ->
                item.setChecked((view as CheckBox).isChecked)
                notifyDataSetChanged()
                listener?.invoke(data)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_quicken, parent, false)
        )
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * show until setData is called again.
     */
    fun setData(data: List<BoostAppInfo>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

}
