/*
 * Declares the abstract data-binding type for a layout with a title and nine MaterialButton
 * options spread over three ConstraintLayout rows, each row with its own Guideline and an icon or
 * placeholder. The public fields hold those views and are filled once by a subclass through the
 * constructor. The inflate and bind overloads never build an instance themselves. They pass the
 * layout id to the data binding library, which picks the concrete subclass registered for that id.
 * The overloads without a component argument fetch DataBindingUtil's default component, which may
 * be null, and forward to the deprecated overloads that take it.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

public abstract class ViewFontOptionToggleButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * A plain View rather than an ImageView, so it can only hold space in its row.
   */
  @NonNull
  public final View iconPlaceholder;

  @NonNull
  public final View iconPlaceholderRowThree;

  @NonNull
  public final MaterialButton optEightButton;

  @NonNull
  public final MaterialButton optFiveButton;

  @NonNull
  public final MaterialButton optFourButton;

  @NonNull
  public final MaterialButton optNineButton;

  @NonNull
  public final MaterialButton optOneButton;

  @NonNull
  public final MaterialButton optSevenButton;

  @NonNull
  public final MaterialButton optSixButton;

  @NonNull
  public final MaterialButton optThreeButton;

  @NonNull
  public final MaterialButton optTwoButton;

  @NonNull
  public final Guideline optionsDisplayGuideline;

  @NonNull
  public final Guideline optionsDisplayGuidelineRowThree;

  @NonNull
  public final Guideline optionsDisplayGuidelineRowTwo;

  @NonNull
  public final ConstraintLayout optionsDisplayRow;

  @NonNull
  public final ConstraintLayout optionsDisplayRowThree;

  @NonNull
  public final ConstraintLayout optionsDisplayRowTwo;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout viewToggleButtonsLayout;

  /**
   * Receives every view already located and cast by the subclass. _localFieldCount is passed
   * through to ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected ViewFontOptionToggleButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, View iconPlaceholder, View iconPlaceholderRowThree,
      MaterialButton optEightButton, MaterialButton optFiveButton, MaterialButton optFourButton,
      MaterialButton optNineButton, MaterialButton optOneButton, MaterialButton optSevenButton,
      MaterialButton optSixButton, MaterialButton optThreeButton, MaterialButton optTwoButton,
      Guideline optionsDisplayGuideline, Guideline optionsDisplayGuidelineRowThree,
      Guideline optionsDisplayGuidelineRowTwo, ConstraintLayout optionsDisplayRow,
      ConstraintLayout optionsDisplayRowThree, ConstraintLayout optionsDisplayRowTwo,
      TextView title, ConstraintLayout viewToggleButtonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.iconPlaceholder = iconPlaceholder;
    this.iconPlaceholderRowThree = iconPlaceholderRowThree;
    this.optEightButton = optEightButton;
    this.optFiveButton = optFiveButton;
    this.optFourButton = optFourButton;
    this.optNineButton = optNineButton;
    this.optOneButton = optOneButton;
    this.optSevenButton = optSevenButton;
    this.optSixButton = optSixButton;
    this.optThreeButton = optThreeButton;
    this.optTwoButton = optTwoButton;
    this.optionsDisplayGuideline = optionsDisplayGuideline;
    this.optionsDisplayGuidelineRowThree = optionsDisplayGuidelineRowThree;
    this.optionsDisplayGuidelineRowTwo = optionsDisplayGuidelineRowTwo;
    this.optionsDisplayRow = optionsDisplayRow;
    this.optionsDisplayRowThree = optionsDisplayRowThree;
    this.optionsDisplayRowTwo = optionsDisplayRowTwo;
    this.title = title;
    this.viewToggleButtonsLayout = viewToggleButtonsLayout;
  }

  @NonNull
  public static ViewFontOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFontOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated detached and gets no LayoutParams from a container.
    return ViewDataBinding.<ViewFontOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_font_option_toggle_buttons, null, false, component);
  }

  @NonNull
  public static ViewFontOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFontOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil with the given component. The object
    // returned is the subclass registered for this layout id, typed as this abstract class.
    return ViewDataBinding.<ViewFontOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_font_option_toggle_buttons, root, attachToRoot, component);
  }

  public static ViewFontOptionToggleButtonsBinding bind(@NonNull View view) {
    // Uses the default component, the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFontOptionToggleButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library maps the view to the binding class registered for this layout id, and the cast
    // narrows its ViewDataBinding result.
    return (ViewFontOptionToggleButtonsBinding)bind(component, view, R.layout.view_font_option_toggle_buttons);
  }
}
