/*
 * Maps one agreement article line between JSON and a Realm table. A single shared Gson instance
 * writes the whole object in toJson and reads it back in fromJson. The material types arrive as a
 * raw string and are decoded into MaterialType objects only on the first read of materialTypes.
 * getCreateSchema declares the stored fields by hand, so it must change whenever a property is
 * added, renamed or made nullable.
 */
package com.pribetro.fieldlyandroid2.models

import com.pribetro.fieldlyandroid2.endpoints.adapters.MaterialTypesAdapter
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.realm.FieldAttribute
import io.realm.RealmObject
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class FrameworkAgreementSmartArticleLine: RealmObject() {
    @PrimaryKey
    var id: Int = 0

    lateinit var title: String

    //raw JSON of the material types, parsed lazily into materialTypes
    @JsonAdapter(MaterialTypesAdapter::class)
    @SerializedName("material_types")
    private var materialTypesList: String? = null

    /**
     * Ignore keeps the delegate out of the Realm table and Transient keeps it out of Gson output,
     * so only the raw string is stored and sent. The decoded list is cached after the first read,
     * so later changes to materialTypesList do not show up here.
     */
    @delegate:Ignore
    @delegate:Transient
    val materialTypes: List<MaterialType>? by lazy {
        materialTypesList?.let {
            // Builds the runtime type List<MaterialType> so Gson knows the element class; a null
            // string yields a null list, not an empty one.
            val type = TypeToken.getParameterized(List::class.java, MaterialType::class.java).type
            gson.fromJson(it, type) as List<MaterialType>
        }
    }

    @SerializedName("work_item_id")
    var workItemId = 0

    @SerializedName("article_id")
    var articleId = 0

    var article: FrameworkAgreementSmartArticle? = null

    /**
     * Both bounds are nullable, so a min or max missing from the JSON stays null instead of
     * becoming 0.
     */
    @SerializedName("interval_range_min")
    var intervalRangeMin: Float? = null

    @SerializedName("interval_range_max")
    var intervalRangeMax: Float? = null

    fun toJson(): String {
        return gson.toJson(this)
    }

    companion object {
        private val gson = Gson()

        fun fromJson(json: String): FrameworkAgreementSmartArticleLine? {
            return gson.fromJson(json, FrameworkAgreementSmartArticleLine::class.java)
        }

        /**
         * Column names come from the property references, so renaming a property renames its
         * column. Ids are boxed Integer with REQUIRED, which gives non-null integer columns. The
         * article link reuses FrameworkAgreementSmartArticle.getCreateSchema on the same
         * RealmSchema.
         */
        fun getCreateSchema(realmSchema: RealmSchema): RealmObjectSchema {
            return realmSchema.create(FrameworkAgreementSmartArticleLine::class.java.simpleName)
                .addField(FrameworkAgreementSmartArticleLine::id.name, Int::class.javaObjectType, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField(FrameworkAgreementSmartArticleLine::title.name, String::class.java, FieldAttribute.REQUIRED)
                .let {
                    // The apply makes the column accept null to match the nullable Kotlin
                    // property, and it returns the schema so the chain goes on.
                    it.addField(FrameworkAgreementSmartArticleLine::materialTypesList.name, String::class.java).apply {
                        if (!isNullable(FrameworkAgreementSmartArticleLine::materialTypesList.name)) {
                            setNullable(FrameworkAgreementSmartArticleLine::materialTypesList.name, true)
                        }
                    }
                }
                .addField(FrameworkAgreementSmartArticleLine::workItemId.name, Int::class.javaObjectType, FieldAttribute.REQUIRED)
                .addField(FrameworkAgreementSmartArticleLine::articleId.name, Int::class.javaObjectType, FieldAttribute.REQUIRED)
                .addRealmObjectField(FrameworkAgreementSmartArticleLine::article.name, FrameworkAgreementSmartArticle.getCreateSchema(realmSchema))
                .let {
                    // The same null handling is applied to each interval bound in turn.
                    it.addField(FrameworkAgreementSmartArticleLine::intervalRangeMin.name, Float::class.javaObjectType).apply {
                        if (!isNullable(FrameworkAgreementSmartArticleLine::intervalRangeMin.name)) {
                            setNullable(FrameworkAgreementSmartArticleLine::intervalRangeMin.name, true)
                        }
                    }
                        .let {
                            it.addField(FrameworkAgreementSmartArticleLine::intervalRangeMax.name, Float::class.javaObjectType).apply {
                                if (!isNullable(FrameworkAgreementSmartArticleLine::intervalRangeMax.name)) {
                                    setNullable(FrameworkAgreementSmartArticleLine::intervalRangeMax.name, true)
                                }
                            }
                        }
                }

        }
    }
}
