/*
 * Wraps the view_image_adapter layout, whose LinearLayout root holds one ImageView exposed as
 * newOptionsItemviewImageview. inflate passes the new root to bind. bind throws a
 * NullPointerException naming the id if the ImageView is absent.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewImageAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newOptionsItemviewImageview;

  private ViewImageAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView newOptionsItemviewImageview) {
    this.rootView = rootView;
    this.newOptionsItemviewImageview = newOptionsItemviewImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the view is attached below when requested.
    View root = inflater.inflate(R.layout.view_image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView newOptionsItemviewImageview = rootView.findViewById(R.id.new_options_itemview_imageview);
      if (newOptionsItemviewImageview == null) {
        // With a single lookup, id is assigned only on the failure path, just before the break.
        id = R.id.new_options_itemview_imageview;
        break missingId;
      }

      // A root that is not a LinearLayout causes a ClassCastException here.
      return new ViewImageAdapterBinding((LinearLayout) rootView, newOptionsItemviewImageview);
    }
    // The message carries the full resource name, in the form
    // package:id/new_options_itemview_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
