/*
 * A grid of nine sticker buttons, each with its own lock icon and dimming layer. A name-to-icon
 * map fills the cells in the map's order. A tap looks up the cell's name, highlights that cell and
 * tells the listener whether it is the free sticker. Changing the names, the free sticker or pack
 * ownership recomputes every lock through showLocks.
 */
package com.bravalia.photowear.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.bravalia.photowear.databinding.StickerSelectionLayoutBinding

/**
 * The grid of nine stickers. The selected one is highlighted; a sticker other than the free one
 * shows a lock and a dimming layer until the sticker pack is owned. While disabled the grid is
 * dimmed and ignores taps.
 */
class ViewStickerChooser @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnStickerSelectedListener {
        fun onStickerSelected(stickerName: String, isFreeSticker: Boolean)
    }

    private val binding = StickerSelectionLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The three lists are index-aligned, and index i of names belongs to the same cell.
     */
    private val buttons: List<ImageButton> = with(binding) {
        listOf(stickerImage1, stickerImage2, stickerImage3, stickerImage4, stickerImage5, stickerImage6, stickerImage7, stickerImage8, stickerImage9)
    }
    private val locks: List<ImageView> = with(binding) {
        listOf(lockForImage1, lockForImage2, lockForImage3, lockForImage4, lockForImage5, lockForImage6, lockForImage7, lockForImage8, lockForImage9)
    }
    private val layers: List<ImageView> = with(binding) {
        listOf(transLayerForImage1, transLayerForImage2, transLayerForImage3, transLayerForImage4, transLayerForImage5,
            transLayerForImage6, transLayerForImage7, transLayerForImage8, transLayerForImage9)
    }
    /**
     * Empty until setStickerIcons, so until then every tap is ignored.
     */
    private var names: List<String> = emptyList()
    private var freeSticker: String? = null
    private var packOwned = false
    private var listener: OnStickerSelectedListener? = null

    init {
        buttons.forEachIndexed { i, button ->
            button.setOnClickListener {
                // Cells past the end of names ignore taps even while the grid is enabled.
                val name = names.getOrNull(i) ?: return@setOnClickListener
                if (!isEnabled) return@setOnClickListener
                setSelectedSticker(name)
                // The listener is told only after the highlight has moved.
                listener?.onStickerSelected(name, name == freeSticker)
            }
        }
        // A missing name compares equal to a null freeSticker, so while neither is set every lock
        // stays hidden.
        showLocks()
    }

    fun getEnabled(): Boolean = isEnabled

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Taps are blocked by the isEnabled check in the click handler; the alpha only shows that
        // state.
        alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /** Shows the icons in the map's order; the names are what the listener is told. */
    fun setStickerIcons(nameToIconResId: Map<String, Int>) {
        // Keys past the ninth are dropped. Buttons past the last key keep their old image but stop
        // responding.
        names = nameToIconResId.keys.take(buttons.size)
        // getValue cannot fail here, because each name comes from the map's own keys.
        names.forEachIndexed { i, name -> buttons[i].setImageResource(nameToIconResId.getValue(name)) }
        showLocks()
    }

    fun setFreeSticker(name: String) {
        freeSticker = name
        showLocks()
    }

    fun setStickerPackIsOwned(owned: Boolean) {
        packOwned = owned
        showLocks()
    }

    fun setOnStickerSelectedListener(listener: OnStickerSelectedListener?) {
        this.listener = listener
    }

    fun setSelectedSticker(name: String) {
        buttons.forEachIndexed { i, button ->
            button.setBackgroundColor(if (names.getOrNull(i) == name) SELECTED_COLOR else Color.TRANSPARENT)
        }
    }

    fun showStickerAsNotSelected(name: String?) {
        // A null or unknown name gives -1, so nothing changes.
        val i = names.indexOf(name)
        if (i >= 0) buttons[i].setBackgroundColor(Color.TRANSPARENT)
    }

    private fun showLocks() {
        for (i in buttons.indices) {
            // For example, with the pack not owned and "cat" free, only the "cat" cell is
            // unlocked. Once the pack is owned, every cell is unlocked.
            val locked = !packOwned && names.getOrNull(i) != freeSticker
            locks[i].visibility = if (locked) VISIBLE else GONE
            layers[i].visibility = if (locked) VISIBLE else GONE
        }
        // The free label is tied to the first cell, so it shows only when the free sticker sits
        // there.
        binding.freeStickerText.visibility = if (freeSticker != null && names.firstOrNull() == freeSticker) VISIBLE else GONE
    }

    private companion object {
        /**
         * The ARGB literal exceeds Int range, so it is a Long; toInt keeps the same bits as a
         * negative Int colour.
         */
        const val SELECTED_COLOR = 0xFF20AFA5.toInt()
        const val DISABLED_ALPHA = 0.4f
    }
}
