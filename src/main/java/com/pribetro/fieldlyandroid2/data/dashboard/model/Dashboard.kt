/*
 * Realm-stored dashboard entry keyed by an integer id that pairs a title with a target string from
 * the Target constants. The target alone drives behavior: it decides whether the entry is disabled
 * offline and which glyph string it shows.
 */
package com.pribetro.fieldlyandroid2.data.dashboard.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Dashboard : RealmObject() {

    interface Target {
        companion object {
            const val PROFILE = "profile"
            const val SUPPORT = "support"
            const val SETTINGS = "settings"
            const val LEDGERS = "ledgers"
            const val WORK = "work"
            const val PROJECTS = "projects"
            const val WORK_ORDERS = "workorders"
            const val ARCHIVED = "archived_work_items"
        }
    }

    @PrimaryKey
    var id: Int = 0
    var title: String = ""
    var target: String = ""

    /**
     * True only for settings, support, ledgers and archived work items. Any other target,
     * including an empty or unknown one, stays enabled.
     */
    fun disableInOffline(): Boolean
    {
        return when(target)
        {
            Target.SETTINGS -> true
            Target.SUPPORT -> true
            Target.LEDGERS -> true
            Target.ARCHIVED -> true
            else -> false
        }
    }

    /**
     * Worked out from target on each read. Projects, work, work orders and archived share one
     * glyph, and an unmatched target falls through to the final default.
     */
    val fAIcon: String
    get() {
        when (target) {
            Target.PROJECTS -> return "\uf807"
            Target.WORK -> return "\uf807"
            Target.WORK_ORDERS -> return "\uf807"
            Target.PROFILE -> return "\uf82c"
            Target.SUPPORT -> return "\uf1cd"
            Target.SETTINGS -> return "\uf013"
            Target.LEDGERS -> return "\uf2c2"
            Target.ARCHIVED -> return "\uf807"
        }
        return "\uf727"
    }

    init {
        this.title = ""
        this.target = ""
    }
}
