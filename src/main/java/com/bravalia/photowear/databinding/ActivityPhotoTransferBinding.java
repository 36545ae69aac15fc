/*
 * Declares the data-binding class for the photo-transfer layout, with final references to its
 * views. The class is abstract and leaves variable handling to a subclass. Each static inflate and
 * bind overload ends in a ViewDataBinding helper that is given R.layout.activity_photo_transfer,
 * using DataBindingUtil's default component when none is passed. inflate creates both the view
 * tree and the binding in one call, while bind wraps a view that has already been inflated.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewTransferFeedback;

public abstract class ActivityPhotoTransferBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxNeverShowAgain;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final ImageView doubleTapAnimationView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final ViewTransferFeedback transferFeedbackView;

  @NonNull
  public final TextView transferStatusTextView;

  @NonNull
  public final TextView warningSubtitle;

  @NonNull
  public final TextView warningTitle;

  @NonNull
  public final TextView warningVerify1;

  @NonNull
  public final TextView warningVerify2;

  /**
   * Protected, so only a subclass calls it with the views it has found; _localFieldCount is passed
   * on to ViewDataBinding, which uses it for its per-binding tracking of observable fields.
   */
  protected ActivityPhotoTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxNeverShowAgain, MaterialButton dismissButton,
      ImageView doubleTapAnimationView, Guideline guidelineBottom, Guideline guidelineTop,
      MaterialButton negativeButton, MaterialButton positiveButton,
      ViewTransferFeedback transferFeedbackView, TextView transferStatusTextView,
      TextView warningSubtitle, TextView warningTitle, TextView warningVerify1,
      TextView warningVerify2) {
    // Java requires the superclass constructor to run first; the field assignments follow and
    // simply store the given views.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxNeverShowAgain = checkboxNeverShowAgain;
    this.dismissButton = dismissButton;
    this.doubleTapAnimationView = doubleTapAnimationView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.transferFeedbackView = transferFeedbackView;
    this.transferStatusTextView = transferStatusTextView;
    this.warningSubtitle = warningSubtitle;
    this.warningTitle = warningTitle;
    this.warningVerify1 = warningVerify1;
    this.warningVerify2 = warningVerify2;
  }

  /**
   * Inflates with no parent and without attaching, and uses the app-wide default component.
   */
  @NonNull
  public static ActivityPhotoTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form, with the default component filled in, so the deprecated
   * overload is never called directly from outside.
   */
  @NonNull
  public static ActivityPhotoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns the
    // binding created for it, cast to this type by the explicit type argument.
    return ViewDataBinding.<ActivityPhotoTransferBinding>inflateInternal(inflater, R.layout.activity_photo_transfer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the caller must add getRoot() to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityPhotoTransferBinding>inflateInternal(inflater, R.layout.activity_photo_transfer, null, false, component);
  }

  /**
   * The usual entry point for a view already inflated from this layout; it supplies the default
   * component.
   */
  public static ActivityPhotoTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected ViewDataBinding.bind takes the layout id and returns the base type, so the
    // result is cast to this class.
    return (ActivityPhotoTransferBinding)bind(component, view, R.layout.activity_photo_transfer);
  }
}
