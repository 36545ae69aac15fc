/*
 * Defines the string keys that name each command or message the app exchanges, plus a list of the
 * keys that the list's name marks as not needing pro. The class is abstract and has only static
 * members, so code reads the constants through the class name rather than through an instance.
 * Only the string value identifies a command, and several values differ from their constant names.
 * Changing a value therefore affects every place that sends or matches it.
 */
package com.bravalia.common;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandMsgs {
    public static final String LOG_MESSAGE = "logmessage";

    /**
     * Settings and navigation keys are plain lowercase words with no separators, so two constants
     * must never share a value or their commands could not be told apart.
     */
    public static final String SET_TIMEOUT_TIME_CMD = "settimeout";
    public static final String OPEN_CMD = "open";
    public static final String NEXT_PHOTO_CMD = "nextphoto";

    public static final String GRADIENT_CMD = "gradient";
    public static final String FONT_COLOR_CMD = "fontcolor";
    public static final String BG_COLOR_CMD = "secondary";
    public static final String MAIN_COLOR_CMD = "main";
    public static final String FONT_COLOR_AUTO_CMD = "fontcolorauto";

    public static final String BACKGROUND_COLOR_CMD = "backcolor";
    public static final String GLOW_COLOR_CMD = "glow";
    public static final String ROTATE_IMAGES_CMD = "rotateimages";
    public static final String AUTO_ADVANCE_CMD = "autoadvance";
    public static final String FONT_SELECTED_CMD = "font";
    public static final String FONT_SIZE_CMD = "fontsize";
    /**
     * The value is the short form "scal", not the constant's name, so code matching this command
     * should use the constant instead of retyping a word; the same holds for "twen", "vibh" and
     * "glon".
     */
    public static final String WATCHFACE_SCALE_CMD = "scal";
    public static final String SCREEN_LOCK_CMD = "screenlock";
    public static final String TWENTY_FOUR_HOUR_MODE_CMD = "twen";
    public static final String CLOCK_MODE_CMD = "clockmode";

    public static final String IMAGE_CMD = "image";
    public static final String VIBRATE_ON_HOUR_CMD= "vibh";
    public static final String WATCHFACE_IS_ACTIVE_CMD = "watchfaceIsActive";
    public static final String IS_VERSION_15 = "version15";
    public static final String SECONDS_TICKER_COLOR_CMD = "secondstickercolor";
    public static final String SECONDS_TICKER_COLOR_AUTO_CMD = "secondstickercolorauto";
    public static final String DATE_CMD = "date";
    public static final String TAP_ACTION_CMD = "tapaction";
    public static final String SECONDS_TICKER_CMD = "secondsticker";
    public static final String BATTERY_LEVEL_CMD = "battery";
    public static final String GET_STATUS = "getstatus";
    /**
     * Request and response keys are paired by name, for example PW_ACTIVE_ACK_REQUEST_CMD with
     * PW_ACTIVE_ACK_RESPONSE, and their values differ so the two directions stay distinguishable.
     */
    public static final String PW_ACTIVE_ACK_REQUEST_CMD = "pwactiverequest";
    public static final String PW_ACTIVE_ACK_RESPONSE = "pwactiveresponse";
    public static final String PRO_CODE_REQUEST = "procoderequest";
    public static final String PRO_CODE_RESPONSE = "procoderesponse";
    public static final String IS_PHONE_CHARGING_CMD = "charging";
    public static final String UPDATE_CHARGING_CMD = "updatecharging";
    public static final String AMBIENT_FONT_CMD = "ambientfont";
    public static final String AMBIENT_OUTLINE_MODE = "ambient_outline_mode";
    public static final String FULL_AMBIENT_MODE_CMD = "fullambient";
    public static final String PHOTO_ACK_CMD = "photoack";
    public static final String BATTERY_DISPLAY_MODE_CMD = "batterydisplay";
    public static final String BATTERY_DISPLAY_TYPE_CMD = "batteryicon";
    public static final String PW_WATCH_FACE_VERSION = "pwwatchfaceversion";
    public static final String DATE_VISIBILITY_CMD = "dateviz";
    public static final String DATE_BUBBLE_OPACITY_CMD = "datebubbleopacity";
    public static final String DATE_DISPLAY_CMD = "datedisplay";
    public static final String TIME_POSITION_CMD = "timeposition";
    public static final String SHOW_GLOW_CMD = "glon";
    public static final String SHOW_AMBIENT_BATTERY_CMD = "ambientbattery";
    public static final String SHOW_ACTIVE_BATTERY_CMD = "activebattery";
    public static final String SHOW_AMPM_CMD = "ampm";
    public static final String SUPPORTED_FEATURE_REQUEST = "supportedfeaturerequest";
    public static final String SUPPORTED_FEATURE_RESPONSE_RECEIVED = "supportedfeatureresponsereceived";
    public static final String APP_ID_REQUEST = "procheck";
    /**
     * Unlike most keys, this value carries a dotted "photowear." prefix, as do the two ICD keys
     * below, so a match must include the prefix in full.
     */
    public static final String PRO_CHANGED_NOTIFICATION = "photowear.prochangednotification";
    public static final String ACK_SUPPORTED_CMD = "supportacks";
    public static final String SUPPORTED_FEATURE_RESPONSE = "supportedfeatureresponse";
    public static final String SHOW_AMBIENT_DOT_CMD = "ambientdot";
    public static final String PRO_CODE_FROM_PHONE="test_string";
    public static final String ICD_CAPABILITY_REQUEST="photowear.icdrequest";
    public static final String ICD_CAPABILITY_RESPONSE="photowear.icdresponse";

    /**
     * Built by an anonymous ArrayList subclass whose instance initializer adds seven keys when the
     * class loads. Final fixes only the reference, so the list contents remain modifiable through
     * this field. Only PRO_CODE_RESPONSE appears among the response keys; others, such as
     * SUPPORTED_FEATURE_RESPONSE or PW_ACTIVE_ACK_RESPONSE, are not in the set.
     */
    public final static List<String> featuresThatDoNotRequirePro = new ArrayList<String>(){
        {
            add(APP_ID_REQUEST);
            add(SUPPORTED_FEATURE_REQUEST);
            add(PRO_CODE_REQUEST);
            add(PRO_CODE_RESPONSE);
            add(GET_STATUS);
            add(PW_ACTIVE_ACK_REQUEST_CMD);
            add(ICD_CAPABILITY_REQUEST);
        }
    };
}
