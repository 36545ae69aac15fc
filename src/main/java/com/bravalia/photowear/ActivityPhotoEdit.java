/*
 * Runs a one-screen photo editor. The user crops an image, then adjusts brightness, contrast,
 * vignette and a tone preset, shown live through GPUImage. The user can also pick an animated
 * sticker before the result is saved and packaged for transfer to a watch. The nested EditState
 * enum is the state machine: a button handler calls onAccept or onCancel to do the current step's
 * work and pick the next state, and usually then calls onEnter to set which views and buttons
 * show. The activity serves both the EditActions and EditViewControls calls those states make, and
 * it holds the shared adjustment values, their saved copies for cancel, and the chosen preset in
 * fields. Finishing runs PhotoSaveTask off the UI thread, which writes the image, JSON and sticker
 * files, zips them and then opens the transfer screen, while Pro purchase state gates paid
 * stickers and an upsell screen.
 */
package com.bravalia.photowear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravalia.common.CommonDefs;
import com.bravalia.common.Utils;
import com.bravalia.photowear.common.MobileUtils;
import com.bravalia.photowear.data.Options;
import com.bravalia.photowear.data.Photo;
import com.bravalia.photowear.enums.UpgradeSkuType;
import com.bravalia.photowear.features.SupportedFeature;
import com.bravalia.photowear.features.SupportedFeatures;
import com.bravalia.photowear.iap.IapHelper;
import com.bravalia.photowear.iap.IapListener;
import com.bravalia.photowear.view.ViewStickerChooser;
import com.bravalia.photowear.viewmodel.AlbumViewModel;
import com.bravalia.smartcrop.SmartCropView;
import com.bravalia.watchcomms.WatchClientManager;
import com.bravalia.watchcomms.data.PeerSdkType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import kotlin.Lazy;
import kotlin.Unit;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.koin.java.KoinJavaComponent;

/**
 * Koin-injected helpers are held as Lazy and resolved on first getValue. ButterKnife fills the
 * annotated views and colors in onCreate, so none of them may be used before bind runs.
 */
public class ActivityPhotoEdit extends AppCompatActivity implements EditActions, EditViewControls, IapListener {
  /**
   * Preference key for the sticker switch state; isStickersEnabled reads it with a default of true
   * and saveStickersEnabled writes it.
   */
  private static final String PREF_KEY_STICKERS_FUN_PACK_ENABLED = "photowear.stickers.enabled";
  /**
   * Preference key for the circular overlay toggle; loadCircularOverlayPref reads it with a
   * default of true and saveCircularOverlayPref writes it.
   */
  private static final String PREF_KEY_CIRCULAR_OVERLAY = "photowear.circularoverlay";
  /**
   * Edge length passed to the crop view's getCroppedBitmap; the result becomes workingBitmap and
   * the base for every filter.
   */
  private static final int IMAGE_WIDTH = 512;
  /**
   * Log tags for the logging below; most calls only run when loggingEnabled is set, but a few
   * error logs run unconditionally.
   */
  private final static String SDS_PW_LONGPRESS = "bravalia.pw.longpress";
  private final static String SDS_PW_EDIT = "bravalia.pw.edit";
  private final static String SDS_PW_PHOTO = "bravalia.pw.photo";
  private final static String SDS_PW_MEMORY = "bravalia.pw.memory";
  private final static String SDS_PW_ROOM = "bravalia.pw.room";
  private final static String SDS_PW_UPSELL = "bravalia.pw.upsell";
  private final static String TAG = "sds.pwc.photo";
  /**
   * Drawable id of the sticker now playing or chosen. It is static, so every instance shares it,
   * and PhotoSaveTask reads it to copy the sticker GIF into the output.
   */
  private static int stickerResId;
  /**
   * Static cache of the acknowledgement preference read in shouldShowUpsell; once it is true it is
   * never re-read in this process.
   */
  private static boolean anyAckReceived;
  /**
   * Nullable because onDestroy clears it; setCropViewVisibility checks for null before use.
   */
  @Nullable
  @BindView(R.id.photo_crop_image_edit)
  SmartCropView cropImageView;
  @BindView(R.id.filters_layout)
  View filtersView;
  @BindView(R.id.brightness_contrast_buttons)
  View brightnessContrastView;
  @BindView(R.id.adjustment_seekbar_layout)
  View adjustmentSeekbarView;
  @BindView(R.id.upsell_layout)
  View upsellLayout;
  @BindView(R.id.seekbar_icon)
  ImageView seekbarImageView;
  @BindView(R.id.seekbar)
  SeekBar brightnessContrastSeekBar;
  @BindView(R.id.filter_seekbar_layout)
  View filterSeekbarLayout;
  @BindView(R.id.filter_seekbar)
  SeekBar filterSeekbar;
  @BindView(R.id.photo_edit_circuluar_overlay)
  View circularOverlayLayout;
  @BindView(R.id.circular_overlay_off)
  MaterialButton circularOverlayOff;
  @BindView(R.id.circular_overlay_on)
  MaterialButton circularOverlayOn;
  @BindView(R.id.photo_edit_image_view)
  View photoEditView;
  /**
   * Path of the source image, taken from the "path" extra or, in the photo-edit flow, replaced by
   * the loaded Photo's original file name; loadCropImage falls back to it when the crop uri is
   * unusable.
   */
  @Nullable
  private String originalImagePath;
  @BindColor(R.color.pwOrange)
  int pwOrange;
  @BindColor(R.color.pwTeal)
  int pwTeal;
  @BindView(R.id.upsell_image_view)
  ImageView upsellImageView;
  @BindView(R.id.sticker_switch)
  SwitchMaterial stickerSwitch;
  @BindView(R.id.sticker_chooser)
  ViewStickerChooser stickerChooser;
  @BindView(R.id.back_button)
  AppCompatButton backButton;
  @BindView(R.id.finish_button)
  AppCompatButton finishButton;
  @BindView(R.id.forward_button)
  AppCompatButton forwardButton;
  @BindView(R.id.no_thanks_button)
  AppCompatButton noThanksButton;
  @BindView(R.id.get_pro_button)
  AppCompatButton getProButton;
  @BindView(R.id.get_pro_button_full_width)
  AppCompatButton getProButtonFullWidth;
  @BindView(R.id.gif_placeholder_for_sticker)
  ImageView stickerPlaceholder;
  @BindView(R.id.sticker_chooser_overlay)
  View stickerChooserOverlay;
  @BindView(R.id.replay_gif_button)
  ImageView replayGifButton;
  /**
   * Images shown in the upsell layout, indexed by the rotator's current number in
   * setProLayoutVisibility.
   */
  int[] upsellImageIds = {
      R.drawable.upsell_complications,
      R.drawable.upsell_multiple_fonts,
      R.drawable.upsell_multiple_watch_faces,
  };
  /**
   * Built with the last valid index, which is 2 for three images; shouldShowUpsell marks the
   * upsell pending only when the next number equals 2.
   */
  UpsellRotator upsellRotator = new UpsellRotator(upsellImageIds.length - 1);
  private boolean loggingEnabled;
  /**
   * Set from the "photoEdit" extra. When true, an existing photo is loaded and editing starts at
   * sticker selection, and back cancels the whole activity instead of stepping between states.
   */
  private boolean photoEditFlow;
  /**
   * Photo record being edited; in the photo-edit flow it arrives later through handlePhotoLoaded,
   * so the sticker code checks it for null.
   */
  private Photo photo;
  /**
   * Current edited image: the decoded existing file or the cropped result, replaced on save by the
   * filtered render when not in the photo-edit flow.
   */
  private Bitmap workingBitmap;
  /**
   * Live preview view. The filter setters look it up lazily, and displayLoadedImage nulls it again
   * when the crop view has no width yet.
   */
  private GPUImageView gpuImageView = null;
  private ImageView originalThumb;
  private ImageView vintageThumb;
  private ImageView warmThumb;
  private ImageView coolThumb;
  private ImageView grayscaleThumb;
  /**
   * Preset filters by index: 0 stays null for the original, 1 to 3 hold tone-curve filters and 4
   * grayscale, all filled by buildFilterThumbnails; the apply methods only add an entry for
   * indices 1 to 4.
   */
  private GPUImageFilter[] filterPresets = {null, null, null, null, null};
  /**
   * The one sticker usable without Pro, and the default selection whenever none is set.
   */
  String freeStickerName = "stickers_daisies.gif";
  /**
   * Set when the crop view reports its image loaded; after that disableNextButton leaves Next
   * enabled.
   */
  boolean imageLoaded = false;
  /**
   * Filters in the current group, recreated on each preset or intensity rebuild so the setFilter
   * methods can adjust them in place between rebuilds.
   */
  private GPUImageBrightnessFilter brightnessFilter;
  private GPUImageContrastFilter contrastFilter;
  private GPUImageVignetteFilter vignetteFilter;
  /**
   * Current adjustment values; every group rebuild reads them, so they survive preset changes.
   */
  private float brightness;
  private float contrast;
  private float vignette;
  /**
   * Values as of the last accept; cancelPhotoEditChanges restores them so a cancelled adjustment
   * reverts to this point, not to the original image.
   */
  private float savedBrightness;
  private float savedContrast;
  private float savedVignette;
  private int savedFilterPreset = 0;
  private int filterPreset = 0;
  /**
   * Preset blend percentage from 0 to 100, where 100 shows the preset alone; a filter click resets
   * it to 100 when it switches to a different preset.
   */
  private int filterIntensity = 100;
  private int savedFilterIntensity = 100;
  @SuppressLint("UseSparseArrays")
  private Map<Integer, View> thumbnailViews = new HashMap<>();
  /**
   * Render of the image captured without a preset, used as the second input of the alpha blend
   * that weakens a preset.
   */
  private Bitmap filterBaseBitmap;
  private int gpuViewId = R.id.photo_edit_image_view;
  /**
   * Photo slot from the "photoNumber" extra; it names every output file and is passed on to the
   * transfer activity.
   */
  private int photoNumber = 0;
  /**
   * Current state of the edit state machine; every handler stores the state returned by the enum
   * call it makes.
   */
  private EditState editState = EditState.CROP;
  /**
   * Mirrors the overlay toggle; it also selects which formula vignetteCurve uses and whether the
   * overlay image is shown.
   */
  private boolean circularOverlayEnabled = true;
  @Nullable
  private Uri cropUri;
  /**
   * Sticker file name to GIF drawable, plus the reverse map below, both filled by showSticker;
   * linked maps keep the insertion order for the chooser.
   */
  Map<String, Integer> stickerNameToResId = new LinkedHashMap<>();
  Map<Integer, String> resIdToStickerName = new LinkedHashMap<>();
  /**
   * Last accepted sticker name, or null when stickers are off or cleared.
   */
  @Nullable
  private String pendingStickerName;
  /**
   * Last value pushed through onIapChanged; the other Pro checks in this class ask the IAP helper
   * directly.
   */
  private boolean iapHasPro = false;
  /**
   * Dependencies looked up through Koin on first getValue, not when the activity is built.
   */
  private Lazy<WatchClientManager> watchClientLazy = KoinJavaComponent.inject(WatchClientManager.class);
  private Lazy<AlbumViewModel> albumViewModelLazy = KoinJavaComponent.inject(AlbumViewModel.class);
  private Lazy<IapHelper> iapHelperLazy = KoinJavaComponent.inject(IapHelper.class);
  /**
   * Action stored by purchaseProVersion; the next onResume runs it once and clears it instead of
   * re-entering the current state.
   */
  private Runnable pendingAction;
  /**
   * Run by PhotoSaveTask.onPostExecute once the files are written; successfulDismiss sets it to
   * launchTransfer.
   */
  private Runnable onFinishAction;
  /**
   * Set by shouldShowUpsell(true) when a state is entered and returned unchanged by
   * shouldShowUpsell(false) on accept; onCompletionButton also reads it to decide whether to enter
   * the next state.
   */
  private boolean showUpsellPending;
  private FirebaseAnalytics analytics;
  /**
   * Set when the saved supported-features response lists the sticker version feature.
   */
  private boolean stickersVersionSupported = false;
  /**
   * Replays the photo's sticker GIF in the placeholder, or the daisies GIF when the photo has no
   * known sticker, and hides the placeholder when the chooser is disabled.
   */
  private void updateStickerPlaceholder() {
    replayGifButton.setVisibility(View.GONE);
    String oldStickerName;
    if (photo != null) {
      oldStickerName = photo.getStickerFileName();
    } else {
      oldStickerName = null;
    }
    Integer oldStickerResId = null;
    if (oldStickerName != null){
      oldStickerResId = stickerNameToResId.get(oldStickerName);
    }

    if (stickerChooser.getEnabled()) {
      if (oldStickerResId != null) {
        // Remembers the replayed sticker so gifCompletedListener can tell whether it is the free
        // one.
        stickerResId = oldStickerResId;
        stickerPlaceholder.setVisibility(View.VISIBLE);
        // When playback ends, gifCompletedListener decides between showing the replay button and
        // falling back to the free sticker.
        new GifLoaderHelper().showGif(stickerPlaceholder, oldStickerResId, 0, this::gifCompletedListener);
      } else {
        stickerPlaceholder.setVisibility(View.VISIBLE);
        new GifLoaderHelper().showGif(stickerPlaceholder, R.drawable.stickers_daisies, 0, this::gifCompletedListener);
      }
    } else {
      stickerPlaceholder.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Shows a long toast and then ends the activity with RESULT_CANCELED through cancelActivity.
   */
  private void showLoadError() {
    Toast toast = Toast.makeText(getBaseContext(), getString(R.string.problem_with_photo), Toast.LENGTH_LONG);
    toast.show();
    cancelActivity();
  }

  /**
   * Switches to the free sticker, but only when it is registered and the switch is on; otherwise
   * nothing changes.
   */
  private void selectDefaultSticker() {
    final Integer freeStickerResId = stickerNameToResId.get(freeStickerName);
    if (freeStickerResId != null && stickerSwitch.isChecked()) {
      // Clears the highlight of the sticker held in the static id before that id is overwritten,
      // using the reverse map to get its name.
      stickerChooser.showStickerAsNotSelected(resIdToStickerName.get(ActivityPhotoEdit.stickerResId));
      ActivityPhotoEdit.stickerResId = freeStickerResId;
      if (photo != null) {
        photo.setStickerFileName(freeStickerName);
      }

      stickerChooser.setSelectedSticker(freeStickerName);
    }
  }

  /**
   * Writes at quality 100; used for the full-size copy in PhotoSaveTask.
   */
  private void saveJpeg(String filename, Bitmap bitmap) {
    writeJpegFile(filename, bitmap, 100);
  }

  /**
   * Deletes any existing file first, then writes the bitmap as JPEG at the given quality (0 to
   * 100). Exceptions are logged and not thrown, so callers carry on even if nothing was written.
   */
  private void writeJpegFile(String filename, Bitmap bitmap, int compressionLevel) {
    File file = new File(filename);
    if (file.exists()) {
      file.delete();
    }
    try {
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, out);
      out.flush();
      out.close();
    } catch (Exception e) {
      Log.e("bravalia.pw", "caught exception while attempting to save a new photo", e);
    }
  }

  /**
   * Replaces any existing file with the given text; like writeJpegFile, failures are only logged.
   */
  private void writeTextFile(String filename, String body) {
    File file = new File(filename);
    if (file.exists()) {
      file.delete();
    }
    try {
      file.createNewFile();
      FileWriter writer = new FileWriter(file);
      writer.append(body);
      writer.flush();
      writer.close();
    } catch (Exception e) {
      Log.e("bravalia.pw", "caught exception while attempting to save a new string", e);
    }
  }

  /**
   * apply() writes the preference in the background, so the call returns at once.
   */
  private void saveCircularOverlayPref(boolean circularOverlayEnabled) {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(ActivityPhotoEdit.PREF_KEY_CIRCULAR_OVERLAY, circularOverlayEnabled);
    editor.apply();
  }

  /**
   * Called by the preset seekbar. It rebuilds the whole filter group with the preset blended back
   * toward the unfiltered base by (100 - progress) percent.
   */
  private void applyFilterIntensity(int progress) {
    // The view can be null here if displayLoadedImage ran before the crop view had a width.
    if (gpuImageView == null) {
      gpuImageView = findViewById(R.id.photo_edit_image_view);
    }

    filterIntensity = progress;
    List<GPUImageFilter> includeFilters = new LinkedList<>();
    if (filterPreset > 0 && filterPreset < filterPresets.length)
      includeFilters.add(filterPresets[filterPreset]);
    if (filterPreset > 0) {
      // Captures a base render only when none exists yet; displayLoadedImage normally captures it
      // first.
      if (filterBaseBitmap == null) {
        filterBaseBitmap = flipBitmapVertically(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
      }

      if (filterBaseBitmap != null) {
        // Example: progress 30 gives a mix of 0.7, so 70 percent of the base bitmap covers the
        // preset; progress 100 gives 0 and shows the preset alone.
        GPUImageAlphaBlendFilter filter = new GPUImageAlphaBlendFilter((100 - progress) / 100f);
        filter.setBitmap(filterBaseBitmap);
        includeFilters.add(filter);
      }
    }

    // The adjustment filters are always added after the preset, from the current field values, so
    // they stay applied on top of whichever preset is chosen.
    brightnessFilter = new GPUImageBrightnessFilter(brightness);
    includeFilters.add(brightnessFilter);

    contrastFilter = new GPUImageContrastFilter(contrast);
    includeFilters.add(contrastFilter);

    vignetteFilter = new GPUImageVignetteFilter();
    // Centred vignette starting at distance 0, with its end taken from vignetteCurve.
    vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
    vignetteFilter.setVignetteStart(0f);
    vignetteFilter.setVignetteEnd(vignetteCurve(vignette));
    includeFilters.add(vignetteFilter);

    // A new group replaces the old one outright; requestRender then redraws the preview with it.
    GPUImageFilterGroup group = new GPUImageFilterGroup(includeFilters);

    gpuImageView.setFilter(group);
    gpuImageView.requestRender();
  }

  /**
   * Selects a preset and rebuilds the filter group from it plus the current brightness, contrast
   * and vignette, without the intensity blend.
   */
  private void applyFilterPreset(int presetNum) {
    if (gpuImageView == null) {
      gpuImageView = findViewById(gpuViewId);
    }

    filterPreset = presetNum;
    List<GPUImageFilter> includeFilters = new LinkedList<>();
    if (presetNum > 0 && presetNum < filterPresets.length)
      includeFilters.add(filterPresets[presetNum]);

    // A SeekBar notifies its change listener only when the value actually changes, so this can run
    // applyFilterIntensity before the group below is set.
    filterSeekbar.setProgress(filterIntensity);
    // The intensity slider is hidden for the original image, since there is no preset to weaken.
    if (presetNum == 0)
      filterSeekbarLayout.setVisibility(View.INVISIBLE);
    else
      filterSeekbarLayout.setVisibility(View.VISIBLE);

    brightnessFilter = new GPUImageBrightnessFilter(brightness);
    includeFilters.add(brightnessFilter);

    contrastFilter = new GPUImageContrastFilter(contrast);
    includeFilters.add(contrastFilter);

    vignetteFilter = new GPUImageVignetteFilter();
    vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
    vignetteFilter.setVignetteStart(0f);
    vignetteFilter.setVignetteEnd(vignetteCurve(vignette));
    includeFilters.add(vignetteFilter);

    GPUImageFilterGroup group = new GPUImageFilterGroup(includeFilters);

    gpuImageView.setFilter(group);
    gpuImageView.requestRender();
  }

  /**
   * Puts workingBitmap into the preview, sizes the preview square to the crop view's width,
   * captures the blend base and applies the original preset.
   */
  private void displayLoadedImage() {
    gpuImageView = findViewById(R.id.photo_edit_image_view);
    gpuImageView.setVisibility(View.VISIBLE);
    gpuImageView.setImage(workingBitmap);

    int width = findViewById(R.id.photo_crop_image_edit).getWidth();
    if (loggingEnabled) {
      Log.d(TAG, "mGPUImageView width: " + width);
    }

    // Before layout the crop view reports width 0; the method then drops the view reference and
    // skips sizing and filtering, and later setters find the view again.
    if (width == 0) {
      gpuImageView = null;
      return;
    }

    ViewGroup.LayoutParams params = gpuImageView.getLayoutParams();
    // Height equal to width makes the preview square, matching the square crop view.
    params.height = width;
    gpuImageView.setLayoutParams(params);
    gpuImageView.requestRender();

    // Captured before applyFilterPreset sets a preset group, so this base is what intensity
    // blending mixes back in.
    filterBaseBitmap = flipBitmapVertically(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
    applyFilterPreset(0);
    gpuImageView.setVisibility(View.VISIBLE);
  }

  /**
   * Renders each preset once on the cropped bitmap for its thumbnail, stores the preset filters by
   * index, and wires each thumbnail to its click handler; a null bitmap leaves everything unset.
   */
  private void buildFilterThumbnails(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }

    try {
      // One offscreen GPUImage renders all thumbnails; each render clears the image with
      // deleteImage and sets it again before the next filter is applied.
      GPUImage gpuImage = new GPUImage(getBaseContext());
      gpuImage.setImage(bitmap);

      originalThumb = findViewById(R.id.filterView1);
      originalThumb.setImageBitmap(bitmap);
      originalThumb.setOnClickListener(this::onFilter1Click);

      grayscaleThumb = findViewById(R.id.filterView5);
      GPUImageGrayscaleFilter grayscaleFilter = new GPUImageGrayscaleFilter();
      filterPresets[4] = grayscaleFilter;
      grayscaleThumb.setOnClickListener(this::onFilter5Click);
      gpuImage.setFilter(grayscaleFilter);
      grayscaleThumb.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
      grayscaleThumb.invalidate();
      gpuImage.deleteImage();
      gpuImage.setImage(bitmap);

      GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
      // Tone curve read from a raw curve resource; the cool and warm presets below follow the same
      // steps with their own curves.
      filter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.vintage_filter));
      vintageThumb = findViewById(R.id.filterView2);
      gpuImage.setFilter(filter);
      vintageThumb.setOnClickListener(this::onFilter2Click);
      filterPresets[1] = filter;
      vintageThumb.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
      vintageThumb.invalidate();
      gpuImage.deleteImage();
      filter.destroy();

      gpuImage.setImage(bitmap);

      filter = new GPUImageToneCurveFilter();
      filter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.cool_filter));
      coolThumb = findViewById(R.id.filterView3);
      gpuImage.setFilter(filter);
      coolThumb.setOnClickListener(this::onFilter3Click);
      filterPresets[2] = filter;
      coolThumb.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
      coolThumb.invalidate();
      gpuImage.deleteImage();
      filter.destroy();

      gpuImage.setImage(bitmap);

      filter = new GPUImageToneCurveFilter();
      filter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.warm_filter));
      warmThumb = findViewById(R.id.filterView4);
      warmThumb.setOnClickListener(this::onFilter4Click);
      filterPresets[3] = filter;
      gpuImage.setFilter(filter);
      warmThumb.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
      warmThumb.invalidate();
      gpuImage.deleteImage();
      filter.destroy();

      // Registered by preset index so cancelPhotoEditChanges can find the thumbnail for the saved
      // preset.
      thumbnailViews.put(0, originalThumb);
      thumbnailViews.put(1, vintageThumb);
      thumbnailViews.put(2, coolThumb);
      thumbnailViews.put(3, warmThumb);
      thumbnailViews.put(4, grayscaleThumb);
    } catch (Exception e) {
      if (loggingEnabled) {
        Log.e(TAG, "caught exception setting photo filter", e);
      }
    }
  }

  // Maps the vignette slider value to the vignette end; the curve depends on whether the circular overlay is on.
  private float vignetteCurve(float input) {
    // Example: slider 0 gives about 3.99, 0.5 gives about 1.07 and 1 gives about 0.74; the small
    // 0.001 offset keeps log finite at 0.
    if (circularOverlayEnabled) {
      return (float)(Math.log(input + 0.001f) * -0.47f + 0.74f);
    } else {
      // Example: slider 0 gives 4.0, 0.5 gives about 1.61 and 1 gives 0.71, so both curves pull
      // the vignette end inward as the slider rises.
      return (4.2f * (input * input * input * input)) + (-15.77f * (input * input * input)) + (19.28f * input * input) + (-11.0f * input) + 4.0f;
    }
  }

  /**
   * Syncs the switch and chooser to the given state; turning off also hides replay and clears both
   * the pending and the stored sticker name.
   */
  private void setStickerEnabled(boolean checked) {
    stickerSwitch.setChecked(checked);
    stickerChooser.setEnabled(checked);

    if (!checked) {
      replayGifButton.setVisibility(View.GONE);
      pendingStickerName = null;
      if (photo != null) {
        photo.setStickerFileName(null);
      }
    }
  }

  /**
   * Draws a dim mask over everything outside a centred circle as wide as the view, leaving the
   * circle clear.
   */
  private void drawCircularOverlay() {
    ImageView view = findViewById(R.id.circular_overlay_imageview);
    int width = view.getWidth();
    int height = view.getHeight();

    // Not laid out yet, so the draw is retried through a post until the view has a size.
    if (width == 0 || height == 0) {
      view.post(this::drawOverlayDeferred);
      return;
    }

    Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Path path = new Path();
    path.reset();
    float centerX = width / 2f;
    float centerY = height / 2f;
    float radius = width / 2f;

    path.addCircle(centerX, centerY, radius, Path.Direction.CW);
    // The inverse fill type makes the path cover everything outside the circle, so clipping to it
    // limits drawing to that area.
    path.setFillType(Path.FillType.INVERSE_EVEN_ODD);

    Paint paint = new Paint();
    paint.setColor(Color.TRANSPARENT);
    paint.setStrokeWidth(10);
    Canvas canvas = new Canvas(overlayBitmap);
    // The paint is transparent, so these two draws leave no marks; the visible result comes from
    // the clip and drawColor.
    canvas.drawCircle(centerX, centerY, radius, paint);
    canvas.drawPath(path, paint);
    canvas.clipPath(path);
    // Alpha 144 of 255 is a little over half opacity, applied only outside the circle because of
    // the clip.
    int backColor = Color.argb(144, 0, 0, 0);
    canvas.drawColor(backColor);
    view.setImageBitmap(overlayBitmap);
  }

  /**
   * Called on switch changes; only the off case does anything, clearing the sticker and showing
   * the finish button.
   */
  private void onStickerDisabled(boolean checked) {
    if (!checked) {
      replayGifButton.setVisibility(View.GONE);
      setCompletionButtonsToFinish();
      pendingStickerName = null;
      if (photo != null) {
        photo.setStickerFileName(null);
      }
    }
  }

  /**
   * Scaling y by -1 about the bitmap's centre mirrors it top to bottom; the result is a new bitmap
   * of the same size.
   */
  private Bitmap flipBitmapVertically(Bitmap bitmap) {
    Matrix flip = new Matrix();
    flip.postScale(1f, -1f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
  }

  /**
   * Shows a one-off notice about the sticker pack unless the "don't show again" preference is set;
   * the dialog's checkbox writes that preference as it toggles.
   */
  private void showNewStickerDialog() {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    boolean keepAsking = !prefs.getBoolean("photowear.stickersfunpack.dontshowagain", false);
    if (!keepAsking) {
      return;
    }

    LayoutInflater inflater = getLayoutInflater();
    View checkboxLayout = inflater.inflate(R.layout.dialog_checkbox_do_not_show_again_option, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogStyle))
        .setTitle(getString(R.string.new_sticker_dialog_title))
        .setMessage(getString(R.string.new_sticker_dialog_body))
        .setView(checkboxLayout)
        .setCancelable(true)
        .setPositiveButton(getString(R.string.ok), null);

    CheckBox checkboxNeverShowAgain = checkboxLayout.findViewById(R.id.checkbox_never_show_again);
    if (checkboxNeverShowAgain != null) {
      checkboxNeverShowAgain.setOnCheckedChangeListener(this::onDontShowChanged);
    }

    // Any earlier dialog is passed through Utils.dismissWithCheck before the field holds the new
    // one.
    dialog = Utils.dismissWithCheck(dialog);
    dialog = builder.create();
    dialog.show();
  }

  /**
   * Restores the saved overlay choice through the button handlers, which also update the crop view
   * and write the preference back.
   */
  private void loadCircularOverlayPref() {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    circularOverlayEnabled = prefs.getBoolean(PREF_KEY_CIRCULAR_OVERLAY, true);
    if (circularOverlayEnabled) {
      onCircularOverlayOn();
    } else {
      onCircularOverlayOff();
    }
  }

  private AlertDialog dialog;

  /**
   * Handles a chooser pick: it plays the sticker if the switch is on, blocks paid stickers without
   * Pro, and otherwise records the name on the photo and shows Finish.
   */
  private void selectSticker(String stickerName, boolean isFreeSticker) {
    if (photo == null) return;

    Integer stickerDrawableId = stickerNameToResId.get(stickerName);
    // Unknown names or a switched-off chooser skip the preview but still reach the checks below.
    if (stickerDrawableId != null && stickerSwitch.isChecked()) {
      ActivityPhotoEdit.stickerResId = stickerDrawableId;
      replayGifButton.setVisibility(View.GONE);
      stickerPlaceholder.setVisibility(View.VISIBLE);
      new GifLoaderHelper().showGif(stickerPlaceholder, stickerDrawableId, 0, this::gifCompletedListener);
    }

    // Without Pro, a paid sticker is cleared from the photo and a snackbar offers purchase;
    // pendingStickerName keeps its previous value.
    if (!isFreeSticker) {
      if (!iapHelperLazy.getValue().getHasPro() && stickerSwitch.isChecked()) {
        photo.setStickerFileName(null);
        Snackbar.make(stickerChooser, getResources().getString(R.string.requires_pro), Snackbar.LENGTH_LONG)
            .setAction(getResources().getString(R.string.buy), this::onBuyStickerClicked)
            .show();
        return;
      }
    }

    setCompletionButtonsToFinish();
    // With the switch off the pick is stored as null, so the photo ends up with no sticker.
    if (!stickerSwitch.isChecked()) {
      stickerName = null;
    }
    pendingStickerName = stickerName;
    photo.setStickerFileName(stickerName);
  }

  private boolean isStickersEnabled() {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    return prefs.getBoolean(PREF_KEY_STICKERS_FUN_PACK_ENABLED, true);
  }

  private void savePrefBoolean(String key, boolean value) {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  /**
   * Prefers the app's files directory, creating it if needed, and otherwise falls back to the
   * system data directory.
   */
  private File getStorageDir() {
    File dir = getFilesDir();
    if (dir.exists()) {
      return dir;
    }
    if (dir.mkdir()) {
      return dir;
    }

    dir = Environment.getDataDirectory();
    if (dir.exists()) {
      return dir;
    }

    dir.mkdir();
    return dir;
  }

  private void saveStickersEnabled(boolean isEnabled) {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(PREF_KEY_STICKERS_FUN_PACK_ENABLED, isEnabled);
    editor.apply();
  }

  /**
   * Sets every adjustment and saved copy to neutral values and forgets the thumbnails.
   */
  private void resetEditValues() {
    brightness = contrast = vignette = savedBrightness = savedContrast = savedVignette = 0;
    // Contrast is reset to 1 because GPUImage's contrast filter leaves the image unchanged at 1.0,
    // while brightness is neutral at 0.
    contrast = savedContrast = 1;
    thumbnailViews.clear();
  }

  /**
   * Records which photo slot was just rewritten, under a fixed preference key.
   */
  private void saveChangedPhotoId(int number) {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("com.bravalia.photowear.changedphoto", number);

    if (loggingEnabled) {
      Log.d(TAG, "saving changed photo: " + number);
    }

    editor.apply();
  }

  /**
   * Gives all five thumbnails the same unselected background; callers then highlight the chosen
   * one.
   */
  private void clearFilterSelection() {
    int noHighlightColor = 0x20afa5;

    originalThumb.setBackgroundColor(noHighlightColor);
    vintageThumb.setBackgroundColor(noHighlightColor);
    coolThumb.setBackgroundColor(noHighlightColor);
    warmThumb.setBackgroundColor(noHighlightColor);
    grayscaleThumb.setBackgroundColor(noHighlightColor);
  }

  /**
   * Posted target for drawCircularOverlay when the view had no size yet.
   */
  private void drawOverlayDeferred() {
    drawCircularOverlay();
  }

  /**
   * Runs the upsell state's accept, which saves the photo and starts the transfer; buying from the
   * upsell screen uses it as the post-purchase action.
   */
  private void startUpsellFlow() {
    editState = EditState.UPSELL_ADVERT.onAccept(this);
  }

  /**
   * Callback for the asynchronous photo lookup in the photo-edit flow; it goes straight to sticker
   * selection if the image loads, and otherwise cancels the activity.
   */
  private Unit handlePhotoLoaded(Photo photo) {
    this.photo = photo;
    if (photo != null) {
      originalImagePath = photo.getOriginalImageFileName();
      if (loggingEnabled) {
        Log.d(SDS_PW_LONGPRESS, "found imageFilename=" + originalImagePath);
      }
    } else {
      if (loggingEnabled) {
        Log.w(SDS_PW_LONGPRESS, "photo is null");
      }
    }

    // The photo's file must exist and decode; any failure, including a null photo, finishes with
    // RESULT_CANCELED.
    if (photo != null && loadExistingImage(photo)) {
      editState = EditState.STICKER_SELECTION;
      editState.onEnter(this);
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }

    // Returns null for the Unit result the callback type requires.
    return null;
  }

  /**
   * Loads the crop image, starts auto-crop and restores the overlay choice; any throwable shows
   * the load error and ends the activity.
   */
  private void loadCropImage() {
    try {
      String segment = cropUri != null ? cropUri.getLastPathSegment() : "";
      // Example: a uri ending in "/0" is ignored and the crop view loads originalImagePath
      // instead.
      if (cropUri != null && !segment.equals("0")) {
        cropImageView.setImage(cropUri);
      } else {
        cropImageView.setImage(originalImagePath);
      }

      cropImageView.setCircularOverlayVisibility(true);
      cropImageView.autoCrop();
      loadCircularOverlayPref();
    } catch (Throwable ex) {
      if (loggingEnabled) {
        Log.e(TAG, "caught exception setting image on cropImageView", ex);
      }

      showLoadError();
    }
  }

  /**
   * Puts the prefix and price on both Pro buttons, for example "P" and "1.00" give "P 1.00"; an
   * empty price leaves the default text unchanged.
   */
  private Unit updateProButtonText(String prefix, String priceString) {
    if (!priceString.isEmpty()) {
      priceString = String.format("%s %s", prefix, priceString);
      getProButton.setText(priceString);
      getProButtonFullWidth.setText(priceString);
    }
    return null;
  }

  /**
   * Posted from onCreate so the stored switch state is applied after the chooser is laid out.
   */
  private void applyStickerEnabledState() {
    boolean checked = isStickersEnabled();
    setStickerEnabled(checked);
  }

  /**
   * Post-purchase action for the sticker buy button; the chooser unlocks only if the helper now
   * reports Pro.
   */
  private void refreshStickerPack() {
    stickerChooser.setStickerPackIsOwned(iapHelperLazy.getValue().getHasPro());
    setCompletionButtonsToFinish();
  }

  /**
   * Selects the original image; leaving a preset resets the intensity to 100 for the next preset.
   */
  private void onFilter1Click(View v) {
    clearFilterSelection();
    v.setBackgroundColor(pwTeal);
    if (filterPreset > 0) {
      filterIntensity = 100;
    }

    applyFilterPreset(0);
  }

  /**
   * Each preset click resets intensity to 100 only when it changes preset, so tapping the current
   * preset again keeps its blend.
   */
  private void onFilter5Click(View v) {
    clearFilterSelection();
    v.setBackgroundColor(pwTeal);
    if (filterPreset != 4) {
      filterIntensity = 100;
    }

    applyFilterPreset(4);
  }

  private void onFilter2Click(View v) {
    clearFilterSelection();
    v.setBackgroundColor(pwTeal);
    if (filterPreset != 1) {
      filterIntensity = 100;
    }

    applyFilterPreset(1);
  }

  private void onFilter3Click(View v) {
    clearFilterSelection();
    v.setBackgroundColor(pwTeal);
    if (filterPreset != 2) {
      filterIntensity = 100;
    }
    applyFilterPreset(2);
  }

  private void onFilter4Click(View v) {
    clearFilterSelection();
    v.setBackgroundColor(pwTeal);
    if (filterPreset != 3) {
      filterIntensity = 100;
    }
    applyFilterPreset(3);
  }

  /**
   * Stores the checkbox state as the notice's "don't show again" preference.
   */
  private void onDontShowChanged(CompoundButton buttonView, boolean isChecked) {
    savePrefBoolean("photowear.stickersfunpack.dontshowagain", isChecked);
  }

  private void onBuyStickerClicked(View v) {
    onStickerBuyNowButton();
  }

  /**
   * Opens the transfer screen for this photo slot, marking the payload as a zip, then finishes
   * this activity with RESULT_OK.
   */
  private void launchTransfer() {
    Intent intent = new Intent(getApplicationContext(), ActivityPhotoTransfer.class);
    intent.putExtra(CommonDefs.PHOTO_TRANSFER_NUM, photoNumber);
    intent.putExtra(CommonDefs.IS_ZIP_FILE, true);
    startActivity(intent);
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Decodes the photo's original file from the shared storage directory into workingBitmap and
   * displays it; it returns false on a missing name, a missing file or a failed decode.
   */
  private boolean loadExistingImage(@NonNull Photo photoData) {
    String imageFilename = photoData.getOriginalImageFileName();
    if (loggingEnabled) {
      Log.v(TAG, String.format("loadExistingImage with filename: %s, photo: %s", imageFilename, photoData));
    }
    if (imageFilename == null) return false;

    File storageDir = Utils.getStorageDirectory(getBaseContext());
    File originalImage = new File(storageDir, imageFilename);
    if (originalImage.exists()) {
      Bitmap bitmap = null;
      try {
        bitmap = BitmapFactory.decodeFile(originalImage.getCanonicalPath());
      } catch (Throwable ex) {
        Log.e(SDS_PW_EDIT, "error loading existing image", ex);
      }

      if (bitmap != null) {
        workingBitmap = bitmap;
        displayLoadedImage();
        return true;
      }
    }

    return false;
  }

  /**
   * Parses the saved supported-features JSON and sets stickersVersionSupported when the sticker
   * version feature is listed; empty or unparsable data leaves the flag false.
   */
  private void checkSupportedFeatures() {
    SharedPreferences prefs = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE);
    String featuresJson = prefs.getString("supportedfeatureresponse", "");
    if (featuresJson == null || featuresJson.isEmpty()) {
      return;
    }

    SupportedFeatures features = null;
    try {
      features = SupportedFeatures.fromJSON(featuresJson);
    } catch (Exception ex) {
      if (loggingEnabled) {
        Log.w(TAG, "ActivityPhotoEdit: error parsing supported features", ex);
      }
    }

    if (features == null) {
      return;
    }

    for (SupportedFeature feature : features.getFeatures()) {
      if (feature.getFeatureName().equals("com.bravalia.photowear.stickers.version")) {
        stickersVersionSupported = true;
        break;
      }
    }
  }

  /**
   * CROP's accept step: it crops to IMAGE_WIDTH, builds the preset thumbnails from the result,
   * then shows it in the preview.
   */
  public void applyCropChanges() {
    try {
      workingBitmap = cropImageView.getCroppedBitmap(IMAGE_WIDTH);
    } catch (Throwable ex) {
      // A throwing crop shows the load error here, and the null check below can show it again.
      showLoadError();
    }

    if (workingBitmap == null) {
      showLoadError();
    } else {
      buildFilterThumbnails(workingBitmap);
      displayLoadedImage();
    }
  }

  /**
   * Snapshots the current adjustments and preset as the point that later cancels return to.
   */
  public void applyPhotoEditChanges() {
    savedBrightness = brightness;
    savedContrast = contrast;
    savedVignette = vignette;
    savedFilterPreset = filterPreset;
    savedFilterIntensity = filterIntensity;

    if (loggingEnabled) {
      Log.d(TAG, "applying lastFilterIntensity: " + filterIntensity);
    }
  }

  public void cancelActivity() {
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Restores the values saved by the last accept.
   */
  public void cancelPhotoEditChanges() {
    setFilterBrightness(savedBrightness);
    setFilterContrast(savedContrast);
    setFilterVignette(savedVignette);
    filterIntensity = savedFilterIntensity;
    // Rebuilding the group from the restored fields brings the preview back to the saved state.
    applyFilterPreset(savedFilterPreset);
    clearFilterSelection();
    View thumbnail = thumbnailViews.get(savedFilterPreset);
    if (thumbnail != null) {
      thumbnail.setBackgroundColor(pwTeal);
    }

    if (loggingEnabled) {
      Log.d(TAG, "reverting to oldFilterIntensity: " + filterIntensity);
    }
  }

  public void disableFinishButton() {
    finishButton.setEnabled(false);
  }

  /**
   * Despite the name, it leaves Next enabled once the crop image has loaded and only disables it
   * before that.
   */
  public void disableNextButton() {
    if (imageLoaded) {
      enableNextButton();
    } else {
      forwardButton.setEnabled(false);
    }
  }

  public void disableProButton() {
    getProButton.setEnabled(false);
    getProButtonFullWidth.setEnabled(false);
  }

  /**
   * Listener on the crop view: marks the image loaded so Next stays enabled.
   */
  public void doneCroppingImage() {
    imageLoaded = true;
    enableNextButton();
  }

  public void enableFinishButton() {
    finishButton.setEnabled(true);
  }

  public void enableNextButton() {
    forwardButton.setEnabled(true);
  }

  /**
   * Called when a sticker GIF finishes playing. The free sticker or a Pro user gets the replay
   * button, while a paid sticker without Pro falls back to the free one.
   */
  public void gifCompletedListener() {
    // Playback can end after the activity starts finishing, so no views are touched then.
    if (isFinishing() || isDestroyed()) {
      return;
    }

    if (stickerSwitch.isChecked()) {
      if (stickerResId == R.drawable.stickers_daisies || iapHelperLazy.getValue().getHasPro()) {
        replayGifButton.setVisibility(View.VISIBLE);
      } else {
        selectDefaultSticker();
      }
    }
  }

  public boolean isPhotoEditFlow() {
    return photoEditFlow;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (loggingEnabled) {
      Log.d(TAG, "return from request: " + requestCode + ", result: " + resultCode + ", data null " + (data == null));
    }
  }

  @Override
  public void onBackPressed() {
    onCustomBackButton();
  }

  /**
   * Enters the adjustment state directly without accepting the current one; the same holds for the
   * other adjustment buttons.
   */
  @OnClick(R.id.brightness_button)
  public void onBrightnessButton() {
    editState = EditState.BRIGHTNESS.onEnter(this);
  }

  /**
   * Disables both Pro buttons, logs the analytics event, and buys Pro with the upsell flow as the
   * follow-up action.
   */
  @OnClick(R.id.get_pro_button)
  public void onBuyNowButton() {
    disableProButton();
    if (loggingEnabled) {
      Log.d(TAG, "onBuyNowButton()::editState = " + editState);
    }

    MobileUtils.sendAnalyticsButtonPressedEvent(analytics, "upsell", "upsell_pro_button");
    purchaseProVersion(this::startUpsellFlow);
  }

  /**
   * Turns the overlay off: it moves the button highlight, hides the crop view's circle and
   * persists the choice.
   */
  @OnClick(R.id.circular_overlay_off)
  public void onCircularOverlayOff() {
    circularOverlayEnabled = false;
    circularOverlayOn.setStrokeWidth(0);
    circularOverlayOff.setStrokeColorResource(R.color.pwc_primary);
    circularOverlayOff.setStrokeWidthResource(R.dimen.settings_button_stroke_width);
    cropImageView.setCircularOverlayVisibility(false);
    cropImageView.invalidate();
    saveCircularOverlayPref(false);
  }

  /**
   * Turns the overlay on, the mirror of onCircularOverlayOff.
   */
  @OnClick(R.id.circular_overlay_on)
  public void onCircularOverlayOn() {
    circularOverlayEnabled = true;
    circularOverlayOff.setStrokeWidth(0);
    circularOverlayOn.setStrokeColorResource(R.color.pwc_primary);
    circularOverlayOn.setStrokeWidthResource(R.dimen.settings_button_stroke_width);
    cropImageView.setCircularOverlayVisibility(true);
    cropImageView.invalidate();
    saveCircularOverlayPref(true);
  }

  /**
   * Finish handler. When an upsell is pending, the accept's next state is also entered so the
   * upsell screen appears; otherwise accept alone has already started the save.
   */
  @OnClick(R.id.finish_button)
  public void onCompletionButton() {
    if (loggingEnabled) {
      Log.d(TAG, "onCompletionButton()::editState = " + editState);
    }

    if (showUpsellPending) {
      editState = editState.onAccept(this);
      editState = editState.onEnter(this);
    } else {
      editState = editState.onAccept(this);
    }
  }

  @OnClick(R.id.contrast_button)
  public void onContrastButton() {
    editState = EditState.CONTRAST.onEnter(this);
  }

  /**
   * Sets up the views, reads the launch extras, wires both seekbars and posts the layout-dependent
   * work; the edit state starts at CROP.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The window feature must be requested before the content view is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    loggingEnabled = Utils.isLoggingEnabledInManifest(getBaseContext());
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }

    MobileUtils.adjustFontScale(getBaseContext());

    setContentView(R.layout.activity_photo_edit);

    // Binding must follow setContentView so the annotated views exist.
    ButterKnife.bind(this);

    Bundle extras = getIntent().getExtras();
    analytics = FirebaseAnalytics.getInstance(this);
    // With no extras, photo stays null and only the defaults apply.
    if (extras != null) {
      originalImagePath = extras.getString("path", "");
      photoNumber = extras.getInt("photoNumber", 0);
      cropUri = extras.getParcelable("uri");
      photoEditFlow = extras.getBoolean("photoEdit", false);

      if (photoEditFlow) {
        // The photo arrives asynchronously; handlePhotoLoaded then moves straight to sticker
        // selection.
        ActivityPhotoEditHelper.getPhoto(albumViewModelLazy, photoNumber, (photo) -> handlePhotoLoaded(photo));
      } else {
        // A fresh record for the new photo slot with default options.
        photo = new Photo(1, photoNumber, new Options("default"));
      }
    }

    resetEditValues();

    if (cropImageView != null) {
      cropImageView.setOnImageLoadedListener(this::doneCroppingImage);
    }
    if (loggingEnabled) {
      Log.v(SDS_PW_PHOTO, "imageFilename: " + originalImagePath);
    }

    // Posted so the crop image loads after the view is attached and laid out.
    cropImageView.post(this::loadCropImage);

    brightnessContrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The slider meaning depends on the current state: brightness, contrast and vignette map
        // it, and the other states ignore it.
        editState.onSeekProgress(progress, ActivityPhotoEdit.this);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    filterSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change of the preset slider rebuilds the filter group with the new blend.
        applyFilterIntensity(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    findViewById(R.id.circular_overlay_imageview).post(this::drawCircularOverlay);

    String proButtonDefaultText = getResources().getString(R.string.get_pro_button);
    // The price arrives later; updateProButtonText puts it on both Pro buttons.
    iapHelperLazy.getValue().queryPriceAndThen(UpgradeSkuType.UPGRADE_PRO_SKU.getSku(), priceString -> updateProButtonText(
        proButtonDefaultText, priceString));

    stickerChooser.post(this::applyStickerEnabledState);
    checkSupportedFeatures();

    // Ends the photo-edit flow at once when the sticker flow is off, since that flow's only step
    // is sticker selection.
    if (photoEditFlow && !shouldShowStickerFlow()) {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  /**
   * In the photo-edit flow back cancels everything. Otherwise the current state's cancel runs and
   * the returned state is entered, for example BRIGHTNESS reverts and returns to the default view.
   */
  @OnClick(R.id.back_button)
  public void onCustomBackButton() {
    if (photoEditFlow) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      editState = editState.onCancel(this);
      editState = editState.onEnter(this);
    }
  }

  /**
   * Lets the crop view release its resources, then drops the reference so later checks see null.
   */
  @Override
  protected void onDestroy() {
    if (loggingEnabled) {
      Log.v(SDS_PW_MEMORY, "onDestroy()");
    }

    if (cropImageView != null) {
      cropImageView.onDestroy();
    }

    cropImageView = null;
    super.onDestroy();
  }

  /**
   * Syncs the intensity slider before the filter panel is shown.
   */
  @OnClick(R.id.filter_button)
  public void onFilterButton() {
    filterSeekbar.setProgress(filterIntensity);
    editState = EditState.FILTERS.onEnter(this);
  }

  @Override
  public void onIapChanged(boolean hasPro) {
    this.iapHasPro = hasPro;
  }

  /**
   * Accepts the current step and enters the state it returns, for example CROP crops and moves to
   * the default edit view.
   */
  @OnClick(R.id.forward_button)
  public void onNextButton() {
    if (loggingEnabled) {
      Log.d(TAG, "onNextButton()::editState = " + editState);
    }
    editState = editState.onAccept(this);
    editState = editState.onEnter(this);
  }

  /**
   * Accepts without entering; on the upsell screen accept saves the photo and starts the transfer.
   */
  @OnClick(R.id.no_thanks_button)
  public void onNoThanksButton() {
    if (loggingEnabled) {
      Log.d(TAG, "onNoThanksButton()::editState = " + editState);
    }
    editState = editState.onAccept(this);
  }

  /**
   * Pairs with the subscription in onResume so Pro updates stop while paused.
   */
  @Override
  protected void onPause() {
    iapHelperLazy.getValue().unsubscribeToProChanges(this);
    super.onPause();
  }

  /**
   * Hides the button and plays the photo's sticker again.
   */
  @OnClick(R.id.replay_gif_button)
  public void onReplayButtonClicked() {
    replayGifButton.setVisibility(View.GONE);
    updateStickerPlaceholder();
  }

  /**
   * Runs a pending post-purchase action once, or re-enters the current state to restore its views
   * after returning to the screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    iapHelperLazy.getValue().subscribeToProChanges(this);

    if (loggingEnabled) {
      Log.v(TAG, "ActivityPhotoEdit.onResume()");
    }

    findViewById(R.id.image_layout).setVisibility(View.VISIBLE);

    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    } else {
      editState.onEnter(this);
    }
  }

  /**
   * Buys Pro from the full-width button and unlocks the sticker pack afterwards.
   */
  @OnClick(R.id.get_pro_button_full_width)
  public void onStickerBuyNowButton() {
    disableProButton();
    if (loggingEnabled) {
      Log.d(TAG, "onStickerBuyNowButton()::editState = " + editState);
    }

    MobileUtils.sendAnalyticsButtonPressedEvent(analytics, "upsell", "stickers_pro_button");
    purchaseProVersion(this::refreshStickerPack);
  }

  /**
   * Syncs and persists the switch, clears the sticker when off, and picks the free sticker when
   * none is set and the switch is on.
   */
  @OnCheckedChanged({R.id.sticker_switch})
  public void onSwitchChanged(boolean checked) {
    setStickerEnabled(checked);
    saveStickersEnabled(checked);
    onStickerDisabled(checked);

    if (photo == null || photo.getStickerFileName() == null) {
      selectDefaultSticker();
    }
  }

  @OnClick(R.id.vignette_button)
  public void onVignetteButton() {
    editState = EditState.VIGNETTE.onEnter(this);
  }

  /**
   * Stores the follow-up for the next onResume, then starts the purchase for the connected watch
   * type. With no watch connected it shows a toast, but the action stays stored and still runs on
   * the next resume.
   */
  public void purchaseProVersion(Runnable runnable) {
    pendingAction = runnable;

    PeerSdkType peerType = watchClientLazy.getValue().getActivePeerType().getValue();
    if (peerType == null) {
      Toast.makeText(this, "Connect a smartwatch before purchasing Pro.", Toast.LENGTH_LONG).show();
    } else {
      iapHelperLazy.getValue().buyPro(peerType, this);
    }
  }

  @Override
  public void setAdjustmentSeekbarViewVisibility(int visibility) {
    adjustmentSeekbarView.setVisibility(visibility);
  }

  @Override
  public void setBrightnessContrastViewVisibility(int visibility) {
    brightnessContrastView.setVisibility(visibility);
  }

  @Override
  public void setCircularOverlayButtonsVisibility(int visibility) {
    circularOverlayLayout.setVisibility(visibility);
  }

  /**
   * The overlay image shows only when it is both requested and enabled.
   */
  @Override
  public void setCircularOverlayImageViewVisibility(int visibility) {
    if (visibility != View.VISIBLE || !circularOverlayEnabled) {
      findViewById(R.id.circular_overlay_imageview).setVisibility(View.INVISIBLE);
    } else {
      findViewById(R.id.circular_overlay_imageview).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Upsell button layout: only No thanks and the Pro button remain, and the Pro button fades in
   * over 300 ms.
   */
  public void setCompletionButtonsToBuyNow() {
    finishButton.setVisibility(View.GONE);
    getProButton.setVisibility(View.GONE);
    forwardButton.setVisibility(View.GONE);
    backButton.setVisibility(View.GONE);
    noThanksButton.setVisibility(View.VISIBLE);
    noThanksButton.setText(getString(R.string.no_thanks));

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new AccelerateInterpolator());
    fadeIn.setDuration(300);
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);

    getProButton.startAnimation(animation);
    getProButton.setVisibility(View.VISIBLE);
  }

  /**
   * Same as setCompletionButtonsToBuyNow but hides No thanks and fades in the full-width Pro
   * button.
   */
  public void setCompletionButtonsToBuyNowOnly() {
    finishButton.setVisibility(View.GONE);
    getProButton.setVisibility(View.GONE);
    forwardButton.setVisibility(View.GONE);
    backButton.setVisibility(View.GONE);
    noThanksButton.setVisibility(View.GONE);

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new AccelerateInterpolator());
    fadeIn.setDuration(300);
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);

    getProButtonFullWidth.startAnimation(animation);
    getProButtonFullWidth.setVisibility(View.VISIBLE);
  }

  /**
   * Shows Back and fades in Finish while hiding Next and both Pro buttons.
   */
  @Override
  public void setCompletionButtonsToFinish() {
    forwardButton.setVisibility(View.GONE);
    getProButton.setVisibility(View.GONE);
    getProButtonFullWidth.setVisibility(View.GONE);
    noThanksButton.setVisibility(View.GONE);
    backButton.setVisibility(View.VISIBLE);

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new AccelerateInterpolator());
    fadeIn.setDuration(300);
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);

    finishButton.startAnimation(animation);
    finishButton.setVisibility(View.VISIBLE);
  }

  /**
   * Shows Back and fades in Next while hiding Finish, both Pro buttons and No thanks.
   */
  @Override
  public void setCompletionButtonsToNext() {
    finishButton.setVisibility(View.GONE);
    getProButton.setVisibility(View.GONE);
    getProButtonFullWidth.setVisibility(View.GONE);
    noThanksButton.setVisibility(View.GONE);
    backButton.setVisibility(View.VISIBLE);

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new AccelerateInterpolator());
    fadeIn.setDuration(300);
    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);

    forwardButton.startAnimation(animation);
    forwardButton.setVisibility(View.VISIBLE);
  }

  /**
   * Also sets the crop view's height to its current width so it stays square.
   */
  @Override
  public void setCropViewVisibility(int visibility) {
    if (cropImageView == null) return;
    cropImageView.setVisibility(visibility);
    ViewGroup.LayoutParams params = cropImageView.getLayoutParams();
    params.height = cropImageView.getWidth();
    cropImageView.setLayoutParams(params);
  }

  /**
   * Stores the value even when no filter exists yet, so the next group rebuild uses it, and
   * updates the live filter when there is one.
   */
  @Override
  public void setFilterBrightness(float brightness) {
    if (gpuImageView == null) {
      gpuImageView = findViewById(gpuViewId);
    }

    // Without the preview view the value is not stored at all.
    if (gpuImageView == null) return;
    this.brightness = brightness;

    if (brightnessFilter != null) {
      brightnessFilter.setBrightness(brightness);
      gpuImageView.requestRender();
    }
  }

  /**
   * Same pattern as setFilterBrightness, for contrast.
   */
  @Override
  public void setFilterContrast(float contrast) {
    if (gpuImageView == null) {
      gpuImageView = findViewById(gpuViewId);
    }

    if (gpuImageView == null) return;
    this.contrast = contrast;

    if (contrastFilter != null) {
      contrastFilter.setContrast(contrast);
      gpuImageView.requestRender();
    }
  }

  /**
   * Same pattern, with the slider value passed through vignetteCurve.
   */
  @Override
  public void setFilterVignette(float vignette) {
    if (gpuImageView == null) {
      gpuImageView = findViewById(gpuViewId);
    }

    if (gpuImageView == null) return;
    this.vignette = vignette;

    if (vignetteFilter != null) {
      vignetteFilter.setVignetteEnd(vignetteCurve(vignette));
      gpuImageView.requestRender();
    }
  }

  @Override
  public void setFiltersViewVisibility(int visibility) {
    filtersView.setVisibility(visibility);
  }

  @Override
  public void setPhotoEditViewVisibility(int visibility) {
    photoEditView.setVisibility(visibility);
  }

  /**
   * Showing the upsell also swaps in the buy buttons, logs an analytics view event, and picks the
   * image for the rotator's current number.
   */
  @Override
  public void setProLayoutVisibility(int visibility) {
    if (visibility == View.VISIBLE) {
      setCompletionButtonsToBuyNow();

      int upsellNumber = upsellRotator.currentUpsellNumber();
      if (loggingEnabled) {
        Log.d(SDS_PW_UPSELL, String.format("showing upsell graphic number: %d", upsellNumber));
      }

      MobileUtils.sendAnalyticsDialogViewEvent(this.analytics, "pro upsell dialog " + upsellNumber);

      upsellImageView.setImageResource(upsellImageIds[upsellNumber]);
    }

    upsellLayout.setVisibility(visibility);
  }

  /**
   * The replay button follows the placeholder only while the sticker switch is on.
   */
  @Override
  public void setStickerPlaceholderVisibility(int visibility) {
    stickerPlaceholder.setVisibility(visibility);
    stickerChooserOverlay.setVisibility(visibility);
    if (stickerSwitch.isChecked()) {
      replayGifButton.setVisibility(visibility);
    } else {
      replayGifButton.setVisibility(View.GONE);
    }
  }

  /**
   * Decides whether to show the upsell: never with Pro, never before the acknowledgement
   * preference is set, and otherwise when calculating, only when the rotator's next number is 2. A
   * false argument returns the last decision.
   */
  @Override
  public synchronized boolean shouldShowUpsell(boolean calculateForNextTime) {
    if (iapHelperLazy.getValue().getHasPro()) {
      if (loggingEnabled) {
        Log.v(SDS_PW_UPSELL, "pro detected, not showing upsell");
      }

      showUpsellPending = false;
      return false;
    }

    // The preference is read only until it is first found true; after that the static flag
    // answers.
    if (!anyAckReceived) {
      anyAckReceived = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
          .getBoolean("com.bravalia.photowear.anyackreceived", false);

      if (!anyAckReceived) {
        if (loggingEnabled) {
          Log.v(SDS_PW_UPSELL, "photo ack not set, not showing upsell");
        }

        showUpsellPending = false;
        return false;
      }
    }

    // Each true call advances the rotator, so entering states repeatedly changes the decision.
    if (calculateForNextTime) {
      int upsellNumber = upsellRotator.nextUpsellNumber();
      if (loggingEnabled) {
        Log.d(SDS_PW_UPSELL, String.format("setting upsell number: %d", upsellNumber));
      }
      showUpsellPending = upsellNumber == 2;
    }

    if (loggingEnabled) {
      Log.v(SDS_PW_UPSELL, String.format("returning shouldShowUpsell: %b", showUpsellPending));
    }

    return showUpsellPending;
  }

  /**
   * Registers the stickers in display order, sets the chooser up with the photo's current sticker
   * or the free one, and listens for picks.
   */
  @Override
  public void showSticker() {
    Map<String, Integer> stickerIcons = new LinkedHashMap<>();
    stickerIcons.put("stickers_daisies.gif", R.drawable.stickers_icon_daisies);
    stickerNameToResId.put("stickers_daisies.gif", R.drawable.stickers_daisies);

    stickerIcons.put("stickers_hearts.gif", R.drawable.stickers_icon_hearts);
    stickerNameToResId.put("stickers_hearts.gif", R.drawable.stickers_hearts);

    stickerIcons.put("stickers_snow.gif", R.drawable.stickers_icon_snow);
    stickerNameToResId.put("stickers_snow.gif", R.drawable.stickers_snow);

    stickerIcons.put("stickers_phillipe.gif", R.drawable.stickers_icon_philippe);
    stickerNameToResId.put("stickers_phillipe.gif", R.drawable.stickers_philippe);

    stickerIcons.put("stickers_stars.gif", R.drawable.stickers_icon_stars);
    stickerNameToResId.put("stickers_stars.gif", R.drawable.stickers_stars);

    stickerIcons.put("stickers_fire.gif", R.drawable.stickers_icon_fire);
    stickerNameToResId.put("stickers_fire.gif", R.drawable.stickers_fire);

    stickerIcons.put("stickers_flashes.gif", R.drawable.stickers_icon_flashes);
    stickerNameToResId.put("stickers_flashes.gif", R.drawable.stickers_flashes);

    stickerIcons.put("stickers_bubbles.gif", R.drawable.stickers_icon_bubbles);
    stickerNameToResId.put("stickers_bubbles.gif", R.drawable.stickers_bubbles);

    stickerIcons.put("stickers_confetti.gif", R.drawable.stickers_icon_confetti);
    stickerNameToResId.put("stickers_confetti.gif", R.drawable.stickers_confetti);

    // Builds the reverse map used to find a sticker's name from the static drawable id.
    for (Map.Entry<String, Integer> nameToResId : stickerNameToResId.entrySet()) {
      resIdToStickerName.put(nameToResId.getValue(), nameToResId.getKey());
    }

    stickerChooser.setStickerIcons(stickerIcons);
    if (stickerChooser.getEnabled()) {
      showNewStickerDialog();
    }

    String selectedSticker = null;
    if (photo != null) {
      selectedSticker = photo.getStickerFileName();
    }

    // A photo without a sticker gets the free one selected and recorded.
    if (selectedSticker == null) {
      stickerChooser.setSelectedSticker(freeStickerName);
      selectSticker(freeStickerName, true);

      showNewStickerDialog();
    } else {
      stickerChooser.setSelectedSticker(selectedSticker);
      // An existing choice is re-applied, counting as free only when it is the free sticker.
      selectSticker(selectedSticker, selectedSticker.equals(freeStickerName));
    }

    stickerChooser.setFreeSticker(freeStickerName);
    boolean stickerPackIsOwned = iapHelperLazy.getValue().getHasPro();
    stickerChooser.setStickerPackIsOwned(stickerPackIsOwned);
    stickerChooser.setOnStickerSelectedListener(this::selectSticker);
  }

  /**
   * Starts saving. Outside the photo-edit flow the filtered render replaces workingBitmap first,
   * and the transfer starts after the background save ends.
   */
  @Override
  public void successfulDismiss() {
    if (loggingEnabled) {
      Log.v(TAG, "successfulDismiss()");
    }

    if (!photoEditFlow && gpuImageView.getFilter() != null) {
      workingBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    }

    onFinishAction = this::launchTransfer;
    // Runs on the thread pool executor, so it runs even while another AsyncTask is using the
    // default serial one.
    new PhotoSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Recreating the activity discards the crop and edits and starts again from CROP.
   */
  @Override
  public void unsuccessfulDismiss() {
    recreate();
  }

  /**
   * Inverse of BRIGHTNESS.onSeekProgress, for example brightness 0 gives progress 50 and 0.25
   * gives 100.
   */
  @Override
  public void updateSeekBarForBrightness() {
    brightnessContrastSeekBar.setProgress((int) ((brightness * 200) + 50));
    seekbarImageView.setBackgroundResource(R.drawable.photo_edit_brightness);
  }

  /**
   * Inverse of CONTRAST.onSeekProgress, for example contrast 1.0 gives progress 50 and 1.5 gives
   * 100.
   */
  @Override
  public void updateSeekBarForContrast() {
    brightnessContrastSeekBar.setProgress((int) ((contrast * 100) - 50));
    seekbarImageView.setBackgroundResource(R.drawable.photo_edit_contrast);
  }

  /**
   * Inverse of VIGNETTE.onSeekProgress, for example 0.4 gives progress 40.
   */
  @Override
  public void updateSeekBarForVignette() {
    brightnessContrastSeekBar.setProgress((int) (vignette * 100f));
    seekbarImageView.setBackgroundResource(R.drawable.baseline_vignette_24);
  }

  /**
   * Empty: the sticker choice is already stored on the photo as it is picked.
   */
  @Override
  public void applyStickerSelectionChanges() {

  }

  @Override
  public void cancelStickerSelectionChanges() {

  }

  /**
   * Returning true sends the default view's Next to sticker selection.
   */
  @Override
  public boolean shouldShowStickerFlow() {
    return true;
  }

  /**
   * Background save. It writes the full and compressed JPEGs, hashes the compressed file, copies
   * the sticker, stores the record, writes JSON, zips everything and then runs the activity's
   * finish action on the UI thread.
   */
  private static class PhotoSaveTask extends AsyncTask<Void, Void, Void> {
    private final int number;
    private final Bitmap workingImage;
    private WeakReference<ActivityPhotoEdit> editRef;
    private String fullImagePath;
    private File compressedFile;
    private String zipPath;
    private Photo photoData;

    /**
     * Number, bitmap and photo are captured on the UI thread when the task is built, so later
     * changes to the activity's fields do not reach this save.
     */
    PhotoSaveTask(ActivityPhotoEdit activity) {
      // A weak reference keeps the task from holding the activity alive; if the activity has been
      // collected, both steps return without doing anything.
      this.editRef = new WeakReference<>(activity);
      this.number = activity.photoNumber;
      this.workingImage = activity.workingBitmap;
      this.photoData = activity.photo;
    }

    /**
     * Reads the raw resource fully into memory and writes the bytes to dest; errors are logged and
     * can leave dest missing or partial.
     */
    private void copyRawResource(Context context, int resId, File dest) {
      try {
        FileOutputStream out = new FileOutputStream(dest);

        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedInputStream in = new BufferedInputStream(inputStream);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int result = in.read();
        while (result != -1) {
          buf.write(result);
          result = in.read();
        }
        byte[] byteArray = buf.toByteArray();
        in.close();

        FileOutputStream fos = new FileOutputStream(dest);
        fos.write(byteArray);
        fos.close();
        out.flush();
        out.close();
      } catch (Exception e) {
        Log.e(TAG, "caught exception saving gif", e);
      }
    }

    @Override
    protected Void doInBackground(Void... voids) {
      ActivityPhotoEdit editActivity = editRef.get();
      if (editActivity == null) {
        return null;
      }

      try {
        Photo currentPhoto = photoData;
        // Without a record, a fresh default one for this slot is saved.
        if (currentPhoto == null) {
          currentPhoto = new Photo(1, number, new Options("default"));
        }

        if (editActivity.loggingEnabled) {
          Log.d(SDS_PW_ROOM, "got Photo from viewmodel: " + photoData);
        }

        // Example: slot 3 gives capturedPhoto_NEW3.jpg, capturedPhoto_COMP3.jpg,
        // capturedPhoto_PROP3.json and capturedPhoto_ZIP3.zip.
        String fullImageFilePrefix = "capturedPhoto_NEW";
        String compressedImageFileName = "capturedPhoto_COMP" + number + ".jpg";
        String zipFileName = "capturedPhoto_ZIP" + number + ".zip";
        editActivity.saveChangedPhotoId(number);

        File directory = editActivity.getStorageDir();
        String imageFilename = fullImageFilePrefix + number + ".jpg";
        currentPhoto.setOriginalImageFileName(imageFilename);

        File fullImageFile = new File(directory, imageFilename);
        fullImagePath = fullImageFile.getAbsolutePath();
        // The full image is written at quality 100 and the compressed copy below at 90.
        editActivity.saveJpeg(fullImagePath, workingImage);

        compressedFile = new File(directory, compressedImageFileName);

        String filename = compressedFile.getAbsolutePath();
        editActivity.writeJpegFile(filename, workingImage, 90);

        currentPhoto.setImageFileName(compressedFile.getName());

        try (FileInputStream fis = new FileInputStream(compressedFile)) {
          // The MD5 of the compressed file as a 32-character lowercase hex string; a hashing
          // failure only skips setting the hash.
          String hashText = new String(Hex.encodeHex(DigestUtils.md5(fis)));
          currentPhoto.setImageHash(hashText);
        } catch (Throwable ex) {
          if (editActivity.loggingEnabled) {
            Log.e(TAG, "caught exception attempting to hash image", ex);
          }
        }

        File stickerDest = null;
        String stickerFileName = currentPhoto.getStickerFileName();
        if (stickerFileName != null) {
          stickerDest = new File(directory, stickerFileName);
          // The GIF comes from the static sticker id, not from the stored file name.
          copyRawResource(editActivity, stickerResId, stickerDest);
        }

        AlbumViewModel viewModel = editActivity.albumViewModelLazy.getValue();

        // The record is stored before the JSON is written from the same object.
        viewModel.storePhoto(currentPhoto);

        String photoDataJson = currentPhoto.toJson();

        String propertyFilename = "capturedPhoto_PROP" + number + ".json";
        File propertyFile = new File(directory, propertyFilename);
        editActivity.writeTextFile(propertyFile.getAbsolutePath(), photoDataJson);

        File zipFile = new File(directory, zipFileName);
        // Context.deleteFile removes a file of that name from the app's files directory before the
        // new zip is made.
        editActivity.deleteFile(zipFile.getName());
        zipPath = zipFile.getAbsolutePath();

        if (editActivity.loggingEnabled) {
          Log.v(TAG, "sending image properties in zipfile: " + zipPath + ": " + photoDataJson);
        }

        List<File> filesToZip = new ArrayList<>();
        filesToZip.add(compressedFile);
        filesToZip.add(propertyFile);
        if (stickerDest != null) {
          filesToZip.add(stickerDest);
        }

        // The zip holds the compressed image, the properties JSON and the sticker when there is
        // one.
        Utils.zip(filesToZip, zipFile);

        if (editActivity.loggingEnabled) {
          Log.d(TAG, "doInBackground(): about to send photo via watchClient");
        }
      } catch (Throwable ex) {
        if (editActivity.loggingEnabled) {
          Log.e(TAG, "caught exception attempting to save a new photo", ex);
        }
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      ActivityPhotoEdit editActivity = editRef.get();
      if (editActivity == null) {
        return;
      }

      // The compressed JPEG is deleted once the task ends, leaving the zip and the full-size JPEG.
      if (compressedFile != null) {
        try {
          compressedFile.delete();
        } catch (Throwable ex) {
          Log.e(TAG, "caught exception attempting to delete old file", ex);
        }
      }

      if (editActivity.loggingEnabled) {
        Log.d(TAG, "about to launch ActivityPhotoTransfer");
      }

      // Normally launchTransfer, which opens the transfer screen and finishes the edit activity.
      if (editActivity.onFinishAction != null) {
        editActivity.onFinishAction.run();
      }
    }
  }

  /**
   * Edit steps as a state machine. onEnter sets which views show and returns itself, onAccept and
   * onCancel do the step's work and return the next state, and onSeekProgress maps the shared
   * slider. Callers store each returned state and usually call onEnter on it.
   */
  enum EditState {
    /**
     * Inert state that ignores every event and stays NULL.
     */
    NULL {
      @Override
      public void onSeekProgress(int progress, EditActions edits) {
      }

      @Override
      public EditState onAccept(EditActions edits) {
        return NULL;
      }

      @Override
      public EditState onCancel(EditActions edits) {
        return NULL;
      }

      @Override
      public EditState onEnter(EditViewControls views) {
        return NULL;
      }
    },
    /**
     * First step for a new photo: accept crops and moves to the default edit view, while cancel
     * ends the activity.
     */
    CROP {
      @Override
      public EditState onAccept(EditActions edits) {
        edits.applyCropChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public void onSeekProgress(int progress, EditActions edits) {

      }

      @Override
      public EditState onCancel(EditActions edits) {
        edits.cancelActivity();
        return CROP;
      }

      @Override
      public EditState onEnter(EditViewControls views) {
        views.setCropViewVisibility(View.VISIBLE);
        views.setPhotoEditViewVisibility(View.VISIBLE);

        views.setBrightnessContrastViewVisibility(View.GONE);
        views.setFiltersViewVisibility(View.GONE);
        views.setAdjustmentSeekbarViewVisibility(View.GONE);

        views.setCompletionButtonsToNext();
        // Next stays disabled until the crop image reports loaded, then disableNextButton keeps it
        // enabled.
        views.disableNextButton();

        views.setProLayoutVisibility(View.GONE);
        views.setCircularOverlayButtonsVisibility(View.VISIBLE);
        views.setCircularOverlayImageViewVisibility(View.GONE);
        views.setStickerPlaceholderVisibility(View.GONE);

        return CROP;
      }
    },
    /**
     * Hub state that shows the adjustment buttons; since this activity's shouldShowStickerFlow
     * returns true, accept leads to sticker selection.
     */
    PHOTO_EDIT_DEFAULT_VIEW {
      @Override
      public EditState onAccept(EditActions edits) {
        // When the sticker flow is off, the photo is saved here, behind an upsell screen when one
        // is pending.
        if (edits.shouldShowStickerFlow()) {
          return STICKER_SELECTION;
        } else {
          edits.disableFinishButton();
          if (edits.shouldShowUpsell(false)) {
            return UPSELL_ADVERT;
          } else {
            edits.successfulDismiss();
            return PHOTO_EDIT_DEFAULT_VIEW;
          }
        }
      }

      @Override
      public void onSeekProgress(int progress, EditActions edits) {

      }

      @Override
      public EditState onCancel(EditActions edits) {
        // Going back from the hub recreates the activity; the returned CROP is what the caller
        // enters.
        edits.unsuccessfulDismiss();
        return CROP;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCircularOverlayImageViewVisibility(View.VISIBLE);
        view.setCropViewVisibility(View.GONE);

        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.VISIBLE);
        view.setFiltersViewVisibility(View.GONE);
        view.setAdjustmentSeekbarViewVisibility(View.GONE);

        // When the sticker flow is off, the upsell decision is made on entry so the later accept
        // can read it.
        if (view.shouldShowStickerFlow()) {
          view.setCompletionButtonsToNext();
        } else {
          view.shouldShowUpsell(true);
          view.setCompletionButtonsToFinish();
          view.enableFinishButton();
        }

        view.setProLayoutVisibility(View.GONE);
        view.setCircularOverlayButtonsVisibility(View.GONE);

        view.setStickerPlaceholderVisibility(View.GONE);

        return PHOTO_EDIT_DEFAULT_VIEW;
      }
    },
    /**
     * Pro pitch before saving: accept, from No thanks or after a purchase, saves and starts the
     * transfer, while cancel returns to the hub.
     */
    UPSELL_ADVERT {
      @Override
      public EditState onAccept(EditActions edits) {
        edits.successfulDismiss();
        return UPSELL_ADVERT;
      }

      @Override
      public void onSeekProgress(int progress, EditActions edits) {

      }

      @Override
      public EditState onCancel(EditActions edits) {
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCropViewVisibility(View.GONE);

        view.setPhotoEditViewVisibility(View.GONE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.GONE);
        view.setAdjustmentSeekbarViewVisibility(View.GONE);

        view.setCompletionButtonsToFinish();

        view.setProLayoutVisibility(View.VISIBLE);
        view.setCircularOverlayButtonsVisibility(View.GONE);
        view.setCircularOverlayImageViewVisibility(View.GONE);
        view.setStickerPlaceholderVisibility(View.GONE);
        return UPSELL_ADVERT;
      }
    },
    /**
     * Brightness slider state: accept keeps the change as the new saved point, and cancel restores
     * the last saved point.
     */
    BRIGHTNESS {
      @Override
      public void onSeekProgress(int progress, EditActions edits) {
        // Example: progress 0 gives -0.25, 50 gives 0 and 100 gives 0.25.
        float adjusted = (progress / 50f) - 1f;
        edits.setFilterBrightness(adjusted * 0.25f);
      }

      @Override
      public EditState onAccept(EditActions edits) {
        edits.applyPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onCancel(EditActions edits) {
        edits.cancelPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCropViewVisibility(View.GONE);
        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.GONE);
        view.updateSeekBarForBrightness();
        view.setAdjustmentSeekbarViewVisibility(View.VISIBLE);

        view.setCompletionButtonsToNext();

        view.setProLayoutVisibility(View.GONE);
        view.setCircularOverlayButtonsVisibility(View.GONE);
        view.setCircularOverlayImageViewVisibility(View.VISIBLE);
        view.setStickerPlaceholderVisibility(View.GONE);

        return BRIGHTNESS;
      }
    },
    /**
     * Contrast slider state, with the same accept and cancel rules as BRIGHTNESS.
     */
    CONTRAST {
      @Override
      public void onSeekProgress(int progress, EditActions edits) {
        // Example: progress 0 gives 0.5, 50 gives 1.0 and 100 gives 1.5.
        float adjusted = (progress / 50f) - 1f;
        edits.setFilterContrast(1f + (adjusted * 0.5f));
      }

      @Override
      public EditState onAccept(EditActions edits) {
        edits.applyPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onCancel(EditActions edits) {
        edits.cancelPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCropViewVisibility(View.GONE);
        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.GONE);
        view.updateSeekBarForContrast();
        view.setAdjustmentSeekbarViewVisibility(View.VISIBLE);

        view.setCompletionButtonsToNext();

        view.setProLayoutVisibility(View.GONE);
        view.setCircularOverlayButtonsVisibility(View.GONE);
        view.setCircularOverlayImageViewVisibility(View.VISIBLE);
        view.setStickerPlaceholderVisibility(View.GONE);

        return CONTRAST;
      }
    },
    /**
     * Vignette slider state, with the same accept and cancel rules; it leaves the overlay button
     * and image visibility as they were.
     */
    VIGNETTE {
      @Override
      public void onSeekProgress(int progress, EditActions edits) {
        // Example: progress 40 gives 0.4, which vignetteCurve then turns into a vignette end.
        edits.setFilterVignette(progress / 100f);
      }

      @Override
      public EditState onAccept(EditActions edits) {
        edits.applyPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onCancel(EditActions edits) {
        edits.cancelPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCropViewVisibility(View.GONE);
        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.GONE);
        view.updateSeekBarForVignette();
        view.setAdjustmentSeekbarViewVisibility(View.VISIBLE);

        view.setCompletionButtonsToNext();

        view.setProLayoutVisibility(View.GONE);
        view.setStickerPlaceholderVisibility(View.GONE);
        return VIGNETTE;
      }
    },
    /**
     * Preset selection state; the thumbnails and their own slider change the image, so the shared
     * slider is ignored.
     */
    FILTERS {
      @Override
      public EditState onAccept(EditActions edits) {
        edits.applyPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public void onSeekProgress(int progress, EditActions edits) {

      }

      @Override
      public EditState onCancel(EditActions edits) {
        edits.cancelPhotoEditChanges();
        return PHOTO_EDIT_DEFAULT_VIEW;
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCropViewVisibility(View.GONE);
        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.VISIBLE);
        view.setAdjustmentSeekbarViewVisibility(View.GONE);

        view.setCompletionButtonsToNext();

        view.setProLayoutVisibility(View.GONE);
        view.setCircularOverlayButtonsVisibility(View.GONE);
        view.setCircularOverlayImageViewVisibility(View.VISIBLE);
        view.setStickerPlaceholderVisibility(View.GONE);

        return FILTERS;
      }
    },
    /**
     * Last step: accept saves the photo, behind the upsell when one is pending, and cancel either
     * ends the photo-edit flow or returns to the hub.
     */
    STICKER_SELECTION {
      @Override
      public EditState onAccept(EditActions edits) {
        // Finish is disabled before saving starts, so further taps cannot start a second save.
        edits.disableFinishButton();
        edits.applyStickerSelectionChanges();
        if (edits.shouldShowUpsell(false)) {
          return UPSELL_ADVERT;
        } else {
          edits.successfulDismiss();
          return PHOTO_EDIT_DEFAULT_VIEW;
        }
      }

      @Override
      public void onSeekProgress(int progress, EditActions edits) {

      }

      @Override
      public EditState onCancel(EditActions edits) {
        if (edits.isPhotoEditFlow()) {
          edits.cancelActivity();
          return STICKER_SELECTION;
        } else {
          edits.cancelStickerSelectionChanges();
          return PHOTO_EDIT_DEFAULT_VIEW;
        }
      }

      @Override
      public EditState onEnter(EditViewControls view) {
        view.setCircularOverlayImageViewVisibility(View.VISIBLE);
        view.setCropViewVisibility(View.GONE);
        view.setPhotoEditViewVisibility(View.VISIBLE);

        view.setBrightnessContrastViewVisibility(View.GONE);
        view.setFiltersViewVisibility(View.GONE);
        view.setAdjustmentSeekbarViewVisibility(View.GONE);

        // Decides now whether the upcoming accept shows the upsell, advancing the rotator once per
        // entry.
        view.shouldShowUpsell(true);

        view.setProLayoutVisibility(View.GONE);
        view.setCircularOverlayButtonsVisibility(View.GONE);
        view.setStickerPlaceholderVisibility(View.VISIBLE);
        view.showSticker();

        return STICKER_SELECTION;
      }
    }
    ;
    /**
     * Every state must implement all four; the seek handler returns nothing because slider moves
     * never change state.
     */
    public abstract void onSeekProgress(int progress, EditActions edits);
    public abstract EditState onAccept(EditActions edits);
    public abstract EditState onCancel(EditActions edits);
    public abstract EditState onEnter(EditViewControls view);
  }
}
