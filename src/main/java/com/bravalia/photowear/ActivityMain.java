/*
 * Runs the phone-side main screen for a watch face app. It hosts the tabbed fragment, starts the
 * watch-messaging services and keeps the resync control in step with the watch connection.
 * Connection changes arrive through an IntentPeerStateHandler that runs from onResume to onPause;
 * each change sets supportStatus, refreshes the resync label and may start a check of whether the
 * watch face is active. That check writes a false ack flag to shared preferences, sends a request,
 * and ACTIVE_ACK_DELAY_MILLIS later onActiveAckTimeout reads the flag back to decide whether to
 * prompt. Purchase callbacks change the title and version label; when pro is revoked they also
 * clear stored settings and send defaults to the watch.
 */
package com.bravalia.photowear;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.wearable.intent.RemoteIntent;
import com.bravalia.common.CommonDefs;
import com.bravalia.common.Utils;
import com.bravalia.common.iap.IapServiceError;
import com.bravalia.common.iap.ProInterface;
import com.bravalia.common.iap.ProObserver;
import com.bravalia.comms.CommsUtils;
import com.bravalia.comms.GoogleWearableListenerService;
import com.bravalia.comms.IntentPeerStateHandler;
import com.bravalia.comms.WatchClients;
import com.bravalia.comms.WatchNode;
import com.bravalia.comms.enums.PeerConnectionState;
import com.bravalia.comms.enums.PeerInstalledState;
import com.bravalia.comms.enums.PeerSdk;
import com.bravalia.comms.enums.PeerType;
import com.bravalia.comms.icd.InterfaceControlData;
import com.bravalia.comms.messages.WhittakerMessage;
import com.bravalia.commsux.ui.activities.ActivitySplashScreen;
import com.bravalia.photowear.common.MobileUtils;
import com.bravalia.photowear.model.PhotoWearModel;
import com.bravalia.photowear.pages.InstagramPageHelper;
import com.bravalia.photowear.pages.OptionsPageHelper;
import com.bravalia.photowear.pages.PhotosPageHelper;
import com.bravalia.photowear.service.BatteryStateCommunicationService;
import com.bravalia.photowear.service.MessageService;
import com.bravalia.photowear.service.SyncService;
import com.bravalia.photowear.view.HelpDialogHelper;
import com.bravalia.photowear.view.MakeWatchFaceActiveDialog;
import com.bravalia.photowear.view.ReviewPromptDialog;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Observes purchase state through ProObserver, forwards colour-picker results to the options page
 * and hands out the fragment injector so injected fragments get their dependencies.
 */
public class ActivityMain extends FragmentActivity
        implements ProObserver, ColorPickerDialogListener, HasSupportFragmentInjector {

    /**
     * Log tags: IAP_TAG is used for purchase logging and TAG_ACTIVE_ACK for the watch-face-active
     * handshake.
     */
    public static final String IAP_TAG = "bravalia.pw.iap";
    public static final String TAG_ACTIVE_ACK = "bravalia.pw.ack";

    /**
     * Tab indices passed to SlidingTabsBasicFragment.setCurrentTab; slideToTab and onNewIntent
     * treat PRESET_FRAG_POSITION_NUM as the photos page and refresh it or switch to it.
     */
    public static final int PRESET_FRAG_POSITION_NUM = 0;
    public static final int SNAP_FRAG_POSITION_NUM = 1;
    public static final int OPTIONS_FRAG_POSITION_NUM = 2;
    /**
     * Tag under which onCreate adds the sliding tabs fragment; getFrag and onActivityResult look
     * the fragment up by this tag.
     */
    public static final String FRAG_TAG = "SLIDING_TABS_FRAG";

    /**
     * 1000 * 30 = 30000 ms, that is 30 seconds.
     */
    public static final int RESYNC_BUTTON_ENABLE_DELAY = 1000 * 30;

    /**
     * Time between sending the active request in checkIfPhotoWearActive and reading the ack flag
     * back in onActiveAckTimeout.
     */
    public static final int ACTIVE_ACK_DELAY_MILLIS = 1000;
    /**
     * Delay before promptSetWatchFace runs after the watch face is found not to be active, either
     * by ack timeout or by broadcast.
     */
    public static final int NOT_ACTIVE_DIALOG_DELAY_MILLIS = 3100;

    /**
     * Filled by AndroidInjection.inject at the start of onCreate, so none of these fields may be
     * used before that call.
     */
    @Inject WatchClients watchClients;
    @Inject SlidingTabsBasicFragment slidingTabsFragment;
    @Inject DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject ProInterface proInterface;
    @Inject MakeWatchFaceActiveDialog makeWatchFaceActiveDialog;
    @Inject ReviewPromptDialog reviewPromptDialog;
    @Inject HelpDialogHelper helpDialogHelper;

    /**
     * Nine font asset file names; FONTS_NAMES holds four display labels, so an index that is valid
     * in one array is not always valid in the other.
     */
    public static final String[] FONTS_FILES = {"roboto-regular.ttf", "catamaran-regular.ttf", "podkova-regular.ttf",
            "lora-regular.ttf", "exo2-regular.ttf", "museo-regular.ttf", "aldrich-regular.ttf",
            "shadows-regular.ttf", "josefin-regular.ttf"};
    public static final String[] FONTS_NAMES = {"Clean", "Flat", "Square", "Traditional"};
    public static final String TAG = "bravalia.pw";

    /**
     * Set true by resendAllPicturesToWatch and false by AlbumSyncReceiver. While it is true,
     * updateResyncLabel returns early so the "resyncing" text stays on screen.
     */
    private boolean resyncing;
    /**
     * Read from the manifest in onCreate; every debug log in this class is gated on it.
     */
    public boolean logEnabled;
    /**
     * A new instance is registered in each onResume and unregistered in onPause.
     */
    private WatchFaceActiveReceiver watchFaceActiveReceiver;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AlbumSyncReceiver albumSyncReceiver;

    /**
     * Set by purchaseProVersion and run at most once, by onProEnabled, when the purchase
     * completes.
     */
    private Runnable pendingProAction = null;

    /**
     * Holds the single pending ack timeout. Every caller clears it before posting, and onPause
     * clears it too.
     */
    @NonNull
    private Handler ackHandler = new Handler();
    /**
     * Holds the delayed promptSetWatchFace calls. Several paths clear it so that an old prompt
     * does not fire after the state has changed.
     */
    @NonNull
    private Handler dialogHandler = new Handler();

    /**
     * Created in onCreate, started in onResume and stopped in onPause; its callback drives
     * supportStatus and the active checks.
     */
    @Nullable private IntentPeerStateHandler peerStateHandler;

    /**
     * Font choices sent to the watch by their lower-case base name.
     */
    public enum FontNames {
        ROBOTO("roboto"),
        ALDRICH("aldrich"),
        MUSEO("museo"),
        LORA("lora");

        private final String baseName;
        FontNames(String name) {
            this.baseName = name;
        }

        /**
         * Matches case-insensitively through equalsName and falls back to ROBOTO for null or
         * unknown names; for example "Museo" gives MUSEO, while "exo2" gives ROBOTO.
         */
        public static FontNames getFontEnumName(String fontName) {
            for (FontNames font : FontNames.values()) {
                if (font.equalsName(fontName)) {
                    return font;
                }
            }
            return FontNames.ROBOTO;
        }

        public String baseFontName() {
            return baseName;
        }

        /**
         * Returns false for null; otherwise both sides are upper-cased, so "LORA" and "lora" are
         * equal.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && baseName.toUpperCase().equals(otherName.toUpperCase());
        }
    }


    public static final String DEVELOPER_PAYLOAD = "YOUR_DEVELOPER_PAYLOAD";
    public boolean isCropCancelled = false;
    /**
     * Mirrors which state the resync control shows. The shared click listener reads it to choose
     * between a resync and opening the splash screen.
     */
    private boolean resyncEnabled = false;
    /**
     * Changed only by showResyncEnabled and showResyncUnavailable. The local variable of the same
     * name in updateResyncLabel is a separate value.
     */
    private String resyncLabelText = "NOT_CONNECTED";
    /**
     * Guards checkIfPhotoWearActive so that only one active request waits on the ack timer at a
     * time. It is cleared on ack, on pause, or by retryPhotoWearActiveCheck(true).
     */
    private boolean ackLockHeld = false;

    /**
     * Loaded in setupResyncViews and played on the resync button each time a resync starts.
     */
    private RotateAnimation resyncAnimation;

    /**
     * View references that are valid only after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.resync_text_label) TextView resyncLabel;
    @BindView(R.id.resync_button) ImageButton resyncButton;
    @BindView(R.id.not_connected_help_button) View helpView;
    @BindView(R.id.resync_view) View resyncView;
    /**
     * Registered with LocalBroadcastManager in onStart and unregistered in onStop, so options-page
     * refreshes happen only while the screen is started.
     */
    private BroadcastReceiver updateReceiver;

    /**
     * Set only by the peer-state callback: no peer, peers without a supported connection, exactly
     * one supported node, or more than one.
     */
    enum SupportStatus {
        NOT_CONNECTED, NOT_SUPPORTED, SUPPORTED, MULTIPLE_SUPPORTED;
    }

    private SupportStatus supportStatus = SupportStatus.NOT_CONNECTED;
    /**
     * Each flag allows one forced active check per spell of the unsupported or supported state. An
     * ack or an "active" broadcast resets both, so a later disconnect and reconnect can check
     * again.
     */
    private boolean sentUnsupportedAckRequest = false;
    private boolean sentSupportedAckRequest = false;


    /**
     * Counts the keys in CommonDefs.newFeaturesToShow whose boolean is false or absent. For
     * example, three keys of which one is true store 2 under the new-feature count.
     */
    private void storeNewFeatureCount() {
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);

        int numNewFeatures = 0;
        for(String key : CommonDefs.newFeaturesToShow) {
            boolean keyIsTrue = prefs.getBoolean(key, false);
            if(!keyIsTrue) {
                numNewFeatures++;
            }
            if(logEnabled) {
                Log.d(TAG, "feature : " + key + " has been shown: " + keyIsTrue);
            }
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("com.bravalia.numnewfeatures", numNewFeatures);
        edit.apply();
    }

    /**
     * Asks proInterface for the current pro state on every call and passes it on, so the version
     * string reflects the purchase state.
     */
    private String getAppVersionName() {
        if(logEnabled) {
            Log.d(IAP_TAG, "ActivityMain.getVersionName(): about to call hasPro()");
        }
        return Utils.getVersionName(getApplicationContext(), proInterface.hasPro());
    }

    /**
     * Does nothing unless the intent carries an EXTRA_STREAM Uri with a non-null path. Otherwise
     * it hands the Uri to the placement picker under the extra key "Uri".
     */
    private void openShareWithActivity(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if(imageUri == null || imageUri.getPath() == null) {  // null check
            return;
        }

        if(logEnabled) {
            Log.d(TAG, "ActivityMain: opening sharewith activity");
        }

        Intent sharedImageIntent = new Intent(this, ShareWithPlacementPicker.class);
        sharedImageIntent.putExtra("Uri", imageUri);
        startActivity(sharedImageIntent);
    }

    /**
     * Reads the connection and install states for both watch SDKs, plus the stored active flag. It
     * returns without prompting when the face is already known to be active or when no watch is
     * connected.
     */
    private void promptSetWatchFace() {
        boolean androidConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.ANDROID) == PeerConnectionState.CONNECTED;
        boolean samsungConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.SAMSUNG) == PeerConnectionState.CONNECTED;
        boolean samsungSupported = watchClients.getPeerConnectionState(PeerType.SUPPORTED, PeerSdk.SAMSUNG) == PeerConnectionState.CONNECTED;
        boolean androidSupported = watchClients.getPeerConnectionState(PeerType.SUPPORTED, PeerSdk.ANDROID) == PeerConnectionState.CONNECTED;
        boolean pwInstalledSamsung = watchClients.getPeerInstalledState(PeerSdk.SAMSUNG) == PeerInstalledState.INSTALLED;
        boolean pwInstalledAndroid = watchClients.getPeerInstalledState(PeerSdk.ANDROID) == PeerInstalledState.INSTALLED;
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        boolean watchFaceActive = prefs.getBoolean("com.bravalia.watchfaceisactive", false);

        // A connected Samsung watch with the app installed but no supported connection is treated
        // as installed but not the current watch face.
        boolean samsungPairedPwInstalledPwNotActive = samsungConnected && pwInstalledSamsung && !samsungSupported;

        if(logEnabled) {
            String lineSeperator = System.lineSeparator();
            String message = "ActivityMain: PW is not the current watch face" + lineSeperator
                    + "androidPaired: " + androidConnected + lineSeperator
                    + "samsungPaired: " + samsungConnected + lineSeperator
                    + "pwInstalledAndroid: " + pwInstalledAndroid + lineSeperator
                    + "pwInstalledSamsung: " + pwInstalledSamsung + lineSeperator
                    + "socketToPwAndroid: " + androidSupported + lineSeperator
                    + "socketToPwTizen: " + samsungSupported + lineSeperator
                    + "samsungPairedPwInstalledPwNotActive: " + samsungPairedPwInstalledPwNotActive + lineSeperator;
            Log.d(TAG, message);
        }

        // The Android check relies on the stored active flag, while the Samsung check below relies
        // on the live supported connection.
        if(androidConnected && pwInstalledAndroid && watchFaceActive) {
            return;
        }

        if(samsungConnected && pwInstalledSamsung && samsungSupported) {
            return;
        }

        // only prompt if a watch is connected
        if(!androidConnected && !samsungConnected) {
            return;
        }

        // Drops any other queued prompt so the dialog is not scheduled to show a second time.
        if(dialogHandler != null) {
            dialogHandler.removeCallbacksAndMessages(null);
        }

        // show dialog to make PW active watch face
        if(makeWatchFaceActiveDialog != null) {
            // The dialog is shown when no Android watch is connected, or when the Android one has
            // a supported connection. The last argument is true only in the Samsung-only case
            // where the app is installed but not active; for example Samsung connected, installed,
            // unsupported and no Android watch gives true.
            if(!androidConnected || androidSupported) {
                makeWatchFaceActiveDialog.showSetWatchFaceDialog(this, null, !androidConnected && samsungPairedPwInstalledPwNotActive);
            }
        }

        // For a connected Android watch, the store page is also opened on the watch through
        // RemoteIntent, whether or not the dialog was shown.
        if(androidConnected) {
            // show store link on android watch
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse("market://details?id=com.bravalia.photowear"));
            RemoteIntent.startRemoteActivity(this, intent, null);
        }

    }


    /**
     * Stores the version string that includes the current pro state, so the last-installed record
     * matches what the label shows.
     */
    private void recordCurrentVersion() {
        String versionName = getAppVersionName();
        saveLastVersion(versionName);
    }

    private void saveLastVersion(String versionName) {
        final SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.lastversioninstalled", versionName);
        editor.apply();
    }


    /**
     * Synchronized with the two show methods so the label text and the resyncEnabled field change
     * together. The label comes from ResyncLabelHelper and is upper-cased. The attention-needed
     * and not-connected labels switch to the unavailable state, and any other label enables
     * resync.
     */
    private synchronized void updateResyncLabel() {
        if(isResyncing()) {
            return;
        }

        String resync = getResources().getString(R.string.resync_caps);
        String notConnectedLabel = getResources().getString(R.string.not_connected_caps);
        // attentionNeeded is upper-cased here because the helper's result is upper-cased before
        // the comparison; notConnectedLabel is compared exactly as it comes from resources.
        String attentionNeeded = getResources().getString(R.string.attention_needed).toUpperCase();
        String resyncLabelText = ResyncLabelHelper.determineLabelBasedOnConnectedStatus(getApplicationContext(), resync, notConnectedLabel, attentionNeeded, watchClients).toUpperCase();

        if (resyncLabelText.equals(attentionNeeded) || resyncLabelText.equals(notConnectedLabel)){
            showResyncUnavailable(resyncLabelText);
        } else {
            showResyncEnabled(resyncLabelText);
        }

        String logMessage = String.format("resync-label: %s", resyncLabelText);
        // The diagnostic line goes out as an implicit broadcast. FLAG_INCLUDE_STOPPED_PACKAGES
        // lets receivers in stopped packages get it too, and the watchClients id is attached.
        Intent diagnosticsLoggingIntent = new Intent();
        diagnosticsLoggingIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        diagnosticsLoggingIntent.setAction("com.bravalia.connectiondiagnosticlogging");
        diagnosticsLoggingIntent.putExtra("com.bravalia.connectiondiagnosticlogging", logMessage);
        diagnosticsLoggingIntent.putExtra("com.bravalia.wcmid", watchClients.getId());
        sendBroadcast(diagnosticsLoggingIntent);
    }

    /**
     * Sends sixteen settings using the same fallback values that resendAllSettingsToWatch applies
     * to missing keys. It sends no datebubbleopacity or fontcolorauto message. onProDisabled calls
     * it after removing the stored keys.
     */
    private void sendDefaultSettings() {
        sendToWatch(new WhittakerMessage("timeposition").with(PhotoWearModel.DateTime.DisplayPosition.BOTTOM.name()));
        sendToWatch(new WhittakerMessage("datedisplay").with(PhotoWearModel.DateTime.DateFormat.BOTH.name()));
        sendToWatch(new WhittakerMessage("font").with("roboto"));
        sendToWatch(new WhittakerMessage("batterydisplay").with(0));
        sendToWatch(new WhittakerMessage("batteryicon").with(0));
        sendToWatch(new WhittakerMessage("activebattery").with(PhotoWearModel.Battery.BatteryMode.OFF.name()));
        sendToWatch(new WhittakerMessage("twen").with(false));
        sendToWatch(new WhittakerMessage("fontsize").with(1));
        sendToWatch(new WhittakerMessage("fullambient").with("OFF"));
        sendToWatch(new WhittakerMessage("fontcolor").with(Color.WHITE));
        sendToWatch(new WhittakerMessage("clockmode").with(0));       // clock mode normal
        sendToWatch(new WhittakerMessage("dateviz").with(PhotoWearModel.DateTime.DateVisibilityMode.ON.name()));
        sendToWatch(new WhittakerMessage("secondsticker").with(PhotoWearModel.Clock.SecondsTicker.OFF.name()));
        sendToWatch(new WhittakerMessage("rotateimages").with(PhotoWearModel.Photo.AutoAdvance.OFF.name()));
        sendToWatch(new WhittakerMessage("settimeout").with(0));
        sendToWatch(new WhittakerMessage("ambientbattery").with(PhotoWearModel.Battery.BatteryMode.OFF.name()));

    }

    /**
     * Turns one implicit broadcast into an explicit copy for each matching receiver, so
     * manifest-declared receivers still get it on Android versions that restrict implicit
     * broadcasts. If no receiver matches, nothing is sent.
     */
    private static void sendExplicitBroadcast(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo resolveInfo : matches) {
            Intent explicit = new Intent(intent);
            ComponentName cn =
                    new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                            resolveInfo.activityInfo.name);

            explicit.setComponent(cn);
            context.sendBroadcast(explicit);
        }
    }

    /**
     * Sends three requests: service status, feature availability and the interface-control data.
     * onResume and the peer callback send them while no feature response has been recorded.
     */
    private void requestWatchStatus() {
        // get service status
        sendToWatch(new WhittakerMessage("getstatus").with(true));
        // request feature availability
        sendToWatch(new WhittakerMessage("supportedfeaturerequest").with("true"));
        // request icd response
        sendToWatch(new WhittakerMessage("photowear.icdrequest").with("false"));
    }

    /**
     * Enabled look: off-white normal text, green icon, button visible and help hidden. It also
     * sets resyncEnabled so taps resync instead of opening the splash screen.
     */
    private synchronized void showResyncEnabled(String textResyncLabel) {
        resyncEnabled = true;
        resyncLabelText = textResyncLabel;
        resyncLabel.setText(textResyncLabel);
        resyncLabel.setTextColor(ContextCompat.getColor(this, R.color.notWhite));
        resyncLabel.setTypeface(null, Typeface.NORMAL);
        resyncLabel.setEnabled(true);
        resyncView.setEnabled(true);
        resyncButton.setBackgroundResource(R.drawable.ic_autorenew_green);
        resyncButton.setEnabled(true);
        resyncButton.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.GONE);
    }
    /**
     * Unavailable look: bold orange label, rgb 255/147/0, with the button hidden and the help view
     * shown, which opens the splash screen. Clearing resyncEnabled sends taps on the shared
     * listener to the splash screen as well.
     */
    private synchronized void showResyncUnavailable(String textResyncLabel) {
        resyncEnabled = false;
        resyncLabelText = textResyncLabel;
        resyncLabel.setText(textResyncLabel);
        resyncLabel.setTextColor(Color.rgb(255, 147, 0));
        resyncLabel.setTypeface(null, Typeface.BOLD);
        resyncButton.setVisibility(View.GONE);
        helpView.setVisibility(View.VISIBLE);
        helpView.setOnClickListener((view) -> startSplashScreen());
    }

    /**
     * Sets the label from getAppVersionName, which asks proInterface for the pro state.
     */
    private void setVersionLabel() {
        TextView versionText = findViewById(R.id.version_num_text_view);
        if(logEnabled) {
            Log.d(IAP_TAG, "ActivityMain.setVersionStringOnbottomBar(): about to call getVersionName()");
        }
        versionText.setText("v. " + getAppVersionName());
    }

    /**
     * Uses the pro state given by the callback instead of querying proInterface, and saves that
     * version string as the last installed one.
     */
    private void updateVersionLabel(boolean hasPro) {
        TextView versionText = findViewById(R.id.version_num_text_view);
        if(logEnabled) {
            Log.d(IAP_TAG, "ActivityMain.setVersionStringOnbottomBar(): about to call getVersionName(hasPro)");
        }
        String versionName = Utils.getVersionName(this, hasPro);
        versionText.setText("v. " + versionName);

        saveLastVersion(versionName);
    }

    /**
     * Stores the flag that promptSetWatchFace and the peer callback read to decide whether the
     * face is already active.
     */
    private void saveWatchFaceActive(boolean isActive) {
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.bravalia.watchfaceisactive", isActive);
        editor.apply();
    }

    /**
     * One listener serves the button, the label and the surrounding view. When resync is enabled
     * it spins the icon and resends all settings with forceRefresh true, which also resends the
     * pictures. setFillAfter(false) returns the icon to its original angle when the animation
     * ends.
     */
    private void setupResyncViews() {
        resyncAnimation = (RotateAnimation) AnimationUtils.loadAnimation(ActivityMain.this, R.anim.rotate_resync);
        resyncAnimation.setFillAfter(false);

        View.OnClickListener listener = view -> {
            if(resyncEnabled) {
                startResyncAnimation(resyncButton);
                resendAllSettingsToWatch(true);
            } else {
                startSplashScreen();
            }
        };
        resyncView.setOnClickListener(listener);
        resyncButton.setOnClickListener(listener);
        resyncLabel.setOnClickListener(listener);
    }

    private void startSplashScreen() {
        startActivityForResult(new Intent(this, ActivitySplashScreen.class), CommonDefs.SPLASHSCREEN_RESULT_CODE);
    }

    private void startResyncAnimation(ImageButton resyncButton) {
        resyncButton.startAnimation(resyncAnimation);
    }

    /**
     * The Samsung-only case is settled without the ack handshake. Otherwise the lock keeps a
     * single request outstanding, the ack flag is reset, the request is sent and a timeout is
     * scheduled.
     */
    @SuppressLint("ApplySharedPref")
    private void checkIfPhotoWearActive() {
        if(logEnabled) {
            Log.d(TAG_ACTIVE_ACK, String.format("checkIfPhotoWearActive() isPWActiveLockHeld: %b", ackLockHeld));
        }

        boolean androidConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.ANDROID) == PeerConnectionState.CONNECTED;
        boolean samsungConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.SAMSUNG) == PeerConnectionState.CONNECTED;
        boolean samsungSupported = watchClients.getPeerConnectionState(PeerType.SUPPORTED, PeerSdk.SAMSUNG) == PeerConnectionState.CONNECTED;
        boolean pwInstalledSamsung = watchClients.getPeerInstalledState(PeerSdk.SAMSUNG) == PeerInstalledState.INSTALLED;

        boolean samsungPairedPwInstalledPwNotActive = samsungConnected && pwInstalledSamsung && !samsungSupported;

        // For a Samsung-only watch: a supported connection needs nothing, a missing install
        // dismisses the dialog, and installed-but-inactive schedules a prompt 1000 ms later. If
        // none of these applies, for example not installed with a null dialog, the code falls
        // through to the ack handshake.
        if(samsungConnected && !androidConnected) {
            if(samsungSupported) {
                // samsung supported -- do nothing
                return;
            }
            if(!pwInstalledSamsung && makeWatchFaceActiveDialog != null) {
                makeWatchFaceActiveDialog.dismissSafely();
                return;
            }

            if(samsungPairedPwInstalledPwNotActive) {
                dialogHandler.removeCallbacksAndMessages(null);
                dialogHandler.postDelayed(this::promptSetWatchFace, 1000);
                return;
            }
        }

        // A request already waits for its timeout, so this call adds nothing.
        if(ackLockHeld) {
            return;
        }
        ackLockHeld = true;

        if(logEnabled) {
            Log.d(TAG_ACTIVE_ACK, "setting PW_ACTIVE_ACK to false");
        }

        // commit writes synchronously, so the false flag is stored before the request goes out and
        // the timeout cannot read a stale true.
        final SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.bravalia.pwactiveack", false);
        editor.commit();

        if(logEnabled) {
            Log.d(TAG_ACTIVE_ACK, "sending PW_ACTIVE_ACK_REQUEST_CMD");
        }

        watchClients.sendToWatch(new WhittakerMessage("pwactiverequest").with("pwactiverequest"));

        // Clearing first leaves only one onActiveAckTimeout pending, even if an earlier one was
        // still queued.
        ackHandler.removeCallbacksAndMessages(null);
        ackHandler.postDelayed(this::onActiveAckTimeout, ACTIVE_ACK_DELAY_MILLIS);
    }

    /**
     * With clearLock true an outstanding request is forgotten and a new one is sent. The peer
     * callback passes true for its once-per-state checks.
     */
    private void retryPhotoWearActiveCheck(boolean clearLock) {
        if(clearLock) {
            ackLockHeld = false;
        }
        checkIfPhotoWearActive();
    }

    /**
     * Reads interface-control JSON stored under "photowear.icdresponse" and passes it to
     * watchClients. When the key is absent nothing is processed.
     */
    private void processStoredIcdResponse() {
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        String icdJson = prefs.getString("photowear.icdresponse", null);
        if(icdJson != null) {
            InterfaceControlData icd = InterfaceControlData.fromJSON(icdJson);
            watchClients.processIcdResponse(icd);
        }
    }

    /**
     * Decides the result of the handshake by the ack flag. When acked it releases the lock, resets
     * both sent flags and stores active. When not acked it stores inactive, schedules the prompt
     * after 3100 ms, sends the request again and clears the ack timer. The lock stays held in that
     * branch, so the resent request gets no timeout of its own and later checks return early until
     * the lock is cleared.
     */
    private void onActiveAckTimeout() {
        if(logEnabled) {
            Log.d(TAG_ACTIVE_ACK, String.format(Locale.US, "%d ms have passed, checking ack", ACTIVE_ACK_DELAY_MILLIS));
        }
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
        boolean ack = prefs.getBoolean("com.bravalia.pwactiveack", false);
        if(logEnabled) {
            Log.d(TAG_ACTIVE_ACK, String.format("PW_ACTIVE_ACK: %b", ack));
        }

        if(ack) {
            ackLockHeld = false;
            sentSupportedAckRequest = false;
            sentUnsupportedAckRequest = false;
            if(logEnabled) {
                Log.d(TAG_ACTIVE_ACK, "setting WATCHFACE_IS_ACTIVE to true");
            }
            saveWatchFaceActive(true);
        } else {
            if(logEnabled) {
                Log.d(TAG_ACTIVE_ACK, "prompting user to set PW as current watch face");
            }

            // prompt user to set PW as the active watchface
            saveWatchFaceActive(false);
            // show the prompt after a delay
            dialogHandler.postDelayed(this::promptSetWatchFace, NOT_ACTIVE_DIALOG_DELAY_MILLIS);

            watchClients.sendToWatch(new WhittakerMessage("pwactiverequest").with("pwactiverequest"));

            ackHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Looks up the fragment under FRAG_TAG and casts it with Class.cast. It returns null when no
     * fragment is attached and throws ClassCastException when the fragment is of another type.
     */
    public <T extends Fragment> T getFrag(Class<T> tClass) {
        return tClass.cast(getSupportFragmentManager().findFragmentByTag(FRAG_TAG));

    }
    /**
     * Queries proInterface on every call; no value is cached here.
     */
    public boolean getIsProVersion() {
        if(logEnabled) {
            Log.d(IAP_TAG, "ActivityMain.getIsProVersion(): about to call hasPro()");
        }
        return proInterface.hasPro();
    }


    public boolean isResyncing() {
        return resyncing;
    }

    /**
     * Forwards results, such as those from the splash screen, to the tagged fragment, which is
     * cast to PresetSelectedListener.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (logEnabled) {
            Log.d(TAG, "ActivityMain.onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        }


        final PresetSelectedListener fragment = (PresetSelectedListener) getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SlidingTabsBasicFragment frag = getFrag(SlidingTabsBasicFragment.class);
            if(frag != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Injection runs before super.onCreate so the injected fields exist before any restored
     * fragments are attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        MobileUtils.adjustFontScale(getBaseContext());
        logEnabled = CommsUtils.isLoggingEnabledInManifest(getBaseContext());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Services are started only while the activity is neither finishing nor destroyed.
        if(!isFinishing() && !isDestroyed()) {
            startService(new Intent(this, MessageService.class));
            startService(new Intent(this, GoogleWearableListenerService.class));
        }

        Intent launchIntent = getIntent();
        Bundle extras = launchIntent.getExtras();
        // The splash screen is skipped when the launch extras say so or when an image is being
        // shared into the app.
        boolean skipSplash = false;
        if (extras != null) {
            skipSplash = extras.getBoolean("skipSplash", false);
        }

        String action = launchIntent.getAction();
        String type = launchIntent.getType();
        if (action != null & Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
               skipSplash = true;
            }
        }

        if(!skipSplash) {
            startSplashScreen();
        }

        // Created here but registered only in onStart.
        updateReceiver = new UpdateReceiver();

        // Registered until onDestroy, so a resync that finishes while paused still clears the
        // resyncing state.
        IntentFilter albumSyncFilter = new IntentFilter("photowear.albumsent");
        albumSyncReceiver = new AlbumSyncReceiver();
        registerReceiver(albumSyncReceiver, albumSyncFilter);

        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            FragmentManager fragMgr = getSupportFragmentManager();
            FragmentTransaction trans = fragMgr.beginTransaction();
            trans.replace(R.id.sample_content_fragment, slidingTabsFragment, FRAG_TAG);
            trans.commit();
        }

        // Registered before any purchase action so pro callbacks reach this activity; the first
        // label update uses whatever state watchClients already holds.
        proInterface.register(this);
        updateResyncLabel();

        // Runs on every peer state change. Depending on the connection it sets supportStatus,
        // refreshes the label and may start a forced active check or a watch status request.
        peerStateHandler = new IntentPeerStateHandler(watchClients) {
            @Override
            public void onPeerTypeStateChanged(final PeerType peerType, final PeerSdk peerSdk, final PeerConnectionState peerConnectionState, final PeerInstalledState peerInstalledState, final Set<WatchNode> nodes) {
                if(logEnabled) {
                    Log.d(TAG, "ActivityMain.onPeerTypeStateChanged(peerType: " + peerType + ", peerSdk: " + peerSdk + ", peerConnectionState: " + peerConnectionState + ", peerInstalledState: " + peerInstalledState + ", nodes: " + nodes);
                }

                final Set<WatchNode> supportedNodes = watchClients.getNodes(PeerType.SUPPORTED);
                final boolean isAndroidConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.ANDROID) == PeerConnectionState.CONNECTED;
                final boolean isSamsungConnected = watchClients.getPeerConnectionState(PeerType.ANY, PeerSdk.SAMSUNG) == PeerConnectionState.CONNECTED;


                if (logEnabled) {
                    Log.d(TAG, "detected the following supported nodes: " + supportedNodes);
                }

                // With no peer at all there is nothing to check; only the label and status change.
                if (!watchClients.isAnyPeerConnected()) {
                    if (logEnabled) {
                        Log.d(TAG, "isAnyPeerConnected(): false");
                    }
                    updateResyncLabel();
                    supportStatus = SupportStatus.NOT_CONNECTED;
                    return;
                }

                // Peers are connected but none has a supported connection. A Samsung-only watch
                // gets an immediate check, and the first callback in this state also forces a
                // check that clears the lock. On a first Samsung-only callback both run, so the
                // second one replaces the first.
                if (!watchClients.isSupportedPeerConnected()) {
                    if (logEnabled) {
                        Log.d(TAG, "isSupportedPeerConnected(): false");
                        Log.v(TAG_ACTIVE_ACK, String.format("sentActiveAckRequestUnsupported: %b", sentUnsupportedAckRequest));
                    }

                    if (isSamsungConnected && !isAndroidConnected) {
                        checkIfPhotoWearActive();
                    }

                    if(!sentUnsupportedAckRequest) {
                        retryPhotoWearActiveCheck(true);
                        sentUnsupportedAckRequest = true;
                    }
                    updateResyncLabel();
                    supportStatus = SupportStatus.NOT_SUPPORTED;
                } else {
                    // With more than one supported node no active check is made, and the status
                    // becomes MULTIPLE_SUPPORTED.
                    if (supportedNodes.size() > 1) {
                        if (logEnabled) {
                            Log.d(TAG, "more than one supported node connected: " + supportedNodes.toString());
                        }
                        updateResyncLabel();
                        supportStatus = SupportStatus.MULTIPLE_SUPPORTED;
                        return;
                    } else if (supportedNodes.size() == 1) {
                        if (logEnabled) {
                            Log.d(TAG, "one supported node connected.");
                        }

                        final SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
                        boolean watchfaceIsActive = prefs.getBoolean("com.bravalia.watchfaceisactive", false);
                        if(logEnabled) {
                            Log.v(TAG_ACTIVE_ACK, String.format("isActive: %b", watchfaceIsActive));
                            Log.v(TAG_ACTIVE_ACK, String.format("sentActiveAckRequestSupported: %b", sentSupportedAckRequest));
                        }

                        if(!watchfaceIsActive && !sentSupportedAckRequest) {
                            retryPhotoWearActiveCheck(true);
                            sentSupportedAckRequest = true;
                        } else if(watchfaceIsActive) {
                            sentSupportedAckRequest = false;
                            sentUnsupportedAckRequest = false;
                        }

                        if(supportStatus != SupportStatus.SUPPORTED) {
                            supportStatus = SupportStatus.SUPPORTED;
                        }

                        // Status is requested again on each callback until some response has set
                        // "supportedfeatureresponsereceived".
                        boolean featureResponseReceived = prefs.getBoolean("supportedfeatureresponsereceived", false);
                        if (!featureResponseReceived) {
                            requestWatchStatus();
                        }
                    }

                    updateResyncLabel();

                }
            }
        };

        // These need the ButterKnife-bound views and the injected proInterface, both ready by now.
        setVersionLabel();
        setupResyncViews();

        // start watch communication
        startService(new Intent(this, BatteryStateCommunicationService.class));
        // The ONSTART broadcast is made explicit for each receiver through sendExplicitBroadcast.
        Intent onStartIntent = new Intent ();
        onStartIntent.setAction("com.bravalia.photowear.ONSTART");
        sendExplicitBroadcast(this, onStartIntent);

        // Both steps write to the shared preferences file.
        storeNewFeatureCount();

        recordCurrentVersion();

        // The review prompt only appears on normal launches; shared-image launches and launches
        // with skipSplash do not get it.
        if(!skipSplash) {
            if (logEnabled) {
                Log.d(TAG, "launching review prompt (if appropriate, use verbose for details)");
            }
            reviewPromptDialog.showReviewPromptDialogIfAppropriate(this);
        }

        // A shared image is opened last, after the fragment transaction and the services have been
        // set up.
        boolean hasAction = action != null;
        if (Intent.ACTION_SEND.equals(action) & hasAction && type != null) {
            if (type.startsWith("image/")) {
                openShareWithActivity(launchIntent);
            }
        }
    }

    /**
     * Releases in turn the dialogs, the queued prompts, the pro observer, the album receiver and
     * the page helpers. super.onDestroy runs last so the fragment lookups still work.
     */
    @Override
    public void onDestroy() {

        if (reviewPromptDialog != null) {
            reviewPromptDialog.dismiss();
        }

        watchClients.onAppNotInForeground();
        if(dialogHandler != null) {
            dialogHandler.removeCallbacksAndMessages(null);
        }

        if(makeWatchFaceActiveDialog != null) {
            makeWatchFaceActiveDialog.dismissSafely();
        }

        proInterface.unregister(this);

        if(albumSyncReceiver != null) {
            unregisterReceiver(albumSyncReceiver);
        }

        SlidingTabsBasicFragment slidingTabsFragment = getFrag(SlidingTabsBasicFragment.class);
        OptionsPageHelper options;
        if (slidingTabsFragment != null && (options = slidingTabsFragment.getOptionsPageHelper()) != null) {
            options.onDestroy();
        }

        final PhotosPageHelper photosPageHelper;
        final SlidingTabsBasicFragment slidingTabsFrag = getFrag(SlidingTabsBasicFragment.class);
        if (slidingTabsFrag != null && (photosPageHelper = slidingTabsFrag.getPhotosPageHelper()) != null) {
            photosPageHelper.onDestroy();
        }

        super.onDestroy();

    }

    /**
     * A shared image that arrives while the activity exists switches to the photos tab before
     * opening the placement picker.
     */
    @Override
    protected void onNewIntent(final Intent newIntent) {
        super.onNewIntent(newIntent);

        if (newIntent == null) {
            return;
        }

        final String action = newIntent.getAction();
        final String type = newIntent.getType();
        boolean hasAction = action != null;

        if (Intent.ACTION_SEND.equals(action) & hasAction && type != null) {
            if (type.startsWith("image/")) {

                final SlidingTabsBasicFragment frag = getFrag(SlidingTabsBasicFragment.class);
                if (frag != null) {
                    frag.setCurrentTab(PRESET_FRAG_POSITION_NUM);
                }
                openShareWithActivity(newIntent);

            }
        }
    }

    /**
     * Clearing the ack timer and the lock lets the next onResume start a fresh handshake. Stopping
     * the peer handler and unregistering the receiver undo what onResume set up.
     */
    @Override
    public void onPause() {
        watchClients.onAppNotInForeground();
        ackHandler.removeCallbacksAndMessages(null);
        ackLockHeld = false;

        peerStateHandler.stop();

        if(watchFaceActiveReceiver != null) {
            unregisterReceiver(watchFaceActiveReceiver);
        }

        final SlidingTabsBasicFragment slidingTabsFragment = getFrag(SlidingTabsBasicFragment.class);
        final PhotosPageHelper photosPageHelper;
        if ((photosPageHelper = slidingTabsFragment.getPhotosPageHelper()) != null) {
            photosPageHelper.onPause();
        }
        super.onPause();
    }

    /**
     * Restarts MessageService when its static isStarted flag is false, but only while the
     * lifecycle is at least RESUMED and the activity is not ending.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        final boolean atLeastResumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (!MessageService.isStarted && !isDestroyed() && !isFinishing() && atLeastResumed) {
            startService(new Intent(this, MessageService.class));
        }
    }

    /**
     * Acts only if the version label still contains the lower-case word "pro", so a repeated
     * callback after the label is reset does nothing. It removes the stored settings keys, shows a
     * one-time snackbar guarded by the prorevoked flag, resets the label, refreshes both pages and
     * sends default settings to the watch.
     */
    @Override
    public void onProDisabled(Collection<String> disabledItems) {
        if(logEnabled) {
            Log.v(TAG, String.format("ActivityMain.onProDisabled(%s)", disabledItems));
        }

        TextView textView = findViewById(R.id.version_num_text_view);
        if(textView == null) {
            return;
        }

        final String labelString = String.valueOf(textView.getText());
        if(!labelString.contains("pro")) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // justaminute settings
        editor.remove("com.bravalia.justaminute.timeposition");
        editor.remove("com.bravalia.justaminute.datedisplaymode");
        editor.remove("com.bravalia.justaminute.fontselected");
        editor.remove("com.bravalia.justaminute.batterydisplaymode");
        editor.remove("com.bravalia.photowear.batterydisplaytype");
        editor.remove("com.bravalia.justaminute.twentyfourhour");
        editor.remove("com.bravalia.justaminute.fontsize");
        editor.remove("com.bravalia.photowear.fullambientmode");
        editor.remove("com.bravalia.photowear.fontcolor");

        editor.remove("com.bravalia.photowear.clockmodetype");
        editor.remove("com.bravalia.photowear.ambientfontmode");
        editor.remove("com.bravalia.photowear.datevisibility");
        editor.remove("com.bravalia.photowear.showsecondsticker");
        editor.remove("com.bravalia.photowear.autorotateimages");
        editor.remove("com.bravalia.justaminute.showambientbatterystring");

        editor.apply();

        // update title
        this.setTitle("PhotoWear");

        // The first child of the content view is used as the snackbar anchor; if it is missing,
        // the snackbar and the prorevoked flag are skipped.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        if(rootView != null && !prefs.getBoolean("com.bravalia.photowear.prorevoked", false)) {
            final Snackbar snackbar =
                    Snackbar.make(rootView, getString(R.string.pro_revoked), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.email_us), (final View v) -> {
                                // contact developer
                                helpDialogHelper.showGetHelpDialog(this);
                            });
            snackbar.show();

            // Sets the flag so that later revocations skip the snackbar.
            editor.putBoolean("com.bravalia.photowear.prorevoked", true);
            editor.apply();
        }
        updateVersionLabel(false);
        invalidateOptionsMenu();

        // update ui
        refreshPhotosPageHelper();
        refreshOptionsPageHelper();
        // send to watch
        sendDefaultSettings();
    }

    /**
     * Sets the pro title and label, runs the action queued by purchaseProVersion once and then
     * clears it, and rebuilds the options menu.
     */
    @Override
    public void onProEnabled(Collection<String> heldForeverItems) {
        if(logEnabled) {
            Log.v(IAP_TAG, String.format("ActivityMain.onProEnabled(%s)", heldForeverItems));
        }

        // update title
        this.setTitle("PhotoWear - PRO");

        // update label
        updateVersionLabel(true);

        // run the action queued before the purchase, once
        if (pendingProAction != null) {
            pendingProAction.run();
            pendingProAction = null;
        }

        invalidateOptionsMenu();
    }

    /**
     * Order matters here: the receiver and the peer handler are started before
     * checkIfPhotoWearActive, so any reply or state change during the handshake is caught. The
     * stored interface-control data is applied before the label and the options page are
     * refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (logEnabled) {
            Log.d(TAG, "ActivityMain.onResume()");
        }

        // A status request is sent only when a supported node is known and no feature response has
        // been recorded yet.
        if(watchClients.getNodes(PeerType.SUPPORTED).size() > 0) {
            final SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
            boolean featureResponseReceived = prefs.getBoolean("supportedfeatureresponsereceived", false);
            if (!featureResponseReceived) {
                requestWatchStatus();
            }
        }

        getFrag(SlidingTabsBasicFragment.class).getPhotosPageHelper().onResume();

        // This receiver is created fresh on each resume and unregistered in onPause.
        IntentFilter entryTypeFilter = new IntentFilter("com.bravalia.watchfaceisactive");
        this.watchFaceActiveReceiver = new WatchFaceActiveReceiver();
        registerReceiver(this.watchFaceActiveReceiver, entryTypeFilter);

        peerStateHandler.start(getApplicationContext());

        if(watchClients != null) {
            watchClients.onAppInForeground();
        }

        checkIfPhotoWearActive();  // checks for PW active

        if(proInterface != null) {
            proInterface.onResume();
        }
        processStoredIcdResponse();

        updateResyncLabel();
        refreshOptionsPageHelper();
    }

    /**
     * Reports that purchasing is unavailable, offering the help dialog. If the root view is
     * missing it does nothing.
     */
    @Override
    public void onServiceError(IapServiceError iapServiceError) {
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (rootView == null) {
            return;
        }

        final Snackbar snackbar =
                Snackbar.make(rootView, getString(R.string.purchasing_unavailable), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.email_us), (final View v) -> {
                            // contact developer
                            helpDialogHelper.showGetHelpDialog(this);
                        });
        snackbar.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so refresh requests are handled only between start
        // and stop.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("com.bravalia.justaminute.UPDATE_REQUESTED"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    /**
     * Colour-picker cancel, forwarded to the options page for the named feature.
     */
    @Override
    public void processCancelButton(String featureName) {
        getFrag(SlidingTabsBasicFragment.class).getOptionsPageHelper().processColorCancelButton(featureName);
    }

    /**
     * Chosen colour forwarded to the options page; colorName is not passed on.
     */
    @Override
    public void processReturnColor(String featureName, String colorName, int color, boolean isFinalColor) {
        getFrag(SlidingTabsBasicFragment.class).getOptionsPageHelper().setAndInvalidateBackgroundColorCircleButton(featureName, color, isFinalColor);
    }

    /**
     * Stores the action before starting the purchase, so onProEnabled can run it. A later call
     * replaces an earlier pending action, and null clears it.
     */
    public void purchaseProVersion(@Nullable Runnable action) {
        pendingProAction = action;
        proInterface.purchaseProVersion(this);
    }

    /**
     * Safe to call before the fragment or its options helper exists; in that case nothing is
     * refreshed.
     */
    public void refreshOptionsPageHelper() {
        if(logEnabled) {
            Log.v(TAG, "refreshOptionsPageHelper()");
        }

        final SlidingTabsBasicFragment frag = getFrag(SlidingTabsBasicFragment.class);
        if (frag == null) {
            return;
        }

        final OptionsPageHelper optionsPage = frag.getOptionsPageHelper();
        if (optionsPage == null) {
            return;
        }

        optionsPage.refresh();
    }

    /**
     * Same null-tolerant lookup as refreshOptionsPageHelper, but for the photos page.
     */
    public void refreshPhotosPageHelper() {
        final SlidingTabsBasicFragment frag = getFrag(SlidingTabsBasicFragment.class);
        if (frag == null) {
            return;
        }

        final PhotosPageHelper photosPage = frag.getPhotosPageHelper();
        if (photosPage == null) {
            return;
        }

        photosPage.refresh();
    }

    public void refreshTabStrip() {
        getFrag(SlidingTabsBasicFragment.class).refreshTabStrip();
    }

    /**
     * Marks a resync as running so updateResyncLabel leaves the greyed "resyncing" text alone,
     * disables the controls and starts SyncService in the foreground. AlbumSyncReceiver ends the
     * state.
     */
    public void resendAllPicturesToWatch() {
        setIsResyncing(true);
        resyncButton.setEnabled(false);
        resyncLabel.setEnabled(false);
        resyncButton.setVisibility(View.VISIBLE);
        resyncLabel.setTextColor(Color.rgb(128, 128, 128));
        resyncLabel.setTypeface(null, Typeface.NORMAL);
        resyncLabel.setText(getResources().getString(R.string.resyncing));
        resyncView.setEnabled(false);
        final Intent serviceIntent = new Intent(getBaseContext(), SyncService.class);
        ContextCompat.startForegroundService(getBaseContext(), serviceIntent);
    }

    /**
     * Sends every stored setting, falling back to the same values sendDefaultSettings uses. The
     * font name is lower-cased. When fontcolorauto is true only that message is sent and no
     * explicit colour is, so stored true sends fontcolorauto=true and skips fontcolor.
     */
    public void resendAllSettingsToWatch(boolean forceRefresh) {
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);

        // justaminute settings
        sendToWatch(new WhittakerMessage("timeposition").with(prefs.getString("com.bravalia.justaminute.timeposition", PhotoWearModel.DateTime.DisplayPosition.BOTTOM.name())));
        sendToWatch(new WhittakerMessage("datedisplay").with(prefs.getString("com.bravalia.justaminute.datedisplaymode", PhotoWearModel.DateTime.DateFormat.BOTH.name())));
        sendToWatch(new WhittakerMessage("font").with(prefs.getString("com.bravalia.justaminute.fontselected", FontNames.ROBOTO.baseFontName()).toLowerCase()));
        sendToWatch(new WhittakerMessage("batterydisplay").with(prefs.getInt("com.bravalia.justaminute.batterydisplaymode", 0)));
        sendToWatch(new WhittakerMessage("datebubbleopacity").with(prefs.getInt("com.bravalia.photowear.datebubbleopacity", 0)));
        sendToWatch(new WhittakerMessage("batteryicon").with(prefs.getInt("com.bravalia.photowear.batterydisplaytype", 0)));
        sendToWatch(new WhittakerMessage("activebattery").with(prefs.getString("com.bravalia.photowear.showactivebattery", PhotoWearModel.Battery.BatteryMode.OFF.name())));
        sendToWatch(new WhittakerMessage("twen").with(prefs.getBoolean("com.bravalia.justaminute.twentyfourhour", false)));
        sendToWatch(new WhittakerMessage("fontsize").with(prefs.getInt("com.bravalia.justaminute.fontsize", 1)));
        sendToWatch(new WhittakerMessage("fullambient").with(prefs.getString("com.bravalia.photowear.fullambientmode", "OFF")));
        if(prefs.getBoolean("com.bravalia.photowear.fontcolorauto", false)) {
            sendToWatch(new WhittakerMessage("fontcolorauto").with(true));
        } else {
            sendToWatch(new WhittakerMessage("fontcolor").with(prefs.getInt("com.bravalia.photowear.fontcolor", Color.WHITE)));
        }
        sendToWatch(new WhittakerMessage("clockmode").with(prefs.getInt("com.bravalia.photowear.clockmodetype",0)));
        sendToWatch(new WhittakerMessage("dateviz").with(prefs.getString("com.bravalia.photowear.datevisibility", PhotoWearModel.DateTime.DateVisibilityMode.ON.name())));
        sendToWatch(new WhittakerMessage("secondsticker").with(prefs.getString("com.bravalia.photowear.showsecondsticker", PhotoWearModel.Clock.SecondsTicker.OFF.name())));
        sendToWatch(new WhittakerMessage("rotateimages").with(prefs.getString("com.bravalia.photowear.autorotateimages", PhotoWearModel.Photo.AutoAdvance.OFF.name())));
        sendToWatch(new WhittakerMessage("settimeout").with(prefs.getInt("com.sparkistc.setactivetimeout", 0)));
        sendToWatch(new WhittakerMessage("ambientbattery").with(prefs.getString("com.bravalia.justaminute.showambientbatterystring", PhotoWearModel.Battery.BatteryMode.OFF.name())));

        // Only the manual resync passes true, which adds the toast and the full picture resend.
        if (forceRefresh) {
            Toast.makeText(this, "Resending images", Toast.LENGTH_LONG).show();
            resendAllPicturesToWatch();
        }
    }

    public void resetProUpdateTime() {
        proInterface.resetProUpdateTime();
    }

    /**
     * Messages are dropped while watchClients is null.
     */
    public void sendToWatch(WhittakerMessage message) {
        if(watchClients != null) {
            watchClients.sendToWatch(message);
        }
    }

    /**
     * Only the resync start and the album-sync receiver change this flag.
     */
    public void setIsResyncing(boolean onOrOff) {
        resyncing = onOrOff;
    }

    /**
     * Ignored while the fragment is missing; the photos page is refreshed when it becomes current.
     */
    public void slideToTab(int tab) {
        final SlidingTabsBasicFragment frag = getFrag(SlidingTabsBasicFragment.class);
        if (frag != null) {
            frag.setCurrentTab(tab);
            if (tab == PRESET_FRAG_POSITION_NUM) {
                refreshPhotosPageHelper();
            }
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    /**
     * Wraps the SKU details JSON in a one-item list and passes it to the collection form of
     * onProEnabled.
     */
    @Override
    public void onProEnabled(final String skuDetailsJson, final String productPrice) {
        if(logEnabled) {
            Log.d(IAP_TAG, String.format("ActivityMain.onProEnabled(%s)", skuDetailsJson));
        }

        final List<String> skuDetails = Collections.singletonList(skuDetailsJson);
        onProEnabled(skuDetails);

        ResyncLabelHelper.determineLabelBasedOnConnectedStatus(getApplicationContext(), "unknown", "not-connected", "pw-not-installed", watchClients);
    }

    /**
     * Handles "photowear.albumsent": ends the resyncing state, restores the real label and tells
     * the Instagram page that the album sync is complete.
     */
    public class AlbumSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(logEnabled) {
                Log.d("bravalia.pw.sync", "AlbumSyncReceiver onReceive()");
            }
            setIsResyncing(false);
            updateResyncLabel();

            final SlidingTabsBasicFragment fragment = getFrag(SlidingTabsBasicFragment.class);
            final InstagramPageHelper instagramPageHelper = fragment.getInstagramPageHelper();
            if(instagramPageHelper != null) {
                instagramPageHelper.onAlbumSyncComplete();
            }
        }
    }

    /**
     * Stores the watch's active state and refreshes the label. When active it cancels queued
     * prompts, the dialog and the ack timer and resets both sent flags; when inactive it schedules
     * a prompt after 3100 ms.
     */
    public class WatchFaceActiveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final boolean isActive = intent.getBooleanExtra("com.bravalia.watchfaceisactive", false);
            saveWatchFaceActive(isActive);
            updateResyncLabel();
            if(logEnabled) {
                Log.d(TAG_ACTIVE_ACK, String.format("received broadcast, WATCHFACE_IS_ACTIVE: %b", isActive));
            }

            if (isActive) {
                if(dialogHandler != null) {
                    dialogHandler.removeCallbacksAndMessages(null);
                }

                if(makeWatchFaceActiveDialog != null) {
                    makeWatchFaceActiveDialog.dismissSafely();
                }

                if(ackHandler != null) {
                    ackHandler.removeCallbacksAndMessages(null);
                }

                sentSupportedAckRequest = false;
                sentUnsupportedAckRequest = false;
            } else {
                dialogHandler.postDelayed(ActivityMain.this::promptSetWatchFace, NOT_ACTIVE_DIALOG_DELAY_MILLIS);
            }
        }
    }

    /**
     * Any local "UPDATE_REQUESTED" broadcast refreshes the options page.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (logEnabled) {
                Log.v(TAG, "onReceive() from receiver");
            }
            refreshOptionsPageHelper();
        }
    }
}
