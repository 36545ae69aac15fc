/*
 * Room type converters that turn enum values into database column values and back. AlbumType is
 * stored as the text of its constant name. Every protobuf EnumLite goes through one write method
 * that stores its numeric number. Reading back needs one method per concrete enum, since only the
 * return type tells them apart; each passes the class and the number to EnumMapper.getValue. Null
 * is passed through unchanged in both directions.
 */
package com.bravalia.photowear.data;

import androidx.room.TypeConverter;

import com.google.protobuf.Internal;
import com.bravalia.photowear.config.EnumMapper;
import com.bravalia.photowear.enums.AlbumType;
import com.bravalia.photowear.model.PhotoWearModel;

/**
 * Holds no state, so every method is a pure per-value mapping and any instance behaves the same.
 */
class PhotoWearTypeConverters {

    PhotoWearTypeConverters() {}

    @TypeConverter
    public String albumTypeToString(AlbumType albumType) {
        if (albumType == null) return null;
        return albumType.name();
    }

    @TypeConverter
    public Integer enumLiteToInteger(Internal.EnumLite enumLite) {
        if (enumLite == null) return null;
        return enumLite.getNumber();
    }

    @TypeConverter
    public PhotoWearModel.Photo.AutoAdvance toAutoAdvance(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Photo.AutoAdvance.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Battery.BatteryDisplay toBatteryDisplay(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Battery.BatteryDisplay.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Battery.BatteryIndicator toBatteryIndicator(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Battery.BatteryIndicator.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Battery.BatteryMode toBatteryMode(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Battery.BatteryMode.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Clock.ClockStyle toClockStyle(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Clock.ClockStyle.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.DateTime.DateFormat toDateFormat(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.DateTime.DateFormat.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.DateTime.DateVisibilityMode toDateVisibilityMode(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.DateTime.DateVisibilityMode.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.DateTime.DisplayPosition toDisplayPosition(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.DateTime.DisplayPosition.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Font.FontColor toFontColor(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Font.FontColor.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Font.FontSelector toFontSelector(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Font.FontSelector.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Font.FontSize toFontSize(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Font.FontSize.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Photo.FullAmbientMode toFullAmbientMode(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Photo.FullAmbientMode.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Clock.SecondsTicker toSecondsTicker(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Clock.SecondsTicker.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Clock.SecondsTickerColor toSecondsTickerColor(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Clock.SecondsTickerColor.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.DateTime.TimeFormat toTimeFormat(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.DateTime.TimeFormat.class, value.intValue());
    }

    @TypeConverter
    public PhotoWearModel.Clock.Timeout toTimeout(Integer value) {
        if (value == null) return null;
        return EnumMapper.getValue(PhotoWearModel.Clock.Timeout.class, value.intValue());
    }

    @TypeConverter
    public AlbumType toAlbumType(String value) {
        if (value == null) return null;
        return AlbumType.valueOf(value);
    }

}
