/*
 * Data-binding class for the frag_main_settings layout: it holds final references to the settings
 * screen's views (option toggle-button groups, an opacity seekbar, cards, a scroll view and a
 * guideline) and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.frag_main_settings, using DataBindingUtil's default component
 * when the caller passes none. The class is abstract, so its constructor runs only from a concrete
 * subclass, which hands over every view at once. The fields are assigned once there and never
 * reassigned.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewClockStyleOptionToggleButtons;
import com.bravalia.photowear.view.ViewFontOptionToggleButtons;
import com.bravalia.photowear.view.ViewFourOptionToggleButtons;
import com.bravalia.photowear.view.ViewSixOptionToggleButtons;
import com.bravalia.photowear.view.ViewThreeOptionToggleButtons;

/**
 * Callers should get instances from the static inflate or bind methods rather than constructing
 * them, since the constructor is protected and the class cannot be instantiated directly.
 */
public abstract class FragMainSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar dateBubbleOpacitySeekbar;

  @NonNull
  public final MaterialButton getProButton;

  @NonNull
  public final ViewThreeOptionToggleButtons options24hTimeToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsActiveBatteryVisibilityToggleButtons;

  @NonNull
  public final ViewFourOptionToggleButtons optionsActiveTimeToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsAmbientBatteryVisibilityToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsAmbientModeToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsAmbientOutlineModeButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsAutoAdvanceToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsBatteryDisplayModeToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsBatteryIndicatorToggleButtons;

  /**
   * Its type differs from the fixed-count toggle groups around it, so code that handles the
   * three-, four- or six-option groups cannot treat this group the same way.
   */
  @NonNull
  public final ViewClockStyleOptionToggleButtons optionsClockstyleToggleButtons;

  @NonNull
  public final ConstraintLayout optionsDateBubbleButtonRow;

  @NonNull
  public final ImageView optionsDateBubbleIcon;

  @NonNull
  public final LinearLayout optionsDateBubbleLayout;

  @NonNull
  public final LinearLayout optionsDateBubbleTitle;

  @NonNull
  public final ViewSixOptionToggleButtons optionsDateFormatToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsDateVisibilityToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsDisplayPositionToggleButtons;

  @NonNull
  public final ViewFourOptionToggleButtons optionsFontColorToggleButtons;

  @NonNull
  public final ViewFourOptionToggleButtons optionsFontSizeToggleButtons;

  @NonNull
  public final ViewFontOptionToggleButtons optionsFontToggleButtons;

  @NonNull
  public final CardView optionsMainCardview;

  @NonNull
  public final ScrollView optionsMasterScrollview;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsScreenLockToggleButtons;

  @NonNull
  public final ViewFourOptionToggleButtons optionsSecondsColorToggleButtons;

  @NonNull
  public final ViewThreeOptionToggleButtons optionsShowSecondsTickerToggleButtons;

  /**
   * A Guideline is a ConstraintLayout helper that fixes a position for other views to align
   * against; it draws nothing itself.
   */
  @NonNull
  public final Guideline seekbarGuideline;

  @NonNull
  public final CardView transparentOverlay;

  /**
   * The first three parameters go unchanged to ViewDataBinding; the rest arrive in the same order
   * as the field declarations, so adding a view means updating the field list, this signature and
   * the assignments together.
   */
  protected FragMainSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar dateBubbleOpacitySeekbar, MaterialButton getProButton,
      ViewThreeOptionToggleButtons options24hTimeToggleButtons,
      ViewThreeOptionToggleButtons optionsActiveBatteryVisibilityToggleButtons,
      ViewFourOptionToggleButtons optionsActiveTimeToggleButtons,
      ViewThreeOptionToggleButtons optionsAmbientBatteryVisibilityToggleButtons,
      ViewThreeOptionToggleButtons optionsAmbientModeToggleButtons,
      ViewThreeOptionToggleButtons optionsAmbientOutlineModeButtons,
      ViewThreeOptionToggleButtons optionsAutoAdvanceToggleButtons,
      ViewThreeOptionToggleButtons optionsBatteryDisplayModeToggleButtons,
      ViewThreeOptionToggleButtons optionsBatteryIndicatorToggleButtons,
      ViewClockStyleOptionToggleButtons optionsClockstyleToggleButtons,
      ConstraintLayout optionsDateBubbleButtonRow, ImageView optionsDateBubbleIcon,
      LinearLayout optionsDateBubbleLayout, LinearLayout optionsDateBubbleTitle,
      ViewSixOptionToggleButtons optionsDateFormatToggleButtons,
      ViewThreeOptionToggleButtons optionsDateVisibilityToggleButtons,
      ViewThreeOptionToggleButtons optionsDisplayPositionToggleButtons,
      ViewFourOptionToggleButtons optionsFontColorToggleButtons,
      ViewFourOptionToggleButtons optionsFontSizeToggleButtons,
      ViewFontOptionToggleButtons optionsFontToggleButtons, CardView optionsMainCardview,
      ScrollView optionsMasterScrollview,
      ViewThreeOptionToggleButtons optionsScreenLockToggleButtons,
      ViewFourOptionToggleButtons optionsSecondsColorToggleButtons,
      ViewThreeOptionToggleButtons optionsShowSecondsTickerToggleButtons, Guideline seekbarGuideline,
      CardView transparentOverlay) {
    // Must come first, as Java requires; the base class keeps the root view that the views below
    // belong to.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter is copied into the field of the same name; the assignments are independent,
    // so their order carries no meaning.
    this.dateBubbleOpacitySeekbar = dateBubbleOpacitySeekbar;
    this.getProButton = getProButton;
    this.options24hTimeToggleButtons = options24hTimeToggleButtons;
    this.optionsActiveBatteryVisibilityToggleButtons = optionsActiveBatteryVisibilityToggleButtons;
    this.optionsActiveTimeToggleButtons = optionsActiveTimeToggleButtons;
    this.optionsAmbientBatteryVisibilityToggleButtons = optionsAmbientBatteryVisibilityToggleButtons;
    this.optionsAmbientModeToggleButtons = optionsAmbientModeToggleButtons;
    this.optionsAmbientOutlineModeButtons = optionsAmbientOutlineModeButtons;
    this.optionsAutoAdvanceToggleButtons = optionsAutoAdvanceToggleButtons;
    this.optionsBatteryDisplayModeToggleButtons = optionsBatteryDisplayModeToggleButtons;
    this.optionsBatteryIndicatorToggleButtons = optionsBatteryIndicatorToggleButtons;
    this.optionsClockstyleToggleButtons = optionsClockstyleToggleButtons;
    this.optionsDateBubbleButtonRow = optionsDateBubbleButtonRow;
    this.optionsDateBubbleIcon = optionsDateBubbleIcon;
    this.optionsDateBubbleLayout = optionsDateBubbleLayout;
    this.optionsDateBubbleTitle = optionsDateBubbleTitle;
    this.optionsDateFormatToggleButtons = optionsDateFormatToggleButtons;
    this.optionsDateVisibilityToggleButtons = optionsDateVisibilityToggleButtons;
    this.optionsDisplayPositionToggleButtons = optionsDisplayPositionToggleButtons;
    this.optionsFontColorToggleButtons = optionsFontColorToggleButtons;
    this.optionsFontSizeToggleButtons = optionsFontSizeToggleButtons;
    this.optionsFontToggleButtons = optionsFontToggleButtons;
    this.optionsMainCardview = optionsMainCardview;
    this.optionsMasterScrollview = optionsMasterScrollview;
    this.optionsScreenLockToggleButtons = optionsScreenLockToggleButtons;
    this.optionsSecondsColorToggleButtons = optionsSecondsColorToggleButtons;
    this.optionsShowSecondsTickerToggleButtons = optionsShowSecondsTickerToggleButtons;
    this.seekbarGuideline = seekbarGuideline;
    this.transparentOverlay = transparentOverlay;
  }

  /**
   * Follows LayoutInflater's rules: root, when given, supplies layout parameters, and attachToRoot
   * decides whether the inflated view is added to it. The call hands off to the four-argument
   * overload with the default binding component.
   */
  @NonNull
  public static FragMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view with no parent, for example one that will become a fragment's content. It reaches
   * the two-argument overload, which passes a null root and false for attachToRoot.
   */
  @NonNull
  public static FragMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload that does the inflating for the three-argument form; component is the binding
   * component forwarded to inflateInternal together with the layout id.
   */
  @Deprecated
  @NonNull
  public static FragMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragMainSettingsBinding>inflateInternal(inflater, R.layout.frag_main_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the view gets no layout parameters from a
    // container and is returned unattached.
    return ViewDataBinding.<FragMainSettingsBinding>inflateInternal(inflater, R.layout.frag_main_settings, null, false, component);
  }

  /**
   * Wraps a view hierarchy that is already inflated from this layout instead of inflating a new
   * one, filling the fields from that existing hierarchy.
   */
  public static FragMainSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMainSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding found for the given layout id; the cast
    // narrows it to this class so callers can reach the named view fields.
    return (FragMainSettingsBinding)bind(component, view, R.layout.frag_main_settings);
  }
}
