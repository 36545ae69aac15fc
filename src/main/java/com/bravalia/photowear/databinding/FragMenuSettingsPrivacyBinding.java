/*
 * Exposes typed fields for the views of the frag_menu_settings_privacy layout, among them the data
 * collection switch and the two review rows. Static methods create a binding for it through the
 * data binding library. Every inflate and bind overload reaches ViewDataBinding with this layout's
 * id, which lets the library construct the matching subclass. Overloads without a component
 * argument supply DataBindingUtil's default one. The protected constructor stores each view once
 * in a final field.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bravalia.photowear.R;

/**
 * Abstract, with FragMenuSettingsPrivacyBindingImpl doing the slot mapping. Instances come from
 * the static methods below.
 */
public abstract class FragMenuSettingsPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView dataCollectionDescription;

  @NonNull
  public final TextView dataCollectionLabel;

  @NonNull
  public final View dividerPrivacyPolicy;

  @NonNull
  public final ImageView externalLinkIconEula;

  @NonNull
  public final ImageView externalLinkIconPrivacy;

  @NonNull
  public final ConstraintLayout reviewOurEulaLayout;

  @NonNull
  public final ConstraintLayout reviewOurPolicyLayout;

  @NonNull
  public final SwitchMaterial switchAllowDataCollection;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleReviewOurEula;

  @NonNull
  public final TextView titleReviewOurPrivacyPolicy;

  @NonNull
  public final ConstraintLayout topBarLayout;

  /**
   * The parameter order must match the order in which the subclass reads its slot array. A
   * mismatch would put a view in the wrong field or fail a cast.
   */
  protected FragMenuSettingsPrivacyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, TextView dataCollectionDescription,
      TextView dataCollectionLabel, View dividerPrivacyPolicy, ImageView externalLinkIconEula,
      ImageView externalLinkIconPrivacy, ConstraintLayout reviewOurEulaLayout,
      ConstraintLayout reviewOurPolicyLayout, SwitchMaterial switchAllowDataCollection,
      TextView title, TextView titleReviewOurEula, TextView titleReviewOurPrivacyPolicy,
      ConstraintLayout topBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.dataCollectionDescription = dataCollectionDescription;
    this.dataCollectionLabel = dataCollectionLabel;
    this.dividerPrivacyPolicy = dividerPrivacyPolicy;
    this.externalLinkIconEula = externalLinkIconEula;
    this.externalLinkIconPrivacy = externalLinkIconPrivacy;
    this.reviewOurEulaLayout = reviewOurEulaLayout;
    this.reviewOurPolicyLayout = reviewOurPolicyLayout;
    this.switchAllowDataCollection = switchAllowDataCollection;
    this.title = title;
    this.titleReviewOurEula = titleReviewOurEula;
    this.titleReviewOurPrivacyPolicy = titleReviewOurPrivacyPolicy;
    this.topBarLayout = topBarLayout;
  }

  @NonNull
  public static FragMenuSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Adds only the default component, which is null unless the app has registered one with
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMenuSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the inflated root has no container layout parameters.
    return ViewDataBinding.<FragMenuSettingsPrivacyBinding>inflateInternal(inflater, R.layout.frag_menu_settings_privacy, null, false, component);
  }

  @NonNull
  public static FragMenuSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the caller's parent and attach choice and adds only the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMenuSettingsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The library performs both inflation and, when attachToParent is true, attaching the root to
    // parent.
    return ViewDataBinding.<FragMenuSettingsPrivacyBinding>inflateInternal(inflater, R.layout.frag_menu_settings_privacy, parent, attachToParent, component);
  }

  public static FragMenuSettingsPrivacyBinding bind(@NonNull View view) {
    // For a hierarchy that already exists, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMenuSettingsPrivacyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from frag_menu_settings_privacy, since that
    // layout id decides which binding the library builds.
    return (FragMenuSettingsPrivacyBinding)bind(component, view, R.layout.frag_menu_settings_privacy);
  }
}
