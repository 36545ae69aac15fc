/*
 * Holds typed references to the help category dialog's views: a root LinearLayout, a Spinner, a
 * CheckBox and a LinearLayout with the restart_checkbox_layout ID. inflate builds the view tree
 * and passes its root to bind. bind looks up the three children by ID in a fixed order and stops
 * at the first one that is missing. A binding is returned only once all three are found, so its
 * fields are never null.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for the layout <code>dialog_help_category.xml</code>.
 */
public final class DialogHelpCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Spinner helpSpinner;

    @NonNull
    public final CheckBox restartCheckbox;

    @NonNull
    public final LinearLayout restartCheckboxLayout;

    private DialogHelpCategoryBinding(@NonNull LinearLayout rootLayout,
            @NonNull Spinner helpSpinner, @NonNull CheckBox restartCheckbox,
            @NonNull LinearLayout restartCheckboxLayout) {
        this.rootLayout = rootLayout;
        this.helpSpinner = helpSpinner;
        this.restartCheckbox = restartCheckbox;
        this.restartCheckboxLayout = restartCheckboxLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogHelpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHelpCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If parent is given, it only supplies layout params here. Attaching happens just below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_help_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHelpCategoryBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so the error path after the block reports the first
        // missing view. If help_spinner is found but restart_checkbox is not, the message names
        // restart_checkbox, and restart_checkbox_layout is never looked up.
        missingId: {
            id = R.id.help_spinner;
            Spinner helpSpinner = rootView.findViewById(id);
            if (helpSpinner == null) {
                break missingId;
            }

            id = R.id.restart_checkbox;
            CheckBox restartCheckbox = rootView.findViewById(id);
            if (restartCheckbox == null) {
                break missingId;
            }

            id = R.id.restart_checkbox_layout;
            LinearLayout restartCheckboxLayout = rootView.findViewById(id);
            if (restartCheckboxLayout == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
            return new DialogHelpCategoryBinding((LinearLayout) rootView, helpSpinner,
                    restartCheckbox, restartCheckboxLayout);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
