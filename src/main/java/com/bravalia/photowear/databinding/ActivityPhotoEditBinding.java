/*
 * Holds typed references to every required child view of the photo-edit screen, so callers use
 * fields instead of repeated lookups. inflate builds the view tree from the activity_photo_edit
 * layout, attaches it to a parent only on request, and then hands the root to bind. bind finds
 * each required child by id in a fixed order, and only when all of them are found does it build an
 * instance through the private constructor. If any view is absent, the lookup stops there and
 * throws a NullPointerException naming that view's resource. The root view is stored twice, as
 * rootView and as activityPhotoEditRootLayout, and both point to the same ConstraintLayout.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewStickerChooser;
import com.bravalia.smartcrop.SmartCropView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Every field is final and set exactly once by the private constructor, which only bind calls, so
 * a binding never changes which views it points to.
 */
public final class ActivityPhotoEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and to activityPhotoEditRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind casts the root view itself, so this field and rootView are one instance.
   */
  @NonNull
  public final ConstraintLayout activityPhotoEditRootLayout;

  @NonNull
  public final LinearLayout adjustmentSeekbarLayout;

  @NonNull
  public final ImageView autoImageIcon;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ImageButton brightnessButton;

  @NonNull
  public final LinearLayout brightnessContrastButtons;

  @NonNull
  public final ImageView circularOverlayImageview;

  @NonNull
  public final MaterialButton circularOverlayOff;

  @NonNull
  public final MaterialButton circularOverlayOn;

  @NonNull
  public final ImageButton contrastButton;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final SeekBar filterSeekbar;

  @NonNull
  public final ImageView filterSeekbarIcon;

  @NonNull
  public final LinearLayout filterSeekbarLayout;

  @NonNull
  public final ImageView filterView1;

  @NonNull
  public final ImageView filterView2;

  @NonNull
  public final ImageView filterView3;

  @NonNull
  public final ImageView filterView4;

  @NonNull
  public final ImageView filterView5;

  @NonNull
  public final HorizontalScrollView filters;

  @NonNull
  public final RelativeLayout filtersLayout;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final MaterialButton forwardButton;

  @NonNull
  public final MaterialButton getProButton;

  @NonNull
  public final MaterialButton getProButtonFullWidth;

  @NonNull
  public final ImageView gifPlaceholderForSticker;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final LinearLayout navigationButtons;

  @NonNull
  public final MaterialButton noThanksButton;

  /**
   * Cropping view from the smartcrop package; bind requires it like every other child, so a layout
   * without this id fails to bind.
   */
  @NonNull
  public final SmartCropView photoCropImageEdit;

  @NonNull
  public final LinearLayout photoEditCirculuarOverlay;

  /**
   * GPU-rendered image view from the GPUImage library, found by id like the plain widgets.
   */
  @NonNull
  public final GPUImageView photoEditImageView;

  @NonNull
  public final ImageView replayGifButton;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final ImageView seekbarIcon;

  @NonNull
  public final ViewStickerChooser stickerChooser;

  @NonNull
  public final ConstraintLayout stickerChooserLayout;

  @NonNull
  public final ConstraintLayout stickerChooserOverlay;

  @NonNull
  public final TextView stickerPackName;

  @NonNull
  public final SwitchMaterial stickerSwitch;

  /**
   * A ConstraintLayout guideline draws nothing, but it is still a View with an id, so the layout
   * must contain it or bind throws.
   */
  @NonNull
  public final Guideline thirtyPercentGuideline;

  @NonNull
  public final ImageView upsellImageView;

  @NonNull
  public final ConstraintLayout upsellLayout;

  @NonNull
  public final ImageButton vignetteButton;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the argument order must match the call in bind exactly because many parameters
   * share a type.
   */
  private ActivityPhotoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityPhotoEditRootLayout,
      @NonNull LinearLayout adjustmentSeekbarLayout, @NonNull ImageView autoImageIcon,
      @NonNull MaterialButton backButton, @NonNull ImageButton brightnessButton,
      @NonNull LinearLayout brightnessContrastButtons, @NonNull ImageView circularOverlayImageview,
      @NonNull MaterialButton circularOverlayOff, @NonNull MaterialButton circularOverlayOn,
      @NonNull ImageButton contrastButton, @NonNull ImageButton filterButton,
      @NonNull SeekBar filterSeekbar, @NonNull ImageView filterSeekbarIcon,
      @NonNull LinearLayout filterSeekbarLayout, @NonNull ImageView filterView1,
      @NonNull ImageView filterView2, @NonNull ImageView filterView3, @NonNull ImageView filterView4,
      @NonNull ImageView filterView5, @NonNull HorizontalScrollView filters,
      @NonNull RelativeLayout filtersLayout, @NonNull MaterialButton finishButton,
      @NonNull MaterialButton forwardButton, @NonNull MaterialButton getProButton,
      @NonNull MaterialButton getProButtonFullWidth, @NonNull ImageView gifPlaceholderForSticker,
      @NonNull ConstraintLayout imageLayout, @NonNull LinearLayout navigationButtons,
      @NonNull MaterialButton noThanksButton, @NonNull SmartCropView photoCropImageEdit,
      @NonNull LinearLayout photoEditCirculuarOverlay, @NonNull GPUImageView photoEditImageView,
      @NonNull ImageView replayGifButton, @NonNull SeekBar seekbar, @NonNull ImageView seekbarIcon,
      @NonNull ViewStickerChooser stickerChooser, @NonNull ConstraintLayout stickerChooserLayout,
      @NonNull ConstraintLayout stickerChooserOverlay, @NonNull TextView stickerPackName,
      @NonNull SwitchMaterial stickerSwitch, @NonNull Guideline thirtyPercentGuideline,
      @NonNull ImageView upsellImageView, @NonNull ConstraintLayout upsellLayout,
      @NonNull ImageButton vignetteButton) {
    this.rootView = rootView;
    this.activityPhotoEditRootLayout = activityPhotoEditRootLayout;
    this.adjustmentSeekbarLayout = adjustmentSeekbarLayout;
    this.autoImageIcon = autoImageIcon;
    this.backButton = backButton;
    this.brightnessButton = brightnessButton;
    this.brightnessContrastButtons = brightnessContrastButtons;
    this.circularOverlayImageview = circularOverlayImageview;
    this.circularOverlayOff = circularOverlayOff;
    this.circularOverlayOn = circularOverlayOn;
    this.contrastButton = contrastButton;
    this.filterButton = filterButton;
    this.filterSeekbar = filterSeekbar;
    this.filterSeekbarIcon = filterSeekbarIcon;
    this.filterSeekbarLayout = filterSeekbarLayout;
    this.filterView1 = filterView1;
    this.filterView2 = filterView2;
    this.filterView3 = filterView3;
    this.filterView4 = filterView4;
    this.filterView5 = filterView5;
    this.filters = filters;
    this.filtersLayout = filtersLayout;
    this.finishButton = finishButton;
    this.forwardButton = forwardButton;
    this.getProButton = getProButton;
    this.getProButtonFullWidth = getProButtonFullWidth;
    this.gifPlaceholderForSticker = gifPlaceholderForSticker;
    this.imageLayout = imageLayout;
    this.navigationButtons = navigationButtons;
    this.noThanksButton = noThanksButton;
    this.photoCropImageEdit = photoCropImageEdit;
    this.photoEditCirculuarOverlay = photoEditCirculuarOverlay;
    this.photoEditImageView = photoEditImageView;
    this.replayGifButton = replayGifButton;
    this.seekbar = seekbar;
    this.seekbarIcon = seekbarIcon;
    this.stickerChooser = stickerChooser;
    this.stickerChooserLayout = stickerChooserLayout;
    this.stickerChooserOverlay = stickerChooserOverlay;
    this.stickerPackName = stickerPackName;
    this.stickerSwitch = stickerSwitch;
    this.thirtyPercentGuideline = thirtyPercentGuideline;
    this.upsellImageView = upsellImageView;
    this.upsellLayout = upsellLayout;
    this.vignetteButton = vignetteButton;
  }

  /**
   * Gives the outermost ConstraintLayout of the inflated layout, the single view a caller shows or
   * adds to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() into a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than the parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so the lookups walk the same tree that is now in the
    // parent.
    return bind(root);
  }

  /**
   * Casting rootView to ConstraintLayout throws ClassCastException if it is some other view type.
   * Each child is found with findViewById, and the first null ends the search, so the error names
   * only the first missing view even when several are absent.
   */
  @NonNull
  public static ActivityPhotoEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name after the block.
    int id;
    // A labeled block used as a forward jump: break missingId skips construction and falls through
    // to the error path, while full success returns from inside the block.
    missingId: {
      ConstraintLayout activityPhotoEditRootLayout = (ConstraintLayout) rootView;

      // id is updated before each lookup so that at the moment of a break it holds the failing id.
      // Example: if adjustment_seekbar_layout is absent, the break fires here and the message
      // carries that resource's name.
      id = R.id.adjustment_seekbar_layout;
      LinearLayout adjustmentSeekbarLayout = rootView.findViewById(id);
      if (adjustmentSeekbarLayout == null) {
        break missingId;
      }

      id = R.id.auto_image_icon;
      ImageView autoImageIcon = rootView.findViewById(id);
      if (autoImageIcon == null) {
        break missingId;
      }

      id = R.id.back_button;
      MaterialButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.brightness_button;
      ImageButton brightnessButton = rootView.findViewById(id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.brightness_contrast_buttons;
      LinearLayout brightnessContrastButtons = rootView.findViewById(id);
      if (brightnessContrastButtons == null) {
        break missingId;
      }

      id = R.id.circular_overlay_imageview;
      ImageView circularOverlayImageview = rootView.findViewById(id);
      if (circularOverlayImageview == null) {
        break missingId;
      }

      id = R.id.circular_overlay_off;
      MaterialButton circularOverlayOff = rootView.findViewById(id);
      if (circularOverlayOff == null) {
        break missingId;
      }

      id = R.id.circular_overlay_on;
      MaterialButton circularOverlayOn = rootView.findViewById(id);
      if (circularOverlayOn == null) {
        break missingId;
      }

      id = R.id.contrast_button;
      ImageButton contrastButton = rootView.findViewById(id);
      if (contrastButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filter_seekbar;
      SeekBar filterSeekbar = rootView.findViewById(id);
      if (filterSeekbar == null) {
        break missingId;
      }

      id = R.id.filter_seekbar_icon;
      ImageView filterSeekbarIcon = rootView.findViewById(id);
      if (filterSeekbarIcon == null) {
        break missingId;
      }

      id = R.id.filter_seekbar_layout;
      LinearLayout filterSeekbarLayout = rootView.findViewById(id);
      if (filterSeekbarLayout == null) {
        break missingId;
      }

      // The five filter view ids are in camel case, unlike the underscore ids around them; each
      // R.id name must match the XML id exactly.
      id = R.id.filterView1;
      ImageView filterView1 = rootView.findViewById(id);
      if (filterView1 == null) {
        break missingId;
      }

      id = R.id.filterView2;
      ImageView filterView2 = rootView.findViewById(id);
      if (filterView2 == null) {
        break missingId;
      }

      id = R.id.filterView3;
      ImageView filterView3 = rootView.findViewById(id);
      if (filterView3 == null) {
        break missingId;
      }

      id = R.id.filterView4;
      ImageView filterView4 = rootView.findViewById(id);
      if (filterView4 == null) {
        break missingId;
      }

      id = R.id.filterView5;
      ImageView filterView5 = rootView.findViewById(id);
      if (filterView5 == null) {
        break missingId;
      }

      id = R.id.filters;
      HorizontalScrollView filters = rootView.findViewById(id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      RelativeLayout filtersLayout = rootView.findViewById(id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.finish_button;
      MaterialButton finishButton = rootView.findViewById(id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.forward_button;
      MaterialButton forwardButton = rootView.findViewById(id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.get_pro_button;
      MaterialButton getProButton = rootView.findViewById(id);
      if (getProButton == null) {
        break missingId;
      }

      id = R.id.get_pro_button_full_width;
      MaterialButton getProButtonFullWidth = rootView.findViewById(id);
      if (getProButtonFullWidth == null) {
        break missingId;
      }

      id = R.id.gif_placeholder_for_sticker;
      ImageView gifPlaceholderForSticker = rootView.findViewById(id);
      if (gifPlaceholderForSticker == null) {
        break missingId;
      }

      id = R.id.image_layout;
      ConstraintLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.navigation_buttons;
      LinearLayout navigationButtons = rootView.findViewById(id);
      if (navigationButtons == null) {
        break missingId;
      }

      id = R.id.no_thanks_button;
      MaterialButton noThanksButton = rootView.findViewById(id);
      if (noThanksButton == null) {
        break missingId;
      }

      // The lookup is generic, so the declared variable type sets the cast; a view with this id
      // but a different class throws ClassCastException instead of returning null.
      id = R.id.photo_crop_image_edit;
      SmartCropView photoCropImageEdit = rootView.findViewById(id);
      if (photoCropImageEdit == null) {
        break missingId;
      }

      id = R.id.photo_edit_circuluar_overlay;
      LinearLayout photoEditCirculuarOverlay = rootView.findViewById(id);
      if (photoEditCirculuarOverlay == null) {
        break missingId;
      }

      id = R.id.photo_edit_image_view;
      GPUImageView photoEditImageView = rootView.findViewById(id);
      if (photoEditImageView == null) {
        break missingId;
      }

      id = R.id.replay_gif_button;
      ImageView replayGifButton = rootView.findViewById(id);
      if (replayGifButton == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_icon;
      ImageView seekbarIcon = rootView.findViewById(id);
      if (seekbarIcon == null) {
        break missingId;
      }

      id = R.id.sticker_chooser;
      ViewStickerChooser stickerChooser = rootView.findViewById(id);
      if (stickerChooser == null) {
        break missingId;
      }

      id = R.id.sticker_chooser_layout;
      ConstraintLayout stickerChooserLayout = rootView.findViewById(id);
      if (stickerChooserLayout == null) {
        break missingId;
      }

      id = R.id.sticker_chooser_overlay;
      ConstraintLayout stickerChooserOverlay = rootView.findViewById(id);
      if (stickerChooserOverlay == null) {
        break missingId;
      }

      id = R.id.sticker_pack_name;
      TextView stickerPackName = rootView.findViewById(id);
      if (stickerPackName == null) {
        break missingId;
      }

      id = R.id.sticker_switch;
      SwitchMaterial stickerSwitch = rootView.findViewById(id);
      if (stickerSwitch == null) {
        break missingId;
      }

      // Guidelines are looked up like ordinary views; removing this one from the layout makes
      // every bind fail even though it is never drawn.
      id = R.id.thirty_percent_guideline;
      Guideline thirtyPercentGuideline = rootView.findViewById(id);
      if (thirtyPercentGuideline == null) {
        break missingId;
      }

      id = R.id.upsell_image_view;
      ImageView upsellImageView = rootView.findViewById(id);
      if (upsellImageView == null) {
        break missingId;
      }

      id = R.id.upsell_layout;
      ConstraintLayout upsellLayout = rootView.findViewById(id);
      if (upsellLayout == null) {
        break missingId;
      }

      // This is the last check; if the code gets past it, every local is non-null.
      id = R.id.vignette_button;
      ImageButton vignetteButton = rootView.findViewById(id);
      if (vignetteButton == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; rootView is cast again for the first
      // argument, so it and activityPhotoEditRootLayout end up the same object.
      return new ActivityPhotoEditBinding((ConstraintLayout) rootView,
          activityPhotoEditRootLayout, adjustmentSeekbarLayout, autoImageIcon, backButton,
          brightnessButton, brightnessContrastButtons, circularOverlayImageview, circularOverlayOff,
          circularOverlayOn, contrastButton, filterButton, filterSeekbar, filterSeekbarIcon,
          filterSeekbarLayout, filterView1, filterView2, filterView3, filterView4, filterView5,
          filters, filtersLayout, finishButton, forwardButton, getProButton, getProButtonFullWidth,
          gifPlaceholderForSticker, imageLayout, navigationButtons, noThanksButton,
          photoCropImageEdit, photoEditCirculuarOverlay, photoEditImageView, replayGifButton,
          seekbar, seekbarIcon, stickerChooser, stickerChooserLayout, stickerChooserOverlay,
          stickerPackName, stickerSwitch, thirtyPercentGuideline, upsellImageView, upsellLayout,
          vignetteButton);
    }
    // id still holds the last id tried, which is the one whose lookup returned null;
    // getResourceName turns it into a "package:type/entry" string and throws
    // Resources.NotFoundException if the id is unknown to the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers of bind and inflate need no try block; a layout that lacks a
    // required view fails as soon as binding runs rather than later at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
