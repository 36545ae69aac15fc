/*
 * Runs the options page that configures the watch face from the phone. It ties each option button
 * in the inflated layout to one setting, marks which choice is selected, saves choices to the
 * "com.bravalia.photowear" SharedPreferences file, and sends changes to the watch as
 * WhittakerMessage objects. setView must run first: it captures the root view and loads saved
 * preferences. It then binds every button group, which fills a view-to-enum map and seeds
 * supportedFeatures, and finishes with refresh. refresh swaps supportedFeatures for the values the
 * watch reported in a stored JSON response, then redraws every saved setting with updateWatch
 * false. Clicks pass through OptionClickListener, which stops unsupported buttons, sends pro-only
 * choices through the purchase flow, and then calls the matching change method; pro status
 * callbacks show or hide the purchase button and overlay.
 */
package com.bravalia.photowear.pages;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravalia.common.iap.IapServiceError;
import com.bravalia.common.iap.ProInterface;
import com.bravalia.common.iap.ProObserver;
import com.bravalia.comms.WatchClients;
import com.bravalia.comms.WatchNode;
import com.bravalia.comms.enums.PeerSdk;
import com.bravalia.comms.enums.PeerType;
import com.bravalia.comms.messages.WhittakerMessage;
import com.bravalia.commsux.CommsUxUtils;
import com.bravalia.photowear.ActivityMain;
import com.bravalia.photowear.ColorPickerDialog;
import com.bravalia.photowear.R;
import com.bravalia.photowear.SlidingTabsBasicFragment;
import com.bravalia.photowear.SupportedFeaturesMap;
import com.bravalia.photowear.config.EnumMapper;
import com.bravalia.photowear.features.SupportedFeature;
import com.bravalia.photowear.features.SupportedFeatures;
import com.bravalia.photowear.model.PhotoWearModel;
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay;
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryIndicator;
import com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode;
import com.bravalia.photowear.model.PhotoWearModel.Clock.ClockStyle;
import com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTicker;
import com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor;
import com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout;
import com.bravalia.photowear.model.PhotoWearModel.DateTime;
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat;
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DateVisibilityMode;
import com.bravalia.photowear.model.PhotoWearModel.DateTime.DisplayPosition;
import com.bravalia.photowear.model.PhotoWearModel.DateTime.TimeFormat;
import com.bravalia.photowear.model.PhotoWearModel.Font.FontColor;
import com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector;
import com.bravalia.photowear.model.PhotoWearModel.Photo.AutoAdvance;
import com.bravalia.photowear.model.PhotoWearModel.Photo.FullAmbientMode;
import com.bravalia.photowear.service.BatteryStateCommunicationService;
import com.bravalia.photowear.view.HelpDialogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as a ProObserver at the end of setView, so pro status changes reach the
 * onProEnabled and onProDisabled methods below only after the page has been bound.
 */
public class OptionsPageHelper extends BasePageHelper implements ProObserver {

    /**
     * Assigned in setView before any OptionClickListener is created, so every click that reaches
     * logContentSelection finds it set.
     */
    private FirebaseAnalytics analytics;
    /**
     * Source of pro ownership. It is checked on every pro-only click, when setView first shows or
     * hides the purchase controls, and before changeBatteryDisplay pushes the phone battery level.
     */
    private ProInterface proInterface;
    /**
     * Used to push the phone battery level and charging status to the watch, and to look up
     * connected watch nodes for the timeout option and the always-on dialog image.
     */
    private WatchClients watchClients;
    private Button getProButton;
    private Button transparentOverlayButton;

    // option layout for each feature
    private Map<String, Integer> featureViewIds = new HashMap<String, Integer>(){
        {
            // Maps each feature key to the layout row that holds its buttons. updateButtonStates
            // hides a row when its key is in unsupportedFeatures, and refresh puts every key
            // listed here that the watch did not report into unsupportedFeatures. A key missing
            // from this map, such as the date bubble opacity key, is never hidden by that path;
            // changeDateBubbleOpacity hides its own layout instead.
            put("com.bravalia.photowear.clockmodetype", R.id.options_clock_style_layout);
            put("com.bravalia.photowear.autorotateimages", R.id.options_auto_advance_layout);
            put("com.sparkistc.setactivetimeout", R.id.options_active_time_layout);
            put("com.bravalia.justaminute.timeposition", R.id.options_display_position_layout);
            put("com.bravalia.photowear.datevisibility", R.id.options_date_visibility_layout);
            put("com.bravalia.justaminute.datedisplaymode", R.id.options_date_format_layout);
            put("com.bravalia.justaminute.fontselected", R.id.options_font_layout);
            put("com.bravalia.justaminute.fontsize", R.id.options_font_size_layout);
            put("com.bravalia.photowear.fontcolor", R.id.options_font_color_layout);
            put("com.bravalia.justaminute.twentyfourhour", R.id.options_24h_time_layout);
            put("com.bravalia.photowear.showsecondsticker", R.id.options_seconds_ticker_layout);
            put("com.bravalia.photowear.secondstickercolor", R.id.options_seconds_ticker_color_layout);
            put("com.bravalia.photowear.fullambientmode", R.id.options_ambient_mode_layout);
            put("com.bravalia.justaminute.batterydisplaymode", R.id.options_battery_display_mode_layout);
            put("com.bravalia.photowear.batterydisplaytype", R.id.options_battery_indicator_layout);
            put("com.bravalia.photowear.showactivebattery", R.id.options_active_battery_visibility_layout);
            put("com.bravalia.justaminute.showambientbatterystring", R.id.options_ambient_battery_visibility_layout);
        }
    };

    // the root view of this fragment
    private View rootView;

    /**
     * Kept so that showAlwaysOnDialog can dismiss a previous instance before making a new one, and
     * so that onDestroy can dismiss it. It is null until the dialog is first shown.
     */
    @Nullable
    private AlertDialog alwaysOnDialog;
    @Nullable
    private AlertDialog persistentServiceDialog;

    /**
     * The fields from here to dateVisibility cache the last loaded or saved choice for each
     * option. loadPreferences overwrites them all, and each save method updates its own field, so
     * updateAllButtons and processColorCancelButton can redraw from them without reading
     * preferences again.
     */
    private PhotoWearModel.DateTime.DisplayPosition displayPosition;
    private PhotoWearModel.Font.FontSelector fontSelector;
    private PhotoWearModel.DateTime.DateFormat dateFormat;
    /**
     * Kept in the range 0 to 100 that the seek bar allows. The 40 here matches the default that
     * loadPreferences uses when nothing is saved.
     */
    private int dateBubbleOpacity = 40;
    /**
     * ARGB color that is kept apart from fontColorAuto. Because saveFontColorSelection skips the
     * color while auto is on, this field keeps the last explicit color, and turning auto off can
     * restore it.
     */
    private int fontColor = Color.WHITE;
    private int secondsTickerColor = Color.WHITE;
    private boolean fontColorAuto = false;
    private boolean secondsTickerColorAuto = false;
    private PhotoWearModel.Font.FontSize fontSize;
    PhotoWearModel.Battery.BatteryDisplay batteryDisplay;
    private PhotoWearModel.Battery.BatteryIndicator batteryIndicator;
    PhotoWearModel.Battery.BatteryMode activeBatteryMode;
    PhotoWearModel.Battery.BatteryMode ambientBatteryMode;
    private PhotoWearModel.Clock.ClockStyle clockStyle;
    private DateTime.TimeFormat timeFormat;
    private PhotoWearModel.Photo.FullAmbientMode fullAmbientMode = PhotoWearModel.Photo.FullAmbientMode.NONE;
    private PhotoWearModel.Photo.AutoAdvance autoAdvance;
    private PhotoWearModel.Clock.SecondsTicker secondsTicker;
    private Timeout timeout;
    private DateVisibilityMode dateVisibility;

    /**
     * Kept apart from the generic view maps because changeFontSelector draws the font buttons
     * itself instead of going through updateButtonStates. Because of this, font buttons are never
     * dimmed or disabled the way other groups are.
     */
    private Map<Button, PhotoWearModel.Font.FontSelector> fontSelectorButtons = new HashMap<>();
    /**
     * Each of these maps is filled by its bind method with the button view as key and the enum
     * choice it stands for as value. updateButtonStates walks one map to tag, dim and highlight
     * every button in that group.
     */
    private Map<View, Enum> timePositionViews = new HashMap<>();
    private Map<View, Enum> dateVisibilityViews = new HashMap<>();
    private Map<View, Enum> dateFormatViews = new HashMap<>();
    private Map<View, Enum> fontSizeViews = new HashMap<>();
    private Map<View, Enum> batteryDisplayViews = new HashMap<>();
    private Map<View, Enum> batteryIndicatorViews = new HashMap<>();
    private Map<View, Enum> timeFormatViews = new HashMap<>();
    private Map<View, Enum> secondsTickerViews = new HashMap<>();
    private Map<View, Enum> secondsTickerColorViews = new HashMap<>();
    private Map<View, Enum> autoAdvanceViews = new HashMap<>();
    private Map<View, Enum> fullAmbientViews = new HashMap<>();
    private Map<View, Enum> fontColorViews = new HashMap<>();
    private Map<View, Enum> clockStyleViews = new HashMap<>();
    private Map<View, Enum> ambientBatteryViews = new HashMap<>();
    private Map<View, Enum> activeBatteryViews = new HashMap<>();
    private Map<View, Enum> timeoutViews = new HashMap<>();

    /**
     * Seeded with every bound choice by the bind methods, so until refresh parses a watch report,
     * each bound choice counts as supported. A successful refresh clears it and refills it with
     * only the values the watch reported.
     */
    private SupportedFeaturesMap supportedFeatures = new SupportedFeaturesMap();
    /**
     * Feature keys whose entire option row is hidden. refresh rebuilds it from the watch report,
     * and updateButtonStates reads it before touching any button.
     */
    private List<String> unsupportedFeatures = new ArrayList<>();

    /**
     * Toasts shown by showToast, so that cancelToasts can cancel any still on screen before a new
     * one is shown, instead of letting them queue up.
     */
    private ArrayList<Toast> toasts = new ArrayList<>();



    private HelpDialogHelper helpDialogHelper;

    /**
     * Only stores the collaborators. No view work happens until setView supplies the layout, so
     * the change and bind methods must not be called before that.
     */
    public OptionsPageHelper(SlidingTabsBasicFragment parent, ActivityMain activity,
                             WatchClients watchClients,
                             ProInterface proInterface, HelpDialogHelper helpDialogHelper) {
        super(parent, activity);
        this.watchClients = watchClients;
        this.proInterface = proInterface;
        this.helpDialogHelper = helpDialogHelper;
    }

    // private helper method to bind font buttons
    private void bindFontSelector(int buttonId, PhotoWearModel.Font.FontSelector font,
                                  PhotoWearModel.Option.RequiresPro requiresPro,
                                  int fontAssetIndex) {
        // fontAssetIndex picks the file in ActivityMain.FONTS_FILES, and it does not follow the
        // order of the setView calls. For example, PODKOVA is bound second with index 2 and
        // CATAMARAN third with index 1.
        final Button fontButton = rootView.findViewById(buttonId);

        fontButton.setOnClickListener(new OptionClickListener<PhotoWearModel.Font.FontSelector>(
                "com.bravalia.justaminute.fontselected", font, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.Font.FontSelector selection) {
                // Passes true so the watch receives the new font at once, then changeFontSelector
                // saves it and redraws every font button.
                changeFontSelector(font, true);
            }
        });

        // set up the font
        applyFontTypeface(fontButton, ActivityMain.FONTS_FILES[fontAssetIndex]);

        // Recording the button drives changeFontSelector's highlighting. Adding the font to
        // supportedFeatures makes it count as supported until refresh swaps in the watch's own
        // list.
        fontSelectorButtons.put(fontButton, font);
        supportedFeatures.addEntry("com.bravalia.justaminute.fontselected", font);
    }

    /**
     * Iterator.remove lets the list be emptied while it is being walked, so each pending toast is
     * cancelled and dropped in a single pass.
     */
    private void cancelToasts() {
        // cancel and remove the pending toasts
        synchronized (OptionsPageHelper.this) {
            Iterator<Toast> iter = toasts.iterator();
            while (iter.hasNext()) {
                Toast t = iter.next();
                t.cancel();
                iter.remove();
            }
        }
    }

    @Override
    public void setView(View view) {
        if (logEnabled) Log.v("bravalia.pw.opt", "setView()");
        // With no view there is nothing to bind. Returning here leaves rootView as it was, and the
        // change methods that check rootView do nothing.
        if (view == null) {
            if (logEnabled) Log.e("bravalia.pw.opt", "setView(view) is NULL!");
            return;
        }

        // Uses the window's root rather than the view passed in, so every findViewById below
        // searches the whole hierarchy, including views outside this page's own subtree.
        this.rootView = view.getRootView();

        // load preferences
        loadPreferences();

        // hide the debug card
        hideDebugCard(rootView);

        this.analytics = FirebaseAnalytics.getInstance(activity);

        //
        // Set Up PRO Functionality
        //
        getProButton = rootView.findViewById(R.id.get_pro_button);
        getProButton.setOnClickListener(new PurchaseClickListener());

        String baseText = activity.getResources().getString(R.string.get_pro_button);
        // The callback adds the price to the localized label with a space between them. For a
        // label "Get Pro" and a price string "1.99" the button reads "Get Pro 1.99".
        proInterface.queryProPrice((id, price) -> {
            String buttonText = String.format("%s %s", baseText, price);
            getProButton.setText(buttonText);
        });

        View emailUs = rootView.findViewById(R.id.options_email_us);
        // A short tap opens the FAQs and a long tap opens the help dialog. Returning true from the
        // long-click lambda consumes the event, so the short-tap action does not also fire.
        emailUs.setOnClickListener(v -> CommsUxUtils.launchFAQs(activity));
        emailUs.setOnLongClickListener((v) ->  {
            helpDialogHelper.showGetHelpDialog(activity);
            return true;
        });
        // the overlay opens the purchase flow and is hidden once pro is owned
        transparentOverlayButton = rootView.findViewById(R.id.transparent_overlay);
        transparentOverlayButton.setOnClickListener(new PurchaseClickListener());
        // Sets the first state of the purchase controls. Later changes arrive through onProEnabled
        // and onProDisabled after the register call at the end of this method.
        if (proInterface.hasPro()) {
            if (this.transparentOverlayButton != null) {
                this.transparentOverlayButton.setVisibility(View.GONE);
            }
            if (this.getProButton != null) {
                this.getProButton.setVisibility(View.GONE);
            }
        } else {
            if (this.transparentOverlayButton != null) {
                this.transparentOverlayButton.setVisibility(View.VISIBLE);
            }
            if (this.getProButton != null) {
                this.getProButton.setVisibility(View.VISIBLE);
            }
        }

        //
        // Bind UI Elements
        //

        // date/time position
        bindDisplayPosition(R.id.button_display_position_top, PhotoWearModel.DateTime.DisplayPosition.TOP, PhotoWearModel.Option.RequiresPro.YES);
        bindDisplayPosition(R.id.button_display_position_middle, PhotoWearModel.DateTime.DisplayPosition.MIDDLE, PhotoWearModel.Option.RequiresPro.YES);
        bindDisplayPosition(R.id.button_display_position_bottom, PhotoWearModel.DateTime.DisplayPosition.BOTTOM, PhotoWearModel.Option.RequiresPro.NO);
        // changeDisplayPosition reads clockStyle, which loadPreferences set above even though the
        // clock style buttons are bound later in this method.
        changeDisplayPosition(displayPosition, false);

        // date visibility
        bindDateVisibility(R.id.date_visbility_on, DateVisibilityMode.ON, PhotoWearModel.Option.RequiresPro.NO);
        bindDateVisibility(R.id.date_visbility_off, DateVisibilityMode.OFF, PhotoWearModel.Option.RequiresPro.YES);
        bindDateVisibility(R.id.date_visbility_ambient_only, DateVisibilityMode.AMBIENTONLY, PhotoWearModel.Option.RequiresPro.YES);
        changeDateVisibility(dateVisibility, false);

        // date bubble opacity
        bindDateBubbleSeekBar(R.id.date_bubble_opacity_seekbar, PhotoWearModel.Option.RequiresPro.YES);
        // Runs after the seek bar is bound, so the saved value can move the thumb. It also hides
        // the whole opacity layout unless supportedFeatures has the AVAILABLE entry.
        changeDateBubbleOpacity(dateBubbleOpacity, false);

        // date & time format
        bindDateFormat(R.id.date_format_ampm, PhotoWearModel.DateTime.DateFormat.AMPM, PhotoWearModel.Option.RequiresPro.YES);
        bindDateFormat(R.id.date_format_ampmdate, PhotoWearModel.DateTime.DateFormat.BOTH, PhotoWearModel.Option.RequiresPro.YES);
        bindDateFormat(R.id.date_format_date, PhotoWearModel.DateTime.DateFormat.DATE, PhotoWearModel.Option.RequiresPro.NO);
        bindDateFormat(R.id.day_icon, DateFormat.DAY, PhotoWearModel.Option.RequiresPro.YES);
        bindDateFormat(R.id.day_and_date_icon, DateFormat.DAY_DATE, PhotoWearModel.Option.RequiresPro.YES);
        bindDateFormat(R.id.seconds_icon, DateFormat.SECS, PhotoWearModel.Option.RequiresPro.YES);
        changeDateFormat(dateFormat, false);

        // font selector
        bindFontSelector(R.id.font_selector_roboto, PhotoWearModel.Font.FontSelector.ROBOTO, PhotoWearModel.Option.RequiresPro.NO, 0);
        bindFontSelector(R.id.font_selector_podkova, PhotoWearModel.Font.FontSelector.PODKOVA, PhotoWearModel.Option.RequiresPro.YES, 2);
        bindFontSelector(R.id.font_selector_catamaran, PhotoWearModel.Font.FontSelector.CATAMARAN, PhotoWearModel.Option.RequiresPro.YES, 1);
        bindFontSelector(R.id.font_selector_lora, PhotoWearModel.Font.FontSelector.LORA, PhotoWearModel.Option.RequiresPro.YES, 3);
        bindFontSelector(R.id.font_selector_ex02, PhotoWearModel.Font.FontSelector.EXO2, PhotoWearModel.Option.RequiresPro.YES, 4);
        bindFontSelector(R.id.font_selector_museo, PhotoWearModel.Font.FontSelector.MUSEO, PhotoWearModel.Option.RequiresPro.YES, 5);
        bindFontSelector(R.id.font_selector_aldrich, PhotoWearModel.Font.FontSelector.ALDRICH, PhotoWearModel.Option.RequiresPro.YES, 6);
        bindFontSelector(R.id.font_selector_shadows, PhotoWearModel.Font.FontSelector.SHADOWS, PhotoWearModel.Option.RequiresPro.YES, 7);
        bindFontSelector(R.id.font_selector_josefin, PhotoWearModel.Font.FontSelector.JOSEFIN, PhotoWearModel.Option.RequiresPro.YES, 8);
        changeFontSelector(fontSelector, false);

        // font size
        bindFontSize(R.id.font_size_1, PhotoWearModel.Font.FontSize.M, PhotoWearModel.Option.RequiresPro.NO);
        bindFontSize(R.id.font_size_0, PhotoWearModel.Font.FontSize.S, PhotoWearModel.Option.RequiresPro.YES);
        bindFontSize(R.id.font_size_2, PhotoWearModel.Font.FontSize.L, PhotoWearModel.Option.RequiresPro.YES);
        bindFontSize(R.id.font_size_3, PhotoWearModel.Font.FontSize.XL, PhotoWearModel.Option.RequiresPro.YES);
        changeFontSize(fontSize, false);

        // battery display
        bindBatteryDisplay(R.id.battery_display_phone, BatteryDisplay.PHONE, PhotoWearModel.Option.RequiresPro.YES);
        bindBatteryDisplay(R.id.battery_display_watch, BatteryDisplay.WATCH, PhotoWearModel.Option.RequiresPro.YES);
        bindBatteryDisplay(R.id.battery_display_none, BatteryDisplay.NONE, PhotoWearModel.Option.RequiresPro.NO);
        changeBatteryDisplay(batteryDisplay, false);

        // battery indicator
        bindBatteryIndicator(R.id.batt_icon, BatteryIndicator.ICON, PhotoWearModel.Option.RequiresPro.YES);
        bindBatteryIndicator(R.id.batt_pct, BatteryIndicator.PCT, PhotoWearModel.Option.RequiresPro.YES);
        bindBatteryIndicator(R.id.batt_icon_and_pct, BatteryIndicator.BOTH, PhotoWearModel.Option.RequiresPro.YES);
        changeBatteryIndicator(batteryIndicator, false);

        // 12h / 24h time stamp
        bindTimeFormat(R.id.time_format_twelve_hour, DateTime.TimeFormat.TWELVE, PhotoWearModel.Option.RequiresPro.NO);
        bindTimeFormat(R.id.time_format_twentyfour_hour, DateTime.TimeFormat.TWENTYFOUR, PhotoWearModel.Option.RequiresPro.YES);
        changeTimeFormat(timeFormat, false);

        // seconds ticker
        bindSecondsTicker(R.id.seconds_ticker_off, SecondsTicker.OFF, PhotoWearModel.Option.RequiresPro.NO);
        bindSecondsTicker(R.id.seconds_ticker_on, SecondsTicker.ON, PhotoWearModel.Option.RequiresPro.YES);
        bindSecondsTicker(R.id.seconds_ticker_white, SecondsTicker.WHITE, PhotoWearModel.Option.RequiresPro.YES);
        bindSecondsTicker(R.id.seconds_ticker_auto, SecondsTicker.COLOR, PhotoWearModel.Option.RequiresPro.YES);
        changeSecondsTicker(secondsTicker, false);

        // seconds ticker color
        bindSecondsTickerColor(R.id.text_seconds_ticker_color_white, SecondsTickerColor.COLOR_WHITE, PhotoWearModel.Option.RequiresPro.NO);
        bindSecondsTickerColor(R.id.text_seconds_ticker_color_black, SecondsTickerColor.COLOR_BLACK, PhotoWearModel.Option.RequiresPro.YES);
        bindSecondsTickerColor(R.id.text_seconds_ticker_color_select, SecondsTickerColor.COLOR_SELECT, PhotoWearModel.Option.RequiresPro.YES);
        bindSecondsTickerColor(R.id.text_seconds_ticker_color_auto, SecondsTickerColor.COLOR_AUTO, PhotoWearModel.Option.RequiresPro.YES);
        // Colors are stored as ints plus an auto flag, not as an enum, so the change method works
        // out the selected button from the color itself.
        changeSecondsTickerColor(secondsTickerColor, secondsTickerColorAuto,false);

        // photo auto advance
        bindAutoAdvance(R.id.auto_image_rotate_off, AutoAdvance.OFF, PhotoWearModel.Option.RequiresPro.NO);
        bindAutoAdvance(R.id.auto_image_rotate_auto, AutoAdvance.AUTO, PhotoWearModel.Option.RequiresPro.YES);
        bindAutoAdvance(R.id.auto_image_rotate_lock, AutoAdvance.LOCK, PhotoWearModel.Option.RequiresPro.YES);
        changeAutoAdvance(autoAdvance, false);

        // FullAmbientMode
        bindFullAmbientMode(R.id.full_ambient_off, FullAmbientMode.NONE, PhotoWearModel.Option.RequiresPro.NO);
        bindFullAmbientMode(R.id.full_ambient_color, FullAmbientMode.COLOR, PhotoWearModel.Option.RequiresPro.YES);
        bindFullAmbientMode(R.id.full_ambient_bw, FullAmbientMode.BLACKANDWHITE, PhotoWearModel.Option.RequiresPro.YES);
        changeFullAmbientMode(fullAmbientMode, false);

        // FontColor
        bindFontColor(R.id.text_color_white, FontColor.WHITE, PhotoWearModel.Option.RequiresPro.NO);
        bindFontColor(R.id.text_color_black, FontColor.BLACK, PhotoWearModel.Option.RequiresPro.YES);
        bindFontColor(R.id.text_color_select, FontColor.SELECT, PhotoWearModel.Option.RequiresPro.YES);
        bindFontColor(R.id.text_color_auto, FontColor.AUTO, PhotoWearModel.Option.RequiresPro.YES);
        // Same color-plus-auto-flag redraw as the seconds ticker color above, for the font color
        // buttons.
        changeFontColor(fontColor, fontColorAuto,false);

        // Clock Style
        bindClockStyle(R.id.time_format_digital, ClockStyle.DIGITAL, PhotoWearModel.Option.RequiresPro.NO);
        bindClockStyle(R.id.time_format_modern, ClockStyle.MODERN, PhotoWearModel.Option.RequiresPro.YES);
        bindClockStyle(R.id.time_format_analog_hands, ClockStyle.HANDS, PhotoWearModel.Option.RequiresPro.YES);
        bindClockStyle(R.id.time_format_stacked, ClockStyle.STACKED, PhotoWearModel.Option.RequiresPro.YES);
        bindClockStyle(R.id.time_format_minimal, ClockStyle.MINIMAL, PhotoWearModel.Option.RequiresPro.YES);
        bindClockStyle(R.id.time_format_central, ClockStyle.CENTRAL, PhotoWearModel.Option.RequiresPro.YES);
        changeClockStyle(clockStyle, false);

        // Ambient Battery
        bindAmbientBattery(R.id.ambient_batt_off, BatteryMode.OFF, PhotoWearModel.Option.RequiresPro.NO);
        bindAmbientBattery(R.id.ambient_batt_on, BatteryMode.ON, PhotoWearModel.Option.RequiresPro.YES);
        changeAmbientBattery(ambientBatteryMode, false);

        // Active Battery
        bindActiveBattery(R.id.active_batt_off, BatteryMode.OFF, PhotoWearModel.Option.RequiresPro.NO);
        bindActiveBattery(R.id.active_batt_on, BatteryMode.ON, PhotoWearModel.Option.RequiresPro.YES);
        changeActiveBattery(activeBatteryMode, false);

        // timeout
        bindTimeout(R.id.button_timeout_off, Timeout.NOT_SET, PhotoWearModel.Option.RequiresPro.NO);
        bindTimeout(R.id.button_timeout_5_secs, Timeout.FIVE_SECS, PhotoWearModel.Option.RequiresPro.NO);
        bindTimeout(R.id.button_timeout_10_secs, Timeout.TEN_SECS, PhotoWearModel.Option.RequiresPro.YES);
        bindTimeout(R.id.button_timeout_20_secs, Timeout.TWENTY_SECS, PhotoWearModel.Option.RequiresPro.YES);
        changeTimeout(timeout, false);

        // set up alert boxes for special items
        setInfoDialogOnClick(rootView.findViewById(R.id.auto_image_icon), R.string.auto_advance_images, R.string.auto_advance_images_message);
        setInfoDialogOnClick(rootView.findViewById(R.id.seconds_ticker_icon), R.string.seconds_ticker_title, R.string.seconds_ticker_message);
        setInfoDialogOnClick(rootView.findViewById(R.id.ambient_mode_icon), R.string.ambient_mode_title, R.string.ambient_mode_message);
        setInfoDialogOnClick(rootView.findViewById(R.id.active_mode_battery_icon), R.string.active_mode_battery_title, R.string.active_mode_battery_message);
        setInfoDialogOnClick(rootView.findViewById(R.id.ambient_mode_battery_icon), R.string.ambient_mode_battery_title, R.string.ambient_mode_battery_message);
        setInfoDialogOnClick(rootView.findViewById(R.id.set_timeout_icon), R.string.set_active_time_title, R.string.set_active_time_message);


        // check the supported features
        refresh();
        // Unregistering before registering keeps repeated setView calls from adding this observer
        // more than once, assuming register appends.
        proInterface.unregister(this);
        proInterface.register(this);
    }

    /**
     * Logs a standard SELECT_CONTENT event. The option value goes in as ITEM_ID and the feature
     * key as CONTENT_TYPE, so FONT_SELECTOR ROBOTO logs item "ROBOTO" with type
     * "com.bravalia.justaminute.fontselected".
     */
    private void logContentSelection(String contentType, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Passes a null callback to the purchase flow, so nothing is applied afterwards. This differs
     * from OptionClickListener, which passes the pending selection.
     */
    private class PurchaseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.purchaseProVersion(null);
        }
    }

    // bind the position buttons to the option activity UI
    private void bindDisplayPosition(int buttonId, PhotoWearModel.DateTime.DisplayPosition position,
                                     PhotoWearModel.Option.RequiresPro requiresPro) {
        // The listener calls changeDisplayPosition with notifyWatch true. That method may still
        // turn MIDDLE into BOTTOM for some clock styles before saving and sending.
        View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.DateTime.DisplayPosition>(
                "com.bravalia.justaminute.timeposition", position, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.DateTime.DisplayPosition position) {
                changeDisplayPosition(position, true);
            }

        });
        timePositionViews.put(view, position);
        supportedFeatures.addEntry("com.bravalia.justaminute.timeposition", position);
    }

    // bind the font color buttons to the option activity UI
    private void bindFontColor(int buttonId, FontColor colorSetting, PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<FontColor>(
                "com.bravalia.photowear.fontcolor", colorSetting, requiresPro) {
            @Override
            public void applySelection(FontColor setting) {
                // Routes through selectFontColor, which applies white, black and auto at once but
                // opens the color picker for any other choice.
                selectFontColor(setting);
            }
        });
        fontColorViews.put(view, colorSetting);
        supportedFeatures.addEntry("com.bravalia.photowear.fontcolor", colorSetting);
    }

    // bind the font size buttons to the option activity UI
    private void bindFontSize(int buttonId, PhotoWearModel.Font.FontSize fontSizeVal,
                              PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.Font.FontSize>(
                "com.bravalia.justaminute.fontsize", fontSizeVal, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.Font.FontSize setting) {
                changeFontSize(setting, true);
            }
        });
        fontSizeViews.put(view, fontSizeVal);
        supportedFeatures.addEntry("com.bravalia.justaminute.fontsize", fontSizeVal);
    }

    // bind the battery display buttons to the option activity UI
    private void bindBatteryDisplay(int buttonId, PhotoWearModel.Battery.BatteryDisplay options,
                                    PhotoWearModel.Option.RequiresPro requiresPro) {
        // Picking a battery display can start or stop the phone battery service as well as
        // updating the watch; see changeBatteryDisplay.
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.Battery.BatteryDisplay>(
                "com.bravalia.justaminute.batterydisplaymode", options, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.Battery.BatteryDisplay setting) {
                changeBatteryDisplay(setting, true);
            }

        });
        batteryDisplayViews.put(view, options);
        supportedFeatures.addEntry("com.bravalia.justaminute.batterydisplaymode", options);
    }

    // bind the battery indicator buttons to the option activity UI
    private void bindBatteryIndicator(int buttonId, BatteryIndicator type,
                                      PhotoWearModel.Option.RequiresPro requiresPro) {

        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<BatteryIndicator>(
                "com.bravalia.photowear.batterydisplaytype", type, requiresPro) {
            @Override
            public void applySelection(BatteryIndicator setting) {
                changeBatteryIndicator(setting, true);
            }

        });
        batteryIndicatorViews.put(view, type);
        supportedFeatures.addEntry("com.bravalia.photowear.batterydisplaytype", type);
    }

    // bind the clock style buttons to the option activity UI
    private void bindClockStyle(int buttonId, PhotoWearModel.Clock.ClockStyle style,
                                PhotoWearModel.Option.RequiresPro requiresPro) {
        // The clock style also decides whether the middle position button can be used, so
        // changeClockStyle redraws the position buttons too.
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.Clock.ClockStyle>(
                "com.bravalia.photowear.clockmodetype", style, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.Clock.ClockStyle setting) {
                changeClockStyle(setting, true);
            }
        });
        clockStyleViews.put(view, style);
        supportedFeatures.addEntry("com.bravalia.photowear.clockmodetype", style);
    }

    // private helper method to bind the date bubble opacity seek bar
    private void bindDateBubbleSeekBar(int seekBarId, PhotoWearModel.Option.RequiresPro requiresPro) {
        // setMax(100) limits progress to 0 to 100. Only onStopTrackingTouch acts, so a whole drag
        // sends one message and one save when the finger lifts, not one per step.
        SeekBar seekBar = rootView.findViewById(seekBarId);
        if (seekBar == null) {
            Log.e("bravalia.pw.opt", "dateBubbleOpacitySeekbar is null!");
        }
        if (seekBar != null) {
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    Log.v("bravalia.pw.opt", "changing datebubbleopacity to: " + progress);

                    // Sending and saving happen only if the opacity layout is supported; otherwise
                    // changeDateBubbleOpacity hides the layout and returns before either.
                    changeDateBubbleOpacity(progress, true);
                }
            });
        }
        // Seeds the key with a null value, unlike the other bind methods, which seed their own
        // enum choice.
        supportedFeatures.addEntry("com.bravalia.photowear.datebubbleopacity", null);
    }

    // private helper method to bind date format buttons
    private void bindDateFormat(int buttonId, PhotoWearModel.DateTime.DateFormat format,
                                PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.DateTime.DateFormat>(
                "com.bravalia.justaminute.datedisplaymode", format, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.DateTime.DateFormat setting) {
                changeDateFormat(setting, true);
            }
        });
        dateFormatViews.put(view, format);
        supportedFeatures.addEntry("com.bravalia.justaminute.datedisplaymode", format);
    }

    // private helper method to bind date visibility buttons
    private void bindDateVisibility(int buttonId, PhotoWearModel.DateTime.DateVisibilityMode visibility,
                                    PhotoWearModel.Option.RequiresPro requiresPro) {
        // After saving a choice other than OFF, the listener may show the always-on dialog. The
        // key passed names the preference that, once the user ticks the checkbox, stops that
        // dialog from showing again.
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<PhotoWearModel.DateTime.DateVisibilityMode>(
                "com.bravalia.photowear.datevisibility", visibility, requiresPro) {
            @Override
            public void applySelection(PhotoWearModel.DateTime.DateVisibilityMode setting) {
                changeDateVisibility(setting, true);
                if (setting != PhotoWearModel.DateTime.DateVisibilityMode.OFF) {
                    showAlwaysOnDialog(DONT_SHOW_ALWAYS_ON_ALERT);
                }
            }
        });
        dateVisibilityViews.put(view, visibility);
        supportedFeatures.addEntry("com.bravalia.photowear.datevisibility", visibility);
    }

    /*
     * dismiss any open dialogs
     */
    public void onDestroy() {
        // Dismisses the two dialogs this class keeps references to. Info alerts from showInfoAlert
        // are not stored, so they are not dismissed here.
        CommsUxUtils.dismissWithCheck(alwaysOnDialog);
        CommsUxUtils.dismissWithCheck(persistentServiceDialog);
    }

    private void hideDebugCard(View rootView) {
        // Assumes the layout has a debug_cardview; if findViewById returned null, this line would
        // throw.
        rootView.findViewById(R.id.debug_cardview).setVisibility(View.GONE);
    }
    // private helper method to bind full ambient mode buttons
    private void bindFullAmbientMode(int buttonId, FullAmbientMode mode, PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<FullAmbientMode>(
                "com.bravalia.photowear.fullambientmode", mode, requiresPro) {
            @Override
            public void applySelection(FullAmbientMode setting) {
                changeFullAmbientMode(setting, true);
            }
        });
        fullAmbientViews.put(view, mode);
        supportedFeatures.addEntry("com.bravalia.photowear.fullambientmode", mode);
    }

    // private helper method to bind active battery buttons
    private void bindActiveBattery(int buttonId, BatteryMode mode, PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        // Like the ambient binding below, this goes through a change method that re-checks whether
        // the phone battery service should be running.
        view.setOnClickListener(new OptionClickListener<BatteryMode>(
                "com.bravalia.photowear.showactivebattery", mode, requiresPro) {
            @Override
            public void applySelection(BatteryMode setting) {
                changeActiveBattery(setting, true);
            }
        });
        activeBatteryViews.put(view, mode);
        supportedFeatures.addEntry("com.bravalia.photowear.showactivebattery", mode);
    }

    // private helper method to bind ambient battery buttons
    private void bindAmbientBattery(int buttonId, BatteryMode mode, PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<BatteryMode>(
                "com.bravalia.justaminute.showambientbatterystring", mode, requiresPro) {
            @Override
            public void applySelection(BatteryMode setting) {
                changeAmbientBattery(setting, true);
            }
        });
        ambientBatteryViews.put(view, mode);
        supportedFeatures.addEntry("com.bravalia.justaminute.showambientbatterystring", mode);
    }

    // private helper method to bind timeout buttons
    private void bindTimeout(int buttonId, Timeout timeout, PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        // The "com.sparkistc.setactivetimeout" key must match the one used by changeTimeout,
        // saveTimeout, loadPreferences and featureViewIds, or the row would be hidden or drawn
        // wrongly.
        view.setOnClickListener(new OptionClickListener<Timeout>(
                "com.sparkistc.setactivetimeout", timeout, requiresPro) {
            @Override
            public void applySelection(Timeout setting) {
                changeTimeout(setting, true);
            }

        });
        timeoutViews.put(view, timeout);
        supportedFeatures.addEntry("com.sparkistc.setactivetimeout", timeout);
    }

    // private helper method to bind auto advance buttons
    private void bindAutoAdvance(int buttonId, AutoAdvance option,
                                 PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<AutoAdvance>(
                "com.bravalia.photowear.autorotateimages", option, requiresPro) {
            @Override
            public void applySelection(AutoAdvance setting) {
                changeAutoAdvance(setting, true);
            }

        });
        autoAdvanceViews.put(view, option);
        supportedFeatures.addEntry("com.bravalia.photowear.autorotateimages", option);
    }

    // private helper method to bind seconds ticker buttons
    private void bindSecondsTicker(int buttonId, SecondsTicker option,
                                   PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<SecondsTicker>(
                "com.bravalia.photowear.showsecondsticker", option, requiresPro) {
            @Override
            public void applySelection(SecondsTicker setting) {
                changeSecondsTicker(setting, true);
            }

        });
        secondsTickerViews.put(view, option);
        supportedFeatures.addEntry("com.bravalia.photowear.showsecondsticker", option);
    }

    // private helper method to bind seconds ticker color buttons
    private void bindSecondsTickerColor(int buttonId, SecondsTickerColor option,
                                        PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<SecondsTickerColor>(
                "com.bravalia.photowear.secondstickercolor", option, requiresPro) {
            @Override
            public void applySelection(SecondsTickerColor setting) {
                // Routes through selectSecondsTickerColor, which applies the fixed choices at once
                // and opens the picker for any other choice.
                selectSecondsTickerColor(setting);
            }
        });
        secondsTickerColorViews.put(view, option);
        supportedFeatures.addEntry("com.bravalia.photowear.secondstickercolor", option);
    }

    /**
     *  private helper method to bind time format buttons
     */
    private void bindTimeFormat(int buttonId, DateTime.TimeFormat option,
                                PhotoWearModel.Option.RequiresPro requiresPro) {
        final View view = rootView.findViewById(buttonId);
        view.setOnClickListener(new OptionClickListener<DateTime.TimeFormat>(
                "com.bravalia.justaminute.twentyfourhour", option, requiresPro) {
            @Override
            public void applySelection(DateTime.TimeFormat setting) {
                // The listener sends the choice at once; changeTimeFormat turns it into a boolean
                // for both the watch message and the saved preference.
                changeTimeFormat(setting, true);
            }
        });
        timeFormatViews.put(view, option);
        supportedFeatures.addEntry("com.bravalia.justaminute.twentyfourhour", option);
    }

    private void changeDateBubbleOpacity(int value, boolean updateWatch) {
        // Needs rootView for its lookups. The early return also means nothing is sent or saved
        // before setView has run.
        if (rootView == null) {
            return;
        }
        // view containing the whole opacity layout
        final View dateBubbleOpacityBaseLayout = rootView.findViewById(R.id.options_date_bubble_layout);

        if (dateBubbleOpacityBaseLayout != null) {
            // If the entry is missing, the layout is hidden and the method returns, so the value
            // is neither sent to the watch nor saved.
            if (!supportedFeatures.containsEntry("com.bravalia.photowear.datebubbleopacity", PhotoWearModel.DateTime.DateBubbleOpacity.AVAILABLE)) {
                Log.v("bravalia.pw.opt", "setting date_bubble_layout to GONE");
                dateBubbleOpacityBaseLayout.setVisibility(View.GONE);
                return;
            } else {
                Log.v("bravalia.pw.opt", "setting date_bubble_layout to VISIBLE");
                dateBubbleOpacityBaseLayout.setVisibility(View.VISIBLE);
            }
        }

        SeekBar dateBubbleOpacitySeekbar = rootView.findViewById(R.id.date_bubble_opacity_seekbar);
        if (dateBubbleOpacitySeekbar != null) {
            // Moving the thumb with setProgress does not trigger onStopTrackingTouch, so redrawing
            // from the saved value does not loop back into this method.
            dateBubbleOpacitySeekbar.setProgress(value);
        }

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("datebubbleopacity").with(value));
        }
        saveDateBubbleOpacity(value);
    }

    /**
     * Draws the group, optionally sends the enum name under "rotateimages", then saves. Every
     * enum-valued change method follows this draw, send, save order.
     */
    private void changeAutoAdvance(AutoAdvance photoOption, boolean updateWatch) {
        updateButtonStates(autoAdvanceViews, "com.bravalia.photowear.autorotateimages", photoOption);
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("rotateimages").with(photoOption.name()));
        }
        saveAutoAdvance(photoOption);
    }

    /**
     * Works like updateButtonStates for the font buttons only, but never hides the row or changes
     * alpha. Each button's tag is reset to SUPPORTED first, so a font that was unsupported before
     * becomes clickable again once the watch reports it.
     */
    final void changeFontSelector(PhotoWearModel.Font.FontSelector value, boolean updateWatch) {
        for(Button button : fontSelectorButtons.keySet()) {
            if (button != null) {
                button.setTag(ButtonState.SUPPORTED);
                if (!supportedFeatures.containsEntry("com.bravalia.justaminute.fontselected", fontSelectorButtons.get(button))) {
                    button.setBackgroundResource(R.drawable.button_disabled);
                    button.setTag(ButtonState.UNSUPPORTED_BY_WATCH);
                    continue;
                }
                // Enum constants are singletons, so comparing by identity is enough to find the
                // selected font.
                if (fontSelectorButtons.get(button) == value) {
                    button.setBackgroundResource(R.drawable.button_selector);
                } else {
                    button.setBackgroundResource(R.drawable.button_selector_gray);
                }
            }
        }

        if (updateWatch) {
            // Sends the lower-cased enum name, so ROBOTO goes to the watch as "roboto". The saved
            // preference keeps the original name.
            activity.sendToWatch(new WhittakerMessage("font").with(value.name().toLowerCase()));
        }
        saveFontSelector(value);
    }

    final void changeDateFormat(PhotoWearModel.DateTime.DateFormat value, boolean updateWatch) {
        updateButtonStates(dateFormatViews, "com.bravalia.justaminute.datedisplaymode", value);
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("datedisplay").with(value.name()));
        }
        saveDateFormat(value);
    }

    /**
     * apply() writes in the background, and the in-memory preferences change at once, so a read
     * right after this call already sees the new value.
     */
    private void savePreferenceBoolean(String preferenceName, boolean value) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(preferenceName, value);
        editor.apply();
    }

    /**
     * Load the View preferences
     */
    private void loadPreferences() {
        // Options are stored in three forms: enum names as strings, getNumber() values as ints,
        // and the time format as a boolean. Each read uses the matching EnumMapper overload, with
        // -1, null or false as the value when nothing is saved.
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);

        // The two battery modes are looked up by feature key with EnumMapper.getValue(String,
        // String), the same lookup refresh uses for the watch's reported values.
        activeBatteryMode = (PhotoWearModel.Battery.BatteryMode) EnumMapper.getValue("com.bravalia.photowear.showactivebattery",
                prefs.getString("com.bravalia.photowear.showactivebattery", null));
        ambientBatteryMode = (PhotoWearModel.Battery.BatteryMode) EnumMapper.getValue("com.bravalia.justaminute.showambientbatterystring",
                prefs.getString("com.bravalia.justaminute.showambientbatterystring", null));

        batteryDisplay = EnumMapper.getValue(PhotoWearModel.Battery.BatteryDisplay.class,
                prefs.getInt("com.bravalia.justaminute.batterydisplaymode", -1));
        batteryIndicator = EnumMapper.getValue(PhotoWearModel.Battery.BatteryIndicator.class,
                prefs.getInt("com.bravalia.photowear.batterydisplaytype", -1));
        clockStyle = EnumMapper.getValue(PhotoWearModel.Clock.ClockStyle.class,
                prefs.getInt("com.bravalia.photowear.clockmodetype", -1));
        dateFormat = EnumMapper.getValue(DateFormat.class,
                prefs.getString("com.bravalia.justaminute.datedisplaymode", null));
        dateVisibility = EnumMapper.getValue(DateVisibilityMode.class,
                prefs.getString("com.bravalia.photowear.datevisibility", null));
        // Opacity is kept as a plain int, so the default 40 is used directly when nothing has been
        // saved.
        dateBubbleOpacity = prefs.getInt("com.bravalia.photowear.datebubbleopacity", 40);
        displayPosition = EnumMapper.getValue(DisplayPosition.class,
                prefs.getString("com.bravalia.justaminute.timeposition", null));
        fontSelector = EnumMapper.getValue(FontSelector.class,
                prefs.getString("com.bravalia.justaminute.fontselected", null));
        fontColor = prefs.getInt("com.bravalia.photowear.fontcolor", Color.WHITE);
        fontColorAuto = prefs.getBoolean("com.bravalia.photowear.fontcolorauto", false);
        secondsTickerColor = prefs.getInt("com.bravalia.photowear.secondstickercolor", Color.WHITE);
        secondsTickerColorAuto = prefs.getBoolean("com.bravalia.photowear.secondstickercolorauto", false);
        fontSize = EnumMapper.getValue(PhotoWearModel.Font.FontSize.class,
                prefs.getInt("com.bravalia.justaminute.fontsize", -1));
        fullAmbientMode = EnumMapper.getValue(PhotoWearModel.Photo.FullAmbientMode.class,
                prefs.getString("com.bravalia.photowear.fullambientmode", null));
        autoAdvance = EnumMapper.getValue(AutoAdvance.class,
                prefs.getString("com.bravalia.photowear.autorotateimages", null));
        secondsTicker = EnumMapper.getValue(SecondsTicker.class,
                prefs.getString("com.bravalia.photowear.showsecondsticker", null));
        timeout = EnumMapper.getValue(Timeout.class,
                prefs.getInt("com.sparkistc.setactivetimeout", -1));
        // The boolean becomes a TimeFormat, so an empty preference file reads as whatever
        // EnumMapper returns for false.
        timeFormat = EnumMapper.getValue(DateTime.TimeFormat.class,
                prefs.getBoolean("com.bravalia.justaminute.twentyfourhour", false));
    }

    private void saveDateFormat(PhotoWearModel.DateTime.DateFormat format) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.justaminute.datedisplaymode", format.name());
        editor.apply();

        // Updating the field keeps the in-memory cache in step with the file, so a later
        // updateAllButtons without a reload redraws the new value.
        dateFormat = format;
    }

    /**
     * Save Font Selector
     */
    private void saveFontSelector(FontSelector selector) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.justaminute.fontselected", selector.name());
        editor.apply();

        this.fontSelector = selector;
    }

    private void saveBatteryDisplay(BatteryDisplay display) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored by number, not by name, so loadPreferences must read it with getInt. Changing one
        // side without the other would break the round trip.
        editor.putInt("com.bravalia.justaminute.batterydisplaymode", display.getNumber());
        editor.apply();

        this.batteryDisplay = display;
    }

    private void saveBatteryIndicator(BatteryIndicator indicator) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.bravalia.photowear.batterydisplaytype", indicator.getNumber());
        editor.apply();

        this.batteryIndicator = indicator;
    }

    private void saveActiveBattery(BatteryMode activeMode) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.showactivebattery", activeMode.name());
        editor.apply();

        this.activeBatteryMode = activeMode;
    }

    private void saveAmbientBattery(BatteryMode ambientMode) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.justaminute.showambientbatterystring", ambientMode.name());
        editor.apply();

        this.ambientBatteryMode = ambientMode;
    }

    private void saveDateBubbleOpacity(int value) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.bravalia.photowear.datebubbleopacity", value);
        editor.apply();

        this.dateBubbleOpacity = value;
    }

    /**
     * Battery display changes also decide the phone battery service. Choosing PHONE with pro
     * pushes the current level; on a user change it also starts the foreground service when a
     * battery mode is on. Any other choice stops the service. Choosing PHONE without pro neither
     * starts nor stops anything.
     */
    final void changeBatteryDisplay(PhotoWearModel.Battery.BatteryDisplay value,
                                    boolean updateWatch) {
        updateButtonStates(batteryDisplayViews, "com.bravalia.justaminute.batterydisplaymode", value);

        if (value == PhotoWearModel.Battery.BatteryDisplay.PHONE) {
            // start the service
            if (proInterface.hasPro()) {
                if (logEnabled)
                    Log.v("bravalia.pw.opt", "OptionsPageHelper.changeBatteryDisplay() about to sendBatteryLevelToWatch()...");
                watchClients.sendBatteryLevelToWatch();

                // The start is skipped on redraws, where updateWatch is false, so setView and
                // refresh do not start the service from here. The battery mode change methods can
                // still start it.
                if (updateWatch && isBatteryServiceNeeded(value, activeBatteryMode, ambientBatteryMode)) {
                    Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
                    ContextCompat.startForegroundService(activity, serviceIntent);
                }
            }
        } else {
            Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
            activity.stopService(serviceIntent);
        }

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("batterydisplay").with(value.getNumber()));
            // registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED
            // intent without registering anything, which gives the current charging state to pass
            // on.
            watchClients.updateChargingStatusOnWatch(activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
        saveBatteryDisplay(value);
    }

    final void changeSecondsTicker(PhotoWearModel.Clock.SecondsTicker value, boolean updateWatch) {
        updateButtonStates(secondsTickerViews, "com.bravalia.photowear.showsecondsticker", value);
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("secondsticker").with(value.name()));
        }
        saveSecondsTicker(value);
    }

    /**
     * Runs after refresh has rebuilt supportedFeatures, and updateAllButtons calls it just before
     * changeTimeout. This way the NOT_SET button stays supported whenever matching nodes are
     * connected, even if the watch's report left it out.
     */
    private void refreshTimeoutSupport() {
        if (hasSamsungWatchNodes()) {
            // Samsung watches always get the unset timeout option
            supportedFeatures.addEntry("com.sparkistc.setactivetimeout", Timeout.NOT_SET);
        }
    }

    private boolean hasSamsungWatchNodes() {
        // A null set from getNodes counts the same as an empty one, so this returns true only when
        // at least one node matches both filters.
        Set<WatchNode> watchNodes = watchClients.getNodes(PeerType.SUPPORTED, PeerSdk.SAMSUNG);
        return watchNodes != null && !watchNodes.isEmpty();
    }

    final void changeTimeout(Timeout value, boolean updateWatch) {
        updateButtonStates(timeoutViews, "com.sparkistc.setactivetimeout", value);

        if (updateWatch) {
            // The number is sent as a decimal string made from getNumber(), while saveTimeout
            // stores the same number as an int.
            activity.sendToWatch(new WhittakerMessage("settimeout").with(String.valueOf(value.getNumber())));
        }
        saveTimeout(value);
    }

    private void saveTimeout(Timeout timeout) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.sparkistc.setactivetimeout", timeout.getNumber());
        editor.apply();

        this.timeout = timeout;
    }

    /**
     * Same draw, optional send and save sequence, with the enum name sent under "fullambient".
     */
    final void changeFullAmbientMode(PhotoWearModel.Photo.FullAmbientMode value, boolean updateWatch) {
        updateButtonStates(fullAmbientViews, "com.bravalia.photowear.fullambientmode", value);
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("fullambient").with(value.name()));
        }
        saveFullAmbientMode(value);
    }

    private void saveFullAmbientMode(PhotoWearModel.Photo.FullAmbientMode option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.fullambientmode", option.name());
        editor.apply();

        this.fullAmbientMode = option;
    }

    private void saveSecondsTicker(PhotoWearModel.Clock.SecondsTicker option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.showsecondsticker", option.name());
        editor.apply();

        this.secondsTicker = option;
    }

    /**
     * In auto mode only the auto flag is written, and the stored color and field keep the last
     * explicit color. For example, WHITE then AUTO leaves secondsTickerColor at WHITE with the
     * auto flag true, so processColorCancelButton can redraw either state.
     */
    private void saveSecondsTickerColorSelection(int color, boolean isAuto) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!isAuto) {
            editor.putInt("com.bravalia.photowear.secondstickercolor", color);
            this.secondsTickerColor = color;
        }
        editor.putBoolean("com.bravalia.photowear.secondstickercolorauto", isAuto);
        editor.apply();

        this.secondsTickerColorAuto = isAuto;

    }

    private void saveAutoAdvance(PhotoWearModel.Photo.AutoAdvance option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.autorotateimages", option.name());
        editor.apply();

        this.autoAdvance = option;
    }

    final void changeBatteryIndicator(PhotoWearModel.Battery.BatteryIndicator value, boolean updateWatch) {
        updateButtonStates(batteryIndicatorViews, "com.bravalia.photowear.batterydisplaytype", value);
        if (updateWatch) {
            // Sends getNumber(), matching the int that saveBatteryIndicator stores.
            activity.sendToWatch(new WhittakerMessage("batteryicon").with(value.getNumber()));
        }
        saveBatteryIndicator(value);
    }

    /**
     * True only for a PHONE display with at least one of the two modes ON. For example, PHONE,
     * OFF, ON gives true, while WATCH, ON, ON and PHONE, OFF, OFF give false.
     */
    final boolean isBatteryServiceNeeded(PhotoWearModel.Battery.BatteryDisplay batteryDisplayPref, PhotoWearModel.Battery.BatteryMode activeMode,
                                         PhotoWearModel.Battery.BatteryMode ambientMode) {
        boolean batteryToggleMode = (activeMode == BatteryMode.ON || ambientMode == BatteryMode.ON);

        return (batteryDisplayPref == BatteryDisplay.PHONE && batteryToggleMode);
    }
    final void changeActiveBattery(PhotoWearModel.Battery.BatteryMode activeMode, boolean updateWatch) {
        updateButtonStates(activeBatteryViews, "com.bravalia.photowear.showactivebattery", activeMode);

        // re-check whether the phone battery service is needed
        boolean needPhoneService = isBatteryServiceNeeded(batteryDisplay, activeMode, ambientBatteryMode);
        if (activeMode == BatteryMode.ON && needPhoneService) {
            // start the service
            Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
            // This runs even when updateWatch is false, so the redraws in setView and refresh can
            // start the service when the saved settings call for it.
            ContextCompat.startForegroundService(activity, serviceIntent);

        } else if (!needPhoneService) {
            // stop the service
            Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
            activity.stopService(serviceIntent);
        }

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("activebattery").with(activeMode.name()));
        }
        saveActiveBattery(activeMode);
    }

    final void changeAmbientBattery(PhotoWearModel.Battery.BatteryMode ambientMode, boolean updateWatch) {
        updateButtonStates(ambientBatteryViews, "com.bravalia.justaminute.showambientbatterystring", ambientMode);

        // re-check whether the phone battery service is needed
        boolean needPhoneService = isBatteryServiceNeeded(batteryDisplay, activeBatteryMode, ambientMode);
        if (ambientMode == BatteryMode.ON && needPhoneService) {
            // start the service
            Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
            ContextCompat.startForegroundService(activity, serviceIntent);

        } else if (!needPhoneService) {
            // stop the service
            Intent serviceIntent = new Intent(activity, BatteryStateCommunicationService.class);
            activity.stopService(serviceIntent);
        }

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("ambientbattery").with(ambientMode.name()));
        }
        saveAmbientBattery(ambientMode);
    }

    final void changeFontSize(PhotoWearModel.Font.FontSize value, boolean updateWatch) {
        updateButtonStates(fontSizeViews, "com.bravalia.justaminute.fontsize", value);

        if (updateWatch) {
            // The size goes over the wire and into preferences as getNumber(), not as the enum
            // name.
            activity.sendToWatch(new WhittakerMessage("fontsize").with(value.getNumber()));
        }
        saveFontSize(value);
    }

    private void changeFontColor(int color, boolean isAuto, boolean updateWatch) {
        // Works out which button to highlight from the stored color. Auto wins first, then exact
        // matches with Color.WHITE and Color.BLACK, and anything else, such as 0xFFFF0000, is
        // SELECT.
        FontColor colorState = isAuto ? FontColor.AUTO : color == Color.WHITE ? FontColor.WHITE :
                color == Color.BLACK ? FontColor.BLACK : FontColor.SELECT;
        updateButtonStates(fontColorViews, "com.bravalia.photowear.fontcolor", colorState);

        if (updateWatch) {
            // The auto flag is always sent first. The color follows only for explicit colors, so
            // the watch keeps its last explicit color while auto is on.
            activity.sendToWatch(new WhittakerMessage("fontcolorauto").with(isAuto));
            if (!isAuto) {
                activity.sendToWatch(new WhittakerMessage("fontcolor").with(color));
            }
        }
        // Saving also updates the cached fields that processColorCancelButton later redraws from.
        saveFontColorSelection(color, isAuto);
    }

    private void saveFontSize(PhotoWearModel.Font.FontSize option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.bravalia.justaminute.fontsize", option.getNumber());
        editor.apply();

        this.fontSize = option;
    }

    /**
     * Like the seconds ticker version, this leaves the stored color alone in auto mode, so the
     * 0x00000000 that selectFontColor passes for AUTO is never saved.
     */
    private void saveFontColorSelection(int color, boolean isAuto) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!isAuto) {
            editor.putInt("com.bravalia.photowear.fontcolor", color);
            this.fontColor = color;
        }
        editor.putBoolean("com.bravalia.photowear.fontcolorauto", isAuto);
        editor.apply();

        this.fontColorAuto = isAuto;

    }

    private void saveClockStyle(PhotoWearModel.Clock.ClockStyle option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.bravalia.photowear.clockmodetype", option.getNumber());
        editor.apply();

        this.clockStyle = option;
    }

    final void changeClockStyle(PhotoWearModel.Clock.ClockStyle value, boolean updateWatch) {
        // The early return comes before the save, so a clock style change before setView is
        // neither saved nor sent.
        if (rootView == null) {
            return;
        }
        // Saving first updates the clockStyle field, which shouldShowDisplayPosition reads when
        // the position buttons are redrawn two lines below. Without this order, the middle button
        // would be judged against the old style.
        saveClockStyle(value);
        updateButtonStates(clockStyleViews, "com.bravalia.photowear.clockmodetype", value);

        // re-run the position buttons, their availability depends on the clock style
        updateButtonStates(timePositionViews, "com.bravalia.justaminute.timeposition", displayPosition);

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("clockmode").with(value.getNumber()));
        }
    }

    final void changeTimeFormat(PhotoWearModel.DateTime.TimeFormat value, boolean updateWatch) {
        updateButtonStates(timeFormatViews, "com.bravalia.justaminute.twentyfourhour", value);
        // The watch and the preference file both get a boolean, and the enum is kept only in the
        // field assigned at the end.
        boolean twentyFourHour = value == TimeFormat.TWENTYFOUR;
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("twen").with(twentyFourHour));
        }

        saveTimeFormat(twentyFourHour);
        // The field is set here because saveTimeFormat only writes the boolean and does not touch
        // the cache.
        this.timeFormat = value;
    }

    private void saveTimeFormat(boolean twentyFourHour) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.bravalia.justaminute.twentyfourhour", twentyFourHour);
        editor.apply();
    }

    private void changeSecondsTickerColor(int value, boolean isAuto, boolean updateWatch) {
        // Same derivation as for the font color: auto, then exact white or black, else
        // COLOR_SELECT. For example, Color.BLACK with isAuto false highlights COLOR_BLACK.
        SecondsTickerColor colorState = isAuto ? SecondsTickerColor.COLOR_AUTO : value == Color.WHITE ? SecondsTickerColor.COLOR_WHITE :
                value == Color.BLACK ? SecondsTickerColor.COLOR_BLACK : SecondsTickerColor.COLOR_SELECT;
        updateButtonStates(secondsTickerColorViews, "com.bravalia.photowear.secondstickercolor", colorState);

        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("secondstickercolorauto").with(isAuto));
            if (!isAuto) {
                activity.sendToWatch(new WhittakerMessage("secondstickercolor").with(value));
            }
        }
        saveSecondsTickerColorSelection(value, isAuto);
    }

    private void updateSecondsTickerButtons() {
        if (rootView == null) {
            return;
        }
        // The ticker has two layouts. If the watch reports a separate ticker color option, only
        // the ON button is shown and the color row does the rest. Otherwise the auto and white
        // ticker buttons are shown, with no ON button.
        View autoColorButton = rootView.findViewById(R.id.seconds_ticker_auto);
        View onColorButton = rootView.findViewById(R.id.seconds_ticker_on);
        View whiteColorButton = rootView.findViewById(R.id.seconds_ticker_white);

        if (onColorButton != null && autoColorButton != null && whiteColorButton != null) {
            if (supportedFeatures.containsEntry("com.bravalia.photowear.secondstickercolor", SecondsTickerColor.COLOR_WHITE)) {
                onColorButton.setVisibility(View.VISIBLE);
                autoColorButton.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the white button's space in the layout, so the
                // remaining buttons do not shift.
                whiteColorButton.setVisibility(View.INVISIBLE);

                // the white and color ticker modes map to ON plus the matching ticker color
                if (secondsTicker == SecondsTicker.WHITE) {
                    changeSecondsTicker(SecondsTicker.ON, false);
                    changeSecondsTickerColor(Color.WHITE, false, false);
                } else if (secondsTicker == SecondsTicker.COLOR) {
                    changeSecondsTicker(SecondsTicker.ON, false);
                    changeSecondsTickerColor(Color.WHITE, true, false);
                }
            } else {
                onColorButton.setVisibility(View.GONE);
                autoColorButton.setVisibility(View.VISIBLE);
                whiteColorButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The enum name is sent under "dateviz" and saved as a string.
     */
    final void changeDateVisibility(PhotoWearModel.DateTime.DateVisibilityMode value, boolean updateWatch) {
        updateButtonStates(dateVisibilityViews, "com.bravalia.photowear.datevisibility", value);
        if (updateWatch) {
            activity.sendToWatch(new WhittakerMessage("dateviz").with(value.name()));
        }
        saveDateVisibility(value);
    }

    private void saveDateVisibility(DateVisibilityMode value) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.datevisibility", value.name());

        editor.apply();
        this.dateVisibility = value;
    }

    /**
     * method to update the time position button states
     */
    final void changeDisplayPosition(PhotoWearModel.DateTime.DisplayPosition value, boolean notifyWatch) {
        // the middle position isn't available for these clock styles
        if (value == PhotoWearModel.DateTime.DisplayPosition.MIDDLE) {
            // MIDDLE is not allowed with the HANDS, STACKED and CENTRAL clock styles, so it is
            // swapped for BOTTOM before saving, drawing and sending. The saved value is therefore
            // never MIDDLE for those styles.
            switch(clockStyle) {
                case HANDS:
                case STACKED:
                case CENTRAL:
                    value = PhotoWearModel.DateTime.DisplayPosition.BOTTOM;
                    break;
                default:
                    break;
            }
        }
        // Saving before updateButtonStates matters because shouldShowDisplayPosition reads
        // displayPosition while it walks the buttons.
        saveDisplayPosition(value);
        updateButtonStates(timePositionViews, "com.bravalia.justaminute.timeposition", value);

        if (notifyWatch) {
            activity.sendToWatch(new WhittakerMessage("timeposition").with(value.name()));
        }
    }

    private void saveDisplayPosition(PhotoWearModel.DateTime.DisplayPosition option) {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.justaminute.timeposition", option.name());
        editor.apply();

        this.displayPosition = option;
    }

    /**
     * show a toast on the screen, w/ heading, text and duration
     */
    private void showToast( String heading, String text, int duration) {
        // Inflates the custom toast layout, places it at the bottom, stretched across the width
        // and raised by 125 pixels, and records it for cancelToasts.
        LayoutInflater inflater = activity.getLayoutInflater();

        View layout = inflater.inflate(R.layout.view_custom_toast,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView tv = layout.findViewById(R.id.heading);
        tv.setText(heading);
        tv = layout.findViewById(R.id.text);
        tv.setText(text);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 125);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();

        toasts.add(toast);
    }

    public void processColorCancelButton(String selectedButton) {
        // restore the saved color selection
        if (selectedButton.equals("com.bravalia.photowear.fontcolor")){
            changeFontColor(fontColor, fontColorAuto,false);
        } else if (selectedButton.equals("com.bravalia.photowear.secondstickercolor")){
            changeSecondsTickerColor(secondsTickerColor, secondsTickerColorAuto,false);
        } else if (logEnabled) {
            Log.e("bravalia.pw.opt", String.format("unable to process cancel button for feature: %s", selectedButton));
        }
    }

    /**
     * Stored as view tags. OptionClickListener blocks only UNSUPPORTED_BY_WATCH with a toast.
     * Views tagged UNSUPPORTED_BY_CLOCK_MODE are also disabled, so their clicks do not reach the
     * listener.
     */
    private enum ButtonState {
        SUPPORTED,
        UNSUPPORTED_BY_WATCH,
        UNSUPPORTED_BY_CLOCK_MODE
    };

    /**
     * update the layout to the saved colors if a color button is clicked.
     *
     * @param featureName - the feature - will be one of the color features, font color or ticker color
     * @param color - the color to set
     * @param saveAsLast - whether to remember the color as the last selected one
     */
    public void setAndInvalidateBackgroundColorCircleButton(String featureName, int color, boolean saveAsLast) {
        // With saveAsLast, the color is stored under the last-selected key that the pickers read
        // as their starting color. In either case, the color is then applied as an explicit,
        // non-auto color and sent to the watch.
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (featureName.equals("com.bravalia.photowear.fontcolor")){
            if (saveAsLast) {
                editor.putInt("com.bravalia.photowear.lastselectedfontcolor", color);
                editor.apply();
            }
            changeFontColor(color, false,true);

        } else if (featureName.equals("com.bravalia.photowear.secondstickercolor")){
            if (saveAsLast) {
                editor.putInt("com.bravalia.photowear.lastselectedsecondstickercolor", color);
                editor.apply();
            }
            changeSecondsTickerColor(color, false,true);
        } else if (logEnabled) {
            Log.e("bravalia.pw.opt", String.format("unable to process color picker selection for feature: %s", featureName));
        }
    }

    /**
     * show the color picker dialog fragment - passing along the current font color
     */
    private void showFontColorPicker() {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        // Starts the picker at the last color picked through it, falling back to the current font
        // color. The current color is passed as the default.
        int lastSelectedColor = prefs.getInt("com.bravalia.photowear.lastselectedfontcolor", fontColor);
        // Launch the color picker dialog
        FragmentManager fm =activity.getFragmentManager();
        ColorPickerDialog colorPicker = new ColorPickerDialog();
        colorPicker.setFeatureName("com.bravalia.photowear.fontcolor");
        colorPicker.setColorName("font color");
        colorPicker.setCurrentColor(lastSelectedColor);
        colorPicker.setDefaultColor(fontColor);
        colorPicker.show(fm, "COLOR_PICKER");
    }

    /**
     * show the color picker dialog fragment - passing along the current seconds ticker color
     */
    private void showSecondsTickerColorPicker() {
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        // Same setup as the font picker, but with the seconds ticker keys and the current ticker
        // color.
        int lastSelectedColor = prefs.getInt("com.bravalia.photowear.lastselectedsecondstickercolor", secondsTickerColor);
        // Launch the color picker dialog
        FragmentManager fm = activity.getFragmentManager();
        ColorPickerDialog colorPicker = new ColorPickerDialog();
        colorPicker.setFeatureName("com.bravalia.photowear.secondstickercolor");
        colorPicker.setColorName("seconds ticker color");
        colorPicker.setCurrentColor(lastSelectedColor);
        colorPicker.setDefaultColor(secondsTickerColor);
        colorPicker.show(fm, "COLOR_PICKER");
    }

    final void selectFontColor(FontColor colorSelector) {
        if (colorSelector == FontColor.WHITE) {
            changeFontColor(Color.WHITE, false, true);
        } else if (colorSelector == FontColor.BLACK) {
            changeFontColor(Color.BLACK, false, true);
        } else if (colorSelector == FontColor.AUTO) {
            // The 0x00000000 is only a filler value, since the auto flag makes the save step skip
            // the color.
            changeFontColor(0x00000000, true, true);
        } else {
            // Any other choice, including SELECT, opens the picker and changes nothing here.
            showFontColorPicker();
        }
    }

    final void selectSecondsTickerColor(SecondsTickerColor colorSelector) {
        if (colorSelector == SecondsTickerColor.COLOR_WHITE) {
            changeSecondsTickerColor(Color.WHITE, false, true);
        } else if (colorSelector == SecondsTickerColor.COLOR_BLACK) {
            changeSecondsTickerColor(Color.BLACK, false, true);
        } else if (colorSelector == SecondsTickerColor.COLOR_AUTO) {
            // As with the font color, the color argument is ignored because the auto flag is true.
            changeSecondsTickerColor(0x00000000, true, true);
        } else {
            showSecondsTickerColorPicker();
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void setInfoDialogOnClick(View view, final int titleId, final int messageId) {
        // The ids are captured in the lambda, so each icon keeps its own title and message.
        view.setOnClickListener(v -> showInfoAlert(titleId, messageId));
    }

    /**
     * helper function to create and set up the information alert dialog
     */
    private void showInfoAlert(int titleId, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogStyle));
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        // Not cancelable, so only the ok button closes it. It is not stored in a field, so
        // onDestroy does not dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("ok", (dialogInterface, i) -> {
            // do nothing to dismiss
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void showAlwaysOnDialog(String dontShowKey) {
        // Returns at once once the user has ticked "never show again", which savePreferenceBoolean
        // stores under the same key.
        boolean dontShowAgain = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE).getBoolean(dontShowKey, false);
        if (dontShowAgain) {
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_always_on_alert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogStyle))
                .setMessage(activity.getString(R.string.always_on_required))
                .setCancelable(true)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.ok), null);
        ImageView imageView = view.findViewById(R.id.image_show_me_how);
        CheckBox neverShowAgainCheckbox = view.findViewById(R.id.checkbox_never_show_again);
        if (neverShowAgainCheckbox != null) {
            // Each toggle writes the preference at once, so unticking before closing the dialog
            // turns the suppression back off.
            neverShowAgainCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> savePreferenceBoolean(dontShowKey, isChecked));
        }

        // Picks the help image by whether any PeerSdk.SAMSUNG nodes are connected, reusing the
        // same node check as the timeout option.
        boolean noTizen = !hasSamsungWatchNodes();

        if (imageView != null) {
            if (noTizen) {
                imageView.setImageResource(R.drawable.always_on_wearos);
            } else {
                imageView.setImageResource(R.drawable.always_on_tizen);
            }
        }
        // Dismisses any earlier instance before replacing the reference, so repeated triggers
        // leave one dialog on screen.
        alwaysOnDialog = CommsUxUtils.dismissWithCheck(alwaysOnDialog);
        alwaysOnDialog = builder.create();
        alwaysOnDialog.show();
    }

    final void showPersistentServiceDialog(String dontShowKey) {
        // Same suppression, checkbox and replace-then-show pattern as showAlwaysOnDialog, with a
        // different message and no image.
        boolean dontShowAgain = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE).getBoolean(dontShowKey, false);
        if (dontShowAgain) {
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_checkbox_do_not_show_again_option, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogStyle))
                .setMessage(activity.getString(R.string.persistent_service))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.ok), null);
        CheckBox neverShowAgainCheckbox = view.findViewById(R.id.checkbox_never_show_again);
        if (neverShowAgainCheckbox != null) {
            neverShowAgainCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> savePreferenceBoolean(dontShowKey, isChecked));
        }
        persistentServiceDialog = CommsUxUtils.dismissWithCheck(persistentServiceDialog);
        persistentServiceDialog = builder.create();
        persistentServiceDialog.show();
    }

    private boolean shouldShowDisplayPosition(String featureName, View view, Enum button) {
        boolean showButton = true;
        // Called for every button of every group, but only the view with id
        // button_display_position_middle can come back false, and only under HANDS, STACKED or
        // CENTRAL.
        switch(clockStyle) {
            case HANDS:
            case STACKED:
            case CENTRAL:
                if (view.getId() == R.id.button_display_position_middle) {
                    if (displayPosition == PhotoWearModel.DateTime.DisplayPosition.MIDDLE) {
                        // Moves a saved MIDDLE to BOTTOM and tells the watch, so the highlighted
                        // position is one the watch can show.
                        changeDisplayPosition(PhotoWearModel.DateTime.DisplayPosition.BOTTOM, true);
                    }
                    showButton = false;
                }
                break;
            default:
                break;
        }
        return showButton;
    }

    private void updateButtonStates(Map<View, Enum> buttonMap, String featureName, Enum watchSelection) {

        // Works in two stages. First the whole option row is hidden, returning early, when its key
        // is in unsupportedFeatures, and shown otherwise. Then each button is tagged as
        // unsupported by the watch, unsupported by the clock style, or supported.
        Integer viewId = featureViewIds.get(featureName);
        if (viewId != null && rootView != null) {
            View optionsLayout = rootView.findViewById(viewId);
            if (optionsLayout != null) {
                if (unsupportedFeatures.contains(featureName)) {
                    optionsLayout.setVisibility(View.GONE);
                    return;
                } else {
                    optionsLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        for(View view : buttonMap.keySet()) {
            if (view == null) continue;

            // Buttons whose value the watch did not report are grayed out and dimmed to 0.3 alpha
            // but left enabled.
            if (!supportedFeatures.containsEntry(featureName, buttonMap.get(view))) {
                if (logEnabled) {
                    Log.v("bravalia.pw.opt", String.format("tagging view (%s) as UNSUPPORTED_BY_WATCH",
                            view.getResources().getResourceName(view.getId())));
                }

                view.setBackgroundResource(R.drawable.button_selector_gray);
                view.setAlpha(0.3f);
                // Left enabled so the click still reaches OptionClickListener, which shows the
                // not-supported toast and vibrates instead of applying the choice.
                view.setEnabled(true);
                view.setTag(ButtonState.UNSUPPORTED_BY_WATCH);
                continue;
            }

            // disable the buttons the current clock style can't use
            if (!shouldShowDisplayPosition(featureName, view, watchSelection)) {
                markViewUnsupportedByClock(view);
                continue;
            }

            markViewSupported(buttonMap, view, watchSelection);
        }
    }

    /**
     * reload the preferences and the features supported by the watch, then update all buttons
     */
    @Override
    public void refresh() {
        if (logEnabled) Log.v("bravalia.pw.opt", "refresh()");
        SharedPreferences prefs = activity.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);

        // reload the saved preferences
        loadPreferences();

        // With no stored response, or one that fails to parse, supportedFeatures and
        // unsupportedFeatures are left as they were, and only the buttons are redrawn from the
        // reloaded preferences.
        String jsonString = prefs.getString("supportedfeatureresponse", "");
        if (jsonString == null || jsonString.isEmpty()) {
            if (logEnabled) Log.w("bravalia.pw.opt", "SUPPORTED_FEATURE_RESPONSE is null or empty, ignoring...");
            updateAllButtons();
            return;
        }
        if (logEnabled) Log.v("bravalia.pw.opt", jsonString);

        SupportedFeatures reportedFeatures = null;
        try {
            reportedFeatures = SupportedFeatures.fromJSON(jsonString);
        } catch (Exception e) {
            if (logEnabled) Log.w("bravalia.pw.opt", "OptionsPageHelper::refresh() error parsing JSON from supported features from watch.", e);
        }
        if (reportedFeatures == null) {
            if (logEnabled) Log.w("bravalia.pw.opt", "supportedFeatures is null, ignoring...");
            updateAllButtons();
            return;
        }

        List<String> supportedFeatureList = new ArrayList<>();

        // Cleared only after a successful parse, so a bad response never leaves the page with an
        // empty feature set.
        this.supportedFeatures.clear();
        this.unsupportedFeatures.clear();

        for (SupportedFeature supportedFeature : reportedFeatures.getFeatures()) {
            supportedFeatureList.add(supportedFeature.getFeatureName());
            List<String> values = supportedFeature.getSupportedValues();

            // A feature reported with no values, or marked to hide, has its row hidden. Its
            // values, if any, are still recorded below.
            if (values.isEmpty() || supportedFeature.shouldHide()) {
                unsupportedFeatures.add(supportedFeature.getFeatureName());
            }

            if (logEnabled)
                Log.v("bravalia.pw.opt", "OptionsPageHelper: found feature: " + supportedFeature.getFeatureName() + " with values: " + values);
            for (String value : values) {
                // Each reported string is turned into its enum through the feature key. Strings
                // that do not map are logged and skipped, so that choice stays unsupported.
                Enum enumObject = EnumMapper.getValue(supportedFeature.getFeatureName(), value);
                if (enumObject == null) {
                    if (logEnabled) Log.e("bravalia.pw.opt", "unable to reconstitute enum from: " + supportedFeature.getFeatureName() + ", " + value);
                    continue;
                }
                if (logEnabled) Log.v("bravalia.pw.opt", "for feature: " + supportedFeature.getFeatureName() + ", storing feature: " + enumObject.name());
                this.supportedFeatures.addEntry(supportedFeature.getFeatureName(), enumObject);
            }
        }

        // now compare supported features to the views
        // if they're not in the list, set them to unsupported
        for (String featureName : featureViewIds.keySet()) {
            if (supportedFeatureList.contains(featureName)) {
                continue;
            }
            Log.d("bravalia.pw.opt", String.format("adding feature (%s) to the unsupportedFeatures collection", featureName));
            unsupportedFeatures.add(featureName);
        }

        this.supportedFeatures.logMe(logEnabled);

        updateAllButtons();
    }

    private void updateAllButtons() {
        // Redraws every group from the cached fields with updateWatch false. The order matters:
        // the clock style comes before the display position, the ticker buttons after the ticker
        // value, and refreshTimeoutSupport before changeTimeout. Some of these calls can still
        // start or stop the battery service.
        if (logEnabled) Log.v("bravalia.pw.opt", "updateAllUIButtons()");

        changeActiveBattery(activeBatteryMode, false);
        changeAmbientBattery(ambientBatteryMode, false);
        changeBatteryDisplay(batteryDisplay, false);
        changeBatteryIndicator(batteryIndicator, false);
        changeClockStyle(clockStyle, false);
        changeDateFormat(dateFormat, false);
        changeDateVisibility(dateVisibility, false);
        changeDateBubbleOpacity(dateBubbleOpacity, false);
        changeDisplayPosition(displayPosition, false);
        changeFontSelector(fontSelector, false);
        changeFontColor(fontColor, fontColorAuto, false);
        changeFontSize(fontSize, false);
        changeFullAmbientMode(fullAmbientMode, false);
        changeAutoAdvance(autoAdvance, false);
        changeSecondsTicker(secondsTicker, false);
        changeSecondsTickerColor(secondsTickerColor, secondsTickerColorAuto, false);
        updateSecondsTickerButtons();
        refreshTimeoutSupport();
        changeTimeout(timeout, false);
        changeTimeFormat(timeFormat, false);
}

    /**
     * Restores full opacity and enabled state, which undoes any earlier dimming, then highlights
     * the button only if its value is the current selection.
     */
    private void markViewSupported(Map<View, Enum> buttonMap, View view, Enum option) {
        if (view == null) {
            return;
        }
        if (logEnabled) {
            Log.v("bravalia.pw.opt", String.format("tagging view (%s) as SUPPORTED, mode: %s, pos: %s",
                    view.getResources().getResourceName(view.getId()), clockStyle.name(), displayPosition.name()));
        }
        view.setAlpha(1f);
        view.setEnabled(true);
        view.setTag(ButtonState.SUPPORTED);

        // update the background
        if (buttonMap.get(view) == option) {
            view.setBackgroundResource(R.drawable.button_selector);
        } else {
            view.setBackgroundResource(R.drawable.button_selector_gray);
        }
    }

    /**
     * Unlike the watch-unsupported state, this disables the view, so clicks do nothing and no
     * toast is shown.
     */
    private void markViewUnsupportedByClock(View view) {
        if (view == null) {
            return;
        }
        if (logEnabled) {
            Log.v("bravalia.pw.opt", String.format("tagging view (%s) as UNSUPPORTED_BY_CLOCK_MODE, mode: %s, pos: %s",
                    view.getResources().getResourceName(view.getId()), clockStyle.name(), displayPosition.name()));
        }

        view.setEnabled(false);
        view.setBackgroundResource(R.drawable.button_selector_gray);
        view.setAlpha(0.3f);
        view.setTag(ButtonState.UNSUPPORTED_BY_CLOCK_MODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * helper function to set the typeface on the buttons
     */
    private void applyFontTypeface(Button button, String font) {
        // Loads the file from the "font/" assets folder on each call, so a FONTS_FILES entry of
        // "x.ttf" loads "font/x.ttf".
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "font/" + font);
        button.setTypeface(tf);
    }

    @Override
    public void onProEnabled(Collection<String> features) {
        if (getProButton != null) {
            getProButton.setVisibility(View.GONE);
        }
        if (transparentOverlayButton != null) {
            transparentOverlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProEnabled(String featureName, String value) {
        // Wraps the single feature so both callbacks share the same hiding logic; value is not
        // used.
        onProEnabled(Collections.singletonList(featureName));
    }

    @Override
    public void onProDisabled(Collection<String> features) {
        if (getProButton != null) {
            getProButton.setVisibility(View.VISIBLE);
        }
        if (transparentOverlayButton != null) {
            transparentOverlayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onServiceError(IapServiceError error) {
        if (logEnabled) Log.w("bravalia.pw.opt", "onServiceError(): " + error.toString());
    }

    /**
     * An inner class, so each listener reads the outer proInterface and activity when clicked and
     * sees the current pro state, not the state when it was bound.
     */
    abstract class OptionClickListener<T> implements View.OnClickListener {
        protected final T value;
        final PhotoWearModel.Option.RequiresPro requiresPro;
        protected final String featureKey;

        OptionClickListener(String featureKey, T value, PhotoWearModel.Option.RequiresPro requiresPro) {
            this.featureKey = featureKey;
            this.value = value;
            this.requiresPro = requiresPro;
        }

        public abstract void applySelection(T value);

        @Override
        public void onClick(View view) {
            // Compared by identity with the enum constant. A view that was never tagged has a null
            // tag and passes this check.
            if (view.getTag() == ButtonState.UNSUPPORTED_BY_WATCH) {
                cancelToasts();
                showToast(activity.getString(R.string.coming_soon),  activity.getString(R.string.not_supported_by_watch), Toast.LENGTH_LONG);

                Vibrator vb = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 250 ms. API 26 and above use VibrationEffect, and older versions
                // use the long-argument vibrate call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vb.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vb.vibrate(250);
                }

                if (logEnabled) Log.d("bravalia.pw.opt", "You pressed a disabled button!");
                return;
            }

            // check payment status
            if (requiresPro != PhotoWearModel.Option.RequiresPro.NO && !proInterface.hasPro()) {
                activity.purchaseProVersion(()-> {
                    applySelection(value);
                    logContentSelection(featureKey, value.toString());
                });
            } else {
                applySelection(value);
                logContentSelection(featureKey, value.toString());
            }
        }
    }
}
