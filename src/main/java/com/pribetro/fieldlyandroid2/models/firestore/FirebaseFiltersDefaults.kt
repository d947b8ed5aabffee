/*
 * Seeds the Realm Setting rows that hold default filter choices for the FirebaseFilters collection
 * domain, with one row per allowed value of a filter field. Each value becomes a single-mode
 * Setting whose active flag comes from a predicate and whose text color defaults to the app's text
 * color. WorkItemReports has two paths: setupDefaults deletes every work_item_reports row and
 * rewrites all four fields, while setupUnsetTypeFilterDefaults only adds values that have no row
 * yet and leaves stored choices alone. Every method writes or deletes through Realm, so callers
 * must already be inside a write transaction on the given instance.
 */
package com.pribetro.fieldlyandroid2.models.firestore

import com.pribetro.core.extensions.getColorCompat
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Setting
import io.realm.Realm

object FirebaseFiltersDefaults {
    /**
     * Removes all rows of this type across every fieldName, not just those of one field.
     */
    private fun clearFilter(realm: Realm, type: String) {
        realm
                .where(Setting::class.java)
                .equalTo("domain", FirebaseFilters.COLLECTION_NAME)
                .equalTo("type", type)
                .findAll()
                .deleteAllFromRealm()
    }

    // Returns only the field values that have no stored setting yet
    private fun filterUnsetFieldValues(realm: Realm, type: String, fieldName: String, fieldValues: Array<String>)
            : Array<String> =
            realm.where(Setting::class.java)
                    .equalTo("domain", FirebaseFilters.COLLECTION_NAME)
                    .equalTo("type", type)
                    .equalTo("fieldName", fieldName)
                    .findAll()
                    .map { it.fieldValue }
                    .let { haveFieldValues ->
                        fieldValues
                                .filter { !haveFieldValues.contains(it) }
                                .toTypedArray()
                    }

    /**
     * Writes one Setting per value through copyToRealmOrUpdate, which overwrites a row sharing the
     * primary key rather than adding a second one. isActive is evaluated per value, so with { it
     * == "ascending" } only the ascending row is active. The default color is looked up from the
     * application context on each call that omits textColor.
     */
    private fun setupFilterDefaults(realm: Realm, type: String, mode: String, fieldName: String, fieldValues: Array<String>,
                                    isActive: (String) -> Boolean,
                                    textColor: Int = PribetroApplication.getContext().getColorCompat(R.color.pribetro_text_color)) {
        fieldValues.forEach {
            realm.copyToRealmOrUpdate(Setting(FirebaseFilters.COLLECTION_NAME,
                    type,
                    false,
                    mode,
                    it,
                    fieldName,
                    it,
                    isActive(it),
                    textColor))
        }
    }

    /**
     * Stored values keep their active flag and color because they are dropped before anything is
     * written. For example, if group_by already has a date row, only the remaining group_by values
     * are written, and an empty result writes nothing.
     */
    private fun setupUnsetFilterDefaults(realm: Realm, type: String, mode: String, fieldName: String, fieldValues: Array<String>,
                                         isActive: (String) -> Boolean,
                                         textColor: Int = PribetroApplication.getContext().getColorCompat(R.color.pribetro_text_color)) =
            setupFilterDefaults(realm,type, mode, fieldName, filterUnsetFieldValues(realm, type, fieldName, fieldValues), isActive, textColor)

    object WorkItemReports {
        fun setupDefaults(realm: Realm) {
            // Clearing first drops rows for values no longer in the key arrays, so after this call
            // only the four fields' current values exist for this type.
            clearFilter(realm, "work_item_reports")

            setupDirectionFilterDefaults(realm)
            setupGroupByFilterDefaults(realm)
            setupShowOnlyMyFilterDefaults(realm)
            setupTypeFilterDefaults(realm)
        }

        fun setupUnsetTypeFilterDefaults(realm: Realm) {
            realm
                    .where(Setting::class.java)
                    .equalTo("domain", FirebaseFilters.COLLECTION_NAME)
                    .equalTo("type", "work_item_reports")
                    .count()
                    .apply {
                        // Gaps are filled only when at least one work_item_reports row exists;
                        // with zero rows this method writes nothing, so first-time seeding needs
                        // setupDefaults.
                        if(this > 0) {
                            // The show_only_my field has the single value user and starts
                            // inactive.
                            setupUnsetFilterDefaults(
                                    realm = realm,
                                    type = "work_item_reports",
                                    mode = "single",
                                    fieldName = "show_only_my",
                                    fieldValues = arrayOf("user"),
                                    isActive = { false }
                            )
                            // New type values start active, matching setupTypeFilterDefaults.
                            setupUnsetFilterDefaults(
                                    realm = realm,
                                    type = "work_item_reports",
                                    mode = "single",
                                    fieldName = "type",
                                    fieldValues = FirebaseFilters.SettingsKeys.WORK_ITEM_REPORTS_TYPE,
                                    isActive = { true }
                            )
                            setupUnsetFilterDefaults(
                                    realm = realm,
                                    type = "work_item_reports",
                                    mode = "single",
                                    fieldName = "group_by",
                                    fieldValues = FirebaseFilters.SettingsKeys.WORK_ITEM_REPORTS_GROUP_BY,
                                    isActive = { it == "date" }
                            )
                            // These predicates repeat those in the per-field setups below, so
                            // changing a default means editing both places.
                            setupUnsetFilterDefaults(
                                    realm = realm,
                                    type = "work_item_reports",
                                    mode = "single",
                                    fieldName = "direction",
                                    fieldValues = FirebaseFilters.SettingsKeys.DIRECTION,
                                    isActive = { it == "ascending" }
                            )
                        }
                    }
        }

        // Unlike the gap-filling path, each per-field setup overwrites every value of its field
        // and resets active flags already stored.
        fun setupDirectionFilterDefaults(realm: Realm) = setupFilterDefaults(
                realm = realm,
                type = "work_item_reports",
                mode = "single",
                fieldName = "direction",
                fieldValues = FirebaseFilters.SettingsKeys.DIRECTION,
                isActive = { it == "ascending" }
        )

        fun setupGroupByFilterDefaults(realm: Realm) = setupFilterDefaults(
                realm = realm,
                type = "work_item_reports",
                mode = "single",
                fieldName = "group_by",
                fieldValues = FirebaseFilters.SettingsKeys.WORK_ITEM_REPORTS_GROUP_BY,
                isActive = { it == "date" }
        )

        fun setupShowOnlyMyFilterDefaults(realm: Realm) = setupFilterDefaults(
                realm = realm,
                type = "work_item_reports",
                mode = "single",
                fieldName = "show_only_my",
                fieldValues = arrayOf("user"),
                isActive = { false }
        )

        fun setupTypeFilterDefaults(realm: Realm) = setupFilterDefaults(
                realm = realm,
                type = "work_item_reports",
                mode = "single",
                fieldName = "type",
                fieldValues = FirebaseFilters.SettingsKeys.WORK_ITEM_REPORTS_TYPE,
                isActive = { true }
        )
    }
}
