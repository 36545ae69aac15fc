package com.bravalia.photowear.service

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bravalia.photowear.data.MainRepository
import com.bravalia.photowear.iap.IapHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The periodic job that replaces BatteryService on newer platforms: sends the phone's battery level and
 * charging state to the watch, and stops itself once the battery display no longer needs it.
 */
class BatteryWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {
    private val mainRepository: MainRepository by inject()
    private val iapHelper: IapHelper by inject()

    override fun doWork(): Result {
        // The settings and pro status are read on every run, so a change takes effect at the next
        // run.
        if (BatteryHelper.shouldRun(
                mainRepository.activeBatteryMode.value,
                mainRepository.ambientBatteryMode.value,
                mainRepository.batteryDisplayMode.value,
                iapHelper.hasPro
            )
        ) {
            BatteryHelper.sendBattLevelToWatch(applicationContext)
            BatteryHelper.sendChargingStatusToWatch(applicationContext)
        } else {
            // The name must match the unique name the work was enqueued under, or the job keeps
            // running.
            WorkManager.getInstance(applicationContext).cancelUniqueWork("batteryWorker")
        }
        // Success in both branches, so WorkManager never retries a run.
        return Result.success()
    }
}
