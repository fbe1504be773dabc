/*
 * Backs a Kotlin delegated property with one key in a shared SharedPreferences instance. Reads and
 * writes choose the typed getter or putter from the runtime type of the value, and only Long,
 * String, Int, Boolean and Float are supported. The companion's sharedPreferences must be set
 * through init or loadPreferences before any delegated property is accessed, because reading the
 * lateinit field earlier throws.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * SharedPreference的key-Value类型封装
 */
class PreferenceDelegate<T>(private val key: String, private val default: T) {
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        return readValue(key, default)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(key: String, default: T): T {
        with(sharedPreferences) {
            // The type comes from default, not from the stored value. A null default, or one of
            // any other type, throws IllegalArgumentException.
            val res: Any? = when (default) {
                is Long -> getLong(key, default)
                is String -> getString(key, default)
                is Int -> getInt(key, default)
                is Boolean -> getBoolean(key, default)
                is Float -> getFloat(key, default)
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            }
            return res as T
        }
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }

    private fun writeValue(key: String, value: T) {
        with(sharedPreferences.edit()) {
            // apply writes to disk asynchronously, but the same SharedPreferences instance shows
            // the new value to readValue at once.
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            }.apply()
        }
    }

    companion object {

        @JvmStatic
        lateinit var sharedPreferences: SharedPreferences

        @JvmStatic
        fun getPreferences(): SharedPreferences = sharedPreferences

        @JvmStatic
        fun init(context: Context){
            loadPreferences(context)
        }

        /**
         * The default file name is config. Calling this again swaps the instance that every
         * delegate reads and writes.
         */
        fun loadPreferences(context: Context, preferenceName: String = "config") {
            sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        }
    }
}
