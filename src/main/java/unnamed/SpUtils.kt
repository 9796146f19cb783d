/*
 * Typed read and write wrappers over one preferences file, looked up from the application context
 * on every access. Writes use apply(), so they return before the value reaches disk, but reads in
 * the same process see it at once.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.BaseApp

/**
 * The app's key-value settings, kept in the SharedPreferences file "sp_default".
 */
object SpUtils {
    /**
     * This is a getter, not a stored field, so each access asks BaseApp.context for the file
     * again.
     */
    private val sp: SharedPreferences
        get() = BaseApp.context.getSharedPreferences("sp_default", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * getString may give null for a stored null; the elvis then falls back to def.
     */
    @JvmStatic
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)

    @JvmStatic
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /** Stores a Boolean, Int, Long, Float or String under its own type; anything else as text. */
    @JvmStatic
    fun put(key: String, value: Any) {
        // A Double, Short or other type goes to the else branch and is stored as its text, so it
        // must be read back with getString.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> sp.edit().putFloat(key, value).apply()
            else -> putString(key, value.toString())
        }
    }
}
