package com.bravalia.photowear.data

/**
 * A named set of per-photo watch-face options; every photo is stored with the "default" set.
 */
class Options(val name: String)
