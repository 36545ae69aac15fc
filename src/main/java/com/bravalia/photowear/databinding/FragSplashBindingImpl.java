/*
 * Holds the splash layout's views for data binding; the layout has no bound values, so the class
 * only tracks whether a rebind is pending. The static table gives each view id a slot number. The
 * public constructor has mapBindings fill a 13-slot array: slot 0 is the root ConstraintLayout,
 * and slots 1 to 12 hold the views with ids. Those views are then cast and handed to the
 * superclass. mDirtyFlags is the only state: invalidateAll sets it to 1 and requests a rebind,
 * executeBindings clears it to 0, and hasPendingBindings reports whether it is nonzero.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.photowear.R;

/**
 * Binding for frag_splash; the layout has no variables, so it only keeps the views.
 */
public class FragSplashBindingImpl extends FragSplashBinding {

    /**
     * Null because the splash layout pulls in no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's slot in the array that mapBindings fills, so 1 to 12 are used
        // and slot 0 stays free for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_logo_start_vert_guideline, 1);
        sViewsWithIds.put(R.id.app_logo_end_vert_guideline, 2);
        sViewsWithIds.put(R.id.app_logo, 3);
        sViewsWithIds.put(R.id.app_title, 4);
        sViewsWithIds.put(R.id.watch_start_vert_guideline, 5);
        sViewsWithIds.put(R.id.watch_end_vert_guideline, 6);
        sViewsWithIds.put(R.id.app_welcome_graphic, 7);
        sViewsWithIds.put(R.id.icon_guideline, 8);
        sViewsWithIds.put(R.id.logo_start_vert_guideline, 9);
        sViewsWithIds.put(R.id.logo_end_vert_guideline, 10);
        sViewsWithIds.put(R.id.splash_progress_indicator, 11);
        sViewsWithIds.put(R.id.sds_logo, 12);
    }

    public FragSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root's slot plus the twelve views with ids; a new id in the layout needs a
        // table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the superclass's count of observed fields. The casts follow the superclass's
        // parameter order, not slot order: slot 3 (app_logo) comes first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root so the binding can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read and
        // write.
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // all bits set until the first invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
