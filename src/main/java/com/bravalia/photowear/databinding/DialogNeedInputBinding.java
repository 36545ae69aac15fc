/*
 * Gives typed access to the need-input dialog's views: an EditText, a TextView and a LinearLayout
 * under a root LinearLayout. Both inflate paths end in bind. bind resolves the three child IDs one
 * after another and throws if any lookup returns null, so a returned binding always has every
 * field set.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * View binding for the layout <code>dialog_need_input.xml</code>.
 */
public final class DialogNeedInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final EditText userComplaint;

    @NonNull
    public final TextView userComplaintLabel;

    @NonNull
    public final LinearLayout userComplaintLayout;

    private DialogNeedInputBinding(@NonNull LinearLayout rootLayout,
            @NonNull EditText userComplaint, @NonNull TextView userComplaintLabel,
            @NonNull LinearLayout userComplaintLayout) {
        this.rootLayout = rootLayout;
        this.userComplaint = userComplaint;
        this.userComplaintLabel = userComplaintLabel;
        this.userComplaintLayout = userComplaintLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogNeedInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNeedInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches only on request; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.dialog_need_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNeedInputBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order user_complaint, user_complaint_label, user_complaint_layout.
        // The first null breaks out with id naming that view, so later views are not searched.
        missingId: {
            id = R.id.user_complaint;
            EditText userComplaint = rootView.findViewById(id);
            if (userComplaint == null) {
                break missingId;
            }

            id = R.id.user_complaint_label;
            TextView userComplaintLabel = rootView.findViewById(id);
            if (userComplaintLabel == null) {
                break missingId;
            }

            id = R.id.user_complaint_layout;
            LinearLayout userComplaintLayout = rootView.findViewById(id);
            if (userComplaintLayout == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; the child lookups above never check the
            // root's type.
            return new DialogNeedInputBinding((LinearLayout) rootView, userComplaint,
                    userComplaintLabel, userComplaintLayout);
        }
        // Callers get a NullPointerException naming the missing view instead of a binding with a
        // null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
