/*
 * Gives typed access to the views of the frag_splash layout: four image views, one text view and
 * seven Guidelines, each held in a final field that the constructor fills once. The static
 * factories either inflate frag_splash or attach to a tree already inflated from it. Each short
 * form passes DataBindingUtil.getDefaultComponent() to a deprecated long form, which hands
 * R.layout.frag_splash to the ViewDataBinding base so it can return the concrete subclass
 * registered for that layout.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public abstract class FragSplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appLogo;

  /**
   * The Guideline fields are invisible ConstraintLayout anchors. Holding them lets code move them
   * at runtime, for example with setGuidelinePercent, and any views constrained to them follow.
   */
  @NonNull
  public final Guideline appLogoEndVertGuideline;

  @NonNull
  public final Guideline appLogoStartVertGuideline;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView appWelcomeGraphic;

  @NonNull
  public final Guideline iconGuideline;

  @NonNull
  public final Guideline logoEndVertGuideline;

  @NonNull
  public final Guideline logoStartVertGuideline;

  @NonNull
  public final ImageView sdsLogo;

  @NonNull
  public final ImageView splashProgressIndicator;

  @NonNull
  public final Guideline watchEndVertGuideline;

  @NonNull
  public final Guideline watchStartVertGuideline;

  /**
   * Receives every view already cast to its type by the subclass; the super call must precede the
   * field assignments.
   */
  protected FragSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appLogo, Guideline appLogoEndVertGuideline, Guideline appLogoStartVertGuideline,
      TextView appTitle, ImageView appWelcomeGraphic, Guideline iconGuideline,
      Guideline logoEndVertGuideline, Guideline logoStartVertGuideline, ImageView sdsLogo,
      ImageView splashProgressIndicator, Guideline watchEndVertGuideline,
      Guideline watchStartVertGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogo = appLogo;
    this.appLogoEndVertGuideline = appLogoEndVertGuideline;
    this.appLogoStartVertGuideline = appLogoStartVertGuideline;
    this.appTitle = appTitle;
    this.appWelcomeGraphic = appWelcomeGraphic;
    this.iconGuideline = iconGuideline;
    this.logoEndVertGuideline = logoEndVertGuideline;
    this.logoStartVertGuideline = logoStartVertGuideline;
    this.sdsLogo = sdsLogo;
    this.splashProgressIndicator = splashProgressIndicator;
    this.watchEndVertGuideline = watchEndVertGuideline;
    this.watchStartVertGuideline = watchStartVertGuideline;
  }

  /**
   * Attaches to frag_splash views that already exist rather than inflating new ones, using the
   * default component.
   */
  public static FragSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragSplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the base looking up the class registered for R.layout.frag_splash.
    return (FragSplashBinding)bind(component, view, R.layout.frag_splash);
  }

  @Deprecated
  @NonNull
  public static FragSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragSplashBinding)inflateInternal(inflater, R.layout.frag_splash, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller decides where the root goes and
   * when its layout parameters apply.
   */
  @NonNull
  public static FragSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragSplashBinding)inflateInternal(inflater, R.layout.frag_splash, null, false, component);
  }
}
