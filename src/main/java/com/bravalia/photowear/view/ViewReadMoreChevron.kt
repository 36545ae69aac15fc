package com.bravalia.photowear.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalia.photowear.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.jvm.JvmOverloads

/** Chevron hinting that more content is available further down a [ScrollView].
 * Its visibility is computed from the scroll position by [determineVisibility].*/
class ViewReadMoreChevron
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

        // Limits annotated ints to the three View visibility constants for lint checks; only
        // present in source.
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.TYPE)
        @IntDef(View.VISIBLE, View.INVISIBLE, View.GONE)
        annotation class Visibility

        init {
            inflate(context, R.layout.view_read_more_chevron, this)
        }

        /** Pins [lastViewInScroll] to the bottom of the visible area and returns the visibility
         * the chevron should have.
         * @param scrollY is the height (along the Y axis) scrolled
         * @param scrollView is the parent scroll view
         * @param scrollChild is the child of the scroll view
         * @param lastViewInScroll is the last child of the scroll
         * */
        fun determineVisibility(
            scrollY: Int, scrollView: ScrollView, scrollChild: View, lastViewInScroll: View
        ): @Visibility Int {
            // Distance in pixels between the bottom of the content and the bottom of the viewport;
            // zero or negative once the end is reached. With bottom 1000, scrollY 400 and height
            // 500 it is 100.
            val remainingToScroll = (scrollChild.bottom-(scrollY+scrollView.height))
            val layoutParams = (lastViewInScroll.layoutParams as ViewGroup.MarginLayoutParams)
            // Places the last view so its bottom lines up with the viewport bottom; with scrollY
            // 400, height 500 and view height 80 the top margin is 820.
            layoutParams.topMargin = (scrollY+scrollView.height)-lastViewInScroll.height
            // Changing the margin alone does not move the view, so a layout pass must be
            // requested.
            lastViewInScroll.requestLayout()
            // Hides the chevron when less than half the last view's height is left to scroll, so
            // it disappears slightly before the true end.
            return if (remainingToScroll <= lastViewInScroll.height * 0.5f) {
                INVISIBLE
            } else {
                VISIBLE
            }
        }
    }
