/*
 * Gives typed access to the views of the frag_menu_settings_about layout, so callers do not need
 * their own findViewById lookups. A caller either inflates the layout through an inflate method or
 * hands an existing hierarchy to bind, and both paths end in bind. bind finds each of the
 * seventeen child views by id and passes them to the private constructor. The object holds only
 * final references, set once at bind time. A missing id makes bind throw instead of returning a
 * partly filled binding.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

public final class FragMenuSettingsAboutBinding implements ViewBinding {
  /**
   * Top of the hierarchy. bind casts the view it receives to ConstraintLayout, so the layout's
   * root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View dividerInsiders;

  @NonNull
  public final View dividerNewsletter;

  @NonNull
  public final TextView insidersDescription;

  @NonNull
  public final TextView insidersTitle;

  @NonNull
  public final MaterialButton joinInsidersButton;

  @NonNull
  public final TextView mobileTitle;

  @NonNull
  public final TextView mobileVersion;

  @NonNull
  public final MaterialButton newsletterButton;

  @NonNull
  public final TextView newsletterTitle;

  @NonNull
  public final ImageView pwInsidersBanner;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final TextView videoHelpDescription;

  @NonNull
  public final TextView watchFaceTitle;

  @NonNull
  public final TextView watchFaceVersion;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The parameter order must match the call at the end of bind, or views land in the wrong
   * fields.
   */
  private FragMenuSettingsAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appTitle,
      @NonNull ImageView backButton, @NonNull View dividerInsiders,
      @NonNull View dividerNewsletter, @NonNull TextView insidersDescription,
      @NonNull TextView insidersTitle, @NonNull MaterialButton joinInsidersButton,
      @NonNull TextView mobileTitle, @NonNull TextView mobileVersion,
      @NonNull MaterialButton newsletterButton, @NonNull TextView newsletterTitle,
      @NonNull ImageView pwInsidersBanner, @NonNull TextView title,
      @NonNull ConstraintLayout topBarLayout, @NonNull TextView videoHelpDescription,
      @NonNull TextView watchFaceTitle, @NonNull TextView watchFaceVersion) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.backButton = backButton;
    this.dividerInsiders = dividerInsiders;
    this.dividerNewsletter = dividerNewsletter;
    this.insidersDescription = insidersDescription;
    this.insidersTitle = insidersTitle;
    this.joinInsidersButton = joinInsidersButton;
    this.mobileTitle = mobileTitle;
    this.mobileVersion = mobileVersion;
    this.newsletterButton = newsletterButton;
    this.newsletterTitle = newsletterTitle;
    this.pwInsidersBanner = pwInsidersBanner;
    this.title = title;
    this.topBarLayout = topBarLayout;
    this.videoHelpDescription = videoHelpDescription;
    this.watchFaceTitle = watchFaceTitle;
    this.watchFaceVersion = watchFaceVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, which is the view a host attaches or
    // shows.
    return rootView;
  }

  @NonNull
  public static FragMenuSettingsAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMenuSettingsAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the root itself is returned. A non-null parent
    // still supplies layout parameters for the root, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.frag_menu_settings_about, parent, false);
    // A caller passing attachToParent true must also pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only the root's own subtree, so attaching first does not change which views it
    // finds.
    return bind(root);
  }

  @NonNull
  public static FragMenuSettingsAboutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, and the error message below reads it.
    int id;
    // The lookups run in this fixed order, and the first null result breaks out of the block,
    // skipping the constructor call. For example, if back_button were absent, id would equal
    // R.id.back_button when control reaches the throw, and no later id would be checked.
    missingId: {
      id = R.id.app_title;
      TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.divider_insiders;
      View dividerInsiders = rootView.findViewById(id);
      if (dividerInsiders == null) {
        break missingId;
      }

      id = R.id.divider_newsletter;
      View dividerNewsletter = rootView.findViewById(id);
      if (dividerNewsletter == null) {
        break missingId;
      }

      id = R.id.insiders_description;
      TextView insidersDescription = rootView.findViewById(id);
      if (insidersDescription == null) {
        break missingId;
      }

      id = R.id.insiders_title;
      TextView insidersTitle = rootView.findViewById(id);
      if (insidersTitle == null) {
        break missingId;
      }

      id = R.id.join_insiders_button;
      MaterialButton joinInsidersButton = rootView.findViewById(id);
      if (joinInsidersButton == null) {
        break missingId;
      }

      id = R.id.mobile_title;
      TextView mobileTitle = rootView.findViewById(id);
      if (mobileTitle == null) {
        break missingId;
      }

      id = R.id.mobile_version;
      TextView mobileVersion = rootView.findViewById(id);
      if (mobileVersion == null) {
        break missingId;
      }

      id = R.id.newsletter_button;
      MaterialButton newsletterButton = rootView.findViewById(id);
      if (newsletterButton == null) {
        break missingId;
      }

      id = R.id.newsletter_title;
      TextView newsletterTitle = rootView.findViewById(id);
      if (newsletterTitle == null) {
        break missingId;
      }

      id = R.id.pw_insiders_banner;
      ImageView pwInsidersBanner = rootView.findViewById(id);
      if (pwInsidersBanner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      ConstraintLayout topBarLayout = rootView.findViewById(id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.video_help_description;
      TextView videoHelpDescription = rootView.findViewById(id);
      if (videoHelpDescription == null) {
        break missingId;
      }

      id = R.id.watch_face_title;
      TextView watchFaceTitle = rootView.findViewById(id);
      if (watchFaceTitle == null) {
        break missingId;
      }

      id = R.id.watch_face_version;
      TextView watchFaceVersion = rootView.findViewById(id);
      if (watchFaceVersion == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragMenuSettingsAboutBinding((ConstraintLayout) rootView, appTitle, backButton,
          dividerInsiders, dividerNewsletter, insidersDescription, insidersTitle,
          joinInsidersButton, mobileTitle, mobileVersion, newsletterButton, newsletterTitle,
          pwInsidersBanner, title, topBarLayout, videoHelpDescription, watchFaceTitle,
          watchFaceVersion);
    }
    // Turns the numeric id into its full resource name, so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
