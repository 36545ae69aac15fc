/*
 * Each helper builds a view or launch intent and starts it, catching ActivityNotFoundException so
 * a missing handler does not crash the caller. A web page that cannot open is only logged. The two
 * watch apps share openApp and differ only in the package name passed.
 */
package com.bravalia.photowear.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * Opening web pages and the watch companion apps from the phone app's screens.
 */
object PwcMobileUtils {
    private const val TAG = "sds.pwc.utils"
    private const val WEAR_OS_APP = "com.google.android.wearable.app"
    private const val GALAXY_WEAR_APP = "com.samsung.android.app.watchmanager"

    fun launchWebPage(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The user gets no message here; the failure reaches only the log.
            logcat(TAG, LogPriority.ERROR) { "no app to open $url ${e.asLog()}" }
        }
    }

    fun openWearOsApp(activity: Activity) = openApp(activity, WEAR_OS_APP)

    fun openGalaxyWearApp(activity: Activity) = openApp(activity, GALAXY_WEAR_APP)

    /**
     * Starts the app, or its store page when it is not installed; says so when neither can open.
     */
    private fun openApp(activity: Activity, packageName: String) {
        // Null when the package is not installed or has no launcher activity, in which case the
        // market link is tried.
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached when neither the app nor any store can handle the intent.
            Toast.makeText(activity, "Could not open $packageName", Toast.LENGTH_SHORT).show()
        }
    }
}
