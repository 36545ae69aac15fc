/*
 * Checks three parts of battery updating under Robolectric. The first test checks the pure
 * decision of whether updates should run. The second checks that starting them enqueues one unique
 * work item named batteryWorker, tied to BatteryWorker. The third checks that the battery service
 * posts a notification when created and then stops itself on a start command. The tests share no
 * state, and each builds what it needs from the Robolectric application.
 */
package com.bravalia.photowear.service

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryTest {

    @Test
    fun batteryUpdatesNeedTheBatteryShownFromThePhoneAndPro() {
        // The cases expect updates to run when either mode is ON, even with the first mode null.
        // They expect no run when both modes are OFF, when the display is WATCH, or when the last
        // flag is false.
        assertTrue(BatteryHelper.shouldRun(BatteryMode.ON, BatteryMode.OFF, BatteryDisplay.PHONE, true))
        assertTrue(BatteryHelper.shouldRun(null, BatteryMode.ON, BatteryDisplay.PHONE, true))
        assertFalse(BatteryHelper.shouldRun(BatteryMode.OFF, BatteryMode.OFF, BatteryDisplay.PHONE, true))
        assertFalse(BatteryHelper.shouldRun(BatteryMode.ON, BatteryMode.ON, BatteryDisplay.WATCH, true))
        assertFalse(BatteryHelper.shouldRun(BatteryMode.ON, BatteryMode.ON, BatteryDisplay.PHONE, false))
    }

    @Test
    fun onThisPlatformThePeriodicWorkerIsTheMechanism() {
        val context = RuntimeEnvironment.getApplication()
        BatteryHelper.startTheRightThing(context)
        // single() also fails the test if the unique name holds more than one work item after
        // startTheRightThing.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("batteryWorker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // WorkManager tags each request with its worker's class name, and that tag is how the
        // enqueued item is tied to BatteryWorker.
        assertTrue(work.tags.contains(BatteryWorker::class.java.name))
    }

    @Test
    fun theServiceStopsWithoutProAndItsNotificationOpensTheApp() {
        // create() alone runs onCreate, so the foreground notification read below must already be
        // posted before any start command.
        val controller = Robolectric.buildService(BatteryService::class.java).create()
        val service = controller.get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(ActivityMainHost::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component?.className)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() asserts that exactly one notification channel exists once the service is
        // created.
        assertEquals("bravalia_photowear", manager.notificationChannels.single().id)

        // No pro purchase is set up in this test, so a start command must end with the service
        // stopping itself.
        controller.startCommand(0, 1)
        // Idling runs whatever the start command posted to the main thread before isStoppedBySelf
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
