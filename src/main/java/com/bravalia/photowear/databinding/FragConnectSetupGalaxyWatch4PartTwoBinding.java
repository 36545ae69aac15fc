/*
 * Binds the frag_connect_setup_galaxy_watch4_part_two layout: a back button, a description, a
 * button for the Wear OS app, a next button and a progress bar. Unlike the first Galaxy Watch4
 * screen, it has no agreement checkbox. inflate hands the inflated root to bind, which looks up
 * the five views in order and either builds the binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for frag_connect_setup_galaxy_watch4_part_two.
 */
public final class FragConnectSetupGalaxyWatch4PartTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button wearOsAppButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar spinny;

  /**
   * Called only by bind, after every lookup has succeeded.
   */
  private FragConnectSetupGalaxyWatch4PartTwoBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton,
      @NonNull TextView description,
      @NonNull Button wearOsAppButton,
      @NonNull Button nextButton,
      @NonNull ProgressBar spinny) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description = description;
    this.wearOsAppButton = wearOsAppButton;
    this.nextButton = nextButton;
    this.spinny = spinny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConnectSetupGalaxyWatch4PartTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout without a parent and returns it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConnectSetupGalaxyWatch4PartTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, and only when requested; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.frag_connect_setup_galaxy_watch4_part_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConnectSetupGalaxyWatch4PartTwoBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // A labeled block lets each failed lookup jump straight to the error path with id holding that
    // view.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.wear_os_app_button;
      Button wearOsAppButton = rootView.findViewById(id);
      if (wearOsAppButton == null) {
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

      // All five views were found; the root is cast to LinearLayout, so a different root type
      // throws ClassCastException.
      return new FragConnectSetupGalaxyWatch4PartTwoBinding((LinearLayout) rootView, backButton, description, wearOsAppButton, nextButton, spinny);
    }
    // The message carries the full resource name, for example
    // com.bravalia.photowear:id/wear_os_app_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
