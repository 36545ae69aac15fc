/*
 * Binds the Samsung variant of the set-watch-face-active dialog: a root ConstraintLayout, an
 * ImageView, a top Guideline and a TextView. Unlike DialogSetWatchFaceActiveBinding, it has no
 * bottom guideline field. inflate builds the tree and passes its root to bind. bind checks three
 * IDs in turn and either returns a binding with every field set or throws, naming the first ID
 * that is missing.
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
 * View binding for the layout <code>dialog_set_watch_face_active_samsung.xml</code>.
 */
public final class DialogSetWatchFaceActiveSamsungBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView dialogImageview;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final TextView installOnWatchInstructions;

    private DialogSetWatchFaceActiveSamsungBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView dialogImageview, @NonNull Guideline guidelineTop,
            @NonNull TextView installOnWatchInstructions) {
        this.rootLayout = rootLayout;
        this.dialogImageview = dialogImageview;
        this.guidelineTop = guidelineTop;
        this.installOnWatchInstructions = installOnWatchInstructions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogSetWatchFaceActiveSamsungBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached view tree with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetWatchFaceActiveSamsungBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then attaches only on request. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_set_watch_face_active_samsung, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSetWatchFaceActiveSamsungBinding bind(@NonNull View rootView) {
        int id;
        // If dialog_imageview is found but guideline_top is not, id is left as guideline_top when
        // the break fires, and install_on_watch_instructions is never searched.
        missingId: {
            id = R.id.dialog_imageview;
            ImageView dialogImageview = rootView.findViewById(id);
            if (dialogImageview == null) {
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

            // Requires rootView itself to be a ConstraintLayout, because the child lookups above
            // do not check the root's type.
            return new DialogSetWatchFaceActiveSamsungBinding((ConstraintLayout) rootView,
                    dialogImageview, guidelineTop, installOnWatchInstructions);
        }
        // getResourceName gives the full package:type/entry name of the missing ID for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
