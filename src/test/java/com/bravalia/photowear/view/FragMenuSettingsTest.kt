/*
 * Tests the About and Help screens reached from the options menu. open commits consent, registers
 * the accessory package, attaches the peer and starts the host, then waits up to 5 s of real time
 * for the tab host. It then builds the options menu through the activity's own panel callbacks,
 * checks that it holds Help then About, and selects the item with the given title. Buttons are
 * checked by the data of the activity each one starts. The Need more help flow is checked by the
 * email intent carried in the started intent's EXTRA_INTENT.
 */
package com.bravalia.photowear.view

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.navigation.findNavController
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.R
import com.bravalia.photowear.policy.PolicyRepository
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The About and Help screens, opened from the main tabs' options menu.
 */
@RunWith(RobolectricTestRunner::class)
class FragMenuSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.photowear", 0)
    private val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts the app with a watch past the splash (real-time delay) to the main tabs, then taps
     * [title] in the options menu, which opens [screen].
     */
    private fun open(title: String, screen: Int): ActivityMainHost {
        // Setup is done here instead of in a @Before, so each call, even twice in one test,
        // re-attaches the peer and starts a new activity.
        prefs.edit().putBoolean("pwc_agreed_to_eula_bool", true).commit()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
        val activity = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Real-time sleeps let background work run, while the 50 ms looper advances move the
        // splash on to the tab host.
        while (activity.destination() != R.id.fragMainTabHost && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The menu is filled by calling the activity's panel callbacks directly, so no toolbar or
        // overflow is needed.
        val menu = MenuBuilder(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        // Fails if the items or their order differ.
        assertEquals(listOf("Help", "About"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // single fails unless exactly one item has the title.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
            (0 until menu.size()).map { menu.getItem(it) }.single { it.title == title })
        idle()
        assertEquals(screen, activity.destination())
        return activity
    }

    private fun ActivityMainHost.destination() = findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** Taps each view and returns the pages they opened. */
    private fun ActivityMainHost.pagesOpenedBy(vararg ids: Int) = ids.map {
        // Each click must start an activity; nextStartedActivity removes it, so the pages line up
        // with the ids in order.
        findViewById<View>(it).performClick()
        shadowOf(this).nextStartedActivity.data.toString()
    }

    @Test
    fun aboutShowsTheAppAndWatchFaceVersionsAndOpensItsLinks() {
        val activity = open("About", R.id.fragMenuSettingsAbout)
        // Waits up to about 2 s of real time for the peer to connect, idling so posted connect
        // work runs.
        repeat(100) { if (!watch.isConnected) { Thread.sleep(20); idle() } }
        // The peer sends the face version as a text message, and the screen shows the part after
        // the slash.
        watch.sendToPhone(0, "pwwatchfaceversion/5.1".toByteArray())
        idle()

        assertEquals("1.0", activity.findViewById<TextView>(R.id.mobile_version).text.toString())
        assertEquals("5.1", activity.findViewById<TextView>(R.id.watch_face_version).text.toString())
        assertEquals(
            listOf("https://link.vendor.example/photowear-classic-newsletter", "https://link.vendor.example/photowear-classic-insiders"),
            activity.pagesOpenedBy(R.id.newsletter_button, R.id.join_insiders_button))
    }

    @Test
    fun helpOpensEachFaqTheHelpSiteAndTheVideos() {
        val activity = open("Help", R.id.fragMenuSettingsHelp)
        assertEquals("Using complications", activity.findViewById<TextView>(R.id.faq_complications).text.toString())
        // Each of the six buttons opens the page whose address ends in its own suffix, in the same
        // order.
        assertEquals(
            listOf("compatibility", "connectivity", "pro", "complications", "help", "video-playlist")
                .map { "https://links.example/photowear-classic-$it" },
            activity.pagesOpenedBy(R.id.faq_does_pw_support_my_watch, R.id.faq_pw_connection_problems,
                R.id.faq_pw_free_vs_pro, R.id.faq_complications, R.id.faq_help_button, R.id.video_help_button))
    }

    @Test
    fun needMoreHelpOpensItsDialogOnlyWithDataCollectionConsent() {
        val activity = open("Help", R.id.fragMenuSettingsHelp)
        val button = activity.findViewById<View>(R.id.need_more_help_button)
        // The button starts disabled because data-collection consent has not been given.
        assertFalse(button.isEnabled)

        // Consent set through the repository must enable the button after an idle, without
        // reopening the screen.
        GlobalContext.get().get<PolicyRepository>().putAgreedToDataCollection(true)
        idle()
        assertTrue(button.isEnabled)
        button.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.user_complaint)!!.setText("No photos arrive")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The email intent travels inside the started intent under EXTRA_INTENT, as a chooser
        // carries it.
        val email = shadowOf(activity).nextStartedActivity
            .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Connecting my watch", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf("support@links.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The body must start with the user's text; more may follow it.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("No photos arrive"))
    }

    @Test
    fun backReturnsToWhereTheUserCameFrom() {
        // Both screens must return to the tab host; each pass starts its own activity through
        // open.
        for ((title, screen) in listOf("About" to R.id.fragMenuSettingsAbout, "Help" to R.id.fragMenuSettingsHelp)) {
            val activity = open(title, screen)
            activity.findViewById<View>(R.id.back_button).performClick()
            idle()
            assertEquals(R.id.fragMainTabHost, activity.destination())
        }
    }
}
