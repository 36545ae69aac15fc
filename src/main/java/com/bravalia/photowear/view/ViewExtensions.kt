/*
 * Shorthands that show a view, hide it keeping its space, or drop it from layout.
 */
package com.bravalia.photowear.view

import android.view.View

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}
