/*
 * Watches the phone's plug and unplug broadcasts and gives a subclass the battery's state. start
 * registers for both power actions. onReceive reads the sticky battery-changed broadcast and falls
 * back to the received intent if none is returned, then calls onChargingStatusUpdated. stop
 * unregisters the receiver, so it belongs only after start.
 */
package com.bravalia.photowear.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Tells when the phone is plugged in or unplugged, with the battery's state at that moment.
 */
abstract class PowerConnectionReceiver(private val context: Context) : BroadcastReceiver() {

    abstract fun onChargingStatusUpdated(batteryStatus: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        // With a null receiver, registerReceiver only returns the last sticky battery intent and
        // registers nothing.
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
        onChargingStatusUpdated(batteryStatus)
    }

    fun start() {
        val filter = IntentFilter(Intent.ACTION_POWER_CONNECTED).apply { addAction(Intent.ACTION_POWER_DISCONNECTED) }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    fun stop() {
        context.unregisterReceiver(this)
    }
}
