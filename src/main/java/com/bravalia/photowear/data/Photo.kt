package com.bravalia.photowear.data

import org.json.JSONObject

/**
 * One album slot: its number, the files saved for it, the hash of the compressed image and the
 * optional sticker. Its JSON goes into the slot's zip for the watch.
 */
class Photo(val albumId: Int, val photoNumber: Int, val options: Options) {
    var imageFileName: String? = null
    var originalImageFileName: String? = null
    var imageHash: String? = null
    var stickerFileName: String? = null

    /**
     * putOpt leaves out null fields, so an unset file name or hash is absent rather than null.
     */
    fun toJson(): String = JSONObject()
        .put("albumId", albumId)
        .put("photoNumber", photoNumber)
        .put("options", options.name)
        .putOpt("imageFileName", imageFileName)
        .putOpt("originalImageFileName", originalImageFileName)
        .putOpt("imageHash", imageHash)
        .putOpt("stickerFileName", stickerFileName)
        .toString()

    override fun toString(): String = toJson()

    companion object {
        @JvmStatic
        fun fromJson(json: String): Photo {
            val o = JSONObject(json)
            // getInt throws JSONException when albumId or photoNumber is missing. A missing
            // options name falls back to the default set.
            return Photo(o.getInt("albumId"), o.getInt("photoNumber"), Options(o.optString("options", "default"))).apply {
                // optString gives an empty string for a missing key, and ifEmpty maps that back to
                // null. A saved empty value therefore reads back as unset.
                imageFileName = o.optString("imageFileName").ifEmpty { null }
                originalImageFileName = o.optString("originalImageFileName").ifEmpty { null }
                imageHash = o.optString("imageHash").ifEmpty { null }
                stickerFileName = o.optString("stickerFileName").ifEmpty { null }
            }
        }
    }
}
