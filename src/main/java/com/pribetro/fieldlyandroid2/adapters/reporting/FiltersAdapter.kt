/*
 * Shows a list of Setting filters as one section with a header, a row per setting and a footer,
 * and lets the user toggle them. A tap changes Realm state inside a transaction, refreshes the
 * whole parent list and sets a modified flag. storeDataInFirestore reads that flag later and
 * pushes the matching filter group to Firestore. It does nothing until at least one row has been
 * tapped.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.reporting.common.HeaderViewHolder
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.helpers.FirestoreManager
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class FiltersAdapter (private val dataSource: List<Setting>, private val title: String, private val icon: String, private val parent: RecyclerView) :
    StatelessSection(SectionParameters.builder()
        .headerResourceId(R.layout.item_reporting_header)
        .itemResourceId(R.layout.item_reporting_filter)
        .footerResourceId(R.layout.item_reporting_footer)
        .build()) {

    /**
     * Only ever set to true, by a row tap. While it is false, storeDataInFirestore skips the push.
     */
    private var modifiedData: Boolean = false

    /**
     * One content row per setting; position in onBindItemViewHolder indexes dataSource directly.
     */
    override fun getContentItemsTotal(): Int = dataSource.size

    override fun onBindItemViewHolder(holder1: RecyclerView.ViewHolder?, position: Int) {
        val item = dataSource.get(position)
        // The cast holds because getItemViewHolder always builds a FilterViewHolder.
        val holder = holder1 as FilterViewHolder
        holder.tvName.text = item.translatedDisplayName
        if (item.isActive) {
            holder.tvChecked.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so row text does not shift when
            // it toggles.
            holder.tvChecked.visibility = View.INVISIBLE
        }

        // The listener is set again on every bind, so a recycled holder acts on the setting it now
        // shows.
        holder.itemView.setOnClickListener {
            // Reset all the other settings for the same filter (state, show_only_my and type are the exception)
            if (item.fieldName  == "state" || item.fieldName == "show_only_my" || item.fieldName == "type") {
                realmTransaction {
                    item.toggleStateIsActive()
                }
            } else {
                var currentSetting: Setting? = null
                // This is read before the transaction, so it reflects the state before the tap.
                // For example, if A is active and B is tapped, A is currentSetting and the
                // transaction turns B on and A off. If nothing is active, only B toggles.
                val currentSelectedSettings = Setting.getActiveSettings(item.domain, item.type, item.fieldName)
                if (currentSelectedSettings.isNotEmpty()) {
                    currentSetting = currentSelectedSettings.first()
                }
                // Save current state in a transaction
                realmTransaction {
                    // Toggle the active state for current selected item
                    item.toggleStateIsActive()
                    currentSetting?.toggleStateIsActive()
                }
            }

            // The whole parent adapter is notified because a tap can change a row other than the
            // tapped one, namely the previously active setting.
            parent.adapter?.notifyDataSetChanged()
            modifiedData = true
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return FilterViewHolder(view)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as HeaderViewHolder
        // Only the title is bound; the header icon is always hidden.
        headerHolder.tvHeaderTitle.text = title
        headerHolder.tvHeaderIcon.visibility = View.GONE
    }

    /**
     * Returns false when nothing was tapped. A true flag implies a row existed, so dataSource[0]
     * is safe here. Every setting in the section is taken to share the first one's domain and
     * type.
     */
    fun storeDataInFirestore(): Boolean {
        if (!modifiedData) {
            return false
        }
        val setting = dataSource[0]
        // Each branch also requires the filters collection domain. Any other domain or type pushes
        // nothing but still returns true.
        if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "archived_work_item") {
            FirestoreManager.pushFiltersArchivedWorkItemToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "personal_field_reports") {
            FirestoreManager.pushFiltersPersonalFieldReportsToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "personal_reports") {
            FirestoreManager.pushFiltersPersonalReportsToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "projects")  {
            FirestoreManager.pushFiltersProjectsToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "work_orders")  {
            FirestoreManager.pushFiltersWorkOrdersToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "work_item_reports")  {
            FirestoreManager.pushFiltersWorkItemsReportsToFirebase()
        } else if (setting.domain == FirebaseFilters.COLLECTION_NAME && setting.type == "work_item_field_reports")  {
            FirestoreManager.pushFiltersWorkItemsFieldReportsToFirebase()
        }
        return  true
    }
}
