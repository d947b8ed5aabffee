/*
 * Exercises the data layer without screens: Firestore settings sync through FirestoreManager, the
 * network error helpers against the server's answers, and the Realm Migration on a hand-built old
 * store. The base class supplies the server, the Realm configuration and an online device. idle()
 * runs the main looper, so queued Firestore callbacks and task completions take effect before
 * anything is read. read() depends on that order: it starts the fetch, idles, and only then takes
 * the task's result.
 */
package com.pribetro.fieldlyandroid2

import android.os.Looper
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.helpers.FirestoreManager
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.models.Migration
import com.pribetro.fieldlyandroid2.models.Setting
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DataLayerJobsTest : DataLayerTestBase() {

    /**
     * Firestore listeners and task completions in these tests only run when the main looper is
     * drained here.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun userDocument(): DocumentReference =
        FirebaseFirestore.getInstance().collection("mobileSettings2").document("user_1@users.example")

    private fun read(document: DocumentReference): Map<String, Any>? {
        val task = document.get()
        idle()
        return task.result!!.data
    }

    @Test
    fun firestoreManagerWritesDefaultsOnFirstStartAndStoresDocumentChanges() {
        // FirestoreManager works on the stored user, so the login comes first. Its start then
        // writes the defaults under that user's document and listens for changes.
        logIn()
        FirestoreManager().start()
        idle()

        // First start: the user document is made and every default is pushed
        assertEquals(true, read(userDocument())!!["exists"])
        // The default time setting is hoursMinutes in single mode, and the projects filter
        // direction defaults to ascending.
        assertEquals(mapOf("type" to "hoursMinutes", "mode" to "single"), read(userDocument().collection("settings").document("time_reports")))
        assertEquals(mapOf("ascending" to true, "descending" to false), read(userDocument().collection("filters").document("projects"))!!["direction"])
        // The defaults are also stored in Realm: exactly one active time setting, which single()
        // enforces, with Single as its display mode name.
        val timeSetting = Setting.getActiveSettings("settings", "time_reports").single()
        assertEquals("Single", timeSetting.translatedDisplayModeName)

        // Changes made elsewhere come back as Setting rows
        userDocument().collection("filters").document("projects")
            .set(mapOf("direction" to mapOf("ascending" to false, "descending" to true)), SetOptions.merge())
        // merge keeps a document's other fields and replaces only the maps given here.
        userDocument().collection("filters").document("personal_reports")
            .set(mapOf("group_by" to mapOf("date" to false, "type" to false, "user" to true)), SetOptions.merge())
        userDocument().collection("settings").document("time_reports")
            .set(mapOf("type" to "startStop", "mode" to "weekly"), SetOptions.merge())
        // A single idle delivers all three writes to the listeners, which then update the Realm
        // rows.
        idle()

        // From a map of booleans only the key set to true becomes the active row: descending for
        // direction and user for group_by.
        assertEquals(listOf("descending"), Setting.getActiveSettings("filters", "projects", "direction").map { it.fieldValue })
        assertEquals(listOf("user"), Setting.getActiveSettings("filters", "personal_reports", "group_by").map { it.fieldValue })
        Setting.getActiveSettings("settings", "time_reports").single().let {
            // The time setting takes its value from type and its mode from mode.
            assertEquals("startStop", it.fieldValue)
            assertEquals("weekly", it.mode)
        }
    }

    @Test
    fun networkUtilsReadsTheServersErrorAndPassesSuccess() {
        // A wrong password gets an error response. checkResponseForError returns non-null for it,
        // and parseResponseError reads the server's message together with type error and mode
        // notification.
        val failed = PribetroApiService.instance().login("anna@example.com", "wrong").execute()
        assertNotNull(Utils.NetworkUtils.checkResponseForError(failed, app))
        Utils.NetworkUtils.parseResponseError(failed, app).let {
            assertEquals("Invalid e-mail or password", it.errorMessage)
            assertEquals("error", it.type)
            assertEquals("notification", it.mode)
        }

        val ok = PribetroApiService.instance().login("anna@example.com", "secret1").execute()
        // A successful login yields null, meaning no error.
        assertNull(Utils.NetworkUtils.checkResponseForError(ok, app))
    }

    @Test
    fun migrationBringsASchema31StoreTo39() {
        // Builds an on-disk store at schema 31 through DynamicRealm with the classes and fields
        // the migration works on. Report 7 holds an integer length of 3 and a material type title.
        val old = RealmConfiguration.Builder().name("schema31").schemaVersion(31).build()
        DynamicRealm.getInstance(old).apply {
            beginTransaction()
            val expenseType = schema.create("ExpenseType").addField("id", Int::class.javaObjectType).addPrimaryKey("id")
            schema.create("WorkItem").addField("id", Int::class.javaObjectType).addPrimaryKey("id").addField("title", String::class.java)
            val article = schema.create("Article").addField("id", Int::class.javaObjectType).addPrimaryKey("id")
                .addRealmObjectField("expenseType", expenseType)
            schema.create("Report").addField("id", Int::class.javaObjectType).addPrimaryKey("id")
                .addRealmObjectField("article", article)
                .addField("length", Int::class.javaObjectType)
                .addField("material_type_id", Int::class.javaObjectType)
                .addField("material_type_title", String::class.java)
                .addField("smart_article", Boolean::class.javaObjectType)
            schema.create("User").addField("id", Int::class.javaObjectType).addPrimaryKey("id")
            schema.create("Dashboard").addField("id", Int::class.javaObjectType).addPrimaryKey("id").addField("icon", String::class.java)
            schema.create("Checklist").addField("id", Int::class.javaObjectType)
            schema.create("SerialNumberTemplate").addField("id", Int::class.javaObjectType)
            schema.create("Client").addField("id", Int::class.javaObjectType).addField("title", String::class.java)
                .addField("serial_number", String::class.java)
            schema.create("Assignment").addField("id", Int::class.javaObjectType)
            schema.create("MediaFile").addField("id", Int::class.javaObjectType)
            schema.create("MaterialType").addField("id", Int::class.javaObjectType)
            createObject("Report", 7).apply {
                set("length", 3)
                set("material_type_title", "Copper")
            }
            commitTransaction()
            close()
        }

        // Opening the same file at schema 39 with Migration runs the migration. The instance is
        // closed right away because the checks read through DynamicRealm.
        val current = RealmConfiguration.Builder().name("schema31").schemaVersion(39).migration(Migration()).build()
        Realm.getInstance(current).close()

        DynamicRealm.getInstance(current).use { realm ->
            val report = realm.where("Report").findFirst()!!
            // The integer length 3 becomes the float 3.0, and the title moves to
            // material_type_name.
            assertEquals(3.0f, report.getFloat("length"))
            assertEquals("Copper", report.getString("material_type_name"))
            // Report loses material_type_id and gains the framework agreement line field.
            realm.schema["Report"]!!.let {
                assertFalse(it.hasField("material_type_id"))
                assertTrue(it.hasField("framework_agreement_smart_article_line"))
            }
            // Dashboard drops icon, WorkItem and Client each gain a field, and Checklist and
            // MaterialType are removed altogether.
            assertFalse(realm.schema["Dashboard"]!!.hasField("icon"))
            assertTrue(realm.schema["WorkItem"]!!.hasField("parentWorkItemTitle"))
            assertTrue(realm.schema["Client"]!!.hasField("serialNumber"))
            assertFalse(realm.schema.contains("Checklist"))
            assertFalse(realm.schema.contains("MaterialType"))
        }
        // Deleting the file keeps this named store from carrying over into another test or run.
        Realm.deleteRealm(current)
    }
}
