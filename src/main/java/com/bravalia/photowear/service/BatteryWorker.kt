package com.bravalia.photowear.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** The periodic job (Android 12 and later) that sends the phone's battery level and charging state to the watch. */
class BatteryWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        BatteryHelper.sendBattLevelToWatch(applicationContext)
        BatteryHelper.sendChargingStatusToWatch(applicationContext)
        return Result.success()
    }
}
