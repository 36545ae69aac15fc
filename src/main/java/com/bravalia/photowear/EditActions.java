package com.bravalia.photowear;

/**
 * What the photo editor's states ask the editor to do when the user accepts, cancels or moves a
 * slider.
 */
public interface EditActions {
  void applyCropChanges();

  void cancelActivity();

  /**
   * Also on EditViewControls with the same signature, so an editor implementing both answers it
   * with one method.
   */
  boolean shouldShowStickerFlow();

  void disableFinishButton();

  boolean shouldShowUpsell(boolean calculateForNextTime);

  void successfulDismiss();

  void unsuccessfulDismiss();

  void applyPhotoEditChanges();

  void cancelPhotoEditChanges();

  /**
   * Called while the slider moves; the apply or cancel call settles the edit afterwards.
   */
  void setFilterBrightness(float brightness);

  void setFilterContrast(float contrast);

  void setFilterVignette(float vignette);

  void applyStickerSelectionChanges();

  boolean isPhotoEditFlow();

  void cancelStickerSelectionChanges();
}
