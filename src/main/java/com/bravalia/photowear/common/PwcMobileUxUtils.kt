/*
 * Asks the package manager for the package's info; a NameNotFoundException means it is not
 * installed, so false.
 */
package com.bravalia.photowear.common

import android.content.pm.PackageManager

object PwcMobileUxUtils {
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean =
        try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
