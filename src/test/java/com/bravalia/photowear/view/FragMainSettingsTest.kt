/*
 * Tests the Settings tab. Each option row stores a preference, sends a text message to the watch
 * and shows its selection. A connecting watch gets the stored values, colour pickers set or revert
 * a colour, taps without pro lead to an upsell, info icons open help dialogs, and the opacity
 * slider stores and sends. openSettings waits in real time for the tab host, the link and the
 * messages sent on connect, opens tab index 1 and lays the window out at 480 by 800. It then
 * empties the peer's inbox, so sent() holds only what each test caused.
 */
package com.bravalia.photowear.view

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.findNavController
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.ColorPickerDialog
import com.bravalia.photowear.R
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.google.android.material.button.MaterialButton
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Settings tab as the main tab host shows it, sending to a stand-in Samsung watch. */
@RunWith(RobolectricTestRunner::class)
class FragMainSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
    private val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")
    private lateinit var activity: ActivityMainHost
    /** What the watch got when it connected. */
    private lateinit var sentAtConnect: List<String>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Decodes each received byte array as text with the default charset, giving messages such as
     * font/lora.
     */
    private fun sent() = watch.received.map { String(it) }

    @Before
    fun agreeAndAttachWatch() {
        // commit() stores the EULA flag synchronously, before the activity starts.
        prefs.edit().putBoolean("pwc_agreed_to_eula_bool", true).commit()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    /**
     * Starts the app, waits out the splash, the watch link and the stored settings that a watch
     * gets when it connects (100 ms apart), and lays the Settings tab out.
     */
    private fun openSettings() {
        activity = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        val manager: WatchClientManager = GlobalContext.get().get()
        // One 8 s deadline covers reaching the tab host with a SUPPORTED link; the quiet wait
        // below gets 5 s more.
        val end = System.currentTimeMillis() + 8000
        while ((destination() != R.id.fragMainTabHost || manager.connectionState.value != ConnectionState.SUPPORTED) &&
            System.currentTimeMillis() < end) {
            // The real-time sleep lets the link's threads run, and the 50 ms looper advance lets
            // posted work and the splash delay move forward.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // An inbox size that stays the same over a 500 ms sleep ends the wait. count starts at -1
        // so at least one pass runs; e.g. sizes 0, 12, 20, 20 stop after the fourth pass.
        var count = -1
        while (count != watch.received.size && System.currentTimeMillis() < end + 5000) {
            count = watch.received.size
            Thread.sleep(500)
        }
        activity.findViewById<TabLayout>(R.id.main_tabs).getTabAt(1)!!.select()
        idle()
        // Measuring and laying out the whole window gives views real sizes and positions, which
        // the overlay tap and the slider tap depend on.
        layOut()
        // What arrived during connect is kept for the stored-settings test, and the inbox is then
        // emptied.
        sentAtConnect = sent()
        watch.received.clear()
    }

    private fun layOut() {
        val root = activity.window.decorView
        // Both sizes use EXACTLY, so the layout does not depend on the emulated screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        idle()
    }

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    private fun row(id: Int) = activity.findViewById<ViewGroup>(id)

    private fun option(rowId: Int, tag: String) = row(rowId).findViewWithTag<MaterialButton>(tag)

    /**
     * A selected button is drawn with a stroke and an unselected one has width 0; that is the
     * whole selection check.
     */
    private fun isSelected(rowId: Int, tag: String) = option(rowId, tag).strokeWidth > 0

    /**
     * Sends a real down and up at (x, y) in the view's own coordinates, 50 ms apart. The touch
     * reaches whichever child lies on top at that point, which performClick would skip.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun eachOptionRowStoresItsSettingAndSendsItToTheWatch() {
        openSettings()
        // row, button, message to the watch, preference key, stored value
        val rows = listOf(
            listOf(R.id.options_auto_advance_toggle_buttons, "AUTO", "autoadvance/AUTO", "com.bravalia.photowear.autoadvance", "AUTO"),
            listOf(R.id.options_screen_lock_toggle_buttons, "LOCK", "screenlock/LOCK", "com.bravalia.photowear.screenlock", "LOCK"),
            listOf(R.id.options_display_position_toggle_buttons, "TOP", "timeposition/TOP", "com.bravalia.justaminute.timeposition", "TOP"),
            listOf(R.id.options_date_visibility_toggle_buttons, "OFF", "dateviz/OFF", "com.bravalia.photowear.datevisibility", "OFF"),
            listOf(R.id.options_date_format_toggle_buttons, "DAY", "datedisplay/DAY", "com.bravalia.justaminute.datedisplaymode", "DAY"),
            listOf(R.id.options_24h_time_toggle_buttons, "TWENTYFOUR", "twen/true", "com.bravalia.justaminute.twentyfourhour", "true"),
            listOf(R.id.options_show_seconds_ticker_toggle_buttons, "ON", "secondsticker/ON", "com.bravalia.photowear.showsecondsticker", "ON"),
            listOf(R.id.options_seconds_color_toggle_buttons, "COLOR_BLACK", "secondstickercolor/${Color.BLACK}", "com.bravalia.photowear.secondstickercolorselector", "1"),
            listOf(R.id.options_font_toggle_buttons, "LORA", "font/lora", "com.bravalia.justaminute.fontselected", "LORA"),
            listOf(R.id.options_font_size_toggle_buttons, "XL", "fontsize/3", "com.bravalia.justaminute.fontsize", "3"),
            listOf(R.id.options_font_color_toggle_buttons, "AUTO", "fontcolorauto/true", "com.bravalia.photowear.fontcolorselector", "3"),
            listOf(R.id.options_ambient_outline_mode_buttons, "OUTLINE_THIN", "ambient_outline_mode/1", "ambient_outline_mode", "1"),
            listOf(R.id.options_ambient_mode_toggle_buttons, "COLOR", "fullambient/COLOR", "com.bravalia.photowear.fullambientmode", "COLOR"),
            listOf(R.id.options_active_time_toggle_buttons, "TEN_SECS", "settimeout/10", "com.sparkistc.setactivetimeout", "10"),
            listOf(R.id.options_battery_display_mode_toggle_buttons, "WATCH", "batterydisplay/2", "com.bravalia.justaminute.batterydisplaymode", "2"),
            listOf(R.id.options_battery_indicator_toggle_buttons, "PCT", "batteryicon/1", "com.bravalia.photowear.batterydisplaytype", "1"),
            listOf(R.id.options_active_battery_visibility_toggle_buttons, "ON", "activebattery/ON", "com.bravalia.photowear.showactivebattery", "ON"),
            listOf(R.id.options_ambient_battery_visibility_toggle_buttons, "ON", "ambientbattery/ON", "com.bravalia.justaminute.showambientbatterystring", "ON"),
            listOf(R.id.options_clockstyle_toggle_buttons, "HANDS", "clockmode/2", "com.bravalia.photowear.clockmodetype", "2"),
        )
        // Each entry holds a row id, button tag, expected message, preference key and stored
        // value. The inbox is cleared per row so an earlier row's message cannot satisfy a later
        // check. Rows run in order, so the clock style is HANDS by the time the MIDDLE check runs.
        for ((rowId, tag, message, key, stored) in rows) {
            watch.received.clear()
            option(rowId as Int, tag as String).performClick()
            idle()
            assertTrue("$message in ${sent()}", message in sent())
            // toString() lets one comparison cover stored strings, ints and booleans, e.g. 3 for
            // the XL font size, 1 for COLOR_BLACK and true for 24-hour time.
            assertEquals(key as String, stored, prefs.all[key].toString())
            assertTrue(tag, isSelected(rowId, tag))
        }
        // the chosen button's stroke stands apart from the buttons' fill
        val chosen = option(R.id.options_auto_advance_toggle_buttons, "AUTO")
        assertNotEquals(chosen.backgroundTintList!!.defaultColor, chosen.strokeColor!!.defaultColor)
        // the hands style has no middle time position
        assertFalse(option(R.id.options_display_position_toggle_buttons, "MIDDLE").isEnabled)
    }

    @Test
    fun aWatchThatConnectsGetsTheStoredSettingsAndTheScreenShowsThem() {
        // A string, an int, a boolean and two more values are committed before start. Each must
        // come back both as a connect message and on screen.
        prefs.edit().putString("com.bravalia.justaminute.timeposition", "TOP").putInt("com.bravalia.justaminute.fontsize", 3)
            .putBoolean("com.bravalia.justaminute.twentyfourhour", true).putString("com.bravalia.justaminute.fontselected", "MUSEO")
            .putInt("com.bravalia.photowear.datebubbleopacity", 80).commit()
        openSettings()

        // The MUSEO font is sent in lower case, as font/museo.
        assertTrue(sentAtConnect.toString(), sentAtConnect.containsAll(listOf(
            "timeposition/TOP", "fontsize/3", "twen/true", "font/museo", "datebubbleopacity/80")))
        assertTrue(isSelected(R.id.options_display_position_toggle_buttons, "TOP"))
        assertFalse(isSelected(R.id.options_display_position_toggle_buttons, "BOTTOM"))
        assertTrue(isSelected(R.id.options_font_size_toggle_buttons, "XL"))
        assertTrue(isSelected(R.id.options_24h_time_toggle_buttons, "TWENTYFOUR"))
        assertTrue(isSelected(R.id.options_font_toggle_buttons, "MUSEO"))
        assertEquals(80, activity.findViewById<SeekBar>(R.id.date_bubble_opacity_seekbar).progress)
        // unset settings show their defaults
        assertTrue(isSelected(R.id.options_date_format_toggle_buttons, "BOTH"))
        // rows show the titles and labels of their layout attributes
        assertEquals("Time position", row(R.id.options_display_position_toggle_buttons).findViewById<TextView>(R.id.title).text)
        assertEquals("Bottom", option(R.id.options_display_position_toggle_buttons, "BOTTOM").text)
    }

    @Test
    fun colourPickersSetAColourOrCancelBackToTheLastChoice() {
        openSettings()
        // SELECT opens the dialog under the fragment tag COLOR_PICKER.
        option(R.id.options_font_color_toggle_buttons, "SELECT").performClick()
        idle()
        var picker = activity.supportFragmentManager.findFragmentByTag("COLOR_PICKER") as ColorPickerDialog
        // The field gets focus before its text is set, as it would when a user types.
        picker.requireView().findViewById<EditText>(R.id.editTextHexColor).apply { requestFocus(); setText("#3366CC") }
        picker.requireView().findViewById<View>(R.id.okButton).performClick()
        idle()
        val picked = Color.parseColor("#3366CC")
        // Picking a colour sends auto off together with the colour as an int, and stores that int.
        assertTrue(sent().containsAll(listOf("fontcolorauto/false", "fontcolor/$picked")))
        assertEquals(picked, prefs.getInt("com.bravalia.photowear.fontcolor", 0))
        assertTrue(isSelected(R.id.options_font_color_toggle_buttons, "SELECT"))
        // the picker opens again at the colour picked by hand
        option(R.id.options_font_color_toggle_buttons, "SELECT").performClick()
        idle()
        picker = activity.supportFragmentManager.findFragmentByTag("COLOR_PICKER") as ColorPickerDialog
        // The field reopens showing the stored colour as upper-case hex with a leading #.
        assertEquals("#3366CC", picker.requireView().findViewById<EditText>(R.id.editTextHexColor).text.toString())
        picker.requireDialog().cancel()
        idle()

        // the seconds ticker colour was white; cancelling the picker goes back to white
        option(R.id.options_seconds_color_toggle_buttons, "COLOR_SELECT").performClick()
        idle()
        picker = activity.supportFragmentManager.findFragmentByTag("COLOR_PICKER") as ColorPickerDialog
        // Opening the picker already stores 2 in the selector preference, so cancelling must write
        // the earlier 0 back.
        assertEquals(2, prefs.getInt("com.bravalia.photowear.secondstickercolorselector", -1))
        picker.requireDialog().cancel()
        idle()
        assertEquals(0, prefs.getInt("com.bravalia.photowear.secondstickercolorselector", -1))
        assertTrue(isSelected(R.id.options_seconds_color_toggle_buttons, "COLOR_WHITE"))
    }

    @Test
    fun withoutProATapOnAnOptionDoesNotApplyAndLeadsToGetPro() {
        openSettings()
        val overlay = activity.findViewById<View>(R.id.transparent_overlay)
        // No pro purchase is set up here, so the overlay and the Get Pro button are shown.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.get_pro_button).visibility)

        // a finger on the "24 h" button lands on the overlay above the options
        val frame = overlay.parent as ViewGroup
        val button = option(R.id.options_24h_time_toggle_buttons, "TWENTYFOUR")
        // Both positions are in window coordinates. Their difference plus half the button's size
        // aims at the button's centre within the overlay's parent.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val frameAt = IntArray(2).also { frame.getLocationInWindow(it) }
        // Dispatching to the parent lets the overlay, which lies above the options, take the
        // touch.
        tap(frame, at[0] - frameAt[0] + button.width / 2f, at[1] - frameAt[1] + button.height / 2f)

        assertEquals(R.id.fragIapUpsell, destination())
        // Nothing is stored and nothing is sent, so the button under the overlay never received
        // the tap.
        assertFalse(prefs.contains("com.bravalia.justaminute.twentyfourhour"))
        assertEquals(emptyList<String>(), sent())
    }

    @Test
    fun theInfoButtonsOpenTheirHelpDialogs() {
        openSettings()
        val rows = mapOf(
            R.id.options_auto_advance_toggle_buttons to "Auto advance",
            R.id.options_show_seconds_ticker_toggle_buttons to "Seconds ticker",
            R.id.options_ambient_mode_toggle_buttons to "Ambient photo",
            R.id.options_active_battery_visibility_toggle_buttons to "Battery when active",
            R.id.options_ambient_battery_visibility_toggle_buttons to "Battery in ambient mode",
            R.id.options_active_time_toggle_buttons to "Active time",
        )
        for ((rowId, title) in rows) {
            // Each row's info icon is found by its tag icon.
            row(rowId).findViewWithTag<View>("icon").performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The title view id comes from AppCompat's alert dialog layout.
            assertEquals(title, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
            dialog.dismiss()
        }
        // Opening help dialogs sends nothing to the watch.
        assertEquals(emptyList<String>(), sent())
    }

    @Test
    fun theDateBubbleOpacitySliderStoresAndSendsItsValue() {
        openSettings()
        val slider = activity.findViewById<SeekBar>(R.id.date_bubble_opacity_seekbar)
        // A tap at 70 % of the width moves the thumb. The check below accepts a range because the
        // value also depends on the bar's padding and its maximum.
        tap(slider, slider.width * 0.7f, slider.height / 2f)

        val value = slider.progress
        assertTrue("$value", value in 60..80)
        // Exactly one message must be sent, carrying the final value.
        assertEquals(listOf("datebubbleopacity/$value"), sent())
        assertEquals(value, prefs.getInt("com.bravalia.photowear.datebubbleopacity", -1))
    }
}
