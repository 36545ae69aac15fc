/*
 * Binding for frag_help that finds the layout's views once, hands them to FragHelpBinding's
 * constructor and runs a minimal rebind cycle. A static table maps fifteen view ids to slots 1 to
 * 15 of the array that mapBindings fills, and slot 0 holds the root ConstraintLayout. setVariable
 * stores nothing and onFieldChange ignores changes, so the dirty flag only records whether a
 * rebind is pending. invalidateAll sets it, executeBindings clears it and hasPendingBindings reads
 * it, each under a lock on this instance.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public class FragHelpBindingImpl extends FragHelpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the bindings[] indices in the private constructor. For example,
        // back_button goes to slot 2, which the constructor casts to ImageView for backButton.
        sViewsWithIds.put(R.id.top_bar_layout, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.faqs_title, 4);
        sViewsWithIds.put(R.id.faq_does_pw_support_my_watch, 5);
        sViewsWithIds.put(R.id.faq_pw_connection_problems, 6);
        sViewsWithIds.put(R.id.faq_pw_free_vs_pro, 7);
        sViewsWithIds.put(R.id.faq_help_button, 8);
        sViewsWithIds.put(R.id.video_title, 9);
        sViewsWithIds.put(R.id.video_help_description, 10);
        sViewsWithIds.put(R.id.video_help_button, 11);
        sViewsWithIds.put(R.id.need_more_help_title, 12);
        sViewsWithIds.put(R.id.need_more_help_description, 13);
        sViewsWithIds.put(R.id.need_more_help_disclaimer, 14);
        sViewsWithIds.put(R.id.need_more_help_button, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: the root in slot 0 plus the fifteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means the base class watches no observable objects, consistent
        // with onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind, and 0x1 is the only bit this class
                // sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, so no variable ever reaches executeBindings.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does here; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
