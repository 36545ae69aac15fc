package com.bravalia.watchcomms.data

import java.io.File

/**
 * One photo, zipped, to send to the watch as image number imageNum.
 */
data class WhittakerZip(val imageNum: Int, val file: File)
