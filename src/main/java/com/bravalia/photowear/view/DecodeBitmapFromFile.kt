/*
 * Decodes the whole file at full size and yields null when the file cannot be decoded.
 */
package com.bravalia.photowear.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

private class DecodeBitmapFromFile(private val file: File) {
    fun execute(): Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
}
