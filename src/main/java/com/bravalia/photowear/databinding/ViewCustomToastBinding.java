/*
 * Binds a layout whose root is a LinearLayout holding two TextViews found by id. inflate always
 * goes through bind, which looks the children up in order. It either builds the binding or fails
 * with the resource name of the first view it cannot find.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewCustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout toastLayoutRoot;

  private ViewCustomToastBinding(@NonNull LinearLayout rootView, @NonNull TextView heading,
      @NonNull TextView text, @NonNull LinearLayout toastLayoutRoot) {
    this.rootView = rootView;
    this.heading = heading;
    this.text = text;
    this.toastLayoutRoot = toastLayoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so the parent only supplies layout parameters
    // here. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomToastBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the id
    // that failed. If heading is missing, text is never searched and the message names heading.
    missingId: {
      id = R.id.heading;
      TextView heading = (TextView) rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root itself, not a child, is exposed as toastLayoutRoot, so it is the same object that
      // getRoot() returns.
      LinearLayout toastLayoutRoot = (LinearLayout) rootView;

      return new ViewCustomToastBinding((LinearLayout) rootView, heading, text, toastLayoutRoot);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
