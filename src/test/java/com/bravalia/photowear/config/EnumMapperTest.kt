package com.bravalia.photowear.config

import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay
import com.bravalia.photowear.model.PhotoWearModel.Clock.ClockStyle
import com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor
import com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DisplayPosition
import com.bravalia.photowear.model.PhotoWearModel.DateTime.TimeFormat
import com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector
import com.bravalia.photowear.model.PhotoWearModel.Font.FontSize
import com.bravalia.photowear.model.PhotoWearModel.Photo.FullAmbientMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Settings keys, or the enum classes themselves, map stored or received values to the protobuf
 * enum constants.
 */
class EnumMapperTest {

    @Test
    fun mapsNamesInAnyCaseNumbersAndBooleansByKey() {
        // the watch sends fonts lower-cased, the phone stores the constant name
        assertEquals(FontSelector.SHADOWS, EnumMapper.getValue("com.bravalia.justaminute.fontselected", "shadows"))
        // Upper case maps to the same constant as the watch's lower case.
        assertEquals(FontSelector.SHADOWS, EnumMapper.getValue("com.bravalia.justaminute.fontselected", "SHADOWS"))
        // numbers as ints or as text go by protobuf number, not by position
        assertEquals(Timeout.TEN_SECS, EnumMapper.getValue("com.sparkistc.setactivetimeout", 10))
        // Numeric text is read as a number, and number 3 is XL.
        assertEquals(FontSize.XL, EnumMapper.getValue("com.bravalia.justaminute.fontsize", "3"))
        // the 24-hour setting is stored as a boolean and comes from the watch as "true"/"false"
        assertEquals(TimeFormat.TWENTYFOUR, EnumMapper.getValue("com.bravalia.justaminute.twentyfourhour", true))
        assertEquals(TimeFormat.TWELVE, EnumMapper.getValue("com.bravalia.justaminute.twentyfourhour", "false"))
        // Lookup by class works like lookup by key; number 1 is COLOR_BLACK.
        assertEquals(SecondsTickerColor.COLOR_BLACK, EnumMapper.getValue(SecondsTickerColor::class.java, 1))
    }

    @Test
    fun unsetOrUnknownValuesGiveTheSettingsDefault() {
        // a fresh install: nothing stored
        assertEquals(DisplayPosition.BOTTOM, EnumMapper.getValue("com.bravalia.justaminute.timeposition", null as String?))
        assertEquals(DateFormat.BOTH, EnumMapper.getValue("com.bravalia.justaminute.datedisplaymode", null as String?))
        // -1 is the unset int, which gives this setting's default M.
        assertEquals(FontSize.M, EnumMapper.getValue("com.bravalia.justaminute.fontsize", -1))
        assertEquals(ClockStyle.DIGITAL, EnumMapper.getValue("com.bravalia.photowear.clockmodetype", -1))
        // A number with no constant falls back to the default, NONE here.
        assertEquals(BatteryDisplay.NONE, EnumMapper.getValue(BatteryDisplay::class.java, 42))
        // the legacy "OFF" of the ambient photo setting is no constant; UNRECOGNIZED is never given
        assertEquals(FullAmbientMode.NONE, EnumMapper.getValue("com.bravalia.photowear.fullambientmode", "OFF"))
        assertEquals(FullAmbientMode.NONE, EnumMapper.getValue("com.bravalia.photowear.fullambientmode", "UNRECOGNIZED"))
        // Each setting has its own default: for the ticker it is white, not the first constant.
        assertEquals(SecondsTickerColor.COLOR_WHITE, EnumMapper.getValue("com.bravalia.photowear.secondstickercolorselector", -1))
        // a feature this version does not know
        assertNull(EnumMapper.getValue("com.bravalia.photowear.stickers.version", "2"))
    }
}
