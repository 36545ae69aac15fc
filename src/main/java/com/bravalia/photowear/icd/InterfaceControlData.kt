package com.bravalia.photowear.icd

import org.json.JSONObject

/**
 * The watch face's answer to "photowear.icdrequest": its interface version and the capabilities
 * it names, `{"version":2,"capabilities":{"stickers":"1"}}`.
 */
class InterfaceControlData(val version: Int, val capabilities: Map<String, String>) {

    companion object {
        /** @throws org.json.JSONException when the text is not such an answer */
        @JvmStatic
        fun fromJSON(json: String): InterfaceControlData {
            val obj = JSONObject(json)
            // Capabilities are optional; without them the map is empty.
            val caps = obj.optJSONObject("capabilities")
            return InterfaceControlData(
                obj.getInt("version"),
                caps?.keys()?.asSequence()?.associateWith { caps.getString(it) } ?: emptyMap()
            )
        }
    }
}
