package com.bravalia.photowear

import android.content.Context
import org.json.JSONArray

/**
 * Lists of strings kept as JSON arrays in the app's preferences.
 */
object JsonSerializer {
    /** The list under [key], empty when there is none or it cannot be read. */
    @JvmStatic
    fun loadArrayListFromPrefs(context: Context?, key: String): ArrayList<String> {
        val list = ArrayList<String>()
        // A null context, like a missing key, gives an empty list.
        val json = context?.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
            ?.getString(key, null) ?: return list
        // Unreadable JSON leaves the entries read before the failure, or none.
        runCatching { JSONArray(json).let { a -> for (i in 0 until a.length()) list.add(a.getString(i)) } }
        return list
    }
}
