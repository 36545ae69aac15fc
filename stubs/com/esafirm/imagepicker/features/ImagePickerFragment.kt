// Stand-in for the esafirm image picker (not served by the registry): a grid of the device's
// images, read through MediaStore; a tap picks one and hands the result to the host activity.
package com.esafirm.imagepicker.features

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.load
import com.esafirm.imagepicker.model.Image
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePickerFragment : Fragment() {

    /** What the host activity does with the picking. */
    interface ImagePickerInteractionListener {
        fun showLoading(isLoading: Boolean)
        fun finishPickImages(result: Intent)
    }

    /**
     * Ignores the fragment's arguments: every device image goes into one three-column grid, and a
     * tap returns that single image at once. The esafirm fragment takes its config from its
     * arguments, including folder mode and multiple selection.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridView(requireContext()).apply { numColumns = 3 }
        val listener = requireActivity() as ImagePickerInteractionListener
        listener.showLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val images = withContext(Dispatchers.IO) { loadImages(requireContext()) }
            listener.showLoading(false)
            grid.adapter = object : ArrayAdapter<Image>(requireContext(), 0, images) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val size = resources.displayMetrics.widthPixels / 3
                    val view = convertView as? ImageView ?: ImageView(context).apply {
                        layoutParams = AbsListView.LayoutParams(size, size)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    view.load(getItem(position)!!.uri)
                    return view
                }
            }
            grid.setOnItemClickListener { _, _, position, _ ->
                listener.finishPickImages(ImagePicker.createResult(listOf(images[position])))
            }
        }
        return grid
    }

    private fun loadImages(context: Context): List<Image> {
        val images = ArrayList<Image>()
        val columns = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA
        )
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                images.add(Image(c.getString(1) ?: "", c.getString(2) ?: "", uri))
            }
        }
        return images
    }
}
