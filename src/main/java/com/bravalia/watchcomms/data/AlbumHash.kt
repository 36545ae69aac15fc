package com.bravalia.watchcomms.data

/**
 * The album the watch shows. number is the album id on Wear OS (null when the watch sends none)
 * and the number of shots in the album on Tizen.
 */
data class AlbumHash(val hash: String, val number: Int?)
