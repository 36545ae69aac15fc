package com.bravalia.photowear.data

import android.content.SharedPreferences
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.protobuf.Internal
import com.bravalia.photowear.config.EnumMapper
import com.bravalia.photowear.features.SupportedFeatures
import com.bravalia.photowear.icd.InterfaceControlData
import com.bravalia.photowear.model.PhotoWearModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.msg.WhittakerMessage
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the watch face settings shown on the phone.
 *
 * Each setting is exposed as [LiveData], is stored in memory and persisted to [prefs] by its
 * `update*` method, and is additionally sent to the watch through [watchClient] by its `put*` method.
 * Values are loaded from [prefs] at construction.
 */
class MainRepository(
    private val prefs: SharedPreferences,
    private val watchClient: WatchClientManager
) {

    private val fontColorValueMutable = MutableLiveData<Int>()
    val fontColorValue: LiveData<Int> = fontColorValueMutable

    private val dateBubbleOpacityMutable = MutableLiveData<Int>()
    val dateBubbleOpacity: LiveData<Int> = dateBubbleOpacityMutable

    private val lastSelectedFontColorValueMutable = MutableLiveData<Int>()
    val lastSelectedFontColorValue: LiveData<Int> = lastSelectedFontColorValueMutable

    private val secondsTickerColorValueMutable = MutableLiveData<Int>()
    val secondsTickerColorValue: LiveData<Int> = secondsTickerColorValueMutable

    private val lastSelectedSecondsTickerColorValueMutable = MutableLiveData<Int>()
    val lastSelectedSecondsTickerColorValue: LiveData<Int> = lastSelectedSecondsTickerColorValueMutable

    /**
     * Each map holds one LiveData per preference key, created once in init. The updaters post into
     * that same instance, so observers of the getters below stay attached.
     */
    private var timeFormatLiveData = mutableMapOf<String, MutableLiveData<Internal.EnumLite>>()
    private var stringEnumLiveData = mutableMapOf<String, MutableLiveData<Internal.EnumLite>>()
    private var intEnumLiveData = mutableMapOf<String, MutableLiveData<Internal.EnumLite>>()

    // keys for transmitting state
    private var stringValues = mutableMapOf<String, String>()
    private var intValues = mutableMapOf<String, Int>()
    private var boolValues = mutableMapOf<String, Boolean>()

    private val icdMutable = MutableLiveData<InterfaceControlData>()
    val icd: LiveData<InterfaceControlData> = icdMutable

    private val supportedFeaturesMutable = MutableLiveData<SupportedFeatures>()
    val supportedFeatures: LiveData<SupportedFeatures> = supportedFeaturesMutable

    private val mobileVersionMutable = MutableLiveData<String>()
    val mobileVersion: LiveData<String> = mobileVersionMutable

    /**
     * The maps are LinkedHashMaps, so iteration follows first insertion, and reassigning a key
     * later keeps its original place. With the loads below, sendAllToWatch sends 10 strings
     * (activebattery, ambientbattery, datedisplay, timeposition, dateviz, autoadvance,
     * secondsticker, screenlock, font, fullambient), then 9 ints (batterydisplay, batteryicon,
     * datebubbleopacity, clockmode, ambient_outline_mode, settimeout, fontsize, fontcolor,
     * secondstickercolor), then 3 booleans (twen, fontcolorauto, secondstickercolorauto).
     */
    init {
        // load order defines the order in which sendAllToWatch transmits the values
        loadActiveBattery()
        loadAmbientBattery()

        loadBatteryDisplay()
        loadBatteryIndicator()

        loadDateFormat()
        loadTimeFormat()
        loadDisplayPosition()
        loadDateVisibility()

        loadAutoAdvance()

        loadClockStyle()

        loadAmbientOutlineMode()

        loadActiveTimeout()

        loadSecondsTicker()

        loadScreenLock()

        loadFontSelector()
        loadFontSize()

        loadFullAmbientMode()

        loadFontColorSelector()
        loadSecondsTickerColorSelector()

        // This must follow loadDateVisibility. That call stores a placeholder under
        // "datebubbleopacity", and this one overwrites it with the persisted value. The key keeps
        // the slot loadDateVisibility gave it.
        loadDateBubbleOpacity()

        loadFontColorValue()
        loadLastSelectedFontColor()
        loadSecondsTickerColorValue()
        loadLastSelectedSecondsTickerColor()

        loadIcd()
        loadSupportedFeatures()

        loadMobileVersion()
    }

    /**
     * The 24-hour setting is persisted as a boolean and mapped to a TimeFormat enum. On the watch
     * side it travels as the boolean "twen".
     */
    private fun loadTimeFormat() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.twentyfourhour",
            prefs.getBoolean("com.bravalia.justaminute.twentyfourhour", false)
        )
        timeFormatLiveData["com.bravalia.justaminute.twentyfourhour"] = MutableLiveData(mode as Internal.EnumLite)
        // The transmitted flag is true only for TWENTYFOUR. Every other TimeFormat sends false.
        boolValues["twen"] = mode == PhotoWearModel.DateTime.TimeFormat.TWENTYFOUR
    }

    /**
     * apply() writes asynchronously. The in-memory maps and LiveData are updated in the same call,
     * so they are current before the write reaches storage.
     */
    private fun saveBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
    private fun saveInt(key: String, value: Int)         { prefs.edit().putInt(key, value).apply() }
    private fun saveString(key: String, value: String)   { prefs.edit().putString(key, value).apply() }

    /**
     * A parse failure is logged to Crashlytics and swallowed, and the icd LiveData keeps its
     * previous value. Throwable is caught, so errors are caught too, not just exceptions.
     */
    private fun applyIcdJson(json: String) {
        try {
            val icd = InterfaceControlData.fromJSON(json)
            icdMutable.postValue(icd)
        } catch (e: Throwable) {
            val crashlytics = Firebase.crashlytics
            crashlytics.log("caught exception inflating json ICD.")
            crashlytics.recordException(e)
        }
    }

    /**
     * This has the same failure handling as applyIcdJson. On error, supportedFeatures is left
     * unchanged.
     */
    private fun applySupportedFeaturesJson(json: String) {
        try {
            val features = SupportedFeatures.fromJSON(json)
            supportedFeaturesMutable.postValue(features)
        } catch (e: Throwable) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("caught exception inflating json SupportedFeatureResponse.")
            crashlytics.recordException(e)
        }
    }

    private fun loadActiveBattery() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.showactivebattery",
            prefs.getString("com.bravalia.photowear.showactivebattery", null)
        )
        stringEnumLiveData["com.bravalia.photowear.showactivebattery"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["activebattery"] = mode.name
    }

    private fun loadActiveTimeout() {
        // This preference key is spelled differently from the others. Changing it would stop
        // reading the stored timeout, and it must match updateActiveTimeout and the getter.
        val mode = EnumMapper.getValue(
            "com.sparkistc.setactivetimeout",
            prefs.getInt("com.sparkistc.setactivetimeout", -1)
        )
        intEnumLiveData["com.sparkistc.setactivetimeout"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["settimeout"] = mode.number
    }

    private fun loadAmbientBattery() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.showambientbatterystring",
            prefs.getString("com.bravalia.justaminute.showambientbatterystring", null)
        )
        stringEnumLiveData["com.bravalia.justaminute.showambientbatterystring"] =
            MutableLiveData(mode as Internal.EnumLite)
        stringValues["ambientbattery"] = mode.name
    }

    private fun loadAmbientOutlineMode() {
        val mode = EnumMapper.getValue("ambient_outline_mode", prefs.getInt("ambient_outline_mode", -1))
        intEnumLiveData["ambient_outline_mode"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["ambient_outline_mode"] = mode.number
    }

    private fun loadBatteryDisplay() {
        // Unlike the other loaders, this one looks up the mapping by enum class rather than by
        // preference key.
        val mode = EnumMapper.getValue(
            PhotoWearModel.Battery.BatteryDisplay::class.java,
            prefs.getInt("com.bravalia.justaminute.batterydisplaymode", -1)
        )
        intEnumLiveData["com.bravalia.justaminute.batterydisplaymode"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["batterydisplay"] = mode.number
    }

    private fun loadBatteryIndicator() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.batterydisplaytype",
            prefs.getInt("com.bravalia.photowear.batterydisplaytype", -1)
        )
        intEnumLiveData["com.bravalia.photowear.batterydisplaytype"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["batteryicon"] = mode.number
    }

    private fun loadClockStyle() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.clockmodetype",
            prefs.getInt("com.bravalia.photowear.clockmodetype", -1)
        )
        intEnumLiveData["com.bravalia.photowear.clockmodetype"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["clockmode"] = mode.number
    }

    private fun loadDateBubbleOpacity() {
        // With no stored value, opacity starts at 50. The same 50 is the fallback wherever the
        // LiveData has no value yet.
        val value = prefs.getInt("com.bravalia.photowear.datebubbleopacity", 50)
        dateBubbleOpacityMutable.postValue(value)
        intValues["datebubbleopacity"] = value
    }

    private fun loadDateFormat() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.datedisplaymode",
            prefs.getString("com.bravalia.justaminute.datedisplaymode", null)
        )
        stringEnumLiveData["com.bravalia.justaminute.datedisplaymode"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["datedisplay"] = mode.name
    }

    private fun loadDateVisibility() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.datevisibility",
            prefs.getString("com.bravalia.photowear.datevisibility", null)
        )
        stringEnumLiveData["com.bravalia.photowear.datevisibility"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["dateviz"] = mode.name
        // During init the opacity LiveData has only had postValue called, or not yet even that, so
        // value is still null here and 50 is stored. loadDateBubbleOpacity later replaces it. This
        // line also fixes where "datebubbleopacity" sits in the int send order.
        intValues["datebubbleopacity"] = dateBubbleOpacity.value ?: 50
    }

    private fun loadDisplayPosition() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.timeposition",
            prefs.getString("com.bravalia.justaminute.timeposition", null)
        )
        stringEnumLiveData["com.bravalia.justaminute.timeposition"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["timeposition"] = mode.name
    }

    private fun loadFontColorSelector() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.fontcolorselector",
            prefs.getInt("com.bravalia.photowear.fontcolorselector", -1)
        )
        intEnumLiveData["com.bravalia.photowear.fontcolorselector"] = MutableLiveData(mode as Internal.EnumLite)
        // Only the auto flag is kept for sending. The actual colour goes separately under
        // "fontcolor".
        boolValues["fontcolorauto"] = (mode == PhotoWearModel.Font.FontColor.AUTO)
    }

    private fun loadFontColorValue() {
        // -1 is used when nothing is stored. As an ARGB int it is the same bit pattern as opaque
        // white.
        val fontColor = prefs.getInt("com.bravalia.photowear.fontcolor", -1)
        fontColorValueMutable.postValue(fontColor)
        intValues["fontcolor"] = fontColor
    }

    private fun loadFontSelector() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.fontselected",
            prefs.getString("com.bravalia.justaminute.fontselected", null)
        )
        stringEnumLiveData["com.bravalia.justaminute.fontselected"] = MutableLiveData(mode as Internal.EnumLite)
        // Prefs keep the enum name as is, while the watch gets it lowercased with the default
        // locale. Both this and putFontSelector must apply the same conversion.
        stringValues["font"] = mode.name.lowercase(Locale.getDefault())
    }

    private fun loadFontSize() {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.fontsize",
            prefs.getInt("com.bravalia.justaminute.fontsize", -1)
        )
        intEnumLiveData["com.bravalia.justaminute.fontsize"] = MutableLiveData(mode as Internal.EnumLite)
        intValues["fontsize"] = mode.number
    }

    private fun loadFullAmbientMode() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.fullambientmode",
            prefs.getString("com.bravalia.photowear.fullambientmode", null)
        )
        stringEnumLiveData["com.bravalia.photowear.fullambientmode"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["fullambient"] = mode.name
    }

    private fun loadAutoAdvance() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.autoadvance",
            prefs.getString("com.bravalia.photowear.autoadvance", null)
        )
        stringEnumLiveData["com.bravalia.photowear.autoadvance"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["autoadvance"] = mode.name
    }

    private fun loadScreenLock() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.screenlock",
            prefs.getString("com.bravalia.photowear.screenlock", null)
        )
        stringEnumLiveData["com.bravalia.photowear.screenlock"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["screenlock"] = mode.name
    }

    /**
     * With nothing stored, icd stays without a value until updateIcd is called.
     */
    private fun loadIcd() {
        val json = prefs.getString("photowear.icdresponse", null)
        if (json != null) {
            applyIcdJson(json)
        }
    }

    /**
     * The last selected colours are only published and persisted. They are not put into intValues,
     * so sendAllToWatch never sends them.
     */
    private fun loadLastSelectedFontColor() {
        val color = prefs.getInt("com.bravalia.photowear.lastselectedfontcolor", -1)
        lastSelectedFontColorValueMutable.postValue(color)
    }

    private fun loadLastSelectedSecondsTickerColor() {
        val color = prefs.getInt("com.bravalia.photowear.lastselectedsecondstickercolor", -1)
        lastSelectedSecondsTickerColorValueMutable.postValue(color)
    }

    /**
     * If no version is stored, mobileVersion stays without a value rather than being posted null.
     */
    private fun loadMobileVersion() {
        prefs.getString("com.bravalia.lastversioninstalled", null)?.let {
            mobileVersionMutable.postValue(it)
        }
    }

    private fun loadSecondsTicker() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.showsecondsticker",
            prefs.getString("com.bravalia.photowear.showsecondsticker", null)
        )
        stringEnumLiveData["com.bravalia.photowear.showsecondsticker"] = MutableLiveData(mode as Internal.EnumLite)
        stringValues["secondsticker"] = mode.name
    }

    private fun loadSecondsTickerColorSelector() {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.secondstickercolorselector",
            prefs.getInt(
                "com.bravalia.photowear.secondstickercolorselector", -1
            )
        )
        intEnumLiveData["com.bravalia.photowear.secondstickercolorselector"] =
            MutableLiveData(mode as Internal.EnumLite)
        boolValues["secondstickercolorauto"] = (mode == PhotoWearModel.Clock.SecondsTickerColor.COLOR_AUTO)
    }

    private fun loadSecondsTickerColorValue() {
        val color = prefs.getInt("com.bravalia.photowear.secondstickercolor", -1)
        secondsTickerColorValueMutable.postValue(color)
        intValues["secondstickercolor"] = color
    }

    private fun loadSupportedFeatures() {
        val json = prefs.getString("supportedfeatureresponse", null)
        if (json != null) {
            applySupportedFeaturesJson(json)
        }
    }

    /**
     * These getters use !! because init creates an entry for every key. Renaming a key in a load
     * function without changing it here makes the getter throw.
     */
    val activeBatteryMode: LiveData<PhotoWearModel.Battery.BatteryMode>
        get() = stringEnumLiveData["com.bravalia.photowear.showactivebattery"]!! as LiveData<PhotoWearModel.Battery.BatteryMode>

    val activeTimeout: LiveData<PhotoWearModel.Clock.Timeout>
        get() = intEnumLiveData["com.sparkistc.setactivetimeout"]!! as LiveData<PhotoWearModel.Clock.Timeout>

    val ambientBatteryMode: LiveData<PhotoWearModel.Battery.BatteryMode>
        get() = stringEnumLiveData["com.bravalia.justaminute.showambientbatterystring"]!! as LiveData<PhotoWearModel.Battery.BatteryMode>

    val ambientOutlineMode: LiveData<PhotoWearModel.Font.AmbientOutlineMode>
        get() = intEnumLiveData["ambient_outline_mode"]!! as LiveData<PhotoWearModel.Font.AmbientOutlineMode>

    val batteryDisplayMode: LiveData<PhotoWearModel.Battery.BatteryDisplay>
        get() = intEnumLiveData["com.bravalia.justaminute.batterydisplaymode"]!! as LiveData<PhotoWearModel.Battery.BatteryDisplay>

    val batteryIndicatorMode: LiveData<PhotoWearModel.Battery.BatteryIndicator>
        get() = intEnumLiveData["com.bravalia.photowear.batterydisplaytype"]!! as LiveData<PhotoWearModel.Battery.BatteryIndicator>

    val clockStyleType: LiveData<PhotoWearModel.Clock.ClockStyle>
        get() = intEnumLiveData["com.bravalia.photowear.clockmodetype"]!! as LiveData<PhotoWearModel.Clock.ClockStyle>

    val dateFormatMode: LiveData<PhotoWearModel.DateTime.DateFormat>
        get() = stringEnumLiveData["com.bravalia.justaminute.datedisplaymode"]!! as LiveData<PhotoWearModel.DateTime.DateFormat>

    val dateVisibilityMode: LiveData<PhotoWearModel.DateTime.DateVisibilityMode>
        get() = stringEnumLiveData["com.bravalia.photowear.datevisibility"]!! as LiveData<PhotoWearModel.DateTime.DateVisibilityMode>

    val displayPositionMode: LiveData<PhotoWearModel.DateTime.DisplayPosition>
        get() = stringEnumLiveData["com.bravalia.justaminute.timeposition"]!! as LiveData<PhotoWearModel.DateTime.DisplayPosition>

    val fontColorSelector: LiveData<PhotoWearModel.Font.FontColor>
        get() = intEnumLiveData["com.bravalia.photowear.fontcolorselector"]!! as LiveData<PhotoWearModel.Font.FontColor>

    val fontSelector: LiveData<PhotoWearModel.Font.FontSelector>
        get() = stringEnumLiveData["com.bravalia.justaminute.fontselected"]!! as LiveData<PhotoWearModel.Font.FontSelector>

    val fontSize: LiveData<PhotoWearModel.Font.FontSize>
        get() = intEnumLiveData["com.bravalia.justaminute.fontsize"]!! as LiveData<PhotoWearModel.Font.FontSize>

    val fullAmbientMode: LiveData<PhotoWearModel.Photo.FullAmbientMode>
        get() = stringEnumLiveData["com.bravalia.photowear.fullambientmode"]!! as LiveData<PhotoWearModel.Photo.FullAmbientMode>

    val globalAutoAdvance: LiveData<PhotoWearModel.Global.AutoAdvance>
        get() = stringEnumLiveData["com.bravalia.photowear.autoadvance"]!! as LiveData<PhotoWearModel.Global.AutoAdvance>

    val globalScreenLock: LiveData<PhotoWearModel.Global.ScreenLock>
        get() = stringEnumLiveData["com.bravalia.photowear.screenlock"]!! as LiveData<PhotoWearModel.Global.ScreenLock>

    val secondsTickerColorSelector: LiveData<PhotoWearModel.Clock.SecondsTickerColor>
        get() = intEnumLiveData["com.bravalia.photowear.secondstickercolorselector"]!! as LiveData<PhotoWearModel.Clock.SecondsTickerColor>

    val showSecondsTicker: LiveData<PhotoWearModel.Clock.SecondsTicker>
        get() = stringEnumLiveData["com.bravalia.photowear.showsecondsticker"]!! as LiveData<PhotoWearModel.Clock.SecondsTicker>

    val timeFormat: LiveData<PhotoWearModel.DateTime.TimeFormat>
        get() = timeFormatLiveData["com.bravalia.justaminute.twentyfourhour"]!! as LiveData<PhotoWearModel.DateTime.TimeFormat>

    /**
     * Updates the active battery mode and sends the data to the watch for the visible face.
     *
     * @param mode The new BatteryMode to be set.
     */
    fun putActiveBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        // Storing comes before sending, so a later sendAllToWatch repeats the same value.
        updateActiveBatteryMode(mode)
        val message = WhittakerMessage("activebattery").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Updates the active timeout mode and sends the data to the watch for the visible face.
     *
     * @param mode The new Timeout mode to be set.
     */
    fun putActiveTimeout(mode: PhotoWearModel.Clock.Timeout) {
        updateActiveTimeout(mode)
        // Int-backed enums go to the watch by protobuf number, and string-backed ones by name. The
        // form must match what the load function stores in the send map.
        val message = WhittakerMessage("settimeout").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Updates the ambient battery mode and sends the data to the watch for the visible face.
     *
     * @param mode The new BatteryMode to be set.
     */
    fun putAmbientBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        updateAmbientBatteryMode(mode)
        val message = WhittakerMessage("ambientbattery").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Updates the ambient outline mode and sends the data to the watch for the visible face.
     *
     * @param mode The new Outline mode to be set.
     */
    fun putAmbientOutlineMode(mode: PhotoWearModel.Font.AmbientOutlineMode) {
        updateAmbientOutlineMode(mode)
        val message = WhittakerMessage("ambient_outline_mode").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Sends a message to the watch with the new BatteryDisplay mode.
     *
     * @param mode The new battery display mode to be set.
     */
    fun putBatteryDisplayMode(mode: PhotoWearModel.Battery.BatteryDisplay) {
        updateBatteryDisplayMode(mode)
        val message = WhittakerMessage("batterydisplay").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Sends the updated battery indicator mode to the watch for the visible face.
     *
     * @param mode The new battery indicator mode to be set.
     */
    fun putBatteryIndicatorMode(mode: PhotoWearModel.Battery.BatteryIndicator) {
        updateBatteryIndicatorMode(mode)
        val message = WhittakerMessage("batteryicon").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Sends the updated clock style type to the watch for the visible face.
     *
     * @param mode The new clock style mode to be set.
     */
    fun putClockStyleType(mode: PhotoWearModel.Clock.ClockStyle) {
        updateClockStyleType(mode)
        val message = WhittakerMessage("clockmode").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Sends the updated date bubble opacity to the watch for the visible face.
     *
     * @param value The date bubble opacity to be set.
     */
    fun putDateBubbleOpacity(value: Int) {
        updateDateBubbleOpacity(value)
        val message = WhittakerMessage("datebubbleopacity").with(value)
        watchClient.send(message)
    }

    /**
     * Sends the updated date display mode (date format) to the watch for the visible face.
     *
     * @param mode The new date display mode to be set.
     */
    fun putDateFormat(mode: PhotoWearModel.DateTime.DateFormat) {
        updateDateFormat(mode)
        val message = WhittakerMessage("datedisplay").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Sends the updated date visibility mode to the watch for the visible face.
     *
     * @param mode The new date visibility mode to be set.
     */
    fun putDateVisibilityMode(mode: PhotoWearModel.DateTime.DateVisibilityMode) {
        updateDateVisibilityMode(mode)
        val message = WhittakerMessage("dateviz").with(mode.name)
        watchClient.send(message)
        // With the date hidden, no opacity is sent. For any other mode, the stored opacity, or 50
        // if none is stored, follows the visibility message.
        if (mode != PhotoWearModel.DateTime.DateVisibilityMode.OFF) {
            // This extra message goes out after "dateviz", so the watch gets the visibility first.
            watchClient.send(
                WhittakerMessage("datebubbleopacity").with(
                    prefs.getInt("com.bravalia.photowear.datebubbleopacity", 50)
                )
            )
        }
    }

    /**
     * Sends a message to the visible face on the watch with the updated display position.
     *
     * @param mode The new DisplayPosition (time position) to be set.
     */
    fun putDisplayPosition(mode: PhotoWearModel.DateTime.DisplayPosition) {
        updateDisplayPosition(mode)
        val message = WhittakerMessage("timeposition").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Updates the font color selector and sends the data to the watch for the visible face.
     *
     * @param mode The new font color.
     */
    fun putFontColorSelector(mode : PhotoWearModel.Font.FontColor) {
        updateFontColorSelector(mode)

        var isAuto = false
        when (mode) {
            PhotoWearModel.Font.FontColor.AUTO -> {
                isAuto = true
            }
            // SELECT sends no colour. The value is expected later through putFontColorValue.
            PhotoWearModel.Font.FontColor.SELECT -> {
                // nothing to do here
            }
            // For fixed colours, the colour value is stored and sent before the "fontcolorauto"
            // message below.
            PhotoWearModel.Font.FontColor.WHITE -> {
                // Send the known values now
                putFontColorValue(Color.WHITE)
            }
            PhotoWearModel.Font.FontColor.BLACK -> {
                putFontColorValue(Color.BLACK)
            }
            // An unrecognised selector is stored and persisted as WHITE, and white is sent as the
            // colour. isAuto stays false. Both postValue calls land before dispatch, so observers
            // may only see WHITE.
            PhotoWearModel.Font.FontColor.UNRECOGNIZED -> {
                // default to white
                updateFontColorSelector(PhotoWearModel.Font.FontColor.WHITE)
                putFontColorValue(Color.WHITE)
            }
        }
        // This is always sent. It is true only for AUTO, and it matches what
        // updateFontColorSelector put into boolValues.
        val message = WhittakerMessage("fontcolorauto").with(isAuto)
        watchClient.send(message)
    }

    /**
     * Updates the font color value and sends the data to the watch for the visible face.
     *
     * @param value The new font color.
     */
    fun putFontColorValue(value : Int) {
        updateFontColorValue(value)

        val message = WhittakerMessage("fontcolor").with(value)
        watchClient.send(message)
    }

    /**
     * Updates the font selector and sends the data to the watch for the visible face.
     *
     * @param mode The new FontSelector mode to be set.
     */
    fun putFontSelector(mode: PhotoWearModel.Font.FontSelector) {
        updateFontSelector(mode)
        // The lowercased name matches what loadFontSelector puts into stringValues, so a resync
        // sends the same text.
        val message = WhittakerMessage("font").with(
            mode.name.lowercase(
                Locale.getDefault()
            )
        )
        watchClient.send(message)
    }

    /**
     * Updates the font size and sends the data to the watch for the visible face.
     *
     * @param mode The new FontSize mode to be set.
     */
    fun putFontSize(mode: PhotoWearModel.Font.FontSize) {
        updateFontSize(mode)
        val message = WhittakerMessage("fontsize").with(mode.number)
        watchClient.send(message)
    }

    /**
     * Updates the full ambient mode and sends the data to the watch for the visible face.
     *
     * @param mode The new FullAmbientMode mode to be set.
     */
    fun putFullAmbientMode(mode: PhotoWearModel.Photo.FullAmbientMode) {
        updateFullAmbientMode(mode)
        val message = WhittakerMessage("fullambient").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Sends the global auto advance setting to the watch for the visible face.
     *
     * @param mode The new AutoAdvance mode to be set.
     */
    fun putGlobalAutoAdvance(mode: PhotoWearModel.Global.AutoAdvance) {
        updateGlobalAutoAdvance(mode)
        val message = WhittakerMessage("autoadvance").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Sends the global screen lock mode to the watch for the visible face.
     *
     * @param mode The new ScreenLock mode to be set.
     */
    fun putGlobalScreenLock(mode: PhotoWearModel.Global.ScreenLock) {
        updateGlobalScreenLock(mode)
        val message = WhittakerMessage("screenlock").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Updates the show seconds ticker mode and sends the data to the watch for the visible face.
     *
     * @param mode The new SecondsTicker mode to be set.
     */
    fun putSecondsTicker(mode: PhotoWearModel.Clock.SecondsTicker) {
        updateSecondsTicker(mode)

        val message = WhittakerMessage("secondsticker").with(mode.name)
        watchClient.send(message)
    }

    /**
     * Updates the seconds ticker color selector and sends the data to the watch for the visible face.
     *
     * @param mode The new seconds ticker color.
     */
    fun putSecondsTickerColorSelector(mode : PhotoWearModel.Clock.SecondsTickerColor) {
        updateSecondsTickerColorSelector(mode)

        var isAuto = false
        when (mode) {
            PhotoWearModel.Clock.SecondsTickerColor.COLOR_AUTO -> {
                isAuto = true
            }
            // No colour is sent here. It follows through putSecondsTickerColorValue.
            PhotoWearModel.Clock.SecondsTickerColor.COLOR_SELECT -> {
                // wait for color selection
            }
            PhotoWearModel.Clock.SecondsTickerColor.COLOR_WHITE -> {
                putSecondsTickerColorValue(Color.WHITE)
            }
            PhotoWearModel.Clock.SecondsTickerColor.COLOR_BLACK -> {
                putSecondsTickerColorValue(Color.BLACK)
            }
            // This mirrors the font colour fallback. An unrecognised selector becomes COLOR_WHITE,
            // white is sent, and the auto flag is false.
            PhotoWearModel.Clock.SecondsTickerColor.UNRECOGNIZED -> {
                updateSecondsTickerColorSelector(PhotoWearModel.Clock.SecondsTickerColor.COLOR_WHITE)
                putSecondsTickerColorValue(Color.WHITE)
            }
        }
        // This is sent for every selector. It is true only for COLOR_AUTO.
        val message = WhittakerMessage("secondstickercolorauto").with(isAuto)
        watchClient.send(message)
    }

    /**
     * Updates the seconds ticker color value and sends the data to the watch for the visible face.
     *
     * @param value The new seconds ticker color.
     */
    fun putSecondsTickerColorValue(value : Int) {
        updateSecondsTickerColorValue(value)

        val message = WhittakerMessage("secondstickercolor").with(value)
        watchClient.send(message)
    }

    /**
     * Updates the 24-hour time format and sends the info to the watch for the face on-screen.
     *
     * @param mode The new TimeFormat mode to be set.
     */
    fun putTimeFormat(mode: PhotoWearModel.DateTime.TimeFormat) {
        // The watch receives a boolean, not the enum. It is true only for TWENTYFOUR.
        updateTimeFormat(mode)
        val is24Hrs = mode == PhotoWearModel.DateTime.TimeFormat.TWENTYFOUR
        val message = WhittakerMessage("twen").with(is24Hrs)
        watchClient.send(message)
    }

    /**
     * Sends all stored values to the smartwatch.
     */
    @Synchronized
    fun sendAllToWatch() {
        // The coroutine runs on a new IO scope that nothing holds or cancels, so @Synchronized
        // only serialises launching it; two calls close together can run their sends interleaved.
        // The maps are read while they can still be changed by updaters on other threads.
        CoroutineScope(Dispatchers.IO).launch {
            // delay 100ms between messages

            for ((key, value) in stringValues) {
                watchClient.send(WhittakerMessage(key).with(value))
                delay(100)
            }
            for ((key, value) in intValues) {
                watchClient.send(WhittakerMessage(key).with(value))
                delay(100)
            }
            for ((key, value) in boolValues) {
                watchClient.send(WhittakerMessage(key).with(value))
                delay(100)
            }
        }
    }

    //region updaters
    /**
     * Updates the active battery mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new BatteryMode to be set.
     */
    fun updateActiveBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        // Each updater posts to the LiveData, refreshes the send map, and persists, but never
        // sends. Callers that need the watch updated use the matching put method.
        stringEnumLiveData["com.bravalia.photowear.showactivebattery"]!!.postValue(mode)
        stringValues["activebattery"] = mode.name
        saveString("com.bravalia.photowear.showactivebattery", mode.name)
    }

    /**
     * Updates the active timeout mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new Timeout mode to be set.
     */
    fun updateActiveTimeout(mode: PhotoWearModel.Clock.Timeout) {
        intEnumLiveData["com.sparkistc.setactivetimeout"]!!.postValue(mode)
        intValues["settimeout"] = mode.number
        saveInt("com.sparkistc.setactivetimeout", mode.number)
    }

    /**
     * Updates the ambient battery mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new BatteryMode to be set.
     */
    fun updateAmbientBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        stringEnumLiveData["com.bravalia.justaminute.showambientbatterystring"]!!.postValue(mode)
        stringValues["ambientbattery"] = mode.name
        saveString("com.bravalia.justaminute.showambientbatterystring", mode.name)
    }

    /**
     * Updates the ambient outline mode.
     * Does not send any data to the watch face.
     *
     * @param mode The new AmbientOutlineMode to be set.
     */
    fun updateAmbientOutlineMode(mode: PhotoWearModel.Font.AmbientOutlineMode) {
        intEnumLiveData["ambient_outline_mode"]!!.postValue(mode)
        intValues["ambient_outline_mode"] = mode.number
        saveInt("ambient_outline_mode", mode.number)
    }

    /**
     * Updates the battery display mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new BatteryDisplay mode to be set.
     */
    fun updateBatteryDisplayMode(mode: PhotoWearModel.Battery.BatteryDisplay) {
        intEnumLiveData["com.bravalia.justaminute.batterydisplaymode"]!!.postValue(mode)
        intValues["batterydisplay"] = mode.number
        saveInt("com.bravalia.justaminute.batterydisplaymode", mode.number)
    }

    /**
     * Updates the battery indicator mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new BatteryIndicator mode to be set.
     */
    fun updateBatteryIndicatorMode(mode: PhotoWearModel.Battery.BatteryIndicator) {
        intEnumLiveData["com.bravalia.photowear.batterydisplaytype"]!!.postValue(mode)
        intValues["batteryicon"] = mode.number
        saveInt("com.bravalia.photowear.batterydisplaytype", mode.number)
    }

    /**
     * Updates the clock style type live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new ClockStyle mode to be set.
     */
    fun updateClockStyleType(mode: PhotoWearModel.Clock.ClockStyle) {
        intEnumLiveData["com.bravalia.photowear.clockmodetype"]!!.postValue(mode)
        intValues["clockmode"] = mode.number
        saveInt("com.bravalia.photowear.clockmodetype", mode.number)
    }

    /**
     * Updates the date bubble opacity live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value The date bubble opacity to be set.
     */
    fun updateDateBubbleOpacity(value: Int) {
        dateBubbleOpacityMutable.postValue(value)
        intValues["datebubbleopacity"] = value
        saveInt("com.bravalia.photowear.datebubbleopacity", value)
    }

    /**
     * Updates the date display type (date format) live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new DateFormat mode to be set.
     */
    fun updateDateFormat(mode: PhotoWearModel.DateTime.DateFormat) {
        stringEnumLiveData["com.bravalia.justaminute.datedisplaymode"]!!.postValue(mode)
        stringValues["datedisplay"] = mode.name
        saveString("com.bravalia.justaminute.datedisplaymode", mode.name)
    }

    /**
     * Updates the date visibility mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new DateVisibilityMode mode to be set.
     */
    fun updateDateVisibilityMode(mode: PhotoWearModel.DateTime.DateVisibilityMode) {
        stringEnumLiveData["com.bravalia.photowear.datevisibility"]!!.postValue(mode)
        stringValues["dateviz"] = mode.name
        // The stored opacity, not the LiveData, which may not yet hold an opacity just posted.
        intValues["datebubbleopacity"] =
            prefs.getInt("com.bravalia.photowear.datebubbleopacity", 50)
        saveString("com.bravalia.photowear.datevisibility", mode.name)
    }

    /**
     * Updates the display position (time position) live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new DisplayPosition to be set.
     */
    fun updateDisplayPosition(mode: PhotoWearModel.DateTime.DisplayPosition) {
        stringEnumLiveData["com.bravalia.justaminute.timeposition"]!!.postValue(mode)
        stringValues["timeposition"] = mode.name
        saveString("com.bravalia.justaminute.timeposition", mode.name)
    }

    /**
     * Updates the font color selector live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new FontColor selector to be set.
     */
    fun updateFontColorSelector(mode : PhotoWearModel.Font.FontColor) {
        // This runs twice for an unrecognised selector in putFontColorSelector. The second call
        // replaces both the posted value and the persisted number.
        intEnumLiveData["com.bravalia.photowear.fontcolorselector"]!!.postValue(mode)
        boolValues["fontcolorauto"] = (mode == PhotoWearModel.Font.FontColor.AUTO)

        // save the new selector state
        saveInt("com.bravalia.photowear.fontcolorselector", mode.number)
    }

    /**
     * Updates the font color value live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value The new font color.
     */
    fun updateFontColorValue(value : Int) {
        // The colour is stored as a raw ARGB int. For example, Color.BLACK is 0xFF000000, which is
        // negative as an Int.
        fontColorValueMutable.postValue(value)
        intValues["fontcolor"] = value

        // save the new color value
        saveInt("com.bravalia.photowear.fontcolor", value)
    }

    /**
     * Updates the font selector live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new FontSelector mode to be set.
     */
    fun updateFontSelector(mode: PhotoWearModel.Font.FontSelector) {
        stringEnumLiveData["com.bravalia.justaminute.fontselected"]!!.postValue(mode)
        stringValues["font"] = mode.name.lowercase(Locale.getDefault())
        // The unconverted name is persisted so it can be parsed back into the enum on load. The
        // lowercased form is only for the watch.
        saveString("com.bravalia.justaminute.fontselected", mode.name)
    }

    /**
     * Updates the font size live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new FontSize mode to be set.
     */
    fun updateFontSize(mode: PhotoWearModel.Font.FontSize) {
        intEnumLiveData["com.bravalia.justaminute.fontsize"]!!.postValue(mode)
        intValues["fontsize"] = mode.number
        saveInt("com.bravalia.justaminute.fontsize", mode.number)
    }

    /**
     * Updates the full ambient live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new FullAmbientMode mode to be set.
     */
    fun updateFullAmbientMode(mode: PhotoWearModel.Photo.FullAmbientMode) {
        stringEnumLiveData["com.bravalia.photowear.fullambientmode"]!!.postValue(mode)
        stringValues["fullambient"] = mode.name
        saveString("com.bravalia.photowear.fullambientmode", mode.name)
    }

    /**
     * Updates the global auto advance setting in the live data and internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new AutoAdvance mode to be set.
     */
    fun updateGlobalAutoAdvance(mode: PhotoWearModel.Global.AutoAdvance) {
        stringEnumLiveData["com.bravalia.photowear.autoadvance"]!!.postValue(mode)
        stringValues["autoadvance"] = mode.name
        saveString("com.bravalia.photowear.autoadvance", mode.name)
    }

    /**
     * Updates the global screen lock setting in the live data and internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new ScreenLock mode to be set.
     */
    fun updateGlobalScreenLock(mode: PhotoWearModel.Global.ScreenLock) {
        stringEnumLiveData["com.bravalia.photowear.screenlock"]!!.postValue(mode)
        stringValues["screenlock"] = mode.name
        saveString("com.bravalia.photowear.screenlock", mode.name)
    }

    /**
     * Parses, publishes and persists the interface control data.
     *
     * @param json The ICD JSON.
     */
    fun updateIcd(json: String) {
        // The JSON is persisted even when parsing failed above. The next load then retries the
        // same text.
        applyIcdJson(json)
        saveString("photowear.icdresponse", json)
    }

    /**
     * Updates the last selected font color live data and persists it.
     * Does not send any data to the watch face.
     *
     * @param value The value of the last-selected color.
     */
    fun updateLastSelectedFontColorValue(value : Int) {
        lastSelectedFontColorValueMutable.postValue(value)
        saveInt("com.bravalia.photowear.lastselectedfontcolor", value)
    }

    /**
     * Updates the last selected seconds ticker color live data and persists it.
     * Does not send any data to the watch face.
     *
     * @param value The value of the last-selected color.
     */
    fun updateLastSelectedSecondsTickerColorValue(value : Int) {
        lastSelectedSecondsTickerColorValueMutable.postValue(value)
        saveInt("com.bravalia.photowear.lastselectedsecondstickercolor", value)
    }

    /**
     * Updates the last installed mobile version and persists it.
     *
     * @param value The version string.
     */
    fun updateMobileVersion(value: String) {
        mobileVersionMutable.postValue(value)
        saveString("com.bravalia.lastversioninstalled", value)
    }


    /**
     * Updates the show seconds ticker live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new SecondsTicker mode to be set.
     */
    fun updateSecondsTicker(mode: PhotoWearModel.Clock.SecondsTicker) {
        stringEnumLiveData["com.bravalia.photowear.showsecondsticker"]!!.postValue(mode)
        stringValues["secondsticker"] = mode.name
        saveString("com.bravalia.photowear.showsecondsticker", mode.name)
    }

    /**
     * Updates the seconds ticker color selector live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param mode The new SecondsTickerColor selector to be set.
     */
    fun updateSecondsTickerColorSelector(mode: PhotoWearModel.Clock.SecondsTickerColor) {
        intEnumLiveData["com.bravalia.photowear.secondstickercolorselector"]!!.postValue(mode)
        boolValues["secondstickercolorauto"] = (mode == PhotoWearModel.Clock.SecondsTickerColor.COLOR_AUTO)

        // save the new selector state
        saveInt("com.bravalia.photowear.secondstickercolorselector", mode.number)
    }

    /**
     * Updates the seconds ticker color value live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value The new seconds ticker color.
     */
    fun updateSecondsTickerColorValue(value : Int) {
        secondsTickerColorValueMutable.postValue(value)
        intValues["secondstickercolor"] = value

        // save the new color value
        saveInt("com.bravalia.photowear.secondstickercolor", value)
    }

    /**
     * Parses, publishes and persists the supported-features list.
     *
     * @param json The supported-features JSON.
     */
    fun updateSupportedFeatures(json: String) {
        // As with updateIcd, the text is saved whether or not it parsed.
        applySupportedFeaturesJson(json)
        saveString("supportedfeatureresponse", json)
    }

    /**
     * Updates the 24-hour time format live data and writes to internal storage.
     * Does not send any data to the watch face.
     *
     * @param mode The new TimeFormat mode to be set.
     */
    fun updateTimeFormat(mode: PhotoWearModel.DateTime.TimeFormat) {
        // The preference stores only whether the format is TWENTYFOUR. Any other mode reloads as
        // whatever EnumMapper maps false to.
        val is24Hrs = mode == PhotoWearModel.DateTime.TimeFormat.TWENTYFOUR
        timeFormatLiveData["com.bravalia.justaminute.twentyfourhour"]!!.postValue(mode)
        boolValues["twen"] = is24Hrs
        saveBoolean("com.bravalia.justaminute.twentyfourhour", is24Hrs)
    }
    //endregion

    // Setters parsing raw watch values

    /**
     * Parses and updates the active battery mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the BatteryMode as a String.
     */
    fun updateActiveBatteryMode(value: String) {
        // Watch-side values go through the same EnumMapper lookup as the stored preference, keyed
        // by preference name, and then through the typed updater.
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.showactivebattery", value
        )
        updateActiveBatteryMode(mode as PhotoWearModel.Battery.BatteryMode)
    }

    /**
     * Parses and updates the active timeout mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the Timeout as an Int.
     */
    fun updateActiveTimeout(value: Int) {
        val mode = EnumMapper.getValue(
            "com.sparkistc.setactivetimeout", value
        )
        updateActiveTimeout(mode as PhotoWearModel.Clock.Timeout)
    }

    /**
     * Parses and updates the ambient battery mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the BatteryMode as a String.
     */
    fun updateAmbientBatteryMode(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.showambientbatterystring", value
        )
        updateAmbientBatteryMode(mode as PhotoWearModel.Battery.BatteryMode)
    }

    /**
     * Parses and updates the ambient outline mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the AmbientOutlineMode as an Int.
     */
    fun updateAmbientOutlineMode(value: Int) {
        val mode = EnumMapper.getValue(
            "ambient_outline_mode", value
        )
        updateAmbientOutlineMode(mode as PhotoWearModel.Font.AmbientOutlineMode)
    }

    /**
     * Parses and updates the battery display live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the BatteryDisplay as an Int.
     */
    fun updateBatteryDisplayMode(value: Int) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.batterydisplaymode", value
        )
        updateBatteryDisplayMode(mode as PhotoWearModel.Battery.BatteryDisplay)
    }

    /**
     * Parses and updates the battery indicator mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the BatteryIndicator as an Int.
     */
    fun updateBatteryIndicatorMode(value: Int) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.batterydisplaytype", value
        )
        updateBatteryIndicatorMode(mode as PhotoWearModel.Battery.BatteryIndicator)
    }

    /**
     * Parses and updates the clock style type live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the ClockStyle as an Int.
     */
    fun updateClockStyleType(value: Int) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.clockmodetype", value
        )
        updateClockStyleType(mode as PhotoWearModel.Clock.ClockStyle)
    }

    /**
     * Parses and updates the date display type (date format) live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the DateFormat as a String.
     */
    fun updateDateFormat(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.datedisplaymode", value
        )
        updateDateFormat(mode as PhotoWearModel.DateTime.DateFormat)
    }

    /**
     * Parses and updates the display position type (time position) live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the DisplayPosition as a String.
     */
    fun updateDisplayPosition(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.timeposition", value
        )
        updateDisplayPosition(mode as PhotoWearModel.DateTime.DisplayPosition)
    }

    /**
     * Parses and updates the font color selector live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the FontColor selector as a String.
     */
    fun updateFontColorSelector(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.fontcolorselector", value
        )
        updateFontColorSelector(mode as PhotoWearModel.Font.FontColor)
    }

    /**
     * Parses and updates the font selector live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the FontSelector as a String.
     */
    fun updateFontSelector(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.fontselected", value
        )
        updateFontSelector(mode as PhotoWearModel.Font.FontSelector)
    }

    /**
     * Parses and updates the font size live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the FontSize as a String.
     */
    fun updateFontSize(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.fontsize", value
        )
        updateFontSize(mode as PhotoWearModel.Font.FontSize)
    }

    /**
     * Parses and updates the full ambient mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the FullAmbientMode as a String.
     */
    fun updateFullAmbientMode(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.fullambientmode", value
        )
        updateFullAmbientMode(mode as PhotoWearModel.Photo.FullAmbientMode)
    }

    /**
     * Parses and updates the global auto advance mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the AutoAdvance as a String.
     */
    fun updateGlobalAutoAdvance(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.autoadvance", value
        )
        updateGlobalAutoAdvance(mode as PhotoWearModel.Global.AutoAdvance)
    }

    /**
     * Parses and updates the global screen lock mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the ScreenLock as a String.
     */
    fun updateGlobalScreenLock(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.screenlock", value
        )
        updateGlobalScreenLock(mode as PhotoWearModel.Global.ScreenLock)
    }

    /**
     * Parses and updates the show seconds ticker mode live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the SecondsTicker mode as an Int.
     */
    fun updateSecondsTicker(value: Int) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.showsecondsticker", value
        )
        updateSecondsTicker(mode as PhotoWearModel.Clock.SecondsTicker)
    }

    /**
     * Parses and updates the seconds ticker color live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value A watch-side value for the SecondsTickerColor as a String.
     */
    fun updateSecondsTickerColorSelector(value: String) {
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.secondstickercolorselector", value
        )
        updateSecondsTickerColorSelector(mode as PhotoWearModel.Clock.SecondsTickerColor)
    }

    /**
     * Parses and updates the date visibility live data and the internal storage map.
     * Does not send any data to the watch face.
     *
     * @param value The new Date Visibility setting
     */
    fun updateDateVisibilityMode(value : String) {
        // Like the typed version, this stores the current opacity into intValues alongside the
        // visibility. It does not send the opacity.
        val mode = EnumMapper.getValue(
            "com.bravalia.photowear.datevisibility", value
        )
        updateDateVisibilityMode(mode as PhotoWearModel.DateTime.DateVisibilityMode)
    }

    /**
     * Parses and updates the 24-hour time format live data and writes to internal storage.
     * Does not send any data to the watch face.
     * Corresponds to whittaker key 'twen'
     *
     * @param value A watch-side value for the TimeFormat
     */
    fun updateTimeFormat(value: String) {
        // The watch value arrives as a String, but it is mapped with the same key that load uses
        // for the stored boolean.
        val mode = EnumMapper.getValue(
            "com.bravalia.justaminute.twentyfourhour", value
        )
        updateTimeFormat(mode as PhotoWearModel.DateTime.TimeFormat)
    }
}
