/*
 * Shows the check_watch string as a long toast through the grid's showToast.
 */
package com.bravalia.photowear.view

import android.widget.Toast
import com.bravalia.photowear.R

private class ShowCheckWatchMessage(private val grid: FragMainPhotoGrid) {
    fun execute() {
        grid.showToast(grid.getString(R.string.check_watch), Toast.LENGTH_LONG)
    }
}
