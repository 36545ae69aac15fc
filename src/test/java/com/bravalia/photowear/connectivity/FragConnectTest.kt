/*
 * Drives the app's watch connection screens through the real navigation graph under Robolectric.
 * Before each test, the Samsung accessory package is installed and the EULA flag is stored as
 * agreed. A Samsung watch is a peer attached to SAAgentV2, and a Wear OS watch is capability and
 * message events fed straight to GoogleWearableListenerService. The helpers share the activity and
 * controller that startApp sets, and nav reads from that activity, so the activity must be built
 * before any click or goesTo. Waits go through idleUntil because some steps run in real time as
 * well as on the looper clock.
 */
package com.bravalia.photowear.connectivity

import android.content.pm.PackageInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.R
import com.bravalia.watchcomms.repo.DiagnosticRepository
import com.bravalia.watchcomms.wearos.GoogleWearableListenerService
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The watch connection screens, reached from the app's start through the navigation graph. The phone
 * has the Samsung Accessory framework; a watch is the Samsung stand-in or Wear OS events.
 */
@RunWith(RobolectricTestRunner::class)
class FragConnectTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ActivityMainHost
    private lateinit var controller: ActivityController<ActivityMainHost>
    /**
     * A getter rather than a stored value, so it follows the activity even when a test assigns a
     * new one.
     */
    private val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment)

    @Before
    fun phone() {
        install("com.samsung.accessory")
        // Written with commit so the flag is stored before the activity is built and reads it.
        app.getSharedPreferences("com.bravalia.photowear", 0).edit().putBoolean("pwc_agreed_to_eula_bool", true).commit()
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    /**
     * Attaching a peer gives the next Samsung connection attempt a watch to find.
     */
    private fun attachSamsungWatch() = SAAgentV2.attachPeer(
        SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear"))

    /** Runs the main looper (its clock too) until done; the splash waits in real time. */
    private fun idleUntil(done: () -> Boolean) {
        // 400 rounds of 50 ms looper time allow about 20 s of looper time, and the 20 ms sleeps
        // add at least 8 s of real time. The sleeps let work on other threads post back to the
        // main looper.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        // The failure message names the screen the flow stopped on, by label or else by id.
        throw AssertionError("timed out on ${nav.currentDestination?.label ?: nav.currentDestination?.id}")
    }

    private fun goesTo(destination: Int) {
        idleUntil { nav.currentDestination?.id == destination }
    }

    /** Starts the app; with no watch the splash leads to the connect chooser. */
    private fun startApp() {
        // setup runs create, start and resume, so the splash begins at once; the controller is
        // kept so one test can cycle the lifecycle later.
        controller = Robolectric.buildActivity(ActivityMainHost::class.java).setup()
        activity = controller.get()
        goesTo(R.id.fragConnect)
    }

    private fun view(id: Int): View = activity.findViewById(id)

    private fun click(id: Int) {
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call sees only the
     * launch since the last one, or null.
     */
    private fun startedUri() = shadowOf(activity).nextStartedActivity?.data?.toString()

    /** Next with no watch: the spinner shows while the link restarts, then the failure screen. */
    private fun nextFailsWithNoWatch(screen: Int) {
        // No watch is attached at this point in the tests that use this helper, so the restart
        // must end on the failure screen.
        click(R.id.next_button)
        assertEquals(View.VISIBLE, view(R.id.spinny).visibility)
        assertFalse(view(R.id.next_button).isEnabled)
        goesTo(R.id.fragConnectFailure)
        click(R.id.prompt_button)
        assertEquals(screen, nav.currentDestination?.id)
    }

    /** OK on a success prompt leads to the main tabs, with nothing left to go back to. */
    private fun okLeadsToTheMainTabs() {
        click(R.id.prompt_button)
        assertEquals(R.id.fragMainTabHost, nav.currentDestination?.id)
        assertNull(nav.previousBackStackEntry)
    }

    /**
     * Lazy, so the service is created only by tests that feed Wear OS events, and only once, so
     * capability and message events reach the same instance.
     */
    private val listener by lazy { Robolectric.buildService(GoogleWearableListenerService::class.java).create().get() }

    /**
     * The capability name picks what the watch reports. The tests use "photowear.watch.app" to
     * connect, and "photowear.watch.app.5" for a watch whose main tabs offer the new experience.
     */
    private fun wearOsWatch(capability: String) = listener.onCapabilityChanged(object : CapabilityInfo {
        override fun getName() = capability
        override fun getNodes() = setOf<Node>(object : Node {
            // The id "b" is what the later diagnostic line and the message's source node id are
            // matched against.
            override fun getId() = "b"
            override fun getDisplayName() = "Pixel Watch"
            override fun isNearby() = true
        })
    })

    @Test
    fun openWearOsGatesNextOnTheAgreementFailsWithNoWatchAndMovesOnWhenOneConnects() {
        startApp()
        click(R.id.connect_wearos_button)
        assertEquals(R.id.fragConnectOpenWearOs, nav.currentDestination?.id)

        click(R.id.open_wearos_app_button)
        // The button opens the Play Store listing of the Wear OS companion app by its market URI.
        assertEquals("market://details?id=com.google.android.wearable.app", startedUri())

        // Next stays disabled until the agreement box is checked.
        assertFalse(view(R.id.next_button).isEnabled)
        click(R.id.checkbox_agreement)
        assertTrue(view(R.id.next_button).isEnabled)
        nextFailsWithNoWatch(R.id.fragConnectOpenWearOs)

        // No further tap on Next is made: the watch event alone must move the screen on to the
        // success prompt.
        wearOsWatch("photowear.watch.app")
        goesTo(R.id.fragConnectSuccessPrompt)
        okLeadsToTheMainTabs()
    }

    @Test
    fun openGalaxyWearableSaysWhenTheAppCannotOpenAndRetriesIntoAConnection() {
        startApp()
        click(R.id.connect_galaxy_wear_button)
        val description = activity.findViewById<TextView>(R.id.description).text as Spanned
        assertEquals("Open the Galaxy Wearable app and connect your smartwatch via Bluetooth", description.toString())
        // The single bold span starts at index 33, right after "Open the Galaxy Wearable app and
        // ", so it covers "connect your smartwatch via Bluetooth".
        assertEquals("Open the Galaxy Wearable app and ".length,
            description.getSpanStart(description.getSpans(0, description.length, StyleSpan::class.java).single()))

        // With activity checking on, starting an intent that no installed activity handles throws,
        // which is how the "Could not open" toast is reached.
        shadowOf(app).checkActivities(true)
        click(R.id.galaxy_wearable_app_button)
        assertEquals("Could not open com.samsung.android.app.watchmanager", ShadowToast.getTextOfLatestToast())

        click(R.id.checkbox_agreement)
        // The watch is attached before Next, so the retried connection finds it.
        attachSamsungWatch()
        click(R.id.next_button)
        goesTo(R.id.fragConnectSuccessPrompt)
        okLeadsToTheMainTabs()
    }

    @Test
    fun galaxyWatch4SetupAsksForTheWearOsAppThenRestartsTheLink() {
        startApp()
        click(R.id.connect_galaxy_watch4_button)
        click(R.id.checkbox_agreement)
        click(R.id.next_button)
        assertEquals(R.id.fragConnectSetupGalaxyWatch4PartTwo, nav.currentDestination?.id)
        // This same button instance is checked again after the lifecycle round trip, so its label
        // must change in place.
        val install = activity.findViewById<Button>(R.id.wear_os_app_button)
        assertEquals("Install app", install.text.toString())
        assertFalse(view(R.id.next_button).isEnabled)
        click(R.id.wear_os_app_button)
        assertEquals("market://details?id=com.google.android.wearable.app", startedUri())

        install("com.google.android.wearable.app")
        // Stopping and restarting the activity without recreating it must make the screen see the
        // newly installed package; the label and Next are checked right after.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Installed", install.text.toString())
        assertTrue(view(R.id.next_button).isEnabled)
        // Back returns to the first Watch4 screen, whose Next is then expected to fail with no
        // watch.
        click(R.id.back_button)
        assertEquals(R.id.fragConnectSetupGalaxyWatch4, nav.currentDestination?.id)
        nextFailsWithNoWatch(R.id.fragConnectSetupGalaxyWatch4)
    }

    @Test
    fun galaxyWatch4NextTappedJustAfterTheWatchConnectedStaysOnTheSuccessPrompt() {
        startApp()
        click(R.id.connect_galaxy_watch4_button)
        click(R.id.checkbox_agreement)
        val next = view(R.id.next_button)
        wearOsWatch("photowear.watch.app")
        // the tap is handled after the observer moved on, before the screen is gone
        val looper = shadowOf(Looper.getMainLooper())
        // The looper is stepped one task at a time, so the loop stops as soon as the destination
        // changes. The tap therefore lands while the old screen's Next button still exists. A zero
        // next task time means nothing is queued, so the loop sleeps to let background work post.
        for (i in 1..400) {
            if (nav.currentDestination?.id == R.id.fragConnectSuccessPrompt) break
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(10) else looper.runToNextTask()
        }
        next.performClick()
        looper.idle()
        // The late tap on the old screen must not take the app away from the success prompt.
        assertEquals(R.id.fragConnectSuccessPrompt, nav.currentDestination?.id)
    }

    @Test
    fun galaxyWatch4PartTwoWithTheAppInstalledFailsThenSucceedsOnARetry() {
        install("com.google.android.wearable.app")
        startApp()
        click(R.id.connect_galaxy_watch4_button)
        // Goes straight to part two by its action, skipping Next, because the Wear OS app is
        // installed before the app starts.
        nav.navigate(R.id.action_galaxy_watch4_to_galaxy_watch4_part_two)
        shadowOf(Looper.getMainLooper()).idle()
        val installed = activity.findViewById<Button>(R.id.wear_os_app_button)
        assertEquals("Installed", installed.text.toString())
        // With the app already installed, the button is disabled as well as relabelled.
        assertFalse(installed.isEnabled)
        nextFailsWithNoWatch(R.id.fragConnectSetupGalaxyWatch4PartTwo)

        attachSamsungWatch()
        click(R.id.next_button)
        goesTo(R.id.fragConnectSuccessPrompt)
        // the restart's failure step comes after the watch connected, and must not move on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(R.id.fragConnectSuccessPrompt, nav.currentDestination?.id)
    }

    @Test
    fun setActiveAsksTheWatchForTheStorePageAndMovesOnWhenTheFaceIsActive() {
        // The event comes before the activity is built, so the splash finds a watch and leads to
        // the main tabs instead of the connect chooser.
        wearOsWatch("photowear.watch.app.5")
        activity = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        goesTo(R.id.fragMainTabHost)
        // The grid's views appear some time after the tab host, so the test waits for them
        // separately.
        idleUntil { activity.findViewById<View>(R.id.new_experience_full_view) != null }
        // a supported Wear OS watch: the grid offers the new experience
        assertEquals(View.VISIBLE, view(R.id.new_experience_full_view).visibility)
        // the face is not active yet: a tap on a photo leads to setting it active
        fun open() {
            idleUntil { activity.findViewById<View>(R.id.image1) != null }
            click(R.id.image1)
            assertEquals(R.id.fragConnectSetPwActive, nav.currentDestination?.id)
        }
        // Cancel, system back and OK each return to the tabs without the face becoming active, so
        // the same photo tap leads to set-active every time.
        open()
        click(R.id.cancel_x)
        assertEquals(R.id.fragMainTabHost, nav.currentDestination?.id)
        open()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.fragMainTabHost, nav.currentDestination?.id)
        open()
        click(R.id.ok_button)
        assertEquals(R.id.fragMainTabHost, nav.currentDestination?.id)

        open()
        val diagnostics = GlobalContext.get().get<DiagnosticRepository>()
        // Waiting for this log line ensures the store listing request to node b was made and
        // failed before the active response arrives.
        idleUntil { diagnostics.diagnosticLog.contains("store listing on b=failed") }
        // A message on "pwactiveresponse/true" from node b reports the face as active, which must
        // lead to the set-active success prompt.
        listener.onMessageReceived(object : MessageEvent {
            override fun getRequestId() = 1
            override fun getPath() = "pwactiveresponse/true"
            override fun getData() = ByteArray(0)
            override fun getSourceNodeId() = "b"
        })
        goesTo(R.id.fragSetActiveSuccessPrompt)
        okLeadsToTheMainTabs()
    }
}
