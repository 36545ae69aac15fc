package com.bravalia.photowear.features

import org.json.JSONObject

/** One setting the watch face supports, with the values it takes ([shouldHide]: hide its row). */
class SupportedFeature(val featureName: String, val supportedValues: List<String>, private val hide: Boolean) {
    fun shouldHide(): Boolean = hide
}

/**
 * The watch face's answer to "supportedfeaturerequest":
 * `{"features":[{"featureName":"com.bravalia.photowear.clockmodetype","supportedValues":["DIGITAL"],"hide":false}]}`
 */
class SupportedFeatures(val features: List<SupportedFeature>) {

    companion object {
        /** @throws org.json.JSONException when the text is not such an answer */
        @JvmStatic
        fun fromJSON(json: String): SupportedFeatures {
            val list = JSONObject(json).getJSONArray("features")
            return SupportedFeatures((0 until list.length()).map { i ->
                val feature = list.getJSONObject(i)
                // A feature without supportedValues gets an empty list rather than failing.
                val values = feature.optJSONArray("supportedValues")
                SupportedFeature(
                    feature.getString("featureName"),
                    (0 until (values?.length() ?: 0)).map { values!!.getString(it) },
                    feature.optBoolean("hide", false)
                )
            })
        }
    }
}
