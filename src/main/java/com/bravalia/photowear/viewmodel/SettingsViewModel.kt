/*
 * Forms the bridge between a settings screen and a MainRepository. Each LiveData property is read
 * once from the repository when the ViewModel is built, so observers watch whatever stream the
 * repository handed out. Each put, update and send method forwards its argument to one repository
 * call, with no checks, changes or state of its own. The one value kept here is the
 * sentAllAfterConnect flag, which callers set and read.
 */
package com.bravalia.photowear.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.bravalia.photowear.data.MainRepository
import com.bravalia.photowear.features.SupportedFeatures
import com.bravalia.photowear.icd.InterfaceControlData
import com.bravalia.photowear.model.PhotoWearModel

/**
 * ViewModel for the Settings screen.
 * Exposes the repository's settings and forwards changes to it.
 */

class SettingsViewModel(private val repository: MainRepository) : ViewModel() {

    /**
     * Every property below is taken from the repository property of the same name, except
     * clockStyleType, fontColorSelector and secondsTickerColorSelector, which also match. Later
     * reassignment inside the repository is not seen here, because each value is fixed at
     * construction.
     */
    val activeBatteryMode: LiveData<PhotoWearModel.Battery.BatteryMode> = repository.activeBatteryMode
    val ambientBatteryMode: LiveData<PhotoWearModel.Battery.BatteryMode> = repository.ambientBatteryMode
    val batteryDisplayMode: LiveData<PhotoWearModel.Battery.BatteryDisplay> = repository.batteryDisplayMode
    val batteryIndicatorMode: LiveData<PhotoWearModel.Battery.BatteryIndicator> = repository.batteryIndicatorMode
    val dateFormatMode: LiveData<PhotoWearModel.DateTime.DateFormat> = repository.dateFormatMode
    val timeFormat: LiveData<PhotoWearModel.DateTime.TimeFormat> = repository.timeFormat
    val displayPositionMode: LiveData<PhotoWearModel.DateTime.DisplayPosition> = repository.displayPositionMode
    val dateVisibilityMode: LiveData<PhotoWearModel.DateTime.DateVisibilityMode> = repository.dateVisibilityMode
    val globalAutoAdvance: LiveData<PhotoWearModel.Global.AutoAdvance> = repository.globalAutoAdvance
    val clockStyleType: LiveData<PhotoWearModel.Clock.ClockStyle> = repository.clockStyleType
    val activeTimeout: LiveData<PhotoWearModel.Clock.Timeout> = repository.activeTimeout
    val showSecondsTicker: LiveData<PhotoWearModel.Clock.SecondsTicker> = repository.showSecondsTicker
    val globalScreenLock: LiveData<PhotoWearModel.Global.ScreenLock> = repository.globalScreenLock
    val fontSelector: LiveData<PhotoWearModel.Font.FontSelector> = repository.fontSelector
    val fontSize: LiveData<PhotoWearModel.Font.FontSize> = repository.fontSize
    val ambientOutlineMode: LiveData<PhotoWearModel.Font.AmbientOutlineMode> = repository.ambientOutlineMode
    val fullAmbientMode: LiveData<PhotoWearModel.Photo.FullAmbientMode> = repository.fullAmbientMode
    /**
     * The opacity is a plain Int rather than a model enum, and nothing in this class limits its
     * range.
     */
    val dateBubbleOpacity: LiveData<Int> = repository.dateBubbleOpacity
    val fontColorSelector: LiveData<PhotoWearModel.Font.FontColor> = repository.fontColorSelector
    val secondsTickerColorSelector: LiveData<PhotoWearModel.Clock.SecondsTickerColor> = repository.secondsTickerColorSelector
    /**
     * Two pairs follow: the current font and seconds-ticker color values, and the last selected
     * ones. They are written by different methods, putFontColorValue against
     * updateLastSelectedFontColor, so setting one never changes the other from here.
     */
    val fontColorValue: LiveData<Int> = repository.fontColorValue
    val lastSelectedFontColorValue: LiveData<Int> = repository.lastSelectedFontColorValue
    val secondsTickerColorValue: LiveData<Int> = repository.secondsTickerColorValue
    val lastSelectedSecondsTickerColorValue: LiveData<Int> = repository.lastSelectedSecondsTickerColorValue
    /**
     * These three have no put method in this class. Only mobileVersion can be changed through it,
     * via updateMobileVersion.
     */
    val icd: LiveData<InterfaceControlData> = repository.icd
    val supportedFeatures: LiveData<SupportedFeatures> = repository.supportedFeatures
    val mobileVersion: LiveData<String> = repository.mobileVersion

    /**
     * Starts as false for each new ViewModel instance. Only writes are synchronized, on this
     * instance, so concurrent setters run one after another. Whether anything was sent is up to
     * the callers that set it, since sendAllToWatch does not touch this flag.
     */
    var sentAllAfterConnect: Boolean = false
        @Synchronized set

    /**
     * Each put method hands its value straight to the matching repository method. Validation,
     * storage and any sending to the watch happen there, not here.
     */
    fun putActiveBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        repository.putActiveBatteryMode(mode)
    }

    fun putActiveTimeout(mode: PhotoWearModel.Clock.Timeout) {
        repository.putActiveTimeout(mode)
    }

    fun putAmbientBatteryMode(mode: PhotoWearModel.Battery.BatteryMode) {
        repository.putAmbientBatteryMode(mode)
    }

    fun putAmbientOutlineMode(mode: PhotoWearModel.Font.AmbientOutlineMode) {
        repository.putAmbientOutlineMode(mode)
    }

    fun putBatteryDisplayMode(mode: PhotoWearModel.Battery.BatteryDisplay) {
        repository.putBatteryDisplayMode(mode)
    }

    fun putBatteryIndicatorMode(mode: PhotoWearModel.Battery.BatteryIndicator) {
        repository.putBatteryIndicatorMode(mode)
    }

    /**
     * The repository method is named putClockStyleType, unlike this method, and it backs the
     * clockStyleType property.
     */
    fun putClockStyle(mode: PhotoWearModel.Clock.ClockStyle) {
        repository.putClockStyleType(mode)
    }

    /**
     * The Int is forwarded exactly as given. For example, a value of 300 reaches the repository
     * unchanged.
     */
    fun putDateBubbleOpacity(value: Int) {
        repository.putDateBubbleOpacity(value)
    }

    fun putDateFormat(mode: PhotoWearModel.DateTime.DateFormat) {
        repository.putDateFormat(mode)
    }

    fun putDateVisibilityMode(mode: PhotoWearModel.DateTime.DateVisibilityMode) {
        repository.putDateVisibilityMode(mode)
    }

    fun putDisplayPosition(mode: PhotoWearModel.DateTime.DisplayPosition) {
        repository.putDisplayPosition(mode)
    }

    fun putFontColorSelector(mode: PhotoWearModel.Font.FontColor) {
        repository.putFontColorSelector(mode)
    }

    /**
     * Updates only the current font color, so lastSelectedFontColorValue stays as it was unless
     * updateLastSelectedFontColor is also called.
     */
    fun putFontColorValue(value: Int) {
        repository.putFontColorValue(value)
    }

    fun putFontSelector(mode: PhotoWearModel.Font.FontSelector) {
        repository.putFontSelector(mode)
    }

    fun putFontSize(mode: PhotoWearModel.Font.FontSize) {
        repository.putFontSize(mode)
    }

    fun putFullAmbientMode(mode: PhotoWearModel.Photo.FullAmbientMode) {
        repository.putFullAmbientMode(mode)
    }

    fun putGlobalAutoAdvance(mode: PhotoWearModel.Global.AutoAdvance) {
        repository.putGlobalAutoAdvance(mode)
    }

    fun putGlobalScreenLock(mode: PhotoWearModel.Global.ScreenLock) {
        repository.putGlobalScreenLock(mode)
    }

    fun putSecondsTicker(mode: PhotoWearModel.Clock.SecondsTicker) {
        repository.putSecondsTicker(mode)
    }

    fun putSecondsTickerColorSelector(mode: PhotoWearModel.Clock.SecondsTickerColor) {
        repository.putSecondsTickerColorSelector(mode)
    }

    fun putSecondsTickerColorValue(value: Int) {
        repository.putSecondsTickerColorValue(value)
    }

    fun putTimeFormat(mode: PhotoWearModel.DateTime.TimeFormat) {
        repository.putTimeFormat(mode)
    }

    /**
     * A single repository call with no arguments. Which settings are included depends on the
     * repository.
     */
    fun sendAllToWatch() {
        repository.sendAllToWatch()
    }

    /**
     * Writes the value behind lastSelectedFontColorValue and does not change fontColorValue.
     */
    fun updateLastSelectedFontColor(value: Int) {
        repository.updateLastSelectedFontColorValue(value)
    }

    /**
     * Writes the value behind lastSelectedSecondsTickerColorValue and does not change
     * secondsTickerColorValue.
     */
    fun updateLastSelectedSecondsTickerColor(value: Int) {
        repository.updateLastSelectedSecondsTickerColorValue(value)
    }

    /**
     * The string is passed through as given, including an empty one.
     */
    fun updateMobileVersion(value: String) {
        repository.updateMobileVersion(value)
    }

}
