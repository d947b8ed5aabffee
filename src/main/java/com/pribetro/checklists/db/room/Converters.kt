/*
 * Room type converters that turn list, answer-state and checklist-content column values into
 * strings and back. Lists and content are stored as JSON text through one shared Gson instance.
 * Every converter except toAnswerState returns null for null input, and toAnswerState passes null
 * straight on to fromString.
 */
package com.pribetro.checklists.db.room

import androidx.room.TypeConverter
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistContent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

class Converters {

    /**
     * serializeNulls keeps null list entries and JSON null fields in the stored text instead of
     * dropping them.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    @TypeConverter
    fun fromIntList(value: List<Int>?): String? {
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toIntList(value: String?): List<Int>? {
        return value?.let {
            // javaObjectType gives the boxed Integer class, which describes the list's element
            // type, where the primitive int class would not.
            gson.fromJson(it, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, Int::class.javaObjectType).type)
        }
    }

    @TypeConverter
    fun fromStringList(value: List<String>?): String? {
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        return value?.let {
            gson.fromJson(it, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, String::class.java).type)
        }
    }

    @TypeConverter
    fun fromAnswerState(value: Checklist.AnswerState?): String? {
        return value?.value
    }

    @TypeConverter
    fun toAnswerState(value: String?): Checklist.AnswerState? {
        return Checklist.AnswerState.fromString(value)
    }

    @TypeConverter
    fun fromChecklistContent(value: ChecklistContent?): String? {
        return value?.json?.let { gson.toJson(it) }
    }


    @TypeConverter
    fun toChecklistContent(value: String?): ChecklistContent? {
        return value?.let {
            ChecklistContent(gson.fromJson(it, JsonObject::class.java))
        }
    }
}
