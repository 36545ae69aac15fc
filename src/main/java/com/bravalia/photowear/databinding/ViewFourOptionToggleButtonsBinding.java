/*
 * Declares the abstract data-binding type for a layout with a title and one ConstraintLayout row
 * holding an icon, a Guideline and four MaterialButton options. Its fields are set once by a
 * subclass through the constructor. The inflate and bind overloads leave construction to the data
 * binding library, which chooses the concrete class registered for this layout id. Overloads
 * without a component fetch DataBindingUtil's default one and forward to the deprecated overloads
 * that accept it.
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

public abstract class ViewFourOptionToggleButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialButton optFourButton;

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
   * The view arguments arrive already found and cast. _localFieldCount goes to ViewDataBinding,
   * which uses it to size its tracking of observed fields.
   */
  protected ViewFourOptionToggleButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, MaterialButton optFourButton,
      MaterialButton optOneButton, MaterialButton optThreeButton, MaterialButton optTwoButton,
      Guideline optionsDisplayGuideline, ConstraintLayout optionsDisplayRow, TextView title,
      ConstraintLayout viewToggleButtonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.optFourButton = optFourButton;
    this.optOneButton = optOneButton;
    this.optThreeButton = optThreeButton;
    this.optTwoButton = optTwoButton;
    this.optionsDisplayGuideline = optionsDisplayGuideline;
    this.optionsDisplayRow = optionsDisplayRow;
    this.title = title;
    this.viewToggleButtonsLayout = viewToggleButtonsLayout;
  }

  @NonNull
  public static ViewFourOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container LayoutParams and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFourOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFourOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_four_option_toggle_buttons, null, false, component);
  }

  @NonNull
  public static ViewFourOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFourOptionToggleButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is the subclass the library registers for this layout id, returned as this
    // abstract type.
    return ViewDataBinding.<ViewFourOptionToggleButtonsBinding>inflateInternal(inflater, R.layout.view_four_option_toggle_buttons, root, attachToRoot, component);
  }

  public static ViewFourOptionToggleButtonsBinding bind(@NonNull View view) {
    // Uses the default component, the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFourOptionToggleButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Maps an already inflated view to the binding registered for this layout id, and the cast
    // narrows the library's ViewDataBinding result.
    return (ViewFourOptionToggleButtonsBinding)bind(component, view, R.layout.view_four_option_toggle_buttons);
  }
}
