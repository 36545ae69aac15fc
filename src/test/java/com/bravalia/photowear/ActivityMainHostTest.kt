/*
 * Starts the main host activity under Robolectric and follows the splash screen to its first
 * destination. That destination depends on whether the EULA consent is stored and whether a watch
 * peer is attached through the accessory SDK. Other tests walk the policy screen's consent
 * checkboxes and open the install prompt for a Tizen watch. One more renders the first screen to a
 * PNG and prints its visible texts.
 */
package com.bravalia.photowear

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.pm.PackageInfo
import androidx.navigation.findNavController
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityMainHostTest {

    private fun agreeToEula() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bravalia.photowear", 0)
            .edit().putBoolean("pwc_agreed_to_eula_bool", true).commit()
    }

    /** A Samsung watch with PhotoWear, through the Samsung stand-in. */
    private fun attachWatch() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        // The peer is static in SAAgentV2, so it stays attached until detach runs after the test.
        SAAgentV2.attachPeer(SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear"))
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    /** The splash waits in real time (its delay runs off the main looper), then navigates on it. */
    private fun startApp(): ActivityMainHost {
        val activity = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        // Polls for at most 5 s of real time, sleeping 50 ms and advancing the main looper 50 ms
        // per round. It returns whatever destination is current when the splash is left or the
        // time runs out.
        val end = System.currentTimeMillis() + 5000
        while (activity.destination() == R.id.fragSplash && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return activity
    }

    /**
     * Null when the navigation graph has no current destination yet.
     */
    private fun ActivityMainHost.destination() = findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** Starts the app as a person would, prints the texts on screen and writes target/app-start.png. */
    @Test
    fun appStartsOnTheSplashAndShowsThePolicyUntilTheEulaIsAgreed() {
        val activity = startApp()
        // With no stored consent the splash leads to the policy screen.
        assertEquals(R.id.fragPolicy, activity.destination())

        val root = activity.window.decorView
        // Measured and laid out by hand at 480 by 800, so the views have sizes before being drawn
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        // Walks the view tree depth first, keeping the non-blank text of each shown TextView;
        // buttons count too, as they are TextViews.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("On screen: " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist under the working directory, since the stream does
        // not create it.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun withTheEulaAgreedAndAWatchTheSplashGoesToTheMainTabs() {
        agreeToEula()
        attachWatch()
        // With consent stored and a watch attached, the splash skips both the policy and the
        // connect screens.
        assertEquals(R.id.fragMainTabHost, startApp().destination())
    }

    @Test
    fun withTheEulaAgreedAndNoWatchTheSplashGoesToConnect() {
        agreeToEula()
        assertEquals(R.id.fragConnect, startApp().destination())
    }

    @Test
    fun policyNeedsTheEulaThenStoresTheConsentsAndGoesOnToConnectAWatch() {
        val activity = startApp()
        activity.findViewById<View>(R.id.continue_button).performClick()
        // Continue without the EULA box shows the toast and stays on the policy screen.
        assertEquals("You must agree to the EULA to continue.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.fragPolicy, activity.destination())

        activity.findViewById<View>(R.id.checkbox_eula_agreement).performClick()
        activity.findViewById<View>(R.id.data_collection_agreement).performClick()
        // Lets work posted by the two clicks run before continue is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fragConnect, activity.destination())
        val prefs = activity.getSharedPreferences("com.bravalia.photowear", 0)
        assertTrue(prefs.getBoolean("pwc_agreed_to_eula_bool", false))
        assertTrue(prefs.getBoolean("pwc_agreed_to_data_collection_bool", false))
    }

    @Test
    fun installPromptForATizenWatchOpensGalaxyWearable() {
        agreeToEula()
        attachWatch()
        val activity = startApp()
        // Goes to the install prompt directly by its action id from the main tab host.
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.action_main_tab_host_to_install_pw_tizen)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.install_pw_tizen),
            activity.findViewById<TextView>(R.id.install_pw_text).text.toString())
        activity.findViewById<View>(R.id.install_pw_button).performClick()
        // The button starts a store intent for the watch manager package; nextStartedActivity also
        // removes it from the shadow's queue.
        assertEquals("market://details?id=com.samsung.android.app.watchmanager",
            shadowOf(activity).nextStartedActivity.dataString)
    }
}
