/*
 * Converts ActiveModules to and from a JSON array of strings so Room can store it in one column;
 * both directions use the Gson instance held in the companion object.
 */
package com.pribetro.authentication.db.room.converter

import androidx.room.TypeConverter
import com.pribetro.authentication.db.entity.ActiveModules
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

class ActiveModulesConverter {

    companion object {

        var gson = Gson()

        @TypeConverter
        @JvmStatic
        fun stringToActiveModules(data: String): ActiveModules {
            // Building List<String> at runtime gives Gson the element type, which generic erasure
            // would otherwise hide.
            val type: Type =
                    TypeToken.getParameterized(List::class.java, String::class.java).type

            return ActiveModules(gson.fromJson(data, type))
        }

        @TypeConverter
        @JvmStatic
        fun activeModulesToString(data: ActiveModules): String {
            return gson.toJson(data.activeModules)
        }
    }
}
