/*
 * Reads the device's battery level and charging state from the sticky battery broadcast and sends
 * each as a message to every connected Wear node. Node lookup blocks, so each send runs on an IO
 * coroutine after the synchronized method has built the message. Periodic reporting is started in
 * one of two ways depending on the OS version: as a unique WorkManager job or as BatteryService.
 */
package com.bravalia.photowear.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Wearable
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode
import com.bravalia.watchcomms.msg.WhittakerMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat

object BatteryHelper {

    @Synchronized
    private fun readBatteryPercent(context: Context): Int {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without subscribing, so nothing needs unregistering.
        val batteryStatusIntent =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return if (batteryStatusIntent != null) {
            val level: Int = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Integer division turns the level into a percentage, e.g. level 45 of scale 50 gives
            // 90. If no broadcast is available, the result is 0.
            level * 100 / scale
        } else {
            0
        }
    }

    @Synchronized
    private fun isCharging(context: Context): Boolean {
        val batteryStatusIntent =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return if (batteryStatusIntent != null) {
            val status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging, so a device at 100% on the charger reports true.
            // Discharging, not-charging and unknown states report false.
            status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
        } else {
            false
        }
    }

    /**
     * Blocks the calling thread until the node list arrives, so callers run it off the main
     * thread. Any failure yields an empty list, which means no message is sent.
     */
    internal fun getConnectedNodeIds(context: Context): Collection<String> = try {
        Tasks.await(Wearable.getNodeClient(context).connectedNodes).map { n -> n.id }
    } catch (_: Throwable) {
        emptyList()
    }

    @Synchronized
    fun sendBattLevelToWatch(context: Context) {
        val batteryPct: Int = readBatteryPercent(context)
        logcat(BatteryService.TAG, LogPriority.DEBUG) {
            "sendBattLevelToWatch battery/${batteryPct}"
        }
        // The percentage travels as a string payload under the "battery" key.
        val battMsg = WhittakerMessage("battery").with("${batteryPct}")

        // If the message client can't be obtained, the level is dropped without sending.
        val messageClient = try {
            Wearable.getMessageClient(context)
        } catch (ex: Throwable) {
            return
        }
        // Delivery happens on a fresh IO scope after this method returns, so the lock covers only
        // reading and building the message, not sending. The returned send tasks are not awaited.
        CoroutineScope(Dispatchers.IO).launch {
            getConnectedNodeIds(context).forEach { node ->
                messageClient.sendMessage(node, battMsg.toLegacyMessage(), null)
            }
        }
    }

    @Synchronized
    fun sendChargingStatusToWatch(context: Context) {
        val charging = isCharging(context)
        logcat(BatteryService.TAG, LogPriority.DEBUG) {
            "sendChargingStatusToWatch charging/${charging}"
        }
        val battMsg = WhittakerMessage("charging").with(charging)
        val messageClient = Wearable.getMessageClient(context)
        CoroutineScope(Dispatchers.IO).launch {
            getConnectedNodeIds(context).forEach { node ->
                messageClient.sendMessage(node, battMsg.toLegacyMessage(), null)
            }
        }
    }

    // Battery updates are needed only when the battery is shown in either mode,
    // its source is the phone, and the user has pro.
    fun shouldRun(
        activeBattMode: BatteryMode?,
        ambientBattMode: BatteryMode?,
        battDisplayMode: BatteryDisplay?,
        hasPro: Boolean,
    ): Boolean =
        (activeBattMode == BatteryMode.ON || ambientBattMode == BatteryMode.ON) && battDisplayMode == BatteryDisplay.PHONE && hasPro


    fun startTheRightThing(context: Context) {
        logcat(BatteryService.TAG, LogPriority.DEBUG) { "Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}" }
        // On Android 12 and later, the work runs every 15 minutes within a 5-minute flex window.
        // Because it is unique under KEEP, repeated calls leave an existing schedule untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val myWorkRequest =
                PeriodicWorkRequestBuilder<BatteryWorker>(
                    15, TimeUnit.MINUTES,
                    5, TimeUnit.MINUTES
                )
                    .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("batteryWorker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    myWorkRequest)
        } else {
            // On Android 8.0 through 11 the service is started as a foreground service. Older
            // versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context,
                    Intent(context, BatteryService::class.java))
            } else {
                context.startService(
                    Intent(
                        context,
                        BatteryService::class.java
                    )
                )
            }

        }
    }
}
