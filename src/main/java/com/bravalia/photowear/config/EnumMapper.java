/*
 * Two static maps, filled once in the static initializer and only read afterwards, drive every
 * lookup. CLASS_BY_KEY finds the enum class for a key, and DEFAULTS overrides the fallback for a
 * few classes. The key overloads only look up the class and hand over to the class overloads. The
 * string overload tries a constant name first, then true/false, then an integer, so the number
 * overload and defaultOf settle every value that no name matches.
 */
package com.bravalia.photowear.config;

import androidx.annotation.Nullable;

import com.bravalia.photowear.model.PhotoWearModel;
import com.google.protobuf.Internal;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a stored or watch-side value of a setting into its model enum. A setting is named by its
 * preference key (which is also its feature name on the watch) or by its enum class. A value is
 * taken by constant name (any case), by number, or as true/false; an unset (null, -1) or unknown
 * value gives the setting's default, never UNRECOGNIZED.
 */
public final class EnumMapper {

    /**
     * Several keys can share a class; both fontcolor keys map to FontColor, for example. A key
     * absent here makes the key overloads return null.
     */
    private static final Map<String, Class<? extends Enum<?>>> CLASS_BY_KEY = new HashMap<>();
    // settings whose default is not their number 0 constant
    private static final Map<Class<?>, Enum<?>> DEFAULTS = new HashMap<>();

    static {
        CLASS_BY_KEY.put("com.bravalia.photowear.showactivebattery", PhotoWearModel.Battery.BatteryMode.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.showambientbatterystring", PhotoWearModel.Battery.BatteryMode.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.batterydisplaymode", PhotoWearModel.Battery.BatteryDisplay.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.batterydisplaytype", PhotoWearModel.Battery.BatteryIndicator.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.clockmodetype", PhotoWearModel.Clock.ClockStyle.class);
        CLASS_BY_KEY.put("com.sparkistc.setactivetimeout", PhotoWearModel.Clock.Timeout.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.showsecondsticker", PhotoWearModel.Clock.SecondsTicker.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.secondstickercolor", PhotoWearModel.Clock.SecondsTickerColor.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.secondstickercolorselector", PhotoWearModel.Clock.SecondsTickerColor.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.datedisplaymode", PhotoWearModel.DateTime.DateFormat.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.twentyfourhour", PhotoWearModel.DateTime.TimeFormat.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.timeposition", PhotoWearModel.DateTime.DisplayPosition.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.datevisibility", PhotoWearModel.DateTime.DateVisibilityMode.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.datebubbleopacity", PhotoWearModel.DateTime.DateBubbleOpacity.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.fontselected", PhotoWearModel.Font.FontSelector.class);
        CLASS_BY_KEY.put("com.bravalia.justaminute.fontsize", PhotoWearModel.Font.FontSize.class);
        CLASS_BY_KEY.put("ambient_outline_mode", PhotoWearModel.Font.AmbientOutlineMode.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.fontcolor", PhotoWearModel.Font.FontColor.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.fontcolorselector", PhotoWearModel.Font.FontColor.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.fullambientmode", PhotoWearModel.Photo.FullAmbientMode.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.autorotateimages", PhotoWearModel.Photo.AutoAdvance.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.autoadvance", PhotoWearModel.Global.AutoAdvance.class);
        CLASS_BY_KEY.put("com.bravalia.photowear.screenlock", PhotoWearModel.Global.ScreenLock.class);

        // the watch face's own defaults (the settings a fresh watch face starts with)
        DEFAULTS.put(PhotoWearModel.DateTime.DisplayPosition.class, PhotoWearModel.DateTime.DisplayPosition.BOTTOM);
        DEFAULTS.put(PhotoWearModel.DateTime.DateFormat.class, PhotoWearModel.DateTime.DateFormat.BOTH);
        DEFAULTS.put(PhotoWearModel.Font.FontSize.class, PhotoWearModel.Font.FontSize.M);
    }

    private EnumMapper() {
    }

    /** @return null for a key that names no setting (a feature this version does not know) */
    @Nullable
    public static Enum getValue(String key, @Nullable String value) {
        // A raw Class, since the map's wildcard type does not meet the generic overloads' bound;
        // the call is unchecked and the result comes back as a raw Enum.
        Class cls = CLASS_BY_KEY.get(key);
        return cls == null ? null : getValue(cls, value);
    }

    @Nullable
    public static Enum getValue(String key, int value) {
        Class cls = CLASS_BY_KEY.get(key);
        return cls == null ? null : getValue(cls, value);
    }

    @Nullable
    public static Enum getValue(String key, boolean value) {
        Class cls = CLASS_BY_KEY.get(key);
        return cls == null ? null : getValue(cls, value);
    }

    public static <T extends Enum<T> & Internal.EnumLite> T getValue(Class<T> cls, @Nullable String value) {
        if (value == null) {
            return defaultOf(cls);
        }
        // Trimmed so stray spaces around a stored value still match: " m " finds FontSize.M.
        String text = value.trim();
        for (T constant : cls.getEnumConstants()) {
            // Because UNRECOGNIZED is skipped, the text "unrecognized" falls through to the
            // integer parse, fails, and gets the default.
            if (isKnown(constant) && constant.name().equalsIgnoreCase(text)) {
                return constant;
            }
        }
        // Only true or false, in any case, are taken here; "yes" goes on to the integer parse,
        // fails and gets the default.
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return getValue(cls, Boolean.parseBoolean(text));
        }
        try {
            // A number such as "2" is matched against each constant's protobuf number, not its
            // declaration order.
            return getValue(cls, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return defaultOf(cls);
        }
    }

    public static <T extends Enum<T> & Internal.EnumLite> T getValue(Class<T> cls, int number) {
        // UNRECOGNIZED is checked first because its getNumber throws in protobuf's generated
        // enums. A number that no constant has falls to the default.
        for (T constant : cls.getEnumConstants()) {
            if (isKnown(constant) && constant.getNumber() == number) {
                return constant;
            }
        }
        return defaultOf(cls);
    }

    /** true is number 1 and false number 0, as TimeFormat's TWENTYFOUR and TWELVE. */
    public static <T extends Enum<T> & Internal.EnumLite> T getValue(Class<T> cls, boolean value) {
        // In an enum with no constant numbered 1, true gives the default.
        return getValue(cls, value ? 1 : 0);
    }

    private static boolean isKnown(Enum<?> constant) {
        // Compared by name, since protobuf adds UNRECOGNIZED to each generated enum with no shared
        // type to compare against.
        return !constant.name().equals("UNRECOGNIZED");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Enum<T> & Internal.EnumLite> T defaultOf(Class<T> cls) {
        // An empty or non-numeric DateFormat value thus gives BOTH rather than the constant
        // numbered 0.
        Enum<?> byTable = DEFAULTS.get(cls);
        if (byTable != null) {
            return (T) byTable;
        }
        try {
            // forNumber(0) is looked up by reflection because Internal.EnumLite declares no static
            // lookup. It returns the constant numbered 0, or null when the enum has none.
            Method forNumber = cls.getMethod("forNumber", int.class);
            return (T) forNumber.invoke(null, 0);
        } catch (ReflectiveOperationException e) {
            // Reached when the class has no public forNumber(int) or the reflective call itself
            // fails.
            throw new IllegalStateException("not a model enum: " + cls, e);
        }
    }
}
