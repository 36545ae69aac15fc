/*
 * A thin host activity. It inflates its layout, puts the picker fragment into the placeholder and
 * serves as that fragment's interaction listener. The fragment drives it through two calls:
 * showLoading shows or hides the spinner layout, and finishPickImages hands the fragment's result
 * intent back to the caller with RESULT_OK.
 */
package com.bravalia.photowear

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bravalia.photowear.databinding.ActivityImagePickerBinding
import com.bravalia.photowear.view.makeGone
import com.bravalia.photowear.view.makeVisible
import com.esafirm.imagepicker.features.ImagePickerFragment

/**
 * The picker screen the photo grid opens: hosts the image picker and returns the picked image
 * (read with ImagePicker.getFirstImageOrNull); back cancels.
 */
class ActivityImagePicker : AppCompatActivity(), ImagePickerFragment.ImagePickerInteractionListener {

    private lateinit var binding: ActivityImagePickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImagePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only on first creation. After a recreation the fragment manager restores the fragment
        // itself, and replacing it again would start a fresh picker.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pw_imagepicker_fragment_placeholder, ImagePickerFragment())
                .commit()
        }
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.pwImagepickerSpinnyCircleOfDoomLayout.makeVisible()
        } else {
            binding.pwImagepickerSpinnyCircleOfDoomLayout.makeGone()
        }
    }

    override fun finishPickImages(result: Intent) {
        setResult(RESULT_OK, result)
        finish()
    }
}
