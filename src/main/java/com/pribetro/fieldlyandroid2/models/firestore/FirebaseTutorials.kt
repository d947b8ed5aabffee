/*
 * Keeps the locally stored Setting rows of the "tutorials" domain in Realm. One call checks
 * whether a document's setting exists, one replaces the whole domain with a single default
 * setting, and one switches that setting's active flag from a key/value map. Each call opens its
 * own Realm access, and the writes go through realmTransaction.
 */
package com.pribetro.fieldlyandroid2.models.firestore

import com.pribetro.core.extensions.getColorCompat
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Setting
import io.realm.Realm
import kotlin.jvm.JvmStatic

object FirebaseTutorials {

    const val COLLECTION_NAME = "tutorials"

    enum class Document(val value: String) {
        MULTIPLE_ARTICLE_REPORT("multiple_article_report")
    }

    object FieldKeys {
        const val REJECTED = "rejected"
    }

    @JvmStatic
    fun settingsExists(document: Document): Boolean {
        // use closes the Realm once the count is taken, so no managed object outlives this call.
        val realm = Realm.getDefaultInstance()
        return realm.use {
            realm.where(Setting::class.java).equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", document.value).count() > 0
        }
    }

    @JvmStatic
    fun setupDefaults(document: Document) {
        val context = PribetroApplication.getContext()
        val item =
                Setting(COLLECTION_NAME,
                        Document.MULTIPLE_ARTICLE_REPORT.value,
                        false,
                        "single",
                        FieldKeys.REJECTED,
                        FieldKeys.REJECTED,
                        FieldKeys.REJECTED,
                        false,
                        context.getColorCompat(R.color.pribetro_text_font_color)
                )

        // Deleting the whole domain first means that, once the transaction ends, this default is
        // the domain's only setting.
        realmTransaction { realm ->
            realm.where(Setting::class.java).equalTo("domain", COLLECTION_NAME).findAll().deleteAllFromRealm()
            realm.copyToRealmOrUpdate(item)
        }
    }

    @JvmStatic
    fun setActiveSetting(document: Document, map: Map<String, Any?>) {
        // Only the "rejected" key does anything, and each match gets its own transaction. Other
        // keys are ignored, a missing setting changes nothing, and a value that is null or not a
        // Boolean makes the cast throw.
        map.forEach { (key, value) ->
            when (key) {
                FieldKeys.REJECTED -> realmTransaction { realm ->
                    realm.where(Setting::class.java).equalTo("domain", COLLECTION_NAME).equalTo("type", document.value)
                            .equalTo("fieldValue", key).findFirst()?.let { setting ->
                                setting.isActive = value as Boolean
                                realm.copyToRealmOrUpdate(setting)
                            }
                }
            }
        }
    }
}
