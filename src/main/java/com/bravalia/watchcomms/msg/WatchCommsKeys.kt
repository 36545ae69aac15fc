/*
 * Holds constant string keys grouped by topic: log messages, watch face version and active state,
 * album id and hash response, and an active request and response pair.
 */
package com.bravalia.watchcomms.msg

object WatchCommsKeys {

    const val LOG_MESSAGE_FROM_WATCH = "logmessage"

    const val LEGACY_WATCHFACE_VERSION_STRING = "pwwatchfaceversion"
    const val WATCHFACE_VERSION_STRING = "watch_face_version_string"
    const val WATCHFACE_IS_ACTIVE_BOOL = "watch_face_is_active_bool"
    const val WATCHFACE_IS_ACTIVE_STRING = "watch_face_is_active_string"


    const val ALBUM_ID = "album_id"
    const val ALBUM_HASH_RESPONSE = "album_hash_response"

    const val ACTIVE_ACK_REQUEST_CMD = "pwactiverequest"
    const val ACTIVE_ACK_RESPONSE = "pwactiveresponse"
}
