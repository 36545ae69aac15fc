/*
 * Abstract data-binding class for the activity_main_host layout, exposing its ConstraintLayout and
 * a FragmentContainerView as final fields set once by the constructor. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with the layout id, which builds
 * the concrete implementation. Overloads without a component argument fill in DataBindingUtil's
 * default component.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.bravalia.photowear.R;

public abstract class ActivityMainHostBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout mainHostLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * implementation passes 0.
   */
  protected ActivityMainHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mainHostLayout, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainHostLayout = mainHostLayout;
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static ActivityMainHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_main_host and returns the binding created for it;
    // the cast is implied by the type argument.
    return ViewDataBinding.<ActivityMainHostBinding>inflateInternal(inflater, R.layout.activity_main_host, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMainHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root view is never attached.
    return ViewDataBinding.<ActivityMainHostBinding>inflateInternal(inflater, R.layout.activity_main_host, null, false, component);
  }

  public static ActivityMainHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainHostBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id on an already inflated view; the cast
    // narrows it to this type.
    return (ActivityMainHostBinding)bind(component, view, R.layout.activity_main_host);
  }
}
