/*
 * Binds the set-watch-face-active dialog layout to typed fields: a root ConstraintLayout, two
 * Guidelines, a TextView and an ImageView. inflate creates the tree without attaching it, attaches
 * it to parent on request, and hands the root to bind. bind resolves the four child IDs in a fixed
 * order. It either returns a fully populated binding or throws with the name of the first ID it
 * could not find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for the layout <code>dialog_set_watch_face_active.xml</code>.
 */
public final class DialogSetWatchFaceActiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final TextView installOnWatchInstructions;

    @NonNull
    public final ImageView setAsActiveAnimationView;

    private DialogSetWatchFaceActiveBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
            @NonNull TextView installOnWatchInstructions,
            @NonNull ImageView setAsActiveAnimationView) {
        this.rootLayout = rootLayout;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.installOnWatchInstructions = installOnWatchInstructions;
        this.setAsActiveAnimationView = setAsActiveAnimationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogSetWatchFaceActiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetWatchFaceActiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent while
        // the code below decides whether to attach. attachToParent true with a null parent throws
        // at addView.
        View root = inflater.inflate(R.layout.dialog_set_watch_face_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSetWatchFaceActiveBinding bind(@NonNull View rootView) {
        int id;
        // The order only affects error reporting: guideline_bottom is checked first, so if both
        // guidelines are missing the message names guideline_bottom.
        missingId: {
            id = R.id.guideline_bottom;
            // findViewById searches rootView and its descendants only, not the rest of the window.
            Guideline guidelineBottom = rootView.findViewById(id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline guidelineTop = rootView.findViewById(id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = R.id.install_on_watch_instructions;
            TextView installOnWatchInstructions = rootView.findViewById(id);
            if (installOnWatchInstructions == null) {
                break missingId;
            }

            id = R.id.set_as_active_animation_view;
            ImageView setAsActiveAnimationView = rootView.findViewById(id);
            if (setAsActiveAnimationView == null) {
                break missingId;
            }

            // The cast requires rootView to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new DialogSetWatchFaceActiveBinding((ConstraintLayout) rootView,
                    guidelineBottom, guidelineTop, installOnWatchInstructions,
                    setAsActiveAnimationView);
        }
        // Reached only through break missingId, with id holding the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
