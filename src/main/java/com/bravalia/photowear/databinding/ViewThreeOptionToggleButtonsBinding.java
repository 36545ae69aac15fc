/*
 * Declares typed view fields for the data-binding layout view_three_option_toggle_buttons: an
 * icon, three option buttons in one ConstraintLayout row positioned with a guideline, a title and
 * the outer layout. The class is abstract, and ViewDataBinding creates the concrete binding behind
 * every static factory. The two-argument overloads and the bind variant without a component fall
 * back to DataBindingUtil.getDefaultComponent().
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

public abstract class ViewThreeOptionToggleButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialButton optOneButton;

  @NonNull
  public final MaterialButton optThreeButton;

  @NonNull
  public final MaterialButton optTwoButton;

  @NonNull
  public final Guideline optionsDisplayGuideline;

  @NonNull
  public final ConstraintLayout optionsDisplayRow;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout viewToggleButtonsLayout;

  /**
   * Receives views already resolved by a subclass. The component, root and local field count go to
   * ViewDataBinding, and each final view field is assigned only here.
   */
  protected ViewThreeOptionToggleButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, MaterialButton optOneButton,
      MaterialButton optThreeButton, MaterialButton optTwoButton, Guideline optionsDisplayGuideline,
      ConstraintLayout optionsDisplayRow, TextView title, ConstraintLayout viewToggleButtonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.optOneButton = optOneButton;
    this.optThreeButton = optThreeButton;
    this.optTwoButton = optTwoButton;
    this.optionsDisplayGuideline = optionsDisplayGuideline;
    this.optionsDisplayRow = optionsDisplayRow;
    this.title = title;
    this.viewToggleButtonsLayout = viewToggleButtonsLayout;
  }

  @NonNull
  public static ViewThreeOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only lends layout parameters, while true also adds
    // the inflated tree to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewThreeOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout resource ID and returns the binding data binding
    // registers for that ID, typed as this class.
    return ViewDataBinding.<ViewThreeOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_three_option_toggle_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ViewThreeOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewThreeOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields an unattached tree with no parent layout parameters applied.
    return ViewDataBinding.<ViewThreeOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_three_option_toggle_buttons, null, false, component);
  }

  public static ViewThreeOptionToggleButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewThreeOptionToggleButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view through this layout ID, so the view is expected to
    // come from view_three_option_toggle_buttons. The result is cast to this class.
    return (ViewThreeOptionToggleButtonsBinding)bind(component, view, R.layout.view_three_option_toggle_buttons);
  }
}
