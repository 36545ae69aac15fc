/*
 * Gives typed access to the views of the frag_policy layout, either by inflating that layout or by
 * attaching to a view tree already inflated from it. Every factory without a component argument
 * forwards to a deprecated twin that passes DataBindingUtil.getDefaultComponent(). Those twins
 * hand R.layout.frag_policy to the ViewDataBinding base (bind or inflateInternal), which returns
 * the binding class registered for that layout id. The view fields are final and filled once by
 * the constructor, so callers read them directly for as long as the binding lives.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewReadMoreChevron;

/**
 * Abstract, so only a subclass that knows how the inflated views map onto these fields can be
 * created.
 */
public abstract class FragPolicyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final CheckBox checkboxEulaAgreement;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final CheckBox dataCollectionAgreement;

  @NonNull
  public final TextView dataCollectionDescription;

  @NonNull
  public final View dividerPrivacyPolicy;

  /**
   * Receives the layout's root view, which the concrete subclass takes from slot 0 of its view
   * array, not a nested container.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ViewReadMoreChevron moreTextIndicatorLayout;

  @NonNull
  public final TextView privacyDescription;

  @NonNull
  public final TextView privacySubdescription;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final TextView titleReviewOurEula;

  @NonNull
  public final TextView titleReviewOurPrivacyPolicy;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Java requires the super call first, so _localFieldCount reaches the base before any view field
   * is set; the concrete subclass passes 0 because it observes no fields.
   */
  protected FragPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appLogo, Guideline bottomGuideline, CheckBox checkboxEulaAgreement,
      MaterialButton continueButton, CheckBox dataCollectionAgreement,
      TextView dataCollectionDescription, View dividerPrivacyPolicy, ConstraintLayout layout,
      ViewReadMoreChevron moreTextIndicatorLayout, TextView privacyDescription,
      TextView privacySubdescription, ScrollView scrollView, ConstraintLayout scrollViewLayout,
      TextView titleReviewOurEula, TextView titleReviewOurPrivacyPolicy,
      TextView welcomeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogo = appLogo;
    this.bottomGuideline = bottomGuideline;
    this.checkboxEulaAgreement = checkboxEulaAgreement;
    this.continueButton = continueButton;
    this.dataCollectionAgreement = dataCollectionAgreement;
    this.dataCollectionDescription = dataCollectionDescription;
    this.dividerPrivacyPolicy = dividerPrivacyPolicy;
    this.layout = layout;
    this.moreTextIndicatorLayout = moreTextIndicatorLayout;
    this.privacyDescription = privacyDescription;
    this.privacySubdescription = privacySubdescription;
    this.scrollView = scrollView;
    this.scrollViewLayout = scrollViewLayout;
    this.titleReviewOurEula = titleReviewOurEula;
    this.titleReviewOurPrivacyPolicy = titleReviewOurPrivacyPolicy;
    this.welcomeTitle = welcomeTitle;
  }

  /**
   * Reuses views that are already inflated instead of creating new ones. It uses the default
   * component, which stays null unless one was installed through DataBindingUtil.
   */
  public static FragPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout parameters for the inflated root; with attachToRoot true the new tree is
   * also added to root.
   */
  @NonNull
  public static FragPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the base returns the binding class registered for
    // R.layout.frag_policy.
    return (FragPolicyBinding)bind(component, view, R.layout.frag_policy);
  }

  @Deprecated
  @NonNull
  public static FragPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragPolicyBinding)inflateInternal(inflater, R.layout.frag_policy, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout_ attributes on the XML root are not resolved until the caller adds
   * the root to a container.
   */
  @NonNull
  public static FragPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragPolicyBinding)inflateInternal(inflater, R.layout.frag_policy, null, false, component);
  }
}
