/*
 * Extension helpers around Gson: reified wrappers for serializing and parsing, plus JsonObject
 * readers in which each OrNull variant returns null for an absent or JSON-null member and the
 * plain variant throws NullPointerException naming that member. The array helpers convert element
 * lists to a JsonArray and cast each array element to JsonObject.
 */
package com.pribetro.core.extensions

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * When no instance is passed, a new Gson is built on every call.
 */
inline fun <reified T> T.toJson(gson: Gson = Gson()): String = gson.toJson(this)

/**
 * T::class.java drops type arguments, so a generic T such as List<Foo> would not keep Foo;
 * listFromJson covers lists.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, T::class.java)

/**
 * The parameterized List<T> type makes Gson build T elements instead of its default maps for
 * objects.
 */
inline fun <reified T> Gson.listFromJson(json: String): List<T> =
    fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, T::class.java).type)

/////////////////////////////////////////////////////////
////// JSON OBJECT EXTENSIONS //////////////////////////
///////////////////////////////////////////////////////
fun JsonObject.isNull(memberName: String): Boolean = !has(memberName) || get(memberName).isJsonNull

/**
 * A member that is present but not an array makes getAsJsonArray throw ClassCastException instead
 * of returning null.
 */
fun JsonObject.getAsJsonArrayOrNull(memberName: String): JsonArray? = when (isNull(memberName)) {
    true -> null
    else -> getAsJsonArray(memberName)
}

fun JsonObject.getAsJsonObjectsListOrNull(memberName: String): List<JsonObject>? =
    when (isNull(memberName)) {
        true -> null
        else -> getAsJsonArray(memberName).toJsonObjectsList()
    }

fun JsonObject.getAsJsonObjectsList(memberName: String): List<JsonObject> =
    getAsJsonObjectsListOrNull(memberName) ?: throw NullPointerException("$memberName cannot be null!")

/**
 * asString also accepts number and boolean primitives, so a member holding 5 yields "5".
 */
fun JsonObject.getAsStringOrNull(memberName: String): String? =
    when (isNull(memberName)) {
        true -> null
        else -> getAsJsonPrimitive(memberName).asString
    }

fun JsonObject.getAsString(memberName: String): String =
    getAsStringOrNull(memberName) ?: throw NullPointerException("$memberName cannot be null!")

/**
 * A primitive that is not numeric, such as "abc", makes asInt throw NumberFormatException.
 */
fun JsonObject.getAsIntOrNull(memberName: String): Int? =
    when (isNull(memberName)) {
        true -> null
        else -> getAsJsonPrimitive(memberName).asInt
    }

fun JsonObject.getAsInt(memberName: String): Int =
    getAsIntOrNull(memberName) ?: throw NullPointerException("$memberName cannot be null!")

/**
 * It skips the isNull check, so an absent or null member fails inside Gson without the named
 * message.
 */
fun JsonObject.getAsLong(memberName: String): Long =
    getAsJsonPrimitive(memberName).asLong

fun JsonObject.getAsBooleanOrNull(memberName: String): Boolean? =
    when (isNull(memberName)) {
        true -> null
        else -> getAsJsonPrimitive(memberName).asBoolean
    }

fun JsonObject.getAsBoolean(memberName: String): Boolean =
    getAsBooleanOrNull(memberName) ?: throw NullPointerException("$memberName cannot be null!")
/////////////////////////////////////////////////////////
////// JSON ARRAY EXTENSIONS //////////////////////////
///////////////////////////////////////////////////////

fun List<JsonElement>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

/**
 * asJsonObject throws IllegalStateException for any element that is not an object.
 */
fun JsonArray.toJsonObjectsList(): List<JsonObject> = map { it.asJsonObject }

fun <T> JsonArray.mapObjects(transform: (JsonObject) -> T): List<T> =
    toJsonObjectsList().map { transform(it) }
