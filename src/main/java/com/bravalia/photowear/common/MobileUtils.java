package com.bravalia.photowear.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Helpers the Java screens share: the font scale cap and the analytics events.
 */
public final class MobileUtils {
  /** Above this system font scale the screens' fixed-size layouts no longer fit. */
  private static final float MAX_FONT_SCALE = 1.3f;

  private MobileUtils() {
  }

  /** Caps the context's font scale at MAX_FONT_SCALE. */
  @SuppressWarnings("deprecation")
  public static void adjustFontScale(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    // Only larger scales are cut; smaller ones stay as they are.
    if (configuration.fontScale > MAX_FONT_SCALE) {
      configuration.fontScale = MAX_FONT_SCALE;
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // sp sizes follow scaledDensity, so it must take the new scale: with density 3, 1.3 × 3 =
      // 3.9.
      metrics.scaledDensity = configuration.fontScale * metrics.density;
      // Changes this context's resources in place; it works only for views inflated after the
      // call.
      context.getResources().updateConfiguration(configuration, metrics);
    }
  }

  public static void sendAnalyticsButtonPressedEvent(FirebaseAnalytics analytics, String category, String buttonName) {
    Bundle params = new Bundle();
    params.putString("category", category);
    params.putString("button_name", buttonName);
    analytics.logEvent("button_pressed", params);
  }

  public static void sendAnalyticsDialogViewEvent(FirebaseAnalytics analytics, String dialogName) {
    Bundle params = new Bundle();
    params.putString("dialog_name", dialogName);
    analytics.logEvent("dialog_view", params);
  }
}
