package com.bravalia.photowear.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Between [start] and [stop], tells [onChargingStatusUpdated] each time the phone is plugged in or out. */
abstract class PowerConnectionReceiver(private val context: Context) : BroadcastReceiver() {

    abstract fun onChargingStatusUpdated(batteryStatus: Intent)

    override fun onReceive(context: Context, intent: Intent) = onChargingStatusUpdated(intent)

    fun start() {
        val filter = IntentFilter(Intent.ACTION_POWER_CONNECTED).apply { addAction(Intent.ACTION_POWER_DISCONNECTED) }
        context.registerReceiver(this, filter)
    }

    fun stop() = context.unregisterReceiver(this)
}
