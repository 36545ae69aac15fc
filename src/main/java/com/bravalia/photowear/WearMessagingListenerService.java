/*
 * Receives commands and photos from the paired phone on a Wear OS watch and turns them into shared
 * preferences and image files that other code reads. Message paths are split on '/' by
 * handleMessage: most commands write one or two preference keys, some reply to the phone, and
 * "image" messages carry base64 chunks that handleImageChunk collects per group and assembleImage
 * decodes once every chunk is present. Data items on "/image" and "/zip" carry assets for photo
 * slots 1 to 9, and onDataChanged hands them to BitmapLoadTask or ZipLoadTask, which save the
 * result, ack the phone and may ask for the next photo. The per-slot timestamps array, the static
 * currentPhotoNumber and the handler with retryCount are shared across these paths to drop repeats
 * and to drive resends. proInterface and keyVerifier are set only in onAppComponentAvailable, so
 * Pro-gated handling depends on that callback having run.
 */
package com.bravalia.photowear;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.bravalia.common.CommandMsgs;
import com.bravalia.common.Utils;
import com.bravalia.common.crypto.IapKeyVerifier;
import com.bravalia.common.iap.IapServiceError;
import com.bravalia.common.iap.ProInterface;
import com.bravalia.common.iap.ProObserver;
import com.bravalia.comms.CommsUtils;
import com.bravalia.comms.PhoneMessageSenderHelper;
import com.bravalia.comms.messages.WhittakerMessage;
import com.bravalia.photowear.data.Photo;
import com.bravalia.photowear.di.AppComponent;
import com.bravalia.photowear.di.ComponentListener;
import com.bravalia.photowear.enums.CodeTypeEnum;
import com.bravalia.photowear.handlers.IcdCapabilitiesHandler;
import com.bravalia.photowear.handlers.SupportedFeaturesHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Serves as data, capability and message listener: onCreate adds it to the data and capability
 * clients explicitly, while messages reach it through the onMessageReceived override.
 */
public class WearMessagingListenerService extends WearableListenerService implements ComponentListener, ProObserver,
        CapabilityClient.OnCapabilityChangedListener, MessageClient.OnMessageReceivedListener,
        DataClient.OnDataChangedListener {

    /**
     * Indexed by photoNumber - 1, so slot 3 maps to the key ending in "changeimage3";
     * setPhotoReceivedFlag sets the matching key to true once a slot's photo is stored.
     */
    private static final String[] changeImageKeys = {
            "com.bravalia.photowear.changeimage1",
            "com.bravalia.photowear.changeimage2",
            "com.bravalia.photowear.changeimage3",
            "com.bravalia.photowear.changeimage4",
            "com.bravalia.photowear.changeimage5",
            "com.bravalia.photowear.changeimage6",
            "com.bravalia.photowear.changeimage7",
            "com.bravalia.photowear.changeimage8",
            "com.bravalia.photowear.changeimage9"
    };

    
    // Sets an amount of time we wait for the next image
    private Handler handler = new Handler();
    /**
     * Shared by the resend runnables of both load task types; each new wait resets it to 0 before
     * posting, so one counter only ever tracks the latest wait.
     */
    private int retryCount = 0;
    /**
     * Read once when the class loads and used to size the pool below, for example 4 cores gives 8
     * threads.
     */
    private static int availableProcessors = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool never grows past
     * twice the core count and extra work waits in the queue; in this class it only runs the
     * capability-check completion listener.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(availableProcessors * 2, availableProcessors * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());

    /**
     * Holds base64 text keyed by group plus chunk index; with timestamp text "555" and photo "3"
     * the group is "5553", and chunk 0 is stored under "55530".
     */
    private HashMap<String, String> chunkData = new HashMap<>();
    /**
     * Maps each group to the chunk indices seen so far; handleImageChunk compares the first unset
     * index with the expected total to detect completion.
     */
    private HashMap<String, BitSet> chunkReceived = new HashMap<>();

    /**
     * Last accepted timestamp per slot, indexed by photoNumber - 1, so it only accepts photo
     * numbers 1 to 9; both the data-item path and the chunk path read and write it.
     */
    private long[] timestamps = new long[9];

    /**
     * Static and written from the load tasks' background threads: each task stores its photo
     * number when it starts, resend runnables compare against it, and onDataChanged uses it to
     * drop send-all items that are not ahead of it.
     */
    private static int currentPhotoNumber;
    /**
     * Created in onAppComponentAvailable; handleMessage uses it to attach the app code to
     * "procoderequest" replies and to decrypt "procoderesponse" payloads.
     */
    private IapKeyVerifier keyVerifier;

    /**
     * Read from the manifest at the end of onCreate; every Log call in this class is gated on it.
     */
    private boolean loggingEnabled;

    /**
     * Filled in by c.inject in onAppComponentAvailable; until then it is null.
     */
    @Inject
    ProInterface proInterface;

    /**
     * Reached only from handleImageChunk once all indices 0 to chunkCount - 1 are marked, so
     * concatenating in index order rebuilds the base64 text in its original order.
     */
    private void assembleImage(String group, int chunkCount, int photoNum) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < chunkCount; i++) {
                String index = group + i;
                String chunkDataCombined = chunkData.get(index);
                sb.append(chunkDataCombined);
                // Each chunk is removed as soon as it is appended, so a finished group leaves
                // nothing behind in chunkData.
                chunkData.remove(index);
            }

            // The group's BitSet goes too; the caller records the slot's timestamp before calling
            // here, so repeat chunks of this group are dropped by the timestamp check rather than
            // starting a new group.
            chunkReceived.remove(group);

            // decodeFromBase64 returns null on bad base64 or undecodable bytes; in that case
            // nothing is saved, and the chunks are already gone, so the group cannot be retried
            // from what is stored.
            Bitmap decodedBitmap = decodeFromBase64(sb.toString());
            if (decodedBitmap != null) {
                saveBitmap(decodedBitmap,photoNum);
                if (group.charAt(0) == '$') {
                    if (photoNum < 9) {
                        PhoneMessageSenderHelper.sendMessageToPhone(this, "nextphoto/" + (photoNum + 1));
                    }
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also swallows errors such as running out of memory while decoding
            // a large image; the failure is only logged.
            if (loggingEnabled) Log.e("bravalia.pw.comms", "caught exception", t);
        }
    }

    /**
     * Pro gating applies by default: only commands listed in featuresThatDoNotRequirePro pass
     * without Pro, so an unknown command also counts as needing Pro.
     */
    private boolean requiresPro(String command) {
        return !CommandMsgs.featuresThatDoNotRequirePro.contains(command);
    }

    /**
     * Saves the photo to the storage directory and records its path
     */
    private synchronized void saveBitmap(Bitmap bitmap, int photoNum) {
        // Stays empty unless the write completes, and that empty value selects the error branch
        // below.
        String filePath = "";
        File externalRoot = getStorageDir();
        // One file per slot in getStorageDir(), for example photo 4 becomes capturedPhoto4.jpg;
        // any older file for that slot is deleted before it is rewritten.
        File file = new File(externalRoot,"capturedPhoto" + photoNum + ".jpg");
        if (file.exists()){
            file.delete();
        }
        try (FileOutputStream fileOutPutStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutPutStream);
            fileOutPutStream.flush();
            fileOutPutStream.close();
            filePath = file.getAbsolutePath();
        } catch (Exception e){
            if (loggingEnabled) Log.e("bravalia.pw.comms", "caught exception saving to external storage", e);
        }

        if (filePath.equals("")){
            if (loggingEnabled) Log.e("bravalia.pw.comms", "unable to save to external storage as filePath is blank");
        } else {
            // The path is stored before the slot's change flag is raised, and the pair is written
            // only when the file was written successfully.
            storePhotoPath(filePath, photoNum);
            setPhotoReceivedFlag(photoNum);
        }
    }

    /**
     * Commands arrive as the message path, for example "backcolor/-16777216". Text without any '/'
     * returns here with no logging, and only the first 50 characters are logged.
     */
    private void handleMessage(String data) {

        if (!data.contains("/")) return;
        int logLength = data.length();
        if (logLength > 50) logLength = 50;

        if (loggingEnabled) Log.d("bravalia.pw.comms", "message received: " + data.substring(0, logLength));

        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try{
            // String.split drops trailing empty strings, so "main/" yields one element and goes to
            // the malformed branch instead of throwing on dataArgs[1].
            String[] dataArgs = data.split("/");
            if (dataArgs.length >= 2){
                // The gate runs before any command is matched. If proInterface has not been
                // injected yet, hasPro() throws, and the outer catch logs it so that nothing from
                // this message is applied. A gated command still falls through to the shared flags
                // at the end.
                if (requiresPro(dataArgs[0]) && !proInterface.hasPro()) {
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "received message [" + dataArgs[0] + "] that requires Pro but Pro is not granted, sending pro code request...");
                    final WhittakerMessage message = new WhittakerMessage("procoderequest")
                            .with(keyVerifier.getAppCode());
                    PhoneMessageSenderHelper.sendMessageToPhone(getBaseContext(), message);
                } else if (dataArgs[0].equals("main")) {
                    // Colors are signed ARGB ints, so opaque red arrives as "-65536". A
                    // NumberFormatException here jumps to the catch before apply, so none of this
                    // message's edits are saved.
                    int color = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.maincolor", color);           //MAIN color

                } else if (dataArgs[0].equals("datedisplay")) {
                    editor.putString("com.bravalia.justaminute.datedisplaymode", dataArgs[1]);           //Date changes

                } else if (dataArgs[0].equals("date")) {
                    boolean showDate = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.showdate", showDate);           //Date changes

                } else if (dataArgs[0].equals("backcolor")) {
                    int color = Integer.parseInt(dataArgs[1]);
                    // A plain background color also turns the gradient off, so the last of
                    // "backcolor" and "gradient" received decides which one is shown.
                    editor.putInt("com.bravalia.justaminute.backgroundcolor", color);             //Background color changes
                    editor.putBoolean("com.bravalia.justaminute.isgradient", false);             //Gradient changes

                } else if (dataArgs[0].equals("gradient")) {
                    // Two forms are accepted: "gradient/top/bottom" sets both ends as given, while
                    // "gradient/c" uses c as the bottom and a darkened c as the background.
                    int color1 = Integer.parseInt(dataArgs[1]);
                    if (dataArgs.length == 3){
                        editor.putInt("com.bravalia.justaminute.backgroundcolor", color1);       //Background color changes
                        int color2 = Integer.parseInt(dataArgs[2]);
                        editor.putInt("com.bravalia.justaminute.gradientbottomcolor", color2);   //Gradient bottom color changes
                    } else {
                        editor.putInt("com.bravalia.justaminute.gradientbottomcolor", color1);   //Gradient bottom color changes
                        // For example, a light blue input keeps its hue but comes out as fully
                        // saturated blue at 30% brightness, with full alpha.
                        editor.putInt("com.bravalia.justaminute.backgroundcolor", darkenColor(color1)); //Background color changes to darken
                    }
                    editor.putBoolean("com.bravalia.justaminute.isgradient", true);          //Gradient changes

                } else if (dataArgs[0].equals("secondsticker")) {
                    editor.putString("com.bravalia.photowear.showsecondsticker", dataArgs[1]);              //Second Sticker display changes

                } else if (dataArgs[0].equals("secondstickercolor")) {
                    int color = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.photowear.secondstickercolor", color);           //Second Sticker Color changes

                } else if (dataArgs[0].equals("secondstickercolorauto")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.photowear.secondstickercolorauto", value);       //Second Sticker Color changes

                } else if (dataArgs[0].equals("rotateimages")) {
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.photowear.autorotateimages", value);              //Auto rotate images changes

                } else if (dataArgs[0].equals("vibh")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.vibrateonhour", value);               //VibrateOnHour changes

                } else if (dataArgs[0].equals("ambientdot")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.showambientdot", value);              //ShowAmbientDot changes

                } else if (dataArgs[0].equals("twen")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.twentyfourhour", value);              //24 Hour changes

                } else if (dataArgs[0].equals("scal")) {
                    int scale = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.watchfacescale", scale);              // WATCHFACESCALE Changes

                } else if (dataArgs[0].equals("secondary")) {
                    int color = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.secondarycolor", color);         //SecondaryColor changes

                } else if (dataArgs[0].equals("glow")) {
                    int color = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.glowcolor", color);            //GlowColor Changes
                } else if (dataArgs[0].equals("font")) {
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.justaminute.fontselected", value);       //Font Changes
                } else if (dataArgs[0].equals("ampm")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.showampm", value);           //ampm Changes
                } else if (dataArgs[0].equals("glon")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.glowison", value);       //GlowIsOn Changes

                } else if (dataArgs[0].equals("battery")) {

                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.batterylevel", value);         //Update BatteryLevel

                } else if (dataArgs[0].equals("batterydisplay")) {

                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.batterydisplaymode", value);     //Battery Display changes

                } else if (dataArgs[0].equals("ambientbattery")) {
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.justaminute.showambientbatterystring", value);     //Ambient Battery Display changes

                } else if (dataArgs[0].equals("activebattery")) {
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.photowear.showactivebattery", value);     //Active Battery Display changes


                } else if (dataArgs[0].equals("tapaction")) {

                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.tapaction", value);                               // Tap Action Changes

                } else if (dataArgs[0].equals("timeposition")) {
                    editor.putString("com.bravalia.justaminute.timeposition", dataArgs[1]);

                } else if (dataArgs[0].equals("charging")) {
                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.justaminute.phoneischarging", value);          //Charging changes

                } else if (dataArgs[0].equals("fontcolorauto")) {

                    boolean value = Boolean.parseBoolean(dataArgs[1]);
                    editor.putBoolean("com.bravalia.photowear.fontcolorauto", value);       //FontColorAuto Changes

                } else if (dataArgs[0].equals("fontsize")) {

                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.justaminute.fontsize", value);              //Font Size

                } else if (dataArgs[0].equals("fullambient")) {

                    String value = dataArgs[1];
                    editor.putString("com.bravalia.photowear.fullambientmode", value);              //Full Ambient Mode

                } else if (dataArgs[0].equals("image")) {
                    // The chunk payload is cut from the raw text after the first '@', not taken
                    // from dataArgs, because the standard base64 alphabet contains '/' and split
                    // would break it apart. At least five parts are needed, and a shorter message
                    // throws and is caught below.
                    handleImageChunk(data, dataArgs);

                } else if (dataArgs[0].equals("batteryicon")) {
                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.photowear.batterydisplaytype", value);           //Battery Display Type
                } else if (dataArgs[0].equals("fontcolor")) {
                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.photowear.fontcolor", value);                    //FontColor Modified
                    editor.putBoolean("com.bravalia.photowear.fontcolorauto", false);       //FontColorAuto Changes
                } else if (dataArgs[0].equals("clockmode")) {
                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.photowear.clockmodetype", value);               //Clock Mode
                } else if (dataArgs[0].equals("ambientfont")){
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.photowear.ambientfont", value);               //Ambient Font
                } else if (dataArgs[0].equals("dateviz")){
                    String value = dataArgs[1];
                    editor.putString("com.bravalia.photowear.datevisibility", value);               //Date visibility
                } else if (dataArgs[0].equals("procheck")) {
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "APP_ID_REQUEST from mobile app received");
                    // Sends the same "procoderequest" reply as the Pro gate above, but this one is
                    // requested explicitly by the phone.
                    final WhittakerMessage message = new WhittakerMessage("procoderequest")
                            .with(keyVerifier.getAppCode());
                    PhoneMessageSenderHelper.sendMessageToPhone(getBaseContext(), message);
                } else if (dataArgs[0].equals("photowear.icdrequest")) {
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "Got capability request");
                    // Reply is the "photowear.icdresponse" message carrying whatever
                    // IcdCapabilitiesHandler builds for this context.
                    String str = IcdCapabilitiesHandler.getInterfaceControlData(getApplicationContext());
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "Responding to capability request with: " + str);
                    final WhittakerMessage message = new WhittakerMessage("photowear.icdresponse")
                            .with(str);
                    PhoneMessageSenderHelper.sendMessageToPhone(getBaseContext(), message);
                } else if (dataArgs[0].equals("supportedfeaturerequest")) {
                    // Sent as a plain path string rather than a WhittakerMessage, for example
                    // "supportedfeatureresponse/" followed by the feature text.
                    String str = "supportedfeatureresponse" + "/" + SupportedFeaturesHandler.getSupportedFeatures();
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "Responding to phone with: " + str);
                    PhoneMessageSenderHelper.sendMessageToPhone(this, str);
                } else if (dataArgs[0].equals("procoderesponse") && proInterface != null) {
                    if (loggingEnabled) Log.d("com.bravalia.iap", "PRO_CODE_RESPONSE from mobile app received");
                    // The decrypted code type decides the outcome: PRO_ENABLED and PRO_DISABLED
                    // each notify proInterface, and any other value changes nothing.
                    CodeTypeEnum cte = keyVerifier.decryptIapCode(dataArgs[1]);
                    if (loggingEnabled) Log.d("com.bravalia.iap", "decryptedCodeEnum = " + cte.name());
                    if (cte == CodeTypeEnum.PRO_ENABLED) {
                        proInterface.onProEnabledFromPhone();
                    } else if (cte == CodeTypeEnum.PRO_DISABLED) {
                        proInterface.onProDisabledFromPhone();
                    }
                    // Returning here skips the shared flags and apply, so a Pro code response
                    // never writes to preferences.
                    return;

                    // PW Specific Commands Below
                } else if (dataArgs[0].equals("settimeout")) {
                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.sparkistc.setactivetimeout", value);                              // Active Set Timeout

                } else if (dataArgs[0].equals("datebubbleopacity")) {
                    int value = Integer.parseInt(dataArgs[1]);
                    editor.putInt("com.bravalia.photowear.datebubbleopacity", value);                              // Set Date Bubble Opacity

                } else if (dataArgs[0].equals("getstatus")) {
                    // Reports two settings back to the phone, falling back to clock mode 0 and
                    // rotation "OFF" when they were never set.
                    PhoneMessageSenderHelper.sendMessageToPhone(this, "clockmode" + "/" + prefs.getInt("com.bravalia.photowear.clockmodetype", 0));
                    PhoneMessageSenderHelper.sendMessageToPhone(this, "rotateimages" + "/" + prefs.getString("com.bravalia.photowear.autorotateimages", "OFF"));

                } else if (dataArgs[0].equals("pwactiverequest")) {
                    Intent localIntent = new Intent();
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped
                    // state still get the broadcast.
                    localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    localIntent.setAction("com.bravalia.pwactiveackrequest");
                    sendBroadcast(localIntent);
                    final WhittakerMessage message = new WhittakerMessage("pwwatchfaceversion")
                            .with(Utils.getVersionName(getBaseContext(), proInterface.hasPro()));
                    PhoneMessageSenderHelper.sendMessageToPhone(getBaseContext(), message);
                }
            } else {
                // Only a single-part message lands here; it returns before the shared flags, so
                // nothing is written.
                if (loggingEnabled) Log.w("bravalia.pw.comms", "malformed message received, ignoring...");
                return;
            }

            // Set for every message with two or more parts except "procoderesponse", including
            // unrecognised commands and gated ones, so any such message counts as a preference
            // change and as proof the phone app is connected.
            editor.putBoolean("com.bravalia.justaminute.preferencechange", true);
            editor.putBoolean("com.bravalia.photowear.pwappisconnected", true);
            // All edits from this message are applied together, asynchronously, in a single apply.
            editor.apply();
        } catch (Exception ex){
            if (loggingEnabled) Log.e("bravalia.pw.comms", "Caught exception receiving message", ex);
        }

    }

    /**
     * photoNumber must be 1 to 9; any other value throws ArrayIndexOutOfBoundsException when
     * indexing changeImageKeys.
     */
    private void setPhotoReceivedFlag(int photoNumber){
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(changeImageKeys[photoNumber - 1], true);
        editor.apply();
    }

    /**
     * Key is "com.bravalia.photowear.capturedphoto" plus the slot number; synchronized on the
     * service instance, like saveBitmap and storeStickerFilename.
     */
    private synchronized void storePhotoPath(String filePath, int photoNum){
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.bravalia.photowear.capturedphoto" + photoNum, filePath);
        editor.apply();
    }

    /**
     * An empty filename is written when a photo has no sticker, which clears any sticker left from
     * an earlier photo in the slot.
     */
    private synchronized void storeStickerFilename(String filename, int photoNum){
        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("photowear.stickerfilename" + photoNum, filename);
        editor.apply();
    }

    /**
     * Every line, including the last, gets "\n" appended, so the result always ends with a newline
     * when the input is not empty. Closing the reader also closes the given stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Throws if the file is missing; used only to read a photo's JSON properties after unzipping.
     */
    public static String getStringFromFile (String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Runs asynchronously, and the result is handled on an executor thread. The phone app counts
     * as connected when at least one reachable node advertises the capability; if the task fails,
     * the stored flag is left unchanged.
     */
    private void checkPhoneAppConnected() {
        Task<CapabilityInfo> capabilityInfoTask = Wearable.getCapabilityClient(this).getCapability("verify_remote_photowear_phone_app", CapabilityClient.FILTER_REACHABLE);
        capabilityInfoTask.addOnCompleteListener(executor, capability -> {
                    if (capability.isSuccessful()) {
                        boolean isConnected = false;
                        CapabilityInfo capInfo = capability.getResult();
                        if (capInfo != null) {
                            Set<Node> nodes = capInfo.getNodes();
                            isConnected = nodes != null && !nodes.isEmpty();
                        }

                        SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("com.bravalia.photowear.pwappisconnected", isConnected);
                        editor.apply();
                    }
                }
        );
    }

    /**
     * These observer callbacks do nothing; handleMessage asks proInterface.hasPro() each time a
     * gated command arrives instead.
     */
    @Override
    public void onProEnabled(String iapSku, String signature) { }

    @Override
    public void onProEnabled(Collection<String> skuList) { }

    @Override
    public void onProDisabled(Collection<String> skuList) { }

    @Override
    public void onServiceError(IapServiceError iapServiceError) { }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        checkPhoneAppConnected();
    }

    /**
     * Listener registration happens first and loggingEnabled is read last, so callbacks that run
     * before that line do not log.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.getDataClient(this).addListener(this);
        Wearable.getCapabilityClient(this).addListener(this, "verify_remote_photowear_phone_app");

        WearOsApplication.registerForComponent(this);

        checkPhoneAppConnected();

        loggingEnabled = CommsUtils.isLoggingEnabledInManifest(getBaseContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the two listeners that onCreate added explicitly.
        super.onDestroy();
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getCapabilityClient(this).removeListener(this);
    }

    /**
     * Returns false when the copy or closing the streams fails, so a truncated file does not pass.
     */
    private boolean copyStreamToFile(InputStream in, File outputFile) {
        // Stays null unless the output file opened, so finally only closes a stream that actually
        // exists; the input stream is closed on both success and failure.
        OutputStream out = null;

        try {
            out = new FileOutputStream(outputFile);
            // Copies in 1 KB blocks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps only the hue: saturation is forced to 1 and value to 0.3, and HSVToColor with no alpha
     * argument returns an opaque color, so any input alpha is dropped.
     */
    private int darkenColor(int color) {
        float[] hsv = {0, 0, 0};
        Color.colorToHSV(color, hsv);
        hsv[1] = 1;
        hsv[2] = .3f;

        return Color.HSVToColor(hsv);
    }

    /**
     * Prefers the app's private files directory and creates it if missing. If creation fails it
     * falls back to Environment.getDataDirectory(), which is returned even when the final mkdir
     * fails.
     */
    private File getStorageDir(){
        File root = getFilesDir();
        if (root.exists()) return root;
        else {
            boolean fileCreated = root.mkdir();
            if (fileCreated) return root;
            else {
                root = Environment.getDataDirectory();
                if (root.exists()) return root;
                else {
                    fileCreated = root.mkdir();
                    return root;
                }
            }
        }
    }

    /**
     * Arguments are (Asset, Integer photo number, Boolean send-all). It copies the zip asset to
     * disk, unpacks it next to itself, records the composite image path and sticker for the slot,
     * then acks the phone and may request the next photo.
     */
    private class ZipLoadTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... args) {
            // Cancels any pending resend for the previous photo and marks this photo as current,
            // so an older wait stops asking for a photo that has now arrived.
            handler.removeCallbacksAndMessages(null);
            Asset zipFileAsset = (Asset)args[0];
            final int photoNumber = (int)args[1];
            currentPhotoNumber = photoNumber;
            Boolean isSendingAll = (Boolean)args[2];

            if (zipFileAsset == null) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset but asset is null");
                return null;
            }

            // convert asset into a file descriptor and block until it's ready
            Task<DataClient.GetFdForAssetResponse> getFdForAssetResponseTask =
                    Wearable.getDataClient(WearMessagingListenerService.this).getFdForAsset(zipFileAsset);
            DataClient.GetFdForAssetResponse getFdForAssetResponse;
            try {
                // Tasks.await blocks, which is allowed here only because doInBackground runs off
                // the main thread; any failure or interruption is treated as a missing response.
                getFdForAssetResponse = Tasks.await(getFdForAssetResponseTask);
            } catch (Exception e) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "Error in LoadBitmapFromAsset: " + e.getMessage());
                getFdForAssetResponse = null;
            }

            if (getFdForAssetResponse == null) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset but getFdForAssetResponse is null");
                return null;
            }

            InputStream assetInputStream = getFdForAssetResponse.getInputStream();
            if (assetInputStream == null) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset but assetInputStream is null");
                return null;
            }

            File storageDir = getStorageDir();
            // The zip is kept as capturedPhoto_ZIP<n>.zip; unzipping into the same directory is
            // expected to produce capturedPhoto_COMP<n>.jpg and capturedPhoto_PROP<n>.json for the
            // slot.
            File zipFile = new File(storageDir,"capturedPhoto_ZIP" + photoNumber + ".zip");
            if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset, attempting to save file to: " + zipFile.getAbsolutePath());
            if (!copyStreamToFile(assetInputStream, zipFile)) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset but copying was unsuccessful");
                return null;
            }
            try {
                Utils.unzip(zipFile.getAbsolutePath(), storageDir.getAbsolutePath());
                if (loggingEnabled) Log.d("bravalia.pw.comms", "inside LoadZipfileFromAsset and unzipped correctly");

                // The listing exists only for the debug output that follows.
                File[] files = storageDir.listFiles();
                if (loggingEnabled) Log.d("bravalia.pw.comms", "Size: "+ files.length);
                for (int i = 0; i < files.length; i++)
                {
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "FileName:" + files[i].getName());
                }
                File compFile = new File(storageDir,"capturedPhoto_COMP" + photoNumber + ".jpg");
                if (compFile.exists()){
                    // If the archive has no composite image, the slot keeps whatever path was
                    // stored before, but the received flag is still raised below.
                    storePhotoPath(compFile.getAbsolutePath(), photoNumber);
                }
                File propFile = new File(storageDir,"capturedPhoto_PROP" + photoNumber + ".json");
                if (propFile.exists()) {
                    // The sticker name comes from the photo's JSON properties; a null name and a
                    // missing properties file are both stored as an empty name.
                    String jsonProperties = getStringFromFile(propFile.getAbsolutePath());
                    Photo photoWithProperties = Photo.fromJson(jsonProperties);
                    String stickerFilename = photoWithProperties.getStickerFileName();
                    if (loggingEnabled) Log.d("bravalia.pw.comms", "setting sticker: " + stickerFilename + " for photo number " + photoNumber);
                    if (stickerFilename == null) {
                        storeStickerFilename("", photoNumber); // blank out the sticker file so the next getStickerFile() call returns null
                    } else {
                        storeStickerFilename(stickerFilename, photoNumber);
                    }
                } else {
                    storeStickerFilename("", photoNumber); // blank out the sticker file so the next getStickerFile() call returns null
                }

                // Raised only after the path and sticker name are stored, so every per-slot value
                // is written before the flag.
                setPhotoReceivedFlag(photoNumber);
            } catch (Exception ex){
                // Any failure while unzipping or reading properties ends the task before the ack,
                // so the phone gets no "photoack" for this photo.
                return null;
            }

            // The number sent is one past the slot, so finishing photo 3 sends "photoack/4".
            PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "photoack" + "/" + (photoNumber + 1));
            // A send-all run stops asking once slot 9 is done; otherwise it asks for the next
            // slot, such as "nextphoto/4" after photo 3.
            if (isSendingAll && photoNumber < 9){
                PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "nextphoto" + "/" + (photoNumber + 1));
                handler.removeCallbacksAndMessages(null);
                // Resends the next-photo request every 20 seconds while no newer photo has
                // started, rescheduling at most four resends for each wait.
                retryCount = 0;
                // Traced: the request goes out at once, then resends fire at 20, 40, 60 and 80
                // seconds while currentPhotoNumber is unchanged; the fourth resend brings
                // retryCount to 4 and posts nothing more.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //check to see if still waiting on the current photo
                        if (currentPhotoNumber == photoNumber){
                            // request that the phone app send again
                            PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "nextphoto" + "/" + (photoNumber + 1));
                            retryCount++;
                            if (retryCount < 4){
                                // create another handler to make sure
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(this, 20000);
                            }
                        }
                    }
                }, 20000);
            }

            return null;
        }
    }

    /**
     * Same arguments and flow as ZipLoadTask, but the asset is one encoded image with no sticker
     * data, so the slot's sticker is cleared.
     */
    private class BitmapLoadTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... args) {

            handler.removeCallbacksAndMessages(null);
            Asset asset = (Asset)args[0];
            final int photoNumber = (int)args[1];
            currentPhotoNumber = photoNumber;
            Boolean isSendingAll = (Boolean)args[2];

            if (asset == null) {
                return null;
            }

            // convert asset into a file descriptor and block until it's ready
            Task<DataClient.GetFdForAssetResponse> getFdForAssetResponseTask =
                    Wearable.getDataClient(WearMessagingListenerService.this).getFdForAsset(asset);
            DataClient.GetFdForAssetResponse getFdForAssetResponse;
            try {
                getFdForAssetResponse = Tasks.await(getFdForAssetResponseTask);
            } catch (Exception e) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "Error in LoadBitmapFromAsset: " + e.getMessage());
                getFdForAssetResponse = null;
            }

            if (getFdForAssetResponse == null) {
                return null;
            }

            InputStream assetInputStream = getFdForAssetResponse.getInputStream();
            if (assetInputStream == null) {
                return null;
            }

            // decode the stream into a bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
            try {
                assetInputStream.close();
            } catch (IOException e) {
                // the bitmap is already decoded
            }
            if (bitmap == null) {
                return null;
            }

            // Cleared before saving, so when the slot's flag is raised the sticker entry already
            // matches a photo that has no sticker.
            storeStickerFilename("", photoNumber); // blank out the sticker file so the next getStickerFile() call returns null
            if (loggingEnabled) Log.d("bravalia.pw.comms", "Storing blank sticker for photonum " + photoNumber + " since got photo only");

            saveBitmap(bitmap, photoNumber);

            // saveBitmap only logs a failed write, so the ack is still sent in that case.
            PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "photoack" + "/" + (photoNumber + 1));
            if (isSendingAll && photoNumber < 9){
                PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "nextphoto" + "/" + (photoNumber + 1));
                handler.removeCallbacksAndMessages(null);
                retryCount = 0;
                // Same schedule as in ZipLoadTask: resends at 20, 40, 60 and 80 seconds unless a
                // newer photo task has changed currentPhotoNumber.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //check to see if still waiting on the current photo
                        if (currentPhotoNumber == photoNumber){
                            // request that the phone app send again
                            PhoneMessageSenderHelper.sendMessageToPhone(WearMessagingListenerService.this, "nextphoto" + "/" + (photoNumber + 1));
                            retryCount++;
                            if (retryCount < 4){
                                // create another handler to make sure
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(this, 20000);
                            }
                        }
                    }
                }, 20000);
            }

            return null;
        }
    }

    @Override
    public void onMessageReceived(@NonNull MessageEvent messageEvent) {
        // Only the path is used; any payload bytes in the message are ignored, so each command
        // must fit in the path.
        handleMessage(messageEvent.getPath());
    }

    @Override
    public void onDataChanged(@NonNull DataEventBuffer dataEvents) {
        // Freezing copies the events so they stay usable until the buffer is released at the end
        // of the loop.
        for (DataEvent dataEvent : FreezableUtils.freezeIterable(dataEvents)) {
            String path = dataEvent.getDataItem().getUri().getPath();
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED
                    && path != null
                    && path.equals("/image")) {
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                // A missing key reads as 0, which the range check rejects along with anything
                // above 9.
                int photoNumber = dataMapItem.getDataMap().getInt("imageNumber");
                // continue skips only this out-of-range, assetless or stale event; later events in
                // the same buffer are still handled.
                if (photoNumber < 1 || photoNumber > 9) continue;
                Asset photo = dataMapItem.getDataMap().getAsset("theBitmap");
                boolean isSendingAll = dataMapItem.getDataMap().getBoolean("isSendAllRequest");
                if (photo == null) continue;
                long timestamp = dataMapItem.getDataMap().getLong("timestamp");
                // The first photo of a send-all run resets the sequence, so a new run is accepted
                // even after an earlier run reached a higher slot.
                if (isSendingAll && photoNumber == 1) {
                    currentPhotoNumber = 0;
                }
                // checkAndUpdateTimestamp runs first and records the timestamp even when the
                // send-all test then drops the item. Example: with currentPhotoNumber at 4, a
                // send-all item for photo 3 is dropped and one for photo 5 goes ahead.
                if (checkAndUpdateTimestamp(photoNumber, timestamp) || (isSendingAll && photoNumber <= currentPhotoNumber)){
                    // this is stale, do not process
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // On these API levels ZipLoadTask.execute also uses AsyncTask's serial
                    // executor, so photo and zip loads run one at a time in the order they were
                    // queued.
                    new BitmapLoadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, photo, photoNumber, isSendingAll);
                } else {
                    new BitmapLoadTask().execute(photo, photoNumber, isSendingAll);
                }
            }

            if (dataEvent.getType() == DataEvent.TYPE_CHANGED
                    && path != null
                    && path.equals("/zip")) {
                if (loggingEnabled) Log.d("bravalia.pw.comms", "got zip file");
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                int photoNumber = dataMapItem.getDataMap().getInt("imageNumber");
                if (loggingEnabled) Log.d("bravalia.pw.comms", "got zip file for photoNumber: "+photoNumber);
                if (photoNumber < 1 || photoNumber > 9) continue;
                Asset photo = dataMapItem.getDataMap().getAsset("file");
                boolean isSendingAll = dataMapItem.getDataMap().getBoolean("isSendAllRequest");
                if (photo == null) {
                    if (loggingEnabled)
                        Log.d("bravalia.pw.comms", "zip file is null, aborting");
                    continue;
                }
                long timestamp = dataMapItem.getDataMap().getLong("timestamp");
                if (loggingEnabled) Log.d("bravalia.pw.comms", "got zip file, timestamp: "+timestamp);
                if (isSendingAll && photoNumber == 1) {
                    currentPhotoNumber = 0;
                }
                if (checkAndUpdateTimestamp(photoNumber, timestamp) || (isSendingAll && photoNumber <= currentPhotoNumber)){
                    // this is stale, do not process
                    continue;
                }

                new ZipLoadTask().execute(photo, photoNumber, isSendingAll);
            }
        }

        // Safe here because the loop worked on the frozen copies.
        dataEvents.release();
    }

    /**
     * Returns true for a repeat, meaning the same timestamp as the slot's last accepted one;
     * otherwise it records the new timestamp and returns false. Synchronized with
     * handleImageChunk, which also writes the array.
     */
    private synchronized boolean checkAndUpdateTimestamp(int photoNumber, long timestamp){
        if (timestamp == timestamps[photoNumber - 1]){
            // this is stale, do not process
            return true;
        }

        timestamps[photoNumber - 1] = timestamp;
        return false;
    }

    /**
     * Read-only version of the check above: true means this timestamp was already accepted for the
     * slot, and nothing is recorded.
     */
    private synchronized boolean isTimestampCurrent(int photoNumber, long timestamp){
        if (timestamp == timestamps[photoNumber - 1]){
            // this is stale, do not process
            return true;
        }
        return false;
    }

    /**
     * Expects at least five '/' parts: photo number, chunk index, timestamp and total chunk count
     * at indices 1 to 4, with the payload after the first '@'. The photo number must be 1 to 9,
     * because it indexes timestamps.
     */
    private synchronized void handleImageChunk(String data, String[] dataArgs) {
        String photoNumString = dataArgs[1];
        int chunkNumber = Integer.parseInt(dataArgs[2]);
        String timestampString = dataArgs[3];

        boolean isTimestampCurrent = isTimestampCurrent(Integer.parseInt(photoNumString), Long.parseLong(timestampString));
        // A chunk for a photo whose timestamp was already completed is dropped along with that
        // photo's finished group; other groups still being received are kept.
        if (isTimestampCurrent){
            chunkReceived.remove(timestampString + photoNumString);
            return;
        }

        int totalChunks = Integer.parseInt(dataArgs[4]);
        // Joining timestamp and photo text keeps chunks of different sends apart, for example
        // "555" and "3" form the group "5553".
        String group = timestampString + photoNumString;


        String chunk = data.substring(data.indexOf("@") + 1);
        // A repeated chunk index simply overwrites the earlier text and sets the same bit again.
        chunkData.put(group+String.valueOf(chunkNumber), chunk);

        if (chunkReceived.containsKey(group)){
            BitSet chunksSet = chunkReceived.get(group);
            chunksSet.set(chunkNumber);
            // nextClearBit(0) equals totalChunks only once every index from 0 to totalChunks - 1
            // is set. With 3 chunks arriving as 2, 0, 1 it reads 0, then 1, then 3, and assembly
            // starts on the last one.
            if (chunksSet.nextClearBit(0) == totalChunks){
                // The timestamp is recorded before assembly, so any chunk of this group that
                // arrives later is dropped by the timestamp check at the top.
                timestamps[Integer.parseInt(photoNumString) - 1] = Long.parseLong(timestampString);
                assembleImage(group, totalChunks, Integer.parseInt(photoNumString));
            }
            // This runs after assembleImage has removed the group, so a finished group's BitSet is
            // stored again until the timestamp check removes it when another chunk of that group
            // arrives.
            chunkReceived.put(group, chunksSet);
        } else {
            // The first chunk of a group creates its BitSet and is checked for completion too,
            // so a one-chunk image (totalChunks 1) is assembled from its first message.
            BitSet chunksSet = new BitSet(totalChunks);
            chunksSet.set(chunkNumber);
            chunkReceived.put(group, chunksSet);
            if (chunksSet.nextClearBit(0) == totalChunks){
                timestamps[Integer.parseInt(photoNumString) - 1] = Long.parseLong(timestampString);
                assembleImage(group, totalChunks, Integer.parseInt(photoNumString));
            }
        }
    }
    /**
     * Base64.DEFAULT accepts line breaks in the input. A malformed string throws
     * IllegalArgumentException and image bytes that cannot be decoded give null, so callers only
     * ever see a Bitmap or null.
     */
    public Bitmap decodeFromBase64(String encodedImage) {
        try {
            byte[] encodeByte = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Throwable t){
            if (loggingEnabled) Log.e("bravalia.pw.comms", "caught exception", t);
            return null;
        }
    }

    public class MyBinder extends Binder {
    }

    @Override
    public void onAppComponentAvailable(AppComponent c)
    {
        // Injection must come before register, because register is called on the injected
        // proInterface; keyVerifier is created last, and until it exists the Pro reply paths in
        // handleMessage throw and are logged.
        c.inject(this);
        proInterface.register(this);
        keyVerifier = new IapKeyVerifier(this);
    }
}
