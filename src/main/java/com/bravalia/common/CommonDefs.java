/*
 * Holds the shared string keys and integer codes that other code refers to, as constants with no
 * behaviour of their own. Most values are fixed text. PW_APP_CONNECTED and the values in the
 * nested Action and Extra classes are built from PACKAGE, and BG_COLOR reuses SECONDARY_COLOR.
 * Every String and int here is a compile-time constant, so Java copies its value into each class
 * that reads it, and changing a value only takes effect in classes compiled again afterwards. The
 * only non-constant member is newFeaturesToShow, a list seeded with two of the keys defined below.
 */
package com.bravalia.common;

import java.util.ArrayList;
import java.util.List;

public class CommonDefs {
	/**
	 * Values under the com.bravalia.photowear prefix and the com.bravalia.justaminute prefix are
	 * mixed throughout the class. The prefix in each value is fixed text and does not follow the
	 * field name or PACKAGE.
	 */
	public static final String INSTAGRAM_URLS = "com.bravalia.photowear.instagramurls";
	/**
	 * PACKAGE is the base for PW_APP_CONNECTED and for the Action and Extra values, so changing it
	 * changes all of those at once.
	 */
	public static final String PACKAGE = "com.bravalia.photowear";
	public static final String MAIN_COLOR = "com.bravalia.justaminute.maincolor";
	public static final String SECONDARY_COLOR = "com.bravalia.justaminute.secondarycolor";
	/**
	 * BG_COLOR holds exactly the same string as SECONDARY_COLOR, so both names address one key,
	 * and a value set through one is seen through the other.
	 */
	public static final String BG_COLOR = SECONDARY_COLOR;

	public static final String NEW_FONT_SHOWN = "com.bravalia.newfontshown";

	public static final String LAST_SELECTED_DATE_BUBBLE_OPACITY = "photowear.lastselecteddatebubbleopacity";

	/**
	 * Action and Extra group related constants. Because their fields are compile-time constants,
	 * they can be read as CommonDefs.Action.MESSAGE_RECEIVED without any instance of the enclosing
	 * class.
	 */
	public class Action {
		/**
		 * Resolves to "com.bravalia.photowear.action.MESSAGE_RECEIVED".
		 */
		public static final String MESSAGE_RECEIVED = PACKAGE + ".action.MESSAGE_RECEIVED";
	}

	public class Extra {
		/**
		 * These resolve to PACKAGE followed by ".extra.MESSAGE_BYTES" and
		 * ".extra.MESSAGE_CHANNEL_ID", for example "com.bravalia.photowear.extra.MESSAGE_BYTES".
		 */
		public static final String MESSAGE_BYTES = PACKAGE + ".extra.MESSAGE_BYTES";
		public static final String MESSAGE_CHANNEL_ID = PACKAGE + ".extra.MESSAGE_CHANNEL_ID";
	}

	/**
	 * Built from PACKAGE, so it becomes "com.bravalia.photowear.pwappisconnected".
	 */
	public static final String PW_APP_CONNECTED = CommonDefs.PACKAGE + ".pwappisconnected";
	public static final String PW_ACTIVE_ACK = "com.bravalia.pwactiveack";
	public static final String PW_ACTIVE_ACK_REQUEST = "com.bravalia.pwactiveackrequest";

	public static final String SHOW_DATE = "com.bravalia.justaminute.showdate";

	public static final String SHOW_AMPM = "com.bravalia.justaminute.showampm";

	public static final String TWENTY_FOUR_HOUR = "com.bravalia.justaminute.twentyfourhour";

	/**
	 * The text of this key reads datedisplaymode rather than dateformat, so anything matching the
	 * raw string must use the value shown here, not the field name.
	 */
	public static final String DATE_FORMAT = "com.bravalia.justaminute.datedisplaymode";

	public static final String IS_GRADIENT = "com.bravalia.justaminute.isgradient";

	public static final String GRADIENTBOTTOM_COLOR = "com.bravalia.justaminute.gradientbottomcolor";

	public static final String BATTERY_DISPLAY_MODE = "com.bravalia.justaminute.batterydisplaymode";

	public static final String AMBIENT_FONT = "com.bravalia.photowear.ambientfont";

	public static final String FONT_SIZE = "com.bravalia.justaminute.fontsize";

	public static final String FONT_SELECTED = "com.bravalia.justaminute.fontselected";

	public static final String TIME_POSITION = "com.bravalia.justaminute.timeposition";

	public static final String WATCHFACE_SCALE = "com.bravalia.justaminute.watchfacescale";

	/**
	 * The value ends in glowison, which differs from the field name SHOW_GLOW.
	 */
	public static final String SHOW_GLOW = "com.bravalia.justaminute.glowison";

	public static final String GLOW_COLOR = "com.bravalia.justaminute.glowcolor";

	public static final String SHOW_AMBIENT_DOT = "com.bravalia.justaminute.showambientdot";

	public static final String SHOW_AMBIENT_BATTERY = "com.bravalia.justaminute.showambientbatterystring";

	public static final String SHOW_ACTIVE_BATTERY = "com.bravalia.photowear.showactivebattery";

	public static final String BACKGROUND_COLOR = "com.bravalia.justaminute.backgroundcolor";

	public static final String BATTERY_LEVEL = "com.bravalia.justaminute.batterylevel";

	/**
	 * Unlike its neighbours, this key is a single bare word with no dotted prefix.
	 */
	public static final String MOBILE_BATT_LEVEL_INT = "battery";

	public static final String IS_PHONE_CHARGING = "com.bravalia.justaminute.phoneischarging";

	public static final String POWER_STATUS_REQUEST = "bravalia_photowear.powerstaterequest";

	public static final String VIBRATE_ON_HOUR = "com.bravalia.justaminute.vibrateonhour";

	public static final String ALARM_WAKEUP_TICK = "bravalia_photowear.alarmwakeuptick";

	public static final String UPDATE_REQUESTED = "com.bravalia.justaminute.UPDATE_REQUESTED";

	public static final String OPEN_WEATHER = "com.bravalia.justaminute.OPEN_WEATHER";

	public static final String TAP_ACTION = "com.bravalia.justaminute.tapaction";

	public static final String CAPTURED_PHOTO = "com.bravalia.photowear.capturedphoto";

	public static final String CHANGED_PHOTO = "com.bravalia.photowear.changedphoto";

	/**
	 * Holds the same string as IS_FIRST_TIME further down, so these two fields name one and the
	 * same key.
	 */
	public static final String ORIGINAL_PHOTO_CHANGED = "com.bravalia.photowear.isfirsttime";

	public static final String LAST_WATCH_VERSION_INSTALLED = "com.bravalia.lastwatchversioninstalled";

	public static final String LAST_VERSION_INSTALLED = "com.bravalia.lastversioninstalled";

	/**
	 * The int codes in this class are 9876, 823, 135, 202, 201 and 1414. They all differ from each
	 * other, so a handler receiving several of them can tell them apart by value alone.
	 */
	public static final int INSTALL_PW_ON_WATCH_RESULT = 9876;

	public static final String VERSION_15_DETECTED = "com.bravalia.photowear.oldversiondetected";

	public static final String PRO_CHECK_INDICATOR_RECEIVED = "com.bravalia.photowear.procheckindicator";

	public static final String PRO_REVOKED_MESSAGE_SHOWN = "com.bravalia.photowear.prorevoked";

	public static final String LAST_SENT_BATTERY_LEVEL = "com.bravalia.photowear.lastsentbatterylevel";

	public static final String LAST_SENT_BATTERY_STATUS = "com.bravalia.photowear.lastsentbatterystatus";

	public static final String CHANGE_OCCURRED = "com.bravalia.justaminute.preferencechange";

	public static final String DONTSHOW_PHOTO_XFER_DIALOG_AGAIN = "photowear.xfer.dontshowagain";

	public static final String SHARE_WITH_USED = "com.sparkistc.sharewithphotowearcomplete2";

	public static final String SHOW_SECONDS_TICKER = "com.bravalia.photowear.showsecondsticker";

	public static final String LAST_SELECTED_SECONDS_TICKER_COLOR = "com.bravalia.photowear.lastselectedsecondstickercolor";

	/**
	 * SECONDS_TICKER_COLOR and its _SELECTOR and _AUTO variants form a set of three related keys.
	 * FONT_COLOR and its _SELECTOR and _AUTO keys further down follow the same pattern.
	 */
	public static final String SECONDS_TICKER_COLOR = "com.bravalia.photowear.secondstickercolor";
	public static final String SECONDS_TICKER_COLOR_SELECTOR = "com.bravalia.photowear.secondstickercolorselector";
	public static final String SECONDS_TICKER_COLOR_AUTO = "com.bravalia.photowear.secondstickercolorauto";

	public static final String DIGITAL_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.digitalcompactive";

	public static final String STACKED_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.stackedcompactive";

	public static final String HANDS_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.handscompactive";

	public static final String MODERN_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.moderncompactive";

	public static final String MINFORWARD_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.minforwardcompactive";

	public static final String MINIMAL_COMPLICATIONS_ACTIVE = "com.bravalia.photowear.minimalcompactive";

	public static final String DATE_VISIBILITY = "com.bravalia.photowear.datevisibility";

	public static final String DATE_BUBBLE_OPACITY = "com.bravalia.photowear.datebubbleopacity";

	/**
	 * Same value as ORIGINAL_PHOTO_CHANGED, so reading or writing either field touches one key.
	 */
	public static final String IS_FIRST_TIME = "com.bravalia.photowear.isfirsttime";

	public static final String LAST_SELECTED_FONT_COLOR = "com.bravalia.photowear.lastselectedfontcolor";

	public static final String FONT_COLOR = "com.bravalia.photowear.fontcolor";

	public static final String FONT_COLOR_SELECTOR = "com.bravalia.photowear.fontcolorselector";

	public static final String FONT_COLOR_AUTO = "com.bravalia.photowear.fontcolorauto";

	public static final String BATTERY_INDICATOR_TYPE = "com.bravalia.photowear.batterydisplaytype";

	public static final String PHOTO_TRANSFER_SUCCESS = "com.bravalia.phototransfersuccess";

	public static final String PHOTO_TRANSFER_FAILURE = "com.bravalia.phototransferfailure";

	public static final String PHOTO_TRANSFER_SENDING = "com.bravalia.phototransfersending";

	public static final String PHOTO_TRANSFER_NUM = "com.bravalia.phototransfersuccessnum";

	public static final String PHOTO_TRANSFER_SEND_ALL = "com.bravalia.phototransfersendall";

	public static final String HAS_SHOWN_FONT_OPTS = "com.bravalia.photowear.hasshownfontopts";

	public static final String HAS_SHOWN_WATCH_STYLES = "com.bravalia.photowear.hasshownwatchstyles";

	public static final String NEW_FONT_CHOSEN = "com.bravalia.newfontchosen";

	public static final String FULL_AMBIENT_MODE = "com.bravalia.photowear.fullambientmode";

	public static final String FULL_AMBIENT_LAYOUT_OPEN = "com.bravalia.photowear.fullambientlayout";

	public static final String LAST_IAP_UPDATE_TIME = "com.bravalia.photowear.lastiapupdatetime5";

	public static final String PHOTO_PATH = "photowear.photopath";

	public static final String STICKER_FILENAME = "photowear.stickerfilename";

	public static final String ZIP_FILE_PATH = "photowear.zipfilepath";

	public static final String IS_ZIP_FILE = "photowear.iszipfile";

	public static final String CURRENT_PHOTO_NUM = "com.bravalia.photowear.currentphotonum";

	public static final String AMBIENT_OUTLINE_MODE = "com.bravalia.photowear.ambientoutlinemode";

	public static final String CLOCK_STYLE_TYPE = "com.bravalia.photowear.clockmodetype";

	public static final int PICK_PHOTO_FROM_GALLERY = 823;

	public static final String ANY_PHOTO_ACK_RECEIVED = "com.bravalia.photowear.anyackreceived";

	public static final int ACTIVITY_RESULT_NOT_CONNECTED = 135;

	public static final int INSTAGRAM_ACCESS_CODE_SUCCESS_RESULT = 202;

	public static final int INSTAGRAM_RESULT = 201;

	public static final int SPLASHSCREEN_RESULT_CODE = 1414;

	public static final String IG_TOKEN_EXPIRATION_MS = "bravalia.pw.ig.token_expiration_ms";

	public static final String IG_USERNAME = "bravalia.pw.ig.username";

	public static final String IG_USER_ID = "bravalia.pw.ig.user_id";

	public static final String STARTUP_INTENT = "com.bravalia.photowear.ONSTART";

	public static final String ALBUM_SYNC_COMPLETE = "photowear.albumsent";

	public static final String SET_ACTIVE_TIMEOUT = "com.sparkistc.setactivetimeout";

	/**
	 * A camel-case key with no dots, unlike the dotted keys around it.
	 */
	public static final String IS_PAID_VERSION = "isPaidVersion";

	/**
	 * These two identifiers differ only in the ".tizen" segment and are separate values.
	 */
	public static final String UPGRADE_PRO_SKU = "com.bravalia.photowear.pro";
	public static final String UPGRADE_TIZEN_PRO_SKU = "com.bravalia.photowear.tizen.pro";

	public static final String GLOBAL_AUTO_ADVANCE = "com.bravalia.photowear.autoadvance";

	public static final String GLOBAL_SCREEN_LOCK = "com.bravalia.photowear.screenlock";

	public static final String AUTO_ADVANCE_IMAGES = "com.bravalia.photowear.autorotateimages";

	public static final String IS_FULL_PICTURE_SHOWING = "photowear.isfullpictureshowing";

	/**
	 * The three DONTSHOW_BATT_SERVICE_ALERT keys share one stem and differ only in the segment
	 * before dontshowagain. The three DONTSHOW_ALWAYS_ON_ALERT keys below follow the same scheme.
	 */
	public static final String DONTSHOW_BATT_SERVICE_ALERT_AMBIENT = "photowear.battservicealert.ambient.dontshowagain";
	public static final String DONTSHOW_BATT_SERVICE_ALERT_PHONE = "photowear.battservicealert.phone.dontshowagain";
	public static final String DONTSHOW_BATT_SERVICE_ALERT_ACTIVE = "photowear.battservicealert.active.dontshowagain";

	public static final String DONTSHOW_ALWAYS_ON_ALERT_ACTIVETIMEOUT = "photowear.alwaysonalert.activetimeout.dontshowagain";
	public static final String DONTSHOW_ALWAYS_ON_ALERT_AMBIENTMODE = "photowear.alwaysonalert.ambientphoto.dontshowagain";
	public static final String DONTSHOW_ALWAYS_ON_ALERT_AUTOADVANCE = "photowear.alwaysonalert.autoadvance.dontshowagain";

	public static final String NUM_TIMES_APP_LAUNCHED = "com.bravalia.photowear.numtimesapplaunched";
	public static final String CIRCULAR_OVERLAY_SELECTED = "photowear.circularoverlay";

	public static final String NUM_NEW_FEATURES = "com.bravalia.numnewfeatures";
	/**
	 * Built with double-brace initialisation, which creates an anonymous ArrayList subclass and
	 * adds HAS_SHOWN_WATCH_STYLES, then HAS_SHOWN_FONT_OPTS. The final modifier only fixes the
	 * reference; the list itself stays mutable and is shared by every reader, so adding or
	 * removing entries changes it for the whole process.
	 */
	public static final List<String> newFeaturesToShow = new ArrayList<String>() {{
		add(HAS_SHOWN_WATCH_STYLES);
		add(HAS_SHOWN_FONT_OPTS);
	}};

	public static final String WATCH_DEVICE_ID = "photowear.watchdeviceid";

	public static final String PRIORITIZE_WIDTH = "photowear.prioritize_width";

	// License public key, split into parts
	public static final String APPPUBKEY1 = "YOUR_LICENSE_PUBLIC_KEY_PART_1";
	public static final String APPPUBKEY2 = "YOUR_LICENSE_PUBLIC_KEY_PART_2";
	public static final String APPPUBKEY3 = "YOUR_LICENSE_PUBLIC_KEY_PART_3";
	public static final String APPPUBKEY4 = "YOUR_LICENSE_PUBLIC_KEY_PART_4";
	public static final String APPPUBKEY5 = "YOUR_LICENSE_PUBLIC_KEY_PART_5";
	public static final String APPPUBKEY6 = "YOUR_LICENSE_PUBLIC_KEY_PART_6";

	public static final String MASTER_KEY = "YOUR_MASTER_KEY";

	public static final String STICKERS_VERSION = "com.bravalia.photowear.stickers.version";

	public static final String LAST_STICKER_SELECTED = "photowear.laststickerselected";

	public static final String STICKERS_ENABLED = "photowear.stickers.enabled";

	public static final String DONTSHOW_STICKERS_FUNPACK_DIALOG = "photowear.stickersfunpack.dontshowagain";

	public static final String INSIDERS_BUTTON_CLICKED = "photowear.insiders_button_clicked";

	public static final String CHANNEL_GROUP_ID = "com.bravalia.photowear.notifications";
	public static final String CHANNEL_ID = "bravalia_photowear";
}
