/*
 * Declares the typed view fields for the data-binding layout view_six_option_toggle_buttons: an
 * icon and its placeholder, six option buttons split over two ConstraintLayout rows with a
 * guideline each, a title and the outer layout. The class is abstract. The static inflate and bind
 * overloads delegate to ViewDataBinding, which creates the concrete binding for the layout ID and
 * fills these fields through the protected constructor. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). Those that take one are marked deprecated and
 * forward it unchanged.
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

public abstract class ViewSixOptionToggleButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final View iconPlaceholder;

  @NonNull
  public final MaterialButton optFiveButton;

  @NonNull
  public final MaterialButton optFourButton;

  @NonNull
  public final MaterialButton optOneButton;

  @NonNull
  public final MaterialButton optSixButton;

  @NonNull
  public final MaterialButton optThreeButton;

  @NonNull
  public final MaterialButton optTwoButton;

  @NonNull
  public final Guideline optionsDisplayGuideline;

  @NonNull
  public final Guideline optionsDisplayGuidelineRowTwo;

  @NonNull
  public final ConstraintLayout optionsDisplayRow;

  @NonNull
  public final ConstraintLayout optionsDisplayRowTwo;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout viewToggleButtonsLayout;

  /**
   * A subclass resolves every view and passes it in, and ViewDataBinding receives the component,
   * root and count of observed local fields. The view fields are final, so they are set only here
   * and cannot be swapped later.
   */
  protected ViewSixOptionToggleButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, View iconPlaceholder, MaterialButton optFiveButton,
      MaterialButton optFourButton, MaterialButton optOneButton, MaterialButton optSixButton,
      MaterialButton optThreeButton, MaterialButton optTwoButton, Guideline optionsDisplayGuideline,
      Guideline optionsDisplayGuidelineRowTwo, ConstraintLayout optionsDisplayRow,
      ConstraintLayout optionsDisplayRowTwo, TextView title,
      ConstraintLayout viewToggleButtonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.iconPlaceholder = iconPlaceholder;
    this.optFiveButton = optFiveButton;
    this.optFourButton = optFourButton;
    this.optOneButton = optOneButton;
    this.optSixButton = optSixButton;
    this.optThreeButton = optThreeButton;
    this.optTwoButton = optTwoButton;
    this.optionsDisplayGuideline = optionsDisplayGuideline;
    this.optionsDisplayGuidelineRowTwo = optionsDisplayGuidelineRowTwo;
    this.optionsDisplayRow = optionsDisplayRow;
    this.optionsDisplayRowTwo = optionsDisplayRowTwo;
    this.title = title;
    this.viewToggleButtonsLayout = viewToggleButtonsLayout;
  }

  @NonNull
  public static ViewSixOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout parameters. With
    // attachToRoot true, the inflated tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSixOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource ID and returns the binding that data
    // binding maps to that ID, typed as this class.
    return ViewDataBinding.<ViewSixOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_six_option_toggle_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSixOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSixOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false inflates a detached tree that gets no layout parameters from any
    // parent.
    return ViewDataBinding.<ViewSixOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_six_option_toggle_buttons, null, false, component);
  }

  public static ViewSixOptionToggleButtonsBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSixOptionToggleButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind looks up the binding for an existing view by this layout ID, so the view
    // is expected to be an inflated view_six_option_toggle_buttons tree. The result is cast to
    // this class.
    return (ViewSixOptionToggleButtonsBinding)bind(component, view, R.layout.view_six_option_toggle_buttons);
  }
}
