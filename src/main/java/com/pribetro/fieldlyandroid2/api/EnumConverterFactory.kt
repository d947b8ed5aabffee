package com.pribetro.fieldlyandroid2.api

import com.google.gson.annotations.SerializedName
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Writes enum arguments of @Query/@Path as their @SerializedName value (the JSON name), e.g.
 * SerialNumberTemplate.Type.WORK_ORDER as "workorder"; enums without one use the constant's name.
 */
object EnumConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        if (type !is Class<*> || !type.isEnum) return null
        return Converter<Enum<*>, String> { value ->
            type.getField(value.name).getAnnotation(SerializedName::class.java)?.value ?: value.name
        }
    }
}
