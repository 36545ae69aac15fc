package com.bravalia.photowear;

/**
 * How each photo editor state lays out the editor's views when it is entered. Visibilities are
 * View.VISIBLE, View.INVISIBLE or View.GONE.
 */
public interface EditViewControls {
  void setCropViewVisibility(int visibility);

  void setPhotoEditViewVisibility(int visibility);

  void setBrightnessContrastViewVisibility(int visibility);

  void setFiltersViewVisibility(int visibility);

  void setAdjustmentSeekbarViewVisibility(int visibility);

  void setCompletionButtonsToNext();

  void setCompletionButtonsToFinish();

  void disableNextButton();

  void enableFinishButton();

  void setProLayoutVisibility(int visibility);

  void setCircularOverlayButtonsVisibility(int visibility);

  void setCircularOverlayImageViewVisibility(int visibility);

  void setStickerPlaceholderVisibility(int visibility);

  /**
   * Same signatures as on EditActions; one method in the editor serves both interfaces.
   */
  boolean shouldShowStickerFlow();

  boolean shouldShowUpsell(boolean calculateForNextTime);

  void updateSeekBarForBrightness();

  void updateSeekBarForContrast();

  void updateSeekBarForVignette();

  void showSticker();
}
