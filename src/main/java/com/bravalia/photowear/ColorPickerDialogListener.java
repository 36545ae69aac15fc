package com.bravalia.photowear;

import androidx.annotation.Nullable;

/**
 * Told by {@link ColorPickerDialog} what the user does. Listeners take the calls they need: the
 * feature-named ones (a preview on each change, the final colour on OK, the cancel) or the
 * dialog-id ones (the colour chosen with OK, the dialog cancelled without one).
 */
public interface ColorPickerDialogListener {

    /**
     * Empty defaults let a listener implement only the style it uses; the dialog calls both.
     */
    default void processCancelButton(@Nullable String featureName) {
    }

    /**
     * isFinalColor is false for each preview and true once on OK; featureName is null from
     * ColorPickerDialog.
     */
    default void processReturnColor(@Nullable String featureName, @Nullable String colorName, int color,
            boolean isFinalColor) {
    }

    default void onColorSelected(int dialogId, int color) {
    }

    default void onDialogDismissed(int dialogId) {
    }
}
