/*
 * Persists a framework agreement article with Realm and fills it from JSON with Gson, where
 * SerializedName maps the snake_case keys. Material types arrive through MaterialTypesAdapter into
 * a private string column and are parsed into MaterialType objects on the first read of
 * materialTypes. The companion builds the matching Realm schema by hand, naming each column after
 * its Kotlin property. getCreateSchema needs ExpenseType's schema to exist in the same
 * RealmSchema, so that class must be created before this one.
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

open class FrameworkAgreementSmartArticle : RealmObject() {

    @PrimaryKey
    var id: Int = 0
    /**
     * lateinit means reading title or unit before they are set throws, and the schema marks both
     * columns REQUIRED.
     */
    lateinit var title: String
    var description: String? = null
    lateinit var unit: String
    @SerializedName("depth_unit")
    var depthUnit: String? = null
    @SerializedName("diameter_unit")
    var diameterUnit: String? = null
    @SerializedName("length_unit")
    var lengthUnit: String? = null
    @SerializedName("area_unit")
    var areaUnit: String? = null
    @SerializedName("expense_type")
    var expenseType: ExpenseType? = null
    @SerializedName("interval_range_min")
    var intervalRangeMin: Float? = null
    @SerializedName("interval_range_max")
    var intervalRangeMax: Float? = null
    /**
     * The JsonAdapter annotation sends the material_types value through MaterialTypesAdapter, and
     * the field stores the result as one string column.
     */
    @SerializedName("material_types")
    @JsonAdapter(MaterialTypesAdapter::class)
    private var materialTypesList: String? = null

    /**
     * Ignore and Transient on the delegate keep the lazy holder out of both Realm and Gson. The
     * list is parsed once per instance, so later changes to materialTypesList are not seen. It is
     * null when the string is null.
     */
    @delegate:Ignore
    @delegate:Transient
    val materialTypes: MutableList<MaterialType>? by lazy {
        materialTypesList?.let {
            // getParameterized builds the generic MutableList<MaterialType> type, which Gson needs
            // because a plain class literal loses the element type.
            val listType = TypeToken.getParameterized(MutableList::class.java, MaterialType::class.java).type
            gson.fromJson<MutableList<MaterialType>>(it, listType)
        }
    }

    companion object {

        /**
         * A single Gson instance is shared by every article that parses its material types.
         */
        private val gson = Gson()

        // Marks the field nullable unless it already is.
        private fun RealmObjectSchema.setNullableIfNeeded(fieldName: String): RealmObjectSchema {
            if (!isNullable(fieldName)) {
                setNullable(fieldName, true)
            }
            return this
        }

        fun getCreateSchema(realmSchema: RealmSchema): RealmObjectSchema {
            // The simple class name is the table name, so it must match the name Realm expects for
            // this model.
            val schema = realmSchema.create(FrameworkAgreementSmartArticle::class.java.simpleName)

            // javaObjectType gives the boxed Integer class, and REQUIRED keeps the column
            // non-null.
            schema.addField(FrameworkAgreementSmartArticle::id.name, Int::class.javaObjectType, FieldAttribute.PRIMARY_KEY,
                FieldAttribute.REQUIRED)
            schema.addField(FrameworkAgreementSmartArticle::title.name, String::class.java, FieldAttribute.REQUIRED)
            schema.addField(FrameworkAgreementSmartArticle::description.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::description.name)
            schema.addField(FrameworkAgreementSmartArticle::unit.name, String::class.java, FieldAttribute.REQUIRED)
            schema.addField(FrameworkAgreementSmartArticle::depthUnit.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::depthUnit.name)
            schema.addField(FrameworkAgreementSmartArticle::diameterUnit.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::diameterUnit.name)
            schema.addField(FrameworkAgreementSmartArticle::lengthUnit.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::lengthUnit.name)
            schema.addField(FrameworkAgreementSmartArticle::areaUnit.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::areaUnit.name)

            // Without a registered ExpenseType schema this throws and no link column is added.
            val expenseTypeSchema = realmSchema.get(ExpenseType::class.java.simpleName)
                ?: throw NullPointerException("Schema for ExpenseType has not been found.")
            schema.addRealmObjectField(FrameworkAgreementSmartArticle::expenseType.name, expenseTypeSchema)
            // The boxed Float type lets the column hold null, which matches the nullable Float?
            // property.
            schema.addField(FrameworkAgreementSmartArticle::intervalRangeMin.name, Float::class.javaObjectType)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::intervalRangeMin.name)
            schema.addField(FrameworkAgreementSmartArticle::intervalRangeMax.name, Float::class.javaObjectType)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::intervalRangeMax.name)

            schema.addField(FrameworkAgreementSmartArticle::materialTypesList.name, String::class.java)
                .setNullableIfNeeded(FrameworkAgreementSmartArticle::materialTypesList.name)

            return schema
        }
    }
}
