/*
 * Keeps a connected watch supplied with the phone's battery level and charging status while
 * running as a foreground service. Both values are pushed when the watch connection reports
 * SUPPORTED or UNSUPPORTED, two seconds after a power-connection change, when the power-state
 * request action is broadcast, and every six minutes from a loop started by each start command.
 * The loop and an observer on three repository battery modes share the BatteryHelper.shouldRun
 * check, and the service drops its notification and stops itself when that check returns false.
 * serviceJob parents every coroutine here, so cancelling it in onDestroy ends pending sends and
 * the loop.
 */
package com.bravalia.photowear.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.R
import com.bravalia.photowear.data.MainRepository
import com.bravalia.photowear.iap.IapHelper
import com.bravalia.photowear.iap.IapListener
import com.bravalia.photowear.service.BatteryHelper.sendBattLevelToWatch
import com.bravalia.photowear.service.BatteryHelper.sendChargingStatusToWatch
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class BatteryService : LifecycleService(), IapListener {
    private val binder = LocalBinder()
    private val watchClientManager: WatchClientManager by inject()
    private val mainRepository: MainRepository by inject()
    private val iapHelper: IapHelper by inject()

    /**
     * Parent of both serviceScope and the per-command scope built in onStartCommand, so its single
     * cancel in onDestroy stops all work launched by this service.
     */
    private val serviceJob = Job()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    /**
     * Holds the current update loop so a new start command can cancel it before launching another,
     * keeping at most one loop running.
     */
    private var commandJob: Job? = null
    /**
     * Set only after registration succeeds, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private var receiverRegistered = false
    /**
     * showForegroundNotification runs from both onCreate and onStartCommand, and this flag makes
     * every call after the first return at once.
     */
    private var foregroundStarted = false

    private lateinit var powerConnectionReceiver: PowerConnectionReceiver

    /**
     * Answers the "bravalia_photowear.powerstaterequest" broadcast by sending the current
     * battery level and charging status.
     */
    private val powerStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent's contents are ignored, so any broadcast matching the filter triggers
            // both sends.
            sendBattLevelToWatch(baseContext)
            sendChargingStatusToWatch(baseContext)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()

        // Observing with the service as lifecycle owner ties this observer to the service, so it
        // is removed when the service is destroyed.
        watchClientManager.connectionState.observe(this) {
            if (it == ConnectionState.UNSUPPORTED || it == ConnectionState.SUPPORTED) {
                sendBattLevelToWatch(baseContext)
                sendChargingStatusToWatch(baseContext)
            }
        }

        powerConnectionReceiver = object : PowerConnectionReceiver(baseContext) {
            override fun onChargingStatusUpdated(batteryStatus: Intent) {
                serviceScope.launch {
                    // Each update launches its own delayed send, and none is cancelled by a later
                    // one, so three quick updates give three sends.
                    delay(2000)
                    sendChargingStatusToWatch(baseContext)
                }
            }
        }
        powerConnectionReceiver.start()

        watchClientManager.connect()
        iapHelper.subscribeToProChanges(this)
        observeBatteryModes()

        if (!receiverRegistered) {
            val intentFilter = IntentFilter("bravalia_photowear.powerstaterequest")
            // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver, not only this
            // app's own.
            ContextCompat.registerReceiver(this, powerStatusReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
            receiverRegistered = true
        }
    }

    override fun onDestroy() {
        watchClientManager.disconnect()
        powerConnectionReceiver.stop()
        if (receiverRegistered) {
            unregisterReceiver(powerStatusReceiver)
            receiverRegistered = false
        }
        iapHelper.unsubscribeToProChanges(this)
        serviceJob.cancel()
        // commandJob's coroutine is a child of serviceJob, so the line above has already cancelled
        // it.
        commandJob?.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        showForegroundNotification()
        // The notification is ensured before the stop action is handled, and on that action no
        // loop is started.
        if (intent?.action == "stop.foreground.action") {
            stopForeground(true)
            stopSelf()
        } else {
            // With Dispatchers.Unconfined the loop runs on the calling thread until its first
            // delay, so the first pair of sends happens inside onStartCommand.
            val appScope = CoroutineScope(Dispatchers.Unconfined + serviceJob)
            commandJob?.cancel()
            commandJob = appScope.launch {
                runBatteryUpdateLoop()
            }
        }

        // START_STICKY lets the system recreate the service and call this method with a null
        // intent, which takes the else branch and restarts the loop.
        return START_STICKY
    }

    /**
     * Pro changes need no action here, since the loop and the mode observer read iapHelper.hasPro
     * each time they check.
     */
    override fun onIapChanged(hasPro: Boolean) {
    }

    /**
     * Hands in-process clients that bind the service the running instance itself.
     */
    inner class LocalBinder : Binder() {
        val service: BatteryService
            get() = this@BatteryService
    }

    @Synchronized
    private fun showForegroundNotification() {
        if (foregroundStarted) {
            return
        }
        foregroundStarted = true
        val notificationIntent = Intent(this, ActivityMainHost::class.java)

        val pendingIntent = PendingIntent
            .getActivity(
                this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE
            )

        // create android channel
        val channelId = createNotificationChannel(applicationContext)

        // Create notification builder.
        val builder = NotificationCompat
            .Builder(this, channelId)
            .setContentTitle(getString(R.string.batt_foreground_service_notification_name))
            .setContentText(getString(R.string.batt_foreground_service_notification_description))
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.pw_notification_icon)
            .setChannelId("bravalia_photowear")
            .setGroup("com.bravalia.photowear.notifications")

        val notification: Notification = builder.build()

        startForeground(4747, notification)
    }

    private fun observeBatteryModes() {
        // One observer serves all three LiveData and ignores the value it gets, rereading all
        // three modes plus hasPro instead; LiveData delivers the current value on observe, so the
        // check also runs at startup.
        val observer = Observer<Any> {
            if (!BatteryHelper.shouldRun(
                    mainRepository.activeBatteryMode.value,
                    mainRepository.ambientBatteryMode.value,
                    mainRepository.batteryDisplayMode.value,
                    iapHelper.hasPro
                )
            ) {
                stopForeground(true)
                stopSelf()
            }
        }

        mainRepository.activeBatteryMode.observe(this, observer)
        mainRepository.ambientBatteryMode.observe(this, observer)
        mainRepository.batteryDisplayMode.observe(this, observer)
    }

    private fun createNotificationChannel(context: Context): String {
        // NotificationChannel exists only from API 26, so older devices get no channel and an
        // empty id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "bravalia_photowear"
            val channelName = context.getString(R.string.foreground_service_channel_name)
            NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_LOW
            ).also {
                it.description =
                    context.getString(R.string.foreground_service_channel_description)
                val notificationManager =
                    context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(it)
            }
            channelId
        } else {
            ""
        }
    }

    private suspend fun runBatteryUpdateLoop() {
        // shouldRun is checked before each round, so a mode change reaches the loop only on its
        // next wake, up to 360000 ms (six minutes) later, unless the observer stops the service
        // sooner.
        coroutineScope {
            while (BatteryHelper.shouldRun(
                    mainRepository.activeBatteryMode.value,
                    mainRepository.ambientBatteryMode.value,
                    mainRepository.batteryDisplayMode.value,
                    iapHelper.hasPro
                )
            ) {
                sendBattLevelToWatch(baseContext)
                sendChargingStatusToWatch(baseContext)
                delay(360000L)
            }
            // Reached only when shouldRun turns false; if the loop is cancelled, delay throws
            // CancellationException and these stop calls are skipped.
            stopForeground(true)
            stopSelf()
        }
    }

    companion object {
        const val TAG = "sds.pwc.batt"
    }
}
