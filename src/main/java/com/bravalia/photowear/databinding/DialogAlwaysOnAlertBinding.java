/*
 * Holds typed references to the always-on alert dialog's views: a root ConstraintLayout, a
 * CheckBox and an ImageView. Callers either inflate the layout, which then calls bind on the new
 * root, or call bind directly on an existing view. bind looks up each child by ID and throws at
 * once if any of them is absent.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for the layout <code>dialog_always_on_alert.xml</code>.
 */
public final class DialogAlwaysOnAlertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CheckBox checkboxNeverShowAgain;

    @NonNull
    public final ImageView imageShowMeHow;

    private DialogAlwaysOnAlertBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CheckBox checkboxNeverShowAgain, @NonNull ImageView imageShowMeHow) {
        this.rootLayout = rootLayout;
        this.checkboxNeverShowAgain = checkboxNeverShowAgain;
        this.imageShowMeHow = imageShowMeHow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogAlwaysOnAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlwaysOnAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the root still gets layout params from parent, then
        // attaches it by hand. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_always_on_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAlwaysOnAlertBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the shared error path while id still
        // holds the ID that was not found. If image_show_me_how is missing, for example, the
        // message names that resource.
        missingId: {
            id = R.id.checkbox_never_show_again;
            CheckBox checkboxNeverShowAgain = rootView.findViewById(id);
            if (checkboxNeverShowAgain == null) {
                break missingId;
            }

            id = R.id.image_show_me_how;
            ImageView imageShowMeHow = rootView.findViewById(id);
            if (imageShowMeHow == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new DialogAlwaysOnAlertBinding((ConstraintLayout) rootView, checkboxNeverShowAgain,
                    imageShowMeHow);
        }
        // A missing view surfaces as a NullPointerException naming the resource, never as a
        // binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
