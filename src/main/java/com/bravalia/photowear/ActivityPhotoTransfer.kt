/*
 * Reads the slot number from the launching intent and sends at once. The positive button repeats
 * the send after a failure, the negative button closes, and dismiss closes after a success, first
 * storing the never-show-again choice when its box is ticked. Each send first broadcasts SENDING;
 * progress then updates only the screen, and the final result broadcasts SUCCESS or FAILURE, each
 * carrying the slot number. The screen switches between three layouts: sending (progress and
 * status only), success (dismiss and maybe the double-tap tip), and failure (the warnings with
 * retry and cancel).
 */
package com.bravalia.photowear

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bravalia.common.CommonDefs
import com.bravalia.common.Utils
import com.bravalia.photowear.databinding.ActivityPhotoTransferBinding
import com.bravalia.photowear.view.makeGone
import com.bravalia.photowear.view.makeVisible
import com.bravalia.watchcomms.ResultOrProgress
import com.bravalia.watchcomms.SendResultType
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.WhittakerZip
import java.io.File
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Sends the zip that the photo editor saved for a photo slot to the watch, showing its progress
 * and then the result. The photo grid hears of the send and its result by broadcast.
 */
class ActivityPhotoTransfer : AppCompatActivity() {

    private lateinit var binding: ActivityPhotoTransferBinding
    private val watchClientManager: WatchClientManager by inject()
    private var photoNumber = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = ActivityPhotoTransferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives slot 0, which reads capturedPhoto_ZIP0.zip.
        photoNumber = intent.getIntExtra(CommonDefs.PHOTO_TRANSFER_NUM, 0)
        binding.positiveButton.setOnClickListener { send() }
        binding.negativeButton.setOnClickListener { finish() }
        binding.dismissButton.setOnClickListener {
            if (binding.checkboxNeverShowAgain.isChecked) {
                // showResult reads this flag again, so once it is set the tip and its box stay
                // hidden on every later success.
                prefs().edit().putBoolean(CommonDefs.DONTSHOW_PHOTO_XFER_DIALOG_AGAIN, true).apply()
            }
            finish()
        }
        send()
    }

    private fun send() {
        showSending(0)
        broadcast(CommonDefs.PHOTO_TRANSFER_SENDING)
        // Slot 3, for example, reads capturedPhoto_ZIP3.zip from the app's storage directory.
        val zip = WhittakerZip(photoNumber, File(Utils.getStorageDirectory(this), "capturedPhoto_ZIP$photoNumber.zip"))
        lifecycleScope.launch {
            // Collected in the activity's lifecycle scope, so leaving the screen stops the
            // collection. Each Progress redraws the sending layout, and the Result switches to the
            // success or failure layout.
            watchClientManager.send(zip).collect {
                when (it) {
                    is ResultOrProgress.Progress -> showSending(it.progress)
                    is ResultOrProgress.Result -> showResult(it.result == SendResultType.SUCCESS)
                }
            }
        }
    }

    /**
     * Also hides every button and the tip views, so a retry from the failure layout starts without
     * the old choices showing.
     */
    private fun showSending(percent: Int) = with(binding) {
        transferFeedbackView.showProgress(percent)
        transferStatusTextView.text = getString(R.string.transfer_sending, percent)
        listOf(warningTitle, warningSubtitle, warningVerify1, warningVerify2, positiveButton, negativeButton,
            dismissButton, doubleTapAnimationView, checkboxNeverShowAgain).forEach { it.makeGone() }
    }

    private fun showResult(success: Boolean) = with(binding) {
        broadcast(if (success) CommonDefs.PHOTO_TRANSFER_SUCCESS else CommonDefs.PHOTO_TRANSFER_FAILURE)
        val failureViews = listOf<View>(warningTitle, warningSubtitle, warningVerify1, warningVerify2, positiveButton, negativeButton)
        if (success) {
            transferFeedbackView.showSuccess()
            transferStatusTextView.setText(R.string.transfer_success)
            dismissButton.makeVisible()
            // the tip on showing the new photo, until the user asks not to see it again
            if (!prefs().getBoolean(CommonDefs.DONTSHOW_PHOTO_XFER_DIALOG_AGAIN, false)) {
                transferStatusTextView.append("\n" + getString(R.string.transfer_double_tap))
                doubleTapAnimationView.makeVisible()
                checkboxNeverShowAgain.makeVisible()
            }
        } else {
            transferFeedbackView.showFailure()
            transferStatusTextView.setText(R.string.transfer_failure)
            failureViews.forEach { it.makeVisible() }
        }
    }

    private fun broadcast(action: String) {
        // setPackage keeps the broadcast inside this app; receivers tell slots apart by
        // PHOTO_TRANSFER_NUM.
        sendBroadcast(Intent(action).setPackage(packageName).putExtra(CommonDefs.PHOTO_TRANSFER_NUM, photoNumber))
    }

    private fun prefs() = getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
}
