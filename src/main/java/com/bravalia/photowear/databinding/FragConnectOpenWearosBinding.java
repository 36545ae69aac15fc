/*
 * Binds the frag_connect_open_wearos layout: a back button, a button that opens the Wear OS app,
 * an agreement checkbox, a next button and a progress bar, all required. inflate creates the root
 * and passes it to bind, which checks each id in declaration order. The first absent view aborts
 * with a NullPointerException carrying its resource name, so a binding never holds a null field.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for frag_connect_open_wearos.
 */
public final class FragConnectOpenWearosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button openWearosAppButton;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar spinny;

  /**
   * Reached only from bind, once all five views have been found.
   */
  private FragConnectOpenWearosBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton,
      @NonNull Button openWearosAppButton,
      @NonNull CheckBox checkboxAgreement,
      @NonNull Button nextButton,
      @NonNull ProgressBar spinny) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.openWearosAppButton = openWearosAppButton;
    this.checkboxAgreement = checkboxAgreement;
    this.nextButton = nextButton;
    this.spinny = spinny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConnectOpenWearosBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConnectOpenWearosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_connect_open_wearos, parent, false);
    // With attachToParent true, the root is added here and is still returned through bind. parent
    // must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConnectOpenWearosBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several views are missing;
      // back_button is checked first.
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.open_wearos_app_button;
      Button openWearosAppButton = rootView.findViewById(id);
      if (openWearosAppButton == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.spinny;
      ProgressBar spinny = rootView.findViewById(id);
      if (spinny == null) {
        break missingId;
      }

      // Reached only if every lookup above found its view.
      return new FragConnectOpenWearosBinding((LinearLayout) rootView, backButton, openWearosAppButton, checkboxAgreement, nextButton, spinny);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
