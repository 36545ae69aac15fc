/*
 * Gives typed access to the view_clock_style_option_toggle_buttons layout: six MaterialButtons,
 * two ConstraintLayout rows, a title and the root ConstraintLayout, all final and set once by the
 * constructor. Factories inflate the layout or attach to an existing tree, with the short forms
 * passing DataBindingUtil.getDefaultComponent() to deprecated long forms that give the layout id
 * to the ViewDataBinding base. The concrete subclass later tags each button with a clock style
 * name, so callers can tell which style a pressed button stands for.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

public abstract class ViewClockStyleOptionToggleButtonsBinding extends ViewDataBinding {
  /**
   * Button tags are null until the first executeBindings pass sets them, so reading getTag() right
   * after inflation, before pending bindings run, returns null.
   */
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
  public final ConstraintLayout optionsDisplayRow;

  @NonNull
  public final ConstraintLayout optionsDisplayRowTwo;

  @NonNull
  public final TextView title;

  /**
   * Receives the layout root, which the concrete subclass takes from slot 0.
   */
  @NonNull
  public final ConstraintLayout viewToggleButtonsLayout;

  /**
   * _localFieldCount arrives as 0 from the subclass, which observes no fields.
   */
  protected ViewClockStyleOptionToggleButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton optFiveButton, MaterialButton optFourButton,
      MaterialButton optOneButton, MaterialButton optSixButton, MaterialButton optThreeButton,
      MaterialButton optTwoButton, ConstraintLayout optionsDisplayRow,
      ConstraintLayout optionsDisplayRowTwo, TextView title,
      ConstraintLayout viewToggleButtonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optFiveButton = optFiveButton;
    this.optFourButton = optFourButton;
    this.optOneButton = optOneButton;
    this.optSixButton = optSixButton;
    this.optThreeButton = optThreeButton;
    this.optTwoButton = optTwoButton;
    this.optionsDisplayRow = optionsDisplayRow;
    this.optionsDisplayRowTwo = optionsDisplayRowTwo;
    this.title = title;
    this.viewToggleButtonsLayout = viewToggleButtonsLayout;
  }

  /**
   * Uses the default component, which is null unless one was set through DataBindingUtil.
   */
  public static ViewClockStyleOptionToggleButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewClockStyleOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewClockStyleOptionToggleButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base resolving the class registered for this layout id.
    return (ViewClockStyleOptionToggleButtonsBinding)bind(component, view, R.layout.view_clock_style_option_toggle_buttons);
  }

  @Deprecated
  @NonNull
  public static ViewClockStyleOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewClockStyleOptionToggleButtonsBinding)inflateInternal(inflater, R.layout.view_clock_style_option_toggle_buttons, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root keeps no parent-specific layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static ViewClockStyleOptionToggleButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewClockStyleOptionToggleButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ViewClockStyleOptionToggleButtonsBinding)inflateInternal(inflater, R.layout.view_clock_style_option_toggle_buttons, null, false, component);
  }
}
