package com.bravalia.watchcomms.tizen.data

import com.bravalia.watchcomms.data.WhittakerZip

/**
 * One zip on its way to a Samsung watch.
 */
class FileTransfer(val transId: Int, val zipFile: WhittakerZip)
