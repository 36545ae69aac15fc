/*
 * Fills FragMenuSettingsHelpBinding by placing the layout's views into numbered slots and tracking
 * whether a rebind is pending. mapBindings puts the root in slot 0 and each id from sViewsWithIds
 * in its listed slot. The private constructor then hands the slots to the parent constructor in
 * that constructor's parameter order. mDirtyFlags is the only mutable state: invalidateAll sets it
 * and schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero. No view changes during a rebind.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.photowear.R;

public class FragMenuSettingsHelpBindingImpl extends FragMenuSettingsHelpBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings handles no included layouts.
        sIncludes = null;
        // Slots run from 1 to 18 and slot 0 is kept for the root, which is why mapBindings below
        // is asked for 19 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_layout, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.faqs_title, 4);
        sViewsWithIds.put(R.id.faq_does_pw_support_my_watch, 5);
        sViewsWithIds.put(R.id.faq_pw_connection_problems, 6);
        sViewsWithIds.put(R.id.faq_pw_free_vs_pro, 7);
        sViewsWithIds.put(R.id.faq_complications, 8);
        sViewsWithIds.put(R.id.faq_help_button, 9);
        sViewsWithIds.put(R.id.divider_tutorials, 10);
        sViewsWithIds.put(R.id.video_title, 11);
        sViewsWithIds.put(R.id.video_help_description, 12);
        sViewsWithIds.put(R.id.video_help_button, 13);
        sViewsWithIds.put(R.id.divider_help, 14);
        sViewsWithIds.put(R.id.need_more_help_title, 15);
        sViewsWithIds.put(R.id.need_more_help_description, 16);
        sViewsWithIds.put(R.id.need_more_help_disclaimer, 17);
        sViewsWithIds.put(R.id.need_more_help_button, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragMenuSettingsHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy under root and returns the slot array. For example,
        // back_button maps to 2, so bindings[2] becomes backButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragMenuSettingsHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the root's tag, then setRootTag attaches this binding to root so the library can
        // look it up from the view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so a rebind pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since any nonzero value means a rebind is pending.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and ignores the value, reporting true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so a field change never
        // requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind. After it, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
