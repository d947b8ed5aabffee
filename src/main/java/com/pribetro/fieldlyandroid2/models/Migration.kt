/*
 * Upgrades a Realm database's schema step by step from version 18 upward through the dynamic
 * schema API, which names classes and fields as strings rather than using the model classes.
 * migrate keeps a mutable copy of the old version and runs a chain of blocks in order. Each block
 * runs only when the counter equals its version and then increments it, so one call carries a
 * version-18 file through every later block in turn, while a file below 18 matches no block. Each
 * block assumes the schema left by the blocks before it. Class lookups use safe calls, so when a
 * class is absent its edits in that block are skipped.
 */
package com.pribetro.fieldlyandroid2.models

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import java.util.Date

class Migration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Copies the Long parameter into a mutable Int local of the same name so each block can
        // increment it; starting at 35, for example, runs the 35, 36, 37 and 38 blocks in that
        // order.
        var oldVersion = oldVersion.toInt()
        val schema = realm.schema
        if (oldVersion == 18) {
            // Boolean::class.java in Kotlin is the primitive boolean, so Realm adds readOnly as a
            // required field that cannot hold null.
            schema.get("WorkItem")?.addField("readOnly", Boolean::class.java)
            // Removing a field deletes its stored values on every existing row.
            schema.get("Report")?.removeField("unit")
            oldVersion++
        }

        if (oldVersion == 19) {
            // The primitive boolean field starts out required, so setNullable(true) is what lets
            // it hold null; addField returns the same object schema, which is why the call can
            // chain.
            schema.get("User")?.addField("phone_2_visible_in_mobile", Boolean::class.java)?.setNullable("phone_2_visible_in_mobile", true)

            oldVersion++
        }

        if (oldVersion == 20) {
            schema.get("User")?.addField("completed_wo_as_closed_active", Boolean::class.java)?.setNullable("completed_wo_as_closed_active", true)

            oldVersion++
        }

        if (oldVersion == 21) {
            // Fields are stripped from Destination before the rename below, which keeps the
            // remaining fields and rows.
            schema.get("Destination")
                    ?.removeField("account_id")
                    ?.removeField("title")
                    ?.removeField("destinationable_id")
                    ?.removeField("destinationable_type")
                    ?.removeField("address2")
            // After the rename the class can only be found as Location, so the lookups below use
            // the new name.
            schema.rename("Destination", "Location")

            schema.get("WorkItem")?.apply {
                // The old destination link is dropped together with its values and replaced by a
                // location link to the renamed class; the null check skips the link when no
                // Location class exists.
                removeField("destination")
                val schemaField = schema["Location"]
                if (schemaField != null) {
                    addRealmObjectField("location", schemaField)
                }
            }
            schema.get("User")?.apply {
                // User's own location field is removed first, so the name is free for the new link
                // to Location.
                removeField("location")
                val schemaField = schema["Location"]
                if (schemaField != null) {
                    addRealmObjectField("location", schemaField)
                }
            }

            oldVersion++
        }

        if (oldVersion == 22) {
            schema.get("User")?.addField("user_must_confirm_wo_completion", Boolean::class.java)?.setNullable("user_must_confirm_wo_completion", true)
            // The chained removals act on the same Ledger schema, and a missing Ledger skips the
            // whole chain.
            schema.get("Ledger")
                    ?.removeField("ledgerable_id")
                    ?.removeField("ledgerable_type")

            oldVersion++
        }

        if (oldVersion == 23) {
            // Adds a list of plain strings rather than a list of linked objects.
            schema.get("Checklist")?.addRealmListField("recipientEmails", String::class.java)

            oldVersion++
        }

        if (oldVersion == 24) {
            // Queries the dynamic realm by field name and deletes every Checklist row where
            // sentToBackend is false and isAnswer is true; all other Checklist rows stay.
            realm.where("Checklist")
                    .equalTo("sentToBackend", false)
                    .equalTo("isAnswer", true)
                    .findAll()
                    .deleteAllFromRealm()

            oldVersion++
        }

        if (oldVersion == 25) {
            schema.get("Report")?.apply {
                // Float::class.java is the primitive float, so setNullable is needed before
                // price_cents can hold null.
                addField("price_cents", Float::class.java)
                        ?.setNullable("price_cents", true)
            }

            // Deletes every Setting row, but the Setting class itself stays in the schema.
            realm.where("Setting").findAll().deleteAllFromRealm()

            // renameField keeps the stored values, so existing country data now sits under
            // country_id.
            schema.get("Location")?.renameField("country", "country_id")

            oldVersion++
        }

        if (oldVersion == 26) {
            // Both new classes are created only when ChecklistElementSettings exists, because the
            // work happens inside its apply; there, an unqualified add call targets
            // ChecklistElementSettings, while schema still refers to the outer RealmSchema.
            schema.get("ChecklistElementSettings")?.apply {
                // TextMetaItem is created before TextMeta because the ops list in TextMeta links
                // to it.
                val textMetaItemSchema = schema.create("TextMetaItem")
                textMetaItemSchema
                        .addField("uniqueId", String::class.java).addPrimaryKey("uniqueId").setRequired("uniqueId", true)
                        .addField("insert", String::class.java)

                val textMetaSchema = schema.create("TextMeta")
                textMetaSchema
                        .addField("uniqueId", String::class.java).addPrimaryKey("uniqueId").setRequired("uniqueId", true)
                        .addRealmListField("ops", textMetaItemSchema)

                addRealmObjectField("text_meta", textMetaSchema)
            }

            // None of the fields removed in this block are copied anywhere first, so their values
            // are gone from every row.
            schema.get("Checklist")?.removeField("accountId")

            schema.get("WorkItem")?.apply {
                removeField("accountId")
                removeField("createdAt")
                removeField("referenceClient")
            }

            schema.get("Article")?.apply {
                removeField("category")
                removeField("serial_number_supplier")
                removeField("serial_number")
            }

            schema.get("Assignment")?.apply {
                removeField("members_count")
                removeField("assignable_id")
            }

            schema.get("Comment")?.apply {
                removeField("account_id")
                removeField("commentable_id")
                removeField("commentable_type")
            }

            schema.get("Document")?.apply {
                removeField("account_id")
                removeField("attachable_id")
                removeField("attachable_type")
                removeField("filesize")
                removeField("created_at")
            }

            schema.get("Person")?.apply {
                removeField("type")
            }

            schema.get("Report")?.apply {
                removeField("account_id")
                // javaObjectType gives java.lang.Integer, so role_id is nullable, unlike fields
                // added with the primitive class.
                addField("role_id", Int::class.javaObjectType)
                addField("role_title", String::class.java)
            }

            schema.get("ReportType")?.apply {
                removeField("account_id")
                removeField("ttype")
                removeField("invoiceable")
                removeField("created_at")
            }

            schema.get("SerialNumberTemplate")?.apply {
                removeField("department_id")
            }

            schema.get("User")?.apply {
                removeField("account_type")
                removeField("locale")
                removeField("version_android")
                removeField("version_android_tablet")
                removeField("version_ios")
                removeField("key_one")
                removeField("key_two")
            }

            oldVersion++
        }

        if (oldVersion == 27) {
            schema.get("WorkItem")?.apply {
                // Date fields are nullable by default, so no setNullable call is needed here.
                addField("updatedAt", Date::class.java)
            }
            oldVersion++
        }

        if (oldVersion == 28) {
            schema.get("WorkItem")?.apply {
                // The renames keep the data, including updatedAt, which the previous block added
                // and which becomes updated_at here.
                renameField("serialNumber", "serial_number")
                renameField("startsAt", "starts_at")
                renameField("updatedAt", "updated_at")
            }
            schema.get("User")?.apply {
                addField("fullName", String::class.java)
                addField("manage_work_items_on_mobile", Boolean::class.java)
                        ?.setNullable("manage_work_items_on_mobile", true)
                addField("manage_clients_on_mobile", Boolean::class.java)
                        ?.setNullable("manage_clients_on_mobile", true)
                addField("project_number_as_wo_prefix", Boolean::class.java)
                        ?.setNullable("project_number_as_wo_prefix", true)
            }

            oldVersion++
        }

        if (oldVersion == 29) {
            // ExpenseType is created whether or not Article exists; its Integer id is not marked
            // required here, unlike the Owner id in the version-30 block.
            val expenseTypeSchema = schema.create("ExpenseType")
                    .addField("id", Int::class.javaObjectType).addPrimaryKey("id")
                    .addField("code", String::class.java)
                    .addField("smartArticle", Boolean::class.java).setNullable("smartArticle", true)
                    .addField("title", String::class.java)
                    .addField("titleSort", String::class.java)
                    .addField("trackStockAmount", Boolean::class.java).setNullable("trackStockAmount", true)
            schema.get("Article")?.apply {
                addField("depthUnit", String::class.java)
                addField("diameterUnit", String::class.java)
                addField("intervalRangeMin", Float::class.java).setNullable("intervalRangeMin", true)
                addField("intervalRangeMax", Float::class.java).setNullable("intervalRangeMax", true)
                // Links Article to the ExpenseType class created at the start of this block.
                addRealmObjectField("expenseType", expenseTypeSchema)
                addField("lengthUnit", String::class.java)
            }
            schema.get("Report")?.apply {
                // Looks Article up again through the RealmSchema index operator to give each
                // Report an article link.
                addRealmObjectField("article", schema["Article"])
                addField("smart_article", Boolean::class.java).setNullable("smart_article", true)
                // article_title and article_unit are dropped outright rather than moved into the
                // new link.
                removeField("article_title")
                removeField("article_unit")
                addField("material_type_id", Int::class.javaObjectType)
                addField("material_type_title", String::class.java)
                addField("depth", Int::class.javaObjectType)
                addField("diameter", Int::class.javaObjectType)
                addField("length", Int::class.javaObjectType)
            }
            oldVersion++
        }

        if (oldVersion == 30) {
            val ownerSchema = schema.create("Owner")
                    .addField("id", Int::class.javaObjectType, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("fullName", String::class.java)
                    .addField("email", String::class.java)
                    .addField("phone", String::class.java)
                    .addField("company", String::class.java)
                    .addField("departments", String::class.java)
                    .addField("position", String::class.java)
            schema.get("WorkItem")?.apply {
                // Each WorkItem gets an owner link to the new Owner class, and existing work items
                // start with no owner linked.
                addRealmObjectField("owner", ownerSchema)
            }
            oldVersion++
        }

        if (oldVersion == 31) {
            schema.get("WorkItem")?.apply {
                addField("parentWorkItemTitle", String::class.java)
                addField("parentWorkItemSerialNumber", String::class.java)
            }
            oldVersion++
        }

        if (oldVersion == 32) {
            // apply returns the Article schema itself, or null when Article is missing, and that
            // value is reused for the Report link below.
            val articleSchema = schema.get("Article")?.apply {
                addField("areaUnit", String::class.java)
            }
            schema.get("Report")?.apply {
                // Removing and re-adding the article link clears the articles previously linked
                // from each Report.
                removeField("article")
                addRealmObjectField("article", articleSchema)
                addField("area", Int::class.javaObjectType)
                // length changes from Int to Float in four steps because Realm has no call to
                // change a field's type: add a nullable float, copy every row in transform, drop
                // the old field, then rename; a report with length 12, for example, ends with
                // length 12.0.
                addField("tmp_length", Float::class.java).setNullable("tmp_length", true)
                transform {
                    // Rows whose length is null are skipped, because getInt cannot read a null
                    // value.
                    if (!it.isNull("length")) {
                        it.setFloat("tmp_length", it.getInt("length").toFloat())
                    }
                }
                removeField("length")
                renameField("tmp_length", "length")
            }
            schema.get("User")?.apply {
                addField("require_location_tracking", Boolean::class.java).setNullable("require_location_tracking", true)
            }

            oldVersion++
        }

        if (oldVersion == 33) {
            schema.get("Dashboard")?.apply {
                removeField("icon")
            }
            oldVersion++
        }

        if (oldVersion == 34) {
            schema.get("User")?.apply {
                addField("time_reporting_interval", Int::class.javaObjectType)
            }

            schema.get("Article")?.apply {
                addField("provider", String::class.java)
                addField("serialNumber", String::class.java)
                addField("priceCents", Float::class.java).setNullable("priceCents", true)
                addField("supplierPriceCents", Float::class.java).setNullable("supplierPriceCents", true)
                addField("serialNumberSupplier", String::class.java)
            }
            oldVersion++
        }

        if (oldVersion == 35) {
            // Removing a class drops the class and all of its rows, not just its fields.
            schema.remove("Checklist")
            schema.remove("SerialNumberTemplate")

            schema.get("User")?.apply {
                addField("address_on_client_required", Boolean::class.java).setNullable("address_on_client_required", true)
            }
            // latitude and longitude use the primitive double, so setRequired(false) makes them
            // nullable, which matches the Double? properties on PostalLocation.
            val postalLocationSchema = schema
                    .create("PostalLocation")
                    .addField("id", Int::class.javaObjectType, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("addressFull", String::class.java)
                    .addField("address", String::class.java)
                    .addField("city", String::class.java)
                    .addField("countryId", String::class.java)
                    .addField("latitude", Double::class.java).setRequired("latitude", false)
                    .addField("longitude", Double::class.java).setRequired("longitude", false)
                    .addField("state", String::class.java)
                    .addField("zipcode", String::class.java)
            schema.get("Client")?.apply {
                addField("tagsList", String::class.java)
                addField("clientType", String::class.java)
                addField("email", String::class.java)
                addField("phone", String::class.java)
                addRealmObjectField("postalLocation", postalLocationSchema)
                addField("registrationNumber", String::class.java)
                addField("vatNumber", String::class.java)
                addField("postTaxDiscountType", String::class.java)

                // setRequired is applied to fields that already exist, including tagsList and
                // clientType added just above.
                setRequired("id", true)
                setRequired("title", true)
                setRequired("tagsList", true)
                addField("serialNumber", String::class.java)
                setRequired("clientType", true)

                removeField("serial_number")
            }
            oldVersion++
        }

        if (oldVersion == 36) {
            schema.get("Assignment")?.apply {
                addField("work_item_id", Int::class.javaObjectType)
            }
            oldVersion++
        }

        if (oldVersion == 37) {
            schema.get("MediaFile")?.apply {
                addField("file_title", String::class.java)
            }
            oldVersion++
        }

        if (oldVersion == 38) {
            // The contains check means remove only runs when MaterialType is present in the
            // schema.
            if (schema.contains("MaterialType") == true) {
                schema.remove("MaterialType")
            }
            // Class names here come from the simple names of the model classes, so they resolve to
            // Article and Report.
            schema.get(Article::class.java.simpleName)?.apply {
                addField("materialTypes", String::class.java)
            }
            schema.get(Report::class.java.simpleName)?.apply {
                removeField("material_type_id")
                // The rename keeps the stored titles under material_type_name.
                renameField("material_type_title", "material_type_name")
                removeField("smart_article")
                addField("material_type_factor", Float::class.java)
                        .setNullable("material_type_factor", true)
                addField("framework_agreement_smart_article_line_id", Int::class.javaObjectType)
                // Links Report to the object schema returned by
                // FrameworkAgreementSmartArticleLine.getCreateSchema, which is given the
                // RealmSchema.
                addRealmObjectField("framework_agreement_smart_article_line", FrameworkAgreementSmartArticleLine.getCreateSchema(schema))
            }
        }
    }
}
