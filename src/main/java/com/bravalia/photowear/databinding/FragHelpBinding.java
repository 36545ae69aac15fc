/*
 * Holds typed references to the fifteen views of the frag_help layout and provides the static
 * entry points that either inflate that layout or attach to a view already inflated from it. Each
 * inflate or bind overload without a component argument fetches DataBindingUtil's default
 * component and forwards to the deprecated overload that takes one. Every path therefore ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_help. The class is
 * abstract: a concrete subclass such as FragHelpBindingImpl locates the views and passes them to
 * the protected constructor, and the fields never change after that.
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

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

public abstract class FragHelpBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView faqDoesPwSupportMyWatch;

  @NonNull
  public final MaterialButton faqHelpButton;

  @NonNull
  public final TextView faqPwConnectionProblems;

  @NonNull
  public final TextView faqPwFreeVsPro;

  @NonNull
  public final TextView faqsTitle;

  @NonNull
  public final MaterialButton needMoreHelpButton;

  @NonNull
  public final TextView needMoreHelpDescription;

  @NonNull
  public final TextView needMoreHelpDisclaimer;

  @NonNull
  public final TextView needMoreHelpTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final MaterialButton videoHelpButton;

  @NonNull
  public final TextView videoHelpDescription;

  @NonNull
  public final TextView videoTitle;

  /**
   * Parameter order is fixed because subclasses pass the views by position. Reordering parameters
   * here assigns views to the wrong fields unless every caller changes too, and the compiler
   * cannot catch that among the many TextView parameters. _localFieldCount tells the base class
   * how many observable fields to track.
   */
  protected FragHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView faqDoesPwSupportMyWatch, MaterialButton faqHelpButton,
      TextView faqPwConnectionProblems, TextView faqPwFreeVsPro, TextView faqsTitle,
      MaterialButton needMoreHelpButton, TextView needMoreHelpDescription,
      TextView needMoreHelpDisclaimer, TextView needMoreHelpTitle, TextView title,
      ConstraintLayout topBarLayout, MaterialButton videoHelpButton, TextView videoHelpDescription,
      TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.faqDoesPwSupportMyWatch = faqDoesPwSupportMyWatch;
    this.faqHelpButton = faqHelpButton;
    this.faqPwConnectionProblems = faqPwConnectionProblems;
    this.faqPwFreeVsPro = faqPwFreeVsPro;
    this.faqsTitle = faqsTitle;
    this.needMoreHelpButton = needMoreHelpButton;
    this.needMoreHelpDescription = needMoreHelpDescription;
    this.needMoreHelpDisclaimer = needMoreHelpDisclaimer;
    this.needMoreHelpTitle = needMoreHelpTitle;
    this.title = title;
    this.topBarLayout = topBarLayout;
    this.videoHelpButton = videoHelpButton;
    this.videoHelpDescription = videoHelpDescription;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public static FragHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent is given here, so it can supply layout parameters during inflation; attachToRoot
    // decides whether the view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads name R.layout.frag_help directly, so changing the layout
    // resource means changing both calls.
    return ViewDataBinding.<FragHelpBinding>inflateInternal(inflater, R.layout.frag_help, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the overload above with a null root and attachToRoot false.
    return ViewDataBinding.<FragHelpBinding>inflateInternal(inflater, R.layout.frag_help, null, false, component);
  }

  public static FragHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view instead of inflating a new one; the base-class result is cast
    // to this type.
    return (FragHelpBinding)bind(component, view, R.layout.frag_help);
  }
}
