/*
 * Binds the frag_connect_set_pw_active layout: a cancel button, an image view for an animation and
 * an OK button, all required. inflate passes the inflated root to bind, which finds the three
 * views by id and builds the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for frag_connect_set_pw_active.
 */
public final class FragConnectSetPwActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelX;

  @NonNull
  public final ImageView setPwAsActiveAnimation;

  @NonNull
  public final Button okButton;

  /**
   * Only bind calls this, after all three views have been found.
   */
  private FragConnectSetPwActiveBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelX,
      @NonNull ImageView setPwAsActiveAnimation,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.cancelX = cancelX;
    this.setPwAsActiveAnimation = setPwAsActiveAnimation;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConnectSetPwActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConnectSetPwActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_connect_set_pw_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConnectSetPwActiveBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // Views are checked in this order: cancel_x, then set_pw_as_active_animation, then
      // ok_button. For example, if the last two are both missing, the error names
      // set_pw_as_active_animation.
      id = R.id.cancel_x;
      Button cancelX = rootView.findViewById(id);
      if (cancelX == null) {
        break missingId;
      }

      id = R.id.set_pw_as_active_animation;
      ImageView setPwAsActiveAnimation = rootView.findViewById(id);
      if (setPwAsActiveAnimation == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // rootView must be the LinearLayout itself, or the cast throws ClassCastException.
      return new FragConnectSetPwActiveBinding((LinearLayout) rootView, cancelX, setPwAsActiveAnimation, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
