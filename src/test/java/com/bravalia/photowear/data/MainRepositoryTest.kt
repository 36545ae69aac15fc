/*
 * Tests MainRepository over the app's SharedPreferences, sending to a Samsung peer through the
 * WatchClientManager from the Koin context. Before each test, the peer is attached and the manager
 * is polled until its state is SUPPORTED, so sends can reach the peer. Each test compares the
 * message strings the peer received with what was stored. The peer is detached after each test.
 */
package com.bravalia.photowear.data

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Looper
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DateVisibilityMode
import com.bravalia.photowear.model.PhotoWearModel.DateTime.TimeFormat
import com.bravalia.photowear.model.PhotoWearModel.Font.FontColor
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings store over the app's preferences, sending to a stand-in Samsung watch. */
@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
    private val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")
    private val manager: WatchClientManager = GlobalContext.get().get()
    private val repository: MainRepository = GlobalContext.get().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The peer records raw byte arrays, which are decoded to strings for comparison.
     */
    private fun sent() = watch.received.map { String(it) }

    @Before
    fun connectWatch() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
        manager.connect()
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s of real time; if SUPPORTED is
        // never reached the setup does not fail, and the tests' own assertions do.
        repeat(300) {
            idle()
            if (manager.connectionState.value == ConnectionState.SUPPORTED) return
            Thread.sleep(10)
        }
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    @Test
    fun dateVisibilityIsFollowedByTheOpacityUnlessTheDateIsOff() {
        repository.putDateBubbleOpacity(30)
        idle()
        // The opacity is stored first and its send is cleared, so only what the visibility changes
        // send is compared.
        watch.received.clear()

        repository.putDateVisibilityMode(DateVisibilityMode.AMBIENTONLY)
        repository.putDateVisibilityMode(DateVisibilityMode.OFF)

        // AMBIENTONLY is followed by the stored opacity 30, while OFF sends nothing after it; the
        // stored value is the constant name.
        assertEquals(listOf("dateviz/AMBIENTONLY", "datebubbleopacity/30", "dateviz/OFF"), sent())
        assertEquals("OFF", prefs.getString("com.bravalia.photowear.datevisibility", null))
    }

    @Test
    fun aFixedFontColourSendsItsColourAndAutoSendsOnlyTheFlag() {
        repository.putFontColorSelector(FontColor.BLACK)
        repository.putFontColorSelector(FontColor.AUTO)
        repository.putFontColorSelector(FontColor.SELECT)
        idle()

        // BLACK sends its colour value and then fontcolorauto/false, AUTO sends only true, and
        // SELECT sends false.
        assertEquals(listOf("fontcolor/${Color.BLACK}", "fontcolorauto/false", "fontcolorauto/true", "fontcolorauto/false"), sent())
        // The selector is stored by its protobuf number, while the colour value stays BLACK from
        // the earlier call.
        assertEquals(FontColor.SELECT.number, prefs.getInt("com.bravalia.photowear.fontcolorselector", -1))
        assertEquals(Color.BLACK, repository.fontColorValue.value)
    }

    @Test
    fun theTimeFormatIsStoredAndSentAsTheTwentyFourHourFlag() {
        repository.putTimeFormat(TimeFormat.TWENTYFOUR)

        // The message is already in the peer's record without idling the looper.
        assertEquals(listOf("twen/true"), sent())
        assertEquals(true, prefs.getBoolean("com.bravalia.justaminute.twentyfourhour", false))
        // A new repository over the same preferences reads the stored true back as TWENTYFOUR.
        assertEquals(TimeFormat.TWENTYFOUR, MainRepository(prefs, manager).timeFormat.value)
    }

    @Test
    fun watchAnswersThatDoNotParseLeaveTheLastGoodOnes() {
        // The valid JSON comes first and the garbage second; only the first must be kept.
        repository.updateSupportedFeatures("""{"features":[{"featureName":"com.bravalia.photowear.clockmodetype","supportedValues":["DIGITAL","HANDS"]}]}""")
        repository.updateSupportedFeatures("not json")
        // An empty object is expected to give no ICD value at all.
        repository.updateIcd("{}")
        idle()

        assertEquals(listOf("DIGITAL", "HANDS"), repository.supportedFeatures.value!!.features.single().supportedValues)
        assertNull(repository.icd.value)
    }
}
