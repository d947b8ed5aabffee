/*
 * Feeds a list of Setting objects into a list view through BaseAppAdapter, with one row layout per
 * setting. Each row shows the setting's translated name, shows or hides an icon by whether the
 * setting is active, and picks one of three description strings from the setting's field value and
 * the current user.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User

class ArticleReportSettingsAdapter(settings: List<Setting>) : BaseAppAdapter<Setting>() {

    /**
     * Rows follow the order of the list as passed in, with no sorting.
     */
    private val list: List<Setting> = settings

    override fun getList() = list

    /**
     * The setting's id becomes the row id that BaseAppAdapter returns for each position.
     */
    override fun getItemId(item: Setting) = item.id.toLong()

    override fun createViewHolder(view: View): BaseAppAdapter.ViewHolder<Setting> = ViewHolder(view)

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_settings_article_report, parent, false)
    }

    inner class ViewHolder(view: View) : BaseAppAdapter.ViewHolder<Setting>(view) {

        private val iconView: TextView = view.findViewById(R.id.iconTextView)
        private val nameView: TextView = view.findViewById(R.id.nameTextView)
        private val descriptionView: TextView = view.findViewById(R.id.descriptionTextView)

        override fun bind(item: Setting) {

            nameView.text = item.translatedDisplayName

            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the name keeps
            // its position whether or not the setting is active.
            iconView.visibility = if (item.isActive) View.VISIBLE else View.INVISIBLE

            // Only a field value equal to "single" gets the single-mode texts; any other value
            // falls to the multi description.
            if (item.fieldValue.equals("single")) {
                // The single description depends on whether the current user has co-worker
                // reporting on, and this is read again on each bind.
                if (User.getMyUser().isCoWorkerReportingActive) {
                    descriptionView.text = PribetroApplication.getContext().getString(R.string.settings_article_report_single_description)
                } else {
                    descriptionView.text = PribetroApplication.getContext().getString(R.string.settings_article_report_single_description_without_coworkers)
                }
            } else {
                descriptionView.text = PribetroApplication.getContext().getString(R.string.settings_article_report_multi_description)
            }
        }
    }
}
