/*
 * View binding for the activity_image_picker layout: a RelativeLayout root, a FrameLayout
 * placeholder for a fragment, and a LinearLayout holding a ProgressBar. The inflate overloads
 * inflate the layout unattached and hand it to bind. bind resolves the three child views by id in
 * order and fails with a NullPointerException naming the first one missing. The root view is
 * exposed twice, through getRoot and through the main field.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ActivityImagePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final FrameLayout pwImagepickerFragmentPlaceholder;

  @NonNull
  public final LinearLayout pwImagepickerSpinnyCircleOfDoomLayout;

  @NonNull
  public final ProgressBar pwImagepickerSpinnyCircleOfDoomProgressBar;

  private ActivityImagePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout main,
      @NonNull FrameLayout pwImagepickerFragmentPlaceholder,
      @NonNull LinearLayout pwImagepickerSpinnyCircleOfDoomLayout,
      @NonNull ProgressBar pwImagepickerSpinnyCircleOfDoomProgressBar) {
    this.rootView = rootView;
    this.main = main;
    this.pwImagepickerFragmentPlaceholder = pwImagepickerFragmentPlaceholder;
    this.pwImagepickerSpinnyCircleOfDoomLayout = pwImagepickerSpinnyCircleOfDoomLayout;
    this.pwImagepickerSpinnyCircleOfDoomProgressBar = pwImagepickerSpinnyCircleOfDoomProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's top view rather than the parent; attaching is done
    // by hand just below.
    View root = inflater.inflate(R.layout.activity_image_picker, parent, false);
    // attachToParent true with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePickerBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // main is not looked up by id: it is the root itself, so main and getRoot() return the same
      // object, and this cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      // Setting id before each findViewById lets the break below report exactly which lookup
      // failed; the lookups stop at the first null.
      id = R.id.pw_imagepicker_fragment_placeholder;
      FrameLayout pwImagepickerFragmentPlaceholder = rootView.findViewById(id);
      if (pwImagepickerFragmentPlaceholder == null) {
        break missingId;
      }

      id = R.id.pw_imagepicker_spinny_circle_of_doom_layout;
      LinearLayout pwImagepickerSpinnyCircleOfDoomLayout = rootView.findViewById(id);
      if (pwImagepickerSpinnyCircleOfDoomLayout == null) {
        break missingId;
      }

      id = R.id.pw_imagepicker_spinny_circle_of_doom_progress_bar;
      ProgressBar pwImagepickerSpinnyCircleOfDoomProgressBar = rootView.findViewById(id);
      if (pwImagepickerSpinnyCircleOfDoomProgressBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ActivityImagePickerBinding((RelativeLayout) rootView, main,
          pwImagepickerFragmentPlaceholder, pwImagepickerSpinnyCircleOfDoomLayout,
          pwImagepickerSpinnyCircleOfDoomProgressBar);
    }
    // Only reached through a break, so id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
