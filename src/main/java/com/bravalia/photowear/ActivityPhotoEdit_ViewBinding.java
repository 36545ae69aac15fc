/*
 * Connects the views of an ActivityPhotoEdit layout to that activity's fields and handler methods,
 * and later releases them. The constructor looks up each view by id beneath a root view and casts
 * it to the field's type before storing it on the target. For views that have a handler, it also
 * attaches a listener that forwards to the matching target method, and it copies two colour
 * resources into the target. The View fields here keep each view that received a listener, so
 * unbind can detach it. unbind can succeed once: it nulls the target's view fields and removes
 * every listener this binder set, and a second call throws.
 */
package com.bravalia.photowear;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bravalia.photowear.view.ViewStickerChooser;
import com.bravalia.smartcrop.SmartCropView;

public class ActivityPhotoEdit_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private ActivityPhotoEdit target;

  /**
   * These View fields exist only for cleanup: unbind nulls the target's fields first, so it
   * detaches listeners through these references instead.
   */
  private View forwardButtonView;

  private View backButtonView;

  private View finishButtonView;

  private View getProButtonView;

  private View getProButtonFullWidthView;

  private View noThanksButtonView;

  private View circularOverlayOnView;

  private View circularOverlayOffView;

  private View stickerSwitchView;

  private View replayGifButtonView;

  private View filterButtonView;

  private View brightnessButtonView;

  private View contrastButtonView;

  private View vignetteButtonView;

  @UiThread
  public ActivityPhotoEdit_ViewBinding(ActivityPhotoEdit target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPhotoEdit_ViewBinding(final ActivityPhotoEdit target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing a
    // required view fails at bind time rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.forward_button, "field 'forwardButton' and method 'onNextButton'");
    // castView checks the found view against AppCompatButton and fails, naming the field, on a
    // mismatch.
    target.forwardButton = Utils.castView(view, R.id.forward_button, "field 'forwardButton'", AppCompatButton.class);
    forwardButtonView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs onNextButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButton();
      }
    });
    // The back button calls onCustomBackButton; only this view is wired here, and the system back
    // key is unaffected.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onCustomBackButton'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", AppCompatButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_button, "field 'finishButton' and method 'onCompletionButton'");
    target.finishButton = Utils.castView(view, R.id.finish_button, "field 'finishButton'", AppCompatButton.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompletionButton();
      }
    });
    // This is the only optional lookup: if the layout lacks photo_crop_image_edit, cropImageView
    // is set to null instead of failing, so target code must tolerate a null crop view.
    target.cropImageView = Utils.findOptionalViewAsType(source, R.id.photo_crop_image_edit, "field 'cropImageView'", SmartCropView.class);
    target.brightnessContrastSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'brightnessContrastSeekBar'", SeekBar.class);
    target.filterSeekbar = Utils.findRequiredViewAsType(source, R.id.filter_seekbar, "field 'filterSeekbar'", SeekBar.class);
    // Containers are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.filterSeekbarLayout = Utils.findRequiredView(source, R.id.filter_seekbar_layout, "field 'filterSeekbarLayout'");
    target.photoEditView = Utils.findRequiredView(source, R.id.photo_edit_image_view, "field 'photoEditView'");
    target.brightnessContrastView = Utils.findRequiredView(source, R.id.brightness_contrast_buttons, "field 'brightnessContrastView'");
    target.filtersView = Utils.findRequiredView(source, R.id.filters_layout, "field 'filtersView'");
    target.adjustmentSeekbarView = Utils.findRequiredView(source, R.id.adjustment_seekbar_layout, "field 'adjustmentSeekbarView'");
    target.seekbarImageView = Utils.findRequiredViewAsType(source, R.id.seekbar_icon, "field 'seekbarImageView'", ImageView.class);
    target.upsellLayout = Utils.findRequiredView(source, R.id.upsell_layout, "field 'upsellLayout'");
    target.upsellImageView = Utils.findRequiredViewAsType(source, R.id.upsell_image_view, "field 'upsellImageView'", ImageView.class);
    // The standard buy button calls onBuyNowButton.
    view = Utils.findRequiredView(source, R.id.get_pro_button, "field 'getProButton' and method 'onBuyNowButton'");
    target.getProButton = Utils.castView(view, R.id.get_pro_button, "field 'getProButton'", AppCompatButton.class);
    getProButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyNowButton();
      }
    });
    // The full-width buy button calls onStickerBuyNowButton instead, so swapping the two ids in
    // the layout would swap their behaviour.
    view = Utils.findRequiredView(source, R.id.get_pro_button_full_width, "field 'getProButtonFullWidth' and method 'onStickerBuyNowButton'");
    target.getProButtonFullWidth = Utils.castView(view, R.id.get_pro_button_full_width, "field 'getProButtonFullWidth'", AppCompatButton.class);
    getProButtonFullWidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStickerBuyNowButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_thanks_button, "field 'noThanksButton' and method 'onNoThanksButton'");
    target.noThanksButton = Utils.castView(view, R.id.no_thanks_button, "field 'noThanksButton'", AppCompatButton.class);
    noThanksButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksButton();
      }
    });
    // The overlay container has no handler, so it needs no binder field for cleanup.
    target.circularOverlayLayout = Utils.findRequiredView(source, R.id.photo_edit_circuluar_overlay, "field 'circularOverlayLayout'");
    // The on and off overlay buttons are separate views with separate handlers; nothing here ties
    // their states together.
    view = Utils.findRequiredView(source, R.id.circular_overlay_on, "field 'circularOverlayOn' and method 'onCircularOverlayOn'");
    target.circularOverlayOn = Utils.castView(view, R.id.circular_overlay_on, "field 'circularOverlayOn'", MaterialButton.class);
    circularOverlayOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircularOverlayOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.circular_overlay_off, "field 'circularOverlayOff' and method 'onCircularOverlayOff'");
    target.circularOverlayOff = Utils.castView(view, R.id.circular_overlay_off, "field 'circularOverlayOff'", MaterialButton.class);
    circularOverlayOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircularOverlayOff();
      }
    });
    target.stickerPlaceholder = Utils.findRequiredViewAsType(source, R.id.gif_placeholder_for_sticker, "field 'stickerPlaceholder'", ImageView.class);
    target.stickerChooserOverlay = Utils.findRequiredView(source, R.id.sticker_chooser_overlay, "field 'stickerChooserOverlay'");
    target.stickerChooser = Utils.findRequiredViewAsType(source, R.id.sticker_chooser, "field 'stickerChooser'", ViewStickerChooser.class);
    view = Utils.findRequiredView(source, R.id.sticker_switch, "field 'stickerSwitch' and method 'onSwitchChanged'");
    target.stickerSwitch = Utils.castView(view, R.id.sticker_switch, "field 'stickerSwitch'", SwitchMaterial.class);
    stickerSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The switch gets a checked-change listener rather than a click listener, so onSwitchChanged
      // receives the new state, e.g. true when turned on, including when code calls setChecked.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_gif_button, "field 'replayGifButton' and method 'onReplayButtonClicked'");
    // The replay control is an ImageView, yet it still takes a debounced click listener like the
    // buttons.
    target.replayGifButton = Utils.castView(view, R.id.replay_gif_button, "field 'replayGifButton'", ImageView.class);
    replayGifButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayButtonClicked();
      }
    });
    // These four buttons have handlers but no target field, so the binder's own field is their
    // only reference for cleanup.
    view = Utils.findRequiredView(source, R.id.filter_button, "method 'onFilterButton'");
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.brightness_button, "method 'onBrightnessButton'");
    brightnessButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrightnessButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.contrast_button, "method 'onContrastButton'");
    contrastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContrastButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.vignette_button, "method 'onVignetteButton'");
    vignetteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVignetteButton();
      }
    });

    // Colours are resolved through the source view's context and stored as ints; unbind leaves
    // them in place.
    Context context = source.getContext();
    target.pwTeal = ContextCompat.getColor(context, R.color.pwTeal);
    target.pwOrange = ContextCompat.getColor(context, R.color.pwOrange);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPhotoEdit target = this.target;
    // A second call throws IllegalStateException because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps marks the binder as spent even if a later step
    // throws.
    this.target = null;

    // Nulling these fields drops the activity's references to the layout's views; pwTeal and
    // pwOrange are plain ints and stay.
    target.forwardButton = null;
    target.backButton = null;
    target.finishButton = null;
    target.cropImageView = null;
    target.brightnessContrastSeekBar = null;
    target.filterSeekbar = null;
    target.filterSeekbarLayout = null;
    target.photoEditView = null;
    target.brightnessContrastView = null;
    target.filtersView = null;
    target.adjustmentSeekbarView = null;
    target.seekbarImageView = null;
    target.upsellLayout = null;
    target.upsellImageView = null;
    target.getProButton = null;
    target.getProButtonFullWidth = null;
    target.noThanksButton = null;
    target.circularOverlayLayout = null;
    target.circularOverlayOn = null;
    target.circularOverlayOff = null;
    target.stickerPlaceholder = null;
    target.stickerChooserOverlay = null;
    target.stickerChooser = null;
    target.stickerSwitch = null;
    target.replayGifButton = null;

    // Each listener is detached through the binder's own field, and that field is then nulled; the
    // sticker switch is cleared with setOnCheckedChangeListener(null) to match how it was bound.
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    getProButtonView.setOnClickListener(null);
    getProButtonView = null;
    getProButtonFullWidthView.setOnClickListener(null);
    getProButtonFullWidthView = null;
    noThanksButtonView.setOnClickListener(null);
    noThanksButtonView = null;
    circularOverlayOnView.setOnClickListener(null);
    circularOverlayOnView = null;
    circularOverlayOffView.setOnClickListener(null);
    circularOverlayOffView = null;
    ((CompoundButton) stickerSwitchView).setOnCheckedChangeListener(null);
    stickerSwitchView = null;
    replayGifButtonView.setOnClickListener(null);
    replayGifButtonView = null;
    // The four handler-only buttons are released last, and with them all fourteen listeners set in
    // the constructor have been removed.
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    brightnessButtonView.setOnClickListener(null);
    brightnessButtonView = null;
    contrastButtonView.setOnClickListener(null);
    contrastButtonView = null;
    vignetteButtonView.setOnClickListener(null);
    vignetteButtonView = null;
  }
}
