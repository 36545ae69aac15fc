/*
 * Declares typed fields for the views of the frag_menu_settings_help layout, plus static entry
 * points that build a binding for it through the data binding library. Every inflate and bind
 * method ends in ViewDataBinding and passes this layout's id, so the library can create the
 * concrete subclass that fills the fields. The overloads without a component argument use
 * DataBindingUtil's default component. The fields are final and set once in the protected
 * constructor, so a binding keeps the views it was created with.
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

/**
 * Abstract because view lookup and rebinding live in FragMenuSettingsHelpBindingImpl. Callers get
 * instances through the static methods.
 */
public abstract class FragMenuSettingsHelpBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View dividerHelp;

  @NonNull
  public final View dividerTutorials;

  @NonNull
  public final TextView faqComplications;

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
   * Receives views the subclass has already located. _localFieldCount is the number of observable
   * fields the subclass tracks, and it is passed unchanged to ViewDataBinding.
   */
  protected FragMenuSettingsHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, View dividerHelp, View dividerTutorials, TextView faqComplications,
      TextView faqDoesPwSupportMyWatch, MaterialButton faqHelpButton,
      TextView faqPwConnectionProblems, TextView faqPwFreeVsPro, TextView faqsTitle,
      MaterialButton needMoreHelpButton, TextView needMoreHelpDescription,
      TextView needMoreHelpDisclaimer, TextView needMoreHelpTitle, TextView title,
      ConstraintLayout topBarLayout, MaterialButton videoHelpButton,
      TextView videoHelpDescription, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.dividerHelp = dividerHelp;
    this.dividerTutorials = dividerTutorials;
    this.faqComplications = faqComplications;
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
  public static FragMenuSettingsHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which stays null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMenuSettingsHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root gets no layout parameters from a
    // container.
    return ViewDataBinding.<FragMenuSettingsHelpBinding>inflateInternal(inflater, R.layout.frag_menu_settings_help, null, false, component);
  }

  @NonNull
  public static FragMenuSettingsHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMenuSettingsHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The library inflates the layout and, when attachToParent is true, adds the root to parent
    // before returning the binding typed as this class.
    return ViewDataBinding.<FragMenuSettingsHelpBinding>inflateInternal(inflater, R.layout.frag_menu_settings_help, parent, attachToParent, component);
  }

  public static FragMenuSettingsHelpBinding bind(@NonNull View view) {
    // Binds a hierarchy that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMenuSettingsHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build. The cast assumes the view really was
    // inflated from frag_menu_settings_help.
    return (FragMenuSettingsHelpBinding)bind(component, view, R.layout.frag_menu_settings_help);
  }
}
