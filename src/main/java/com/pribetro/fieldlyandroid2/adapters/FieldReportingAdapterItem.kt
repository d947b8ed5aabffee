/*
 * Row models for a reporting list built on SimpleAdapterItem. Group rows act as headers and Item
 * rows as reports, and each type names its own layout. A group's id is its name, so two groups
 * with the same name share an id.
 */
package com.pribetro.fieldlyandroid2.adapters

import com.pribetro.fieldlyandroid2.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

sealed class FieldReportingAdapterItem<ID> : SimpleAdapterItem<ID> {

    data class Group(val name: String, val icon: String?) : FieldReportingAdapterItem<String>() {

        override val id: String
            get() = name

        override val layoutResId get() = R.layout.item_reporting_header
    }

    data class Item(

            override val id: Int,

            val type: String,
            val userFullName: String,
            val date: String,
            val amountFormatted: String,
            val typeIcon: String,
            val editModeIcon: String,
            val mediaFileUrl: String?,
            val mediaFileThumbUrl: String?,
            val mediaFilesCount: Int,
            val groupBy: String) : FieldReportingAdapterItem<Int>() {

        val isFieldReport: Boolean
            get() {
                return this.type == "field"
            }

        val isExpenseReport: Boolean
            get() {
                return this.type == "expense"
            }

        override val layoutResId get() = R.layout.item_reporting_report

        /**
         * Matches by suffix only and is case-sensitive, so "report.pdf" gives true but
         * "report.PDF" gives false; a null url gives false.
         */
        val hasPdfMediaFile: Boolean
            get() = mediaFileUrl?.endsWith("pdf") ?: false
    }
}
