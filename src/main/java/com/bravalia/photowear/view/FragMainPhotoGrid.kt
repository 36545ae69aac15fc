/*
 * Shows a three-by-three grid of photo slots and keeps each slot's picture, its watch-transfer
 * status and the pick and edit flow in step. A slot shows its cached "capturedPhoto N.jpg" file
 * when one exists, and a stock drawable otherwise. On resume the fragment registers its broadcast
 * receivers and calls refresh. Once the first layout pass has run, refresh rebuilds the slots in
 * processPhotos and then either animates the single changed slot or loads a batch of photos from
 * stored URLs. A slot change runs a fade-out, then a scale-in, then finishPictureSizingAnimation,
 * which caches the new bitmap, clears the slot's pending flag and clears the changed-photo
 * preference. Taps go either to a navigation destination or, through a storage-permission check,
 * to the picker and ActivityPhotoEdit, depending on the watch connection state. The slot-indexed
 * lists, the photoPending flags, photoBitmaps, decodeOptions and sampleSize are state shared by
 * all of these paths.
 */
package com.bravalia.photowear.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController

import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.helper.ImagePickerUtils
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import com.bravalia.common.CommonDefs
import com.bravalia.common.Utils
import com.bravalia.photowear.ActivityImagePicker
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.ActivityPhotoEdit
import com.bravalia.photowear.JsonSerializer
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.data.Options
import com.bravalia.photowear.data.Photo
import com.bravalia.photowear.databinding.FragMainPhotoGridBinding
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import com.bravalia.photowear.viewmodel.PhotoGridViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.BitSet
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The layout id passed to Fragment is used only by the default onCreateView; this class overrides
 * onCreateView and returns the view-binding root instead.
 */
@ExperimentalCoroutinesApi
class FragMainPhotoGrid : Fragment(R.layout.frag_main_photo_grid) {

    /**
     * Set when a slot's fade-out starts and cleared when the slot finishes or when its replacement
     * bitmap can't be read; onImageClick uses it to complete an animation still in flight before
     * starting a new pick.
     */
    private var isSizingAnimating = false
    /**
     * Kept per fragment instance, so the first success broadcast after creation also writes the
     * persistent flag once.
     */
    private var anyAckReceived = false
    /**
     * Non-null only between registerReceivers in onResume and unregisterReceivers in onPause.
     */
    private var photoTransferReceiver: PhotoTransferStatusReceiver? = null
    private var albumSyncReceiver: AlbumSyncCompleteStatusReceiver? = null
    /**
     * Once true, decodeStockPhoto switches from the camera stock set to the plain stock set, so
     * within one instance only the first stock decode done with no changed photo uses a camera
     * drawable.
     */
    private var cameraStockLoaded = false
    /**
     * When true, decodeScaledBitmap skips the bounds pass and decodes at scale 1 with whatever
     * sampleSize is current.
     */
    private var skipSampling = false
    /**
     * Set from the shared view model. While non-null, the add-photo overlays are visible,
     * loadPendingBitmaps does nothing, and the next pick opens the editor on this file instead of
     * the picker.
     */
    private var pendingShareFile: File? = null

    /**
     * The view and 1-based slot of the last tap that reached the pick path; 0 means no slot, and
     * onCropResult replays the tap from these when the editor is cancelled.
     */
    private var pendingView: View? = null
    private var pendingPhotoNum = 0
    /**
     * Built in setupListeners and handed to Dexter on every permission check.
     */
    private var permissionsListener: CompositeMultiplePermissionsListener? = null
    /**
     * Starts true, so anything logged before bindViews reads the manifest setting is logged
     * regardless.
     */
    private var loggingEnabled = true
    /**
     * Mirrors the stored "isfirsttime" preference; markFirstTimeSeen sets both to true the first
     * time a cached photo is shown.
     */
    private var isFirstTime = false
    /**
     * Set by onLayoutReady; until then refresh skips processPhotos, because image1 has no measured
     * width before layout.
     */
    private var layoutComplete = false
    /**
     * Count of batch photos being loaded, capped at 9; finishPictureSizingAnimation compares the
     * batch bitset against it to detect completion.
     */
    private var numInstagramPhotos = 0
    private var instagramLoading = false
    /**
     * Bit slot-1 is set as each batch slot finishes; with 3 photos, bits 0 to 2 set make
     * nextClearBit(0) equal 3, which ends the batch.
     */
    private var instagramLoadingBitset: BitSet? = null
    /**
     * One Options object shared by every decode in this class. decodeScaledBitmap and
     * processPhotos change its inSampleSize and inJustDecodeBounds, so settings carry over between
     * calls; refresh sets it to null and the pending-bitmap loaders rebuild it from sampleSize.
     */
    private var decodeOptions: BitmapFactory.Options? = null

    /**
     * The five slot lists below are filled by bindViews in slot order, so index k-1 in every list
     * belongs to slot k.
     */
    private lateinit var binding: FragMainPhotoGridBinding
    private lateinit var imageViews: List<ImageView>
    private lateinit var progressIndicators: List<View>
    private lateinit var checkmarks: List<View>
    private lateinit var exmarks: List<View>
    private lateinit var sharewithAddPhoto: List<View>

    /**
     * The view models and client manager resolve through their Koin lazies on first access, so
     * none of them is created before the fragment first uses it.
     */
    private val albumViewModel: AlbumViewModel
        get() = albumViewModelLazy.value

    private val connectivityViewModel: ConnectivityViewModel
        get() = connectivityViewModelLazy.value

    private val photoGridViewModel: PhotoGridViewModel
        get() = photoGridViewModelLazy.value

    private val watchClientManager: WatchClientManager
        get() = watchClientManagerLazy.value

    /**
     * Builds decodeOptions from the current sampleSize if needed, then puts the plain stock
     * drawable into the first slot still marked pending. The break stops after one slot: with
     * slots 3 and 5 pending, only slot 3 changes. The bitmap is set through runOnUiThread, which
     * runs at once when already on the main thread.
     */
    private fun loadPhotoBitmap() {
        if (decodeOptions == null) {
            decodeOptions = BitmapFactory.Options().also { options ->
                options.inJustDecodeBounds = false
                options.inDither = false
                options.inSampleSize = sampleSize
                options.inScaled = false
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
            }
        }
        for (i in 1..9) {
            if (photoPending[i - 1]) {
                val imageView = imageViews[i - 1]
                val bitmap = BitmapFactory.decodeResource(
                    resources,
                    stockPhotoIds[i - 1],
                    decodeOptions
                )
                requireActivity().runOnUiThread {
                    imageView.setImageBitmap(bitmap)
                }
                break
            }
        }
    }

    /**
     * Must run after bindViews, since it reads imageViews and binding.
     */
    private fun setupListeners() {
        for (i in 1..9) {
            // A Kotlin for-loop variable is a fresh value on each pass, so each slot's lambdas
            // capture their own slot number.
            imageViews[i - 1].setOnClickListener { view -> onImageClick(view, i) }
            imageViews[i - 1].setOnLongClickListener { view -> handleLongClick(view, i) }
        }
        // Read here and written only by markFirstTimeSeen, both under the same preferences file
        // and key.
        isFirstTime = requireContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
            .getBoolean("com.bravalia.photowear.isfirsttime", false)
        // Shows a snackbar for 4000 ms when any requested permission is denied, with a button that
        // opens the app's settings.
        val snackbarOnDeniedPermissionListener = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
            .with(binding.photoFragmentLayout, getString(R.string.permissions_storage_request))
            .withOpenSettingsButton("OK")
            .withDuration(4000)
            .build()
        val multiplePermissionsListener = object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>,
                token: PermissionToken
            ) {
                if (loggingEnabled) {
                    Log.v(
                        TAG_PERMS,
                        "onPermissionsRationaleShouldBeShown()"
                    )
                }
                // Continuing the request without showing a custom rationale lets the system
                // permission dialog appear.
                token.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // A partial grant does nothing here; the snackbar listener in the composite
                // reports the denial.
                if (report.areAllPermissionsGranted()) {
                    onPermissionsAccepted()
                }
            }
        }
        permissionsListener = CompositeMultiplePermissionsListener(
            multiplePermissionsListener,
            snackbarOnDeniedPermissionListener
        )
        // Schedules onLayoutReady, which does the first processPhotos once image1 has been laid
        // out.
        waitForLayout()
        binding.newExperienceButton.setOnClickListener { view -> onInsidersButtonClick(this, view) }
        binding.learnMoreLayout.setOnClickListener { view -> onLearnMoreClick(this, view) }
    }

    /**
     * The container and the spinner inside it are both switched, so neither remains visible on its
     * own.
     */
    private fun setSpinnerVisibility(visibility: Int) {
        binding.photoSelectionSpinnyCircleOfDoomLayout.visibility = visibility
        binding.photoSelectionSpinnyCircleOfDoomLayout.invalidate()
        binding.photoSelectionSpinnyCircleOfDoom.visibility = visibility
        binding.photoSelectionSpinnyCircleOfDoom.invalidate()
    }

    /**
     * Puts a 5 dp padding with a solid background around the tapped slot so the color shows as a
     * border. At density 2.0 the padding is 5*2+0.5 = 10.5, truncated to 10 px; resetImageViews
     * later sets the padding back to zero.
     */
    private fun highlightView(view: View?) {
        if (view == null) {
            return
        }
        val paddingPixels = (5 * resources.displayMetrics.density + 0.5f).toInt()
        view.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels)
        view.setBackgroundColor(-14635099) // 0xFF20AFA5
        view.invalidate()
    }

    /**
     * Cancels every earlier toast from this fragment first, so only the newest message is on
     * screen, and tracks the new one for the next cancel.
     */
    internal fun showToast(text: String, duration: Int) {
        cancelQueuedToasts()
        val toast = Toast.makeText(
            activity,
            text, duration
        )
        toast.show()
        queuedToasts.add(toast)
    }

    /**
     * Starts the fade-out, scale-in and finish sequence for one slot. It switches to the main
     * thread because view animations and ImageView changes must run there.
     */
    internal suspend fun startPictureSizingAnimation(photoNum: Int) {
        withContext(Dispatchers.Main) {
            if (loggingEnabled) {
                Log.v(
                    TAG,
                    String.format("startPictureSizingAnimation(%d)", photoNum)
                )
            }
            // -1 is the default of the changed-photo preference, meaning there is no slot to
            // animate, so it returns without logging.
            if (photoNum == -1) {
                return@withContext
            }
            if (photoNum in 1..9) {
                // Remembered so onImageClick can finish this slot if the user taps during the
                // animation.
                activePhotoNum = photoNum
                isSizingAnimating = true
                // The bitmap comes from the capturedPhoto_NEW file written earlier. If that file
                // is missing or can't be decoded, no animation starts and isSizingAnimating is
                // cleared, so a later tap doesn't finish an animation that never ran.
                photoBitmaps[photoNum - 1] = getReplacementBitmap(photoNum)
                if (photoBitmaps[photoNum - 1] == null) {
                    isSizingAnimating = false
                    return@withContext
                }
                // The fade ends in showPhotoImage, which starts the scale-in, whose end calls
                // finishPictureSizingAnimation.
                playFadeOutAnimation(photoNum)
                return@withContext
            }
            if (loggingEnabled) {
                Log.d(
                    TAG,
                    "startPictureSizingAnimation() : Skipping photo with bad photo number of: $photoNum"
                )
            }
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * don't keep references to old bindings.
     */
    private fun observeViewModels() {
        photoGridViewModel.shareWithFile.observe(viewLifecycleOwner) { file ->
            if (loggingEnabled && file != null) {
                Log.v("sds.pwc", "shareWithFile.observe file: ${file.absolutePath}")
            }
            // A null value clears the pending share file, which hides the add-photo overlays
            // again.
            pendingShareFile = file
            updateAddPhotoVisibility()
        }

        // The emitted state only triggers a re-evaluation; updateNewExperienceViews decides from
        // the connectivity view model and the stored button flag.
        watchClientManager.androidConnectionState
            .observe(viewLifecycleOwner, Observer { connectionState ->
                updateNewExperienceViews(connectionState)
            })

    }

    /**
     * Runs on the main thread because it reads requireContext and the field shared with
     * setupListeners; apply writes the preference asynchronously.
     */
    private suspend fun markFirstTimeSeen() {
        withContext(Dispatchers.Main) {
            if (!isFirstTime) {
                val preferences = requireContext().getSharedPreferences(
                    "com.bravalia.photowear",
                    Context.MODE_PRIVATE
                )
                val editor = preferences.edit()
                editor.putBoolean("com.bravalia.photowear.isfirsttime", true)
                editor.apply()
                isFirstTime = true
            }
        }
    }

    /**
     * Clearing each field after unregistering means a repeated call does nothing. Unregistering a
     * receiver that is not registered would throw.
     */
    private fun unregisterReceivers() {
        photoTransferReceiver?.let {
            requireActivity().unregisterReceiver(photoTransferReceiver)
            photoTransferReceiver = null
        }
        albumSyncReceiver?.let {
            requireActivity().unregisterReceiver(albumSyncReceiver)
            albumSyncReceiver = null
        }
    }

    /**
     * Three outcomes: no supported watch hides the full view while keeping its space and removes
     * the short one; a supported watch with the button already clicked shows only the short view;
     * otherwise only the full view shows.
     */
    private fun updateNewExperienceViews(state: ConnectionState?) {
        val preferences = requireContext().getSharedPreferences(
            "com.bravalia.photowear",
            Context.MODE_PRIVATE
        )
        val isInsidersButtonClicked = preferences.getBoolean(
            "photowear.insiders_button_clicked",
            false
        )
        // Only show the new experience views when a supported Wear OS watch is available
        val connectedToPw = connectivityViewModel.hasSupportedWearOsSmartwatch.value == true

        if (connectedToPw) {
            if (isInsidersButtonClicked) {
                binding.newExperienceFullView.makeGone()
                binding.newExperienceShortView.makeVisible()
            } else {
                binding.newExperienceFullView.makeVisible()
                binding.newExperienceShortView.makeGone()
            }
        } else {
            // INVISIBLE keeps the full view's space in the layout, unlike GONE.
            binding.newExperienceFullView.makeInvisible()
            binding.newExperienceShortView.makeGone()
        }
    }

    /**
     * Reads the logging switch first, so every later step in onCreateView honours it.
     */
    private fun bindViews() {
        loggingEnabled = Utils.isLoggingEnabledInManifest(requireContext())

        val viewModelModelActivity = albumViewModel
        val photoGridViewModel = photoGridViewModel

        imageViews = listOf(
            binding.image1, binding.image2, binding.image3,
            binding.image4, binding.image5, binding.image6,
            binding.image7, binding.image8, binding.image9
        )

        progressIndicators = listOf(
            binding.progress1, binding.progress2, binding.progress3,
            binding.progress4, binding.progress5, binding.progress6,
            binding.progress7, binding.progress8, binding.progress9
        )

        checkmarks = listOf(
            binding.check1, binding.check2, binding.check3,
            binding.check4, binding.check5, binding.check6,
            binding.check7, binding.check8, binding.check9
        )

        exmarks = listOf(
            binding.exmark1, binding.exmark2, binding.exmark3,
            binding.exmark4, binding.exmark5, binding.exmark6,
            binding.exmark7, binding.exmark8, binding.exmark9
        )

        sharewithAddPhoto = listOf(
            binding.sharewithAddPhoto1, binding.sharewithAddPhoto2, binding.sharewithAddPhoto3,
            binding.sharewithAddPhoto4, binding.sharewithAddPhoto5, binding.sharewithAddPhoto6,
            binding.sharewithAddPhoto7, binding.sharewithAddPhoto8, binding.sharewithAddPhoto9
        )
    }

    /**
     * With a share file pending, it also paints the plain stock image into the first pending slot
     * before showing the overlays.
     */
    private fun updateAddPhotoVisibility() {
        val file = pendingShareFile
        if (file == null) {
            sharewithAddPhoto.forEach { view -> view.makeGone() }
        } else {
            loadPhotoBitmap()
            sharewithAddPhoto.forEach { view -> view.makeVisible() }
        }
    }

    /**
     * photoEdit false marks a newly picked photo, as opposed to handleLongClick's edit of an
     * existing slot. The result arrives in onCropResult.
     */
    private fun launchPhotoEdit(path: String, uri: Uri, photoNum: Int) {
        if (loggingEnabled) {
            Log.v(
                TAG,
                "launchActivityPhotoEdit with path $path and uri $uri"
            )
        }
        val intent = Intent(requireActivity(), ActivityPhotoEdit::class.java)
        intent.putExtra("path", path)
        intent.putExtra("uri", uri)
        intent.putExtra("photoNumber", photoNum)
        intent.putExtra("photoEdit", false)
        photoEditLauncher.launch(intent)
    }

    /**
     * A pending share file is used once: it is cleared and the overlays hidden before the editor
     * opens on it for the tapped slot. Otherwise the picker opens, and its result comes back
     * through handlePickerResult.
     */
    private fun launchImagePicker() {
        if (loggingEnabled) {
            Log.d(TAG, "launchImagePicker()")
        }
        // Callbacks can arrive after the fragment has detached, when there is no activity to start
        // from.
        if (this.activity == null) {
            return
        }
        val file = pendingShareFile
        if (file != null) {
            pendingShareFile = null
            updateAddPhotoVisibility()
            launchPhotoEdit(file.absolutePath, Uri.fromFile(file), pendingPhotoNum)
            return
        }
        val intent = Intent(this.activity, ActivityImagePicker::class.java)
        imagePickerLauncher.launch(intent)
    }

    /**
     * Routes a slot tap by the watch connection state. Without a connection it opens the connect
     * screen; when connected or unsupported it opens the install screen for the peer's SDK type;
     * when connected but not active it opens the set-active screen. Any other state starts the
     * pick flow for this slot.
     */
    private fun onImageClick(view: View?, photoNum: Int) {
        if (view == null) {
            return
        }

        val activity = requireActivity()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        val peerType = watchClientManager.activePeerType.value
        val connectionState = watchClientManager.connectionState.value
        when (connectionState) {
            null, ConnectionState.UNKNOWN, ConnectionState.NOT_CONNECTED -> {
                // Each navigation happens only while the current destination is fragMainTabHost,
                // so taps made elsewhere in the graph don't navigate.
                if (navController.currentDestination?.id == R.id.fragMainTabHost) {
                    navController.navigate(R.id.action_main_tab_host_to_frag_connect)
                }
            }
            ConnectionState.CONNECTED, ConnectionState.UNSUPPORTED -> {
                when(peerType) {
                    PeerSdkType.ANDROID -> {
                        if (navController.currentDestination?.id == R.id.fragMainTabHost) {
                            navController.navigate(R.id.action_main_tab_host_to_install_pw_wearos)
                        }
                    }
                    PeerSdkType.TIZEN -> {
                        if (navController.currentDestination?.id == R.id.fragMainTabHost) {
                            navController.navigate(R.id.action_main_tab_host_to_install_pw_tizen)
                        }
                    }
                    else -> {
                    }
                }
            }
            ConnectionState.CONNECTED_NOT_ACTIVE -> {
                if (navController.currentDestination?.id == R.id.fragMainTabHost) {
                    navController.navigate(R.id.action_main_tab_host_to_set_pw_active)
                }
            }

            else -> {
                if (loggingEnabled) {
                    Log.v(
                        TAG,
                        "onImageClick(imageClicked: $photoNum)"
                    )
                }
                // Completing the running animation first caches its bitmap and clears its pending
                // flag before another pick can change the same slot.
                if (isSizingAnimating && activePhotoNum > 0) {
                    finishPictureSizingAnimation(activePhotoNum)
                }
                pendingView = view
                pendingPhotoNum = photoNum
                // The highlight stays until resetImageViews runs on the next refresh.
                highlightView(pendingView)
                checkPermissionsAndPick()
            }
        }
    }

    /**
     * Returns true in both cases, which consumes the long press so no click follows. A slot still
     * showing stock has nothing to edit; otherwise the editor opens in edit mode with only the
     * slot number.
     */
    private fun handleLongClick(view: View, photoNum: Int): Boolean {
        if (photoPending[photoNum - 1]) {
            return true
        }
        val intent = Intent(this.activity, ActivityPhotoEdit::class.java)
        intent.putExtra("photoNumber", photoNum)
        intent.putExtra("photoEdit", true)
        photoEditLauncher.launch(intent)
        return true
    }

    private fun onPermissionsAccepted() {
        if (loggingEnabled) {
            Log.d(
                TAG_PERMS,
                "onPermissionsAccepted()"
            )
        }
        launchImagePicker()
    }

    /**
     * The first acknowledgement is also written to preferences, so the "anyackreceived" flag
     * records it for this app and not only for this instance.
     */
    private fun onPhotoAccepted(photoNum: Int) {
        if (loggingEnabled) {
            Log.v(
                TAG,
                String.format("photoAccepted(%d)", photoNum)
            )
        }
        if (!anyAckReceived) {
            anyAckReceived = true
            context?.getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)?.edit()
                ?.putBoolean("com.bravalia.photowear.anyackreceived", true)?.apply()
        }
        // runOnUiThread keeps the view changes on the main thread even if the caller is not on it.
        requireActivity().runOnUiThread { showCheckmark(this, photoNum) }
    }

    /**
     * A Runnable posted to a view runs after its pending layout pass, so processPhotos then reads
     * a real image1 width.
     */
    private fun waitForLayout() {
        binding.image1.post { onLayoutReady(this@FragMainPhotoGrid) }
    }

    private fun onPhotoRejected(photoNum: Int) {
        if (loggingEnabled) {
            Log.v(
                TAG,
                String.format("photoRejected(%d)", photoNum)
            )
        }
        requireActivity().runOnUiThread { showRejectedMark(this, photoNum) }
    }

    /**
     * Synchronized with other synchronized calls on this fragment. Removing through the iterator
     * avoids a ConcurrentModificationException while emptying the list in the same pass.
     */
    @Synchronized
    private fun cancelQueuedToasts() {
        val iterator = queuedToasts.iterator()
        while (iterator.hasNext()) {
            val toast = iterator.next()
            toast.cancel()
            iterator.remove()
        }
    }

    /**
     * Writing -1 makes the next getChangedPhotoNum report no changed slot, so a later refresh
     * doesn't replay this animation.
     */
    private fun clearChangedPhotoPref() {
        val preferences = requireContext().getSharedPreferences(
            "com.bravalia.photowear",
            Context.MODE_PRIVATE
        )
        val editor = preferences.edit()
        editor.putInt("com.bravalia.photowear.changedphoto", -1)
        editor.apply()
    }

    /**
     * The view is hidden while its bitmap is swapped; the scale-in's onAnimationStart makes it
     * visible again, so the full-size new image doesn't flash before it grows in.
     */
    private fun showPhotoImage(i: Int) {
        val imageView = imageViews[i - 1]
        imageView.visibility = View.INVISIBLE
        imageView.invalidate()
        imageView.setImageBitmap(photoBitmaps[i - 1])
        playScaleInAnimation(i)
    }

    /**
     * Shows the slot's spinner and starts its timeout only when isSendAllRequest is true. The
     * receiver passes true for every "sending" broadcast.
     */
    internal suspend fun photoSent(photoNum: Int, isSendAllRequest: Boolean) {
        withContext(Dispatchers.Main) {
            // The call can resume on the main thread after the fragment has detached, when there
            // are no views to update.
            if (context == null) {
                return@withContext
            }
            if (loggingEnabled) {
                Log.v(
                    TAG,
                    String.format(
                        "PhotosPageHelper.photoSent(photoNum=%d, isSendAllRequest=%b)",
                        photoNum,
                        isSendAllRequest
                    )
                )
            }
            if (isSendAllRequest) {
                progressIndicators[photoNum - 1].visibility = View.VISIBLE
                // After 55000 ms, onPhotoSendTimeout checks whether the spinner is still showing,
                // which means no success or failure broadcast has hidden it.
                mainHandler.postDelayed(
                    { onPhotoSendTimeout(this@FragMainPhotoGrid, photoNum) },
                    PHOTO_ACK_WAIT_TIME_MILLIS.toLong()
                )
            }
        }
    }

    /**
     * Reads the stored list of image URLs and starts one load per slot from 1 upwards. With 12
     * URLs, numInstagramPhotos is 9 and the loop returns after slot 9. An empty list hides the
     * spinner that refresh showed.
     */
    private fun loadInstagramPhotos() {
        val arrayListFromPrefs: ArrayList<String> = JsonSerializer.loadArrayListFromPrefs(
            activity,
            "com.bravalia.photowear.instagramurls"
        )
        if (arrayListFromPrefs.isEmpty()) {
            setSpinnerVisibility(View.INVISIBLE)
            return
        }

        numInstagramPhotos = arrayListFromPrefs.size
        if (numInstagramPhotos > 9) {
            numInstagramPhotos = 9
        }
        instagramLoading = true
        instagramLoadingBitset = BitSet(numInstagramPhotos)
        val storageDirectory = Utils.getStorageDirectory(activity)
        var i = 1
        for (url in arrayListFromPrefs) {
            val newFileName = "capturedPhoto_NEW$i.jpg"
            val compressedFileName = "capturedPhoto_COMP$i.jpg"
            // Each slot gets a Photo record pointing at its NEW file before the image is fetched;
            // savePhotoFiles stores it again with the hash once the file exists.
            val photo = Photo(1, i, Options("default"))
            photo.originalImageFileName = newFileName
            albumViewModel.storePhoto(photo)
            val newFile = File(storageDirectory, newFileName)
            val compressedFile = File(storageDirectory, compressedFileName)
            // Clearing the pending flag before the load keeps loadPendingBitmaps from painting
            // stock over a slot that is about to receive a photo.
            photoPending[i - 1] = false
            val zipFile = File(storageDirectory, "capturedPhoto_ZIP$i.zip")
            launchPhotoProcessing(
                url,
                i, newFile, compressedFile, zipFile
            )
            i++
            if (i > 9) {
                return
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun handlePickedImage(intent: Intent) {
        // A missing or GIF image shows a toast and reopens the picker; any other image opens the
        // editor for the slot stored in pendingPhotoNum.
        val firstImageOrNull = ImagePicker.getFirstImageOrNull(intent)
        if (firstImageOrNull == null) {
            if (loggingEnabled) {
                Log.w(
                    TAG,
                    "picked image is null"
                )
            }
            showToast(
                getString(R.string.problem_with_photo),
                Toast.LENGTH_LONG
            )
            launchImagePicker()
            return
        }
        if (ImagePickerUtils.isGifFormat(firstImageOrNull)) {
            showToast(
                getString(R.string.gifs_not_supported),
                Toast.LENGTH_LONG
            )
            launchImagePicker()
            return
        } else {
            if (loggingEnabled) {
                Log.v(
                    TAG,
                    String.format(
                        "image position: %d, image name: %s, image path: %s, image URI: %s",
                        pendingPhotoNum,
                        firstImageOrNull.name,
                        firstImageOrNull.path,
                        firstImageOrNull.uri
                    )
                )
            }
            launchPhotoEdit(
                firstImageOrNull.path,
                firstImageOrNull.uri, pendingPhotoNum
            )
            return
        }
    }

    /**
     * Writes the PNG encoding to file (the NEW image), the JPEG to jpegFile and the archive to
     * zipFile, then animates the slot. getReplacementBitmap later reads that NEW file. Without a
     * context nothing is launched.
     */
    private fun launchPhotoProcessing(url: String, i: Int, file: File, jpegFile: File, zipFile: File) {
        // Taken before the coroutine starts, so the IO work doesn't call back into the fragment
        // for a context.
        val context = this.context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // Load the photo, store it with its metadata and archive, then animate it into its slot
            try {
                // The URL string is opened through the ContentResolver. A null stream or an
                // undecodable image skips the save and the animation for this slot without any
                // message, but the slot still finishes so the multi-photo load can complete.
                val bitmap = context.contentResolver.openInputStream(Uri.parse(url))?.use {
                    BitmapFactory.decodeStream(it)
                }
                if (bitmap != null) {
                    savePhotoFiles(file, jpegFile, zipFile, Photo(1, i, Options("default")), bitmap)
                    // startPictureSizingAnimation switches to the main thread itself, so it is
                    // called directly from the IO coroutine.
                    startPictureSizingAnimation(i)
                } else {
                    // Even a failed load finishes the slot, so its bit is set in the batch bitset.
                    withContext(Dispatchers.Main) { finishPictureSizingAnimation(i) }
                }
            } catch (th: Throwable) {
                if (loggingEnabled) {
                    Log.e(TAG, "caught exception loading photo $i", th)
                }
                withContext(Dispatchers.Main) { finishPictureSizingAnimation(i) }
            }
        }
    }

    /**
     * Clearing decodeOptions makes the next loadPendingBitmaps or loadPhotoBitmap build fresh
     * options from the current sampleSize.
     */
    private fun refresh() {
        if (loggingEnabled) {
            Log.v(TAG, "PhotosPageHelper.refresh()")
        }
        decodeOptions = null
        // Before the first layout pass only the options are cleared; onLayoutReady does the first
        // processPhotos itself.
        if (layoutComplete) {
            if (loggingEnabled) {
                Log.d(
                    TAG,
                    "layout complete - skipping conditionals"
                )
            }
            resetImageViews()
            // For 47, processPhotos starts the batch load, and the batch hides the spinner when
            // its last slot finishes or when the URL list is empty. getChangedPhotoNum also clears
            // the changed slot's pending flag.
            if (getChangedPhotoNum() == 47) {
                setSpinnerVisibility(View.VISIBLE)
            }
            processPhotos()
        }
    }

    /**
     * Rebuilds all nine slots on the main thread and moves file decodes to IO. Each slot uses its
     * cached file, scaled to image1's width, with a plain decode as fallback. A slot without one
     * gets stock, with the sample size doubled until a decode succeeds. Afterwards it starts the
     * changed slot's animation or the batch load, then paints the first pending slot.
     */
    private fun processPhotos() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The coroutine can start after the fragment is detached, when requireActivity and
            // binding would no longer apply.
            if (!isActive || !isAdded || activity == null) {
                return@launch
            }
            val storageDirectory = Utils.getStorageDirectory(
                requireActivity()
            )
            // The first slot's width is the target for all nine cached decodes.
            val imageWidth = binding.image1.width
            val changedPhotoNum = getChangedPhotoNum()
            // Starts from the sampleSize shared with decodeScaledBitmap and is not reset between
            // slots, so a slot that needed a larger sample raises the start for later slots.
            var sample = sampleSize
            var anyCached = false
            for (photoNum in 1..9) {
                val cachedFile = File(
                    storageDirectory,
                    String.format(Locale.US, "capturedPhoto %d.jpg", photoNum)
                )
                var cachedBitmap: Bitmap? = null
                if (cachedFile.exists()) {
                    try {
                        cachedBitmap = withContext(Dispatchers.IO) {
                            decodeScaledBitmap(cachedFile.absolutePath, imageWidth)
                        }
                        // A cached photo is real content, so loadPendingBitmaps must not replace
                        // it with stock.
                        photoPending[photoNum - 1] = false
                        anyCached = true
                    } catch (th: Throwable) {
                        // Fall back to a plain decode of the cached file
                        try {
                            cachedBitmap = withContext(Dispatchers.IO) {
                                BitmapFactory.decodeFile(cachedFile.absolutePath)
                            }
                            photoPending[photoNum - 1] = false
                        } catch (e: Throwable) {
                            if (loggingEnabled) {
                                Log.e(TAG, "caught exception processing bitmaps", e)
                            }
                        }
                    }
                }
                var bitmap = cachedBitmap
                if (bitmap == null) {
                    val isChangedPhoto = photoNum == changedPhotoNum
                    if (loggingEnabled) {
                        Log.v(
                            TAG,
                            "photoNum = $photoNum, changedPhotoNum = $changedPhotoNum, isChangedPhoto = $isChangedPhoto"
                        )
                    }
                    // The changed slot is not marked pending, since its new photo is about to
                    // animate in.
                    if (!isChangedPhoto) {
                        photoPending[photoNum - 1] = true
                    }
                    // Each failed stock decode doubles the sample: from 2 it tries 2, 4, 8, 16,
                    // 32, 64, 128 and 256, then stops at 512, so a slot can stay blank after eight
                    // failures.
                    while (sample < 512 && bitmap == null) {
                        decodeOptions?.inSampleSize = sample
                        bitmap = decodeStockPhoto(photoNum - 1, changedPhotoNum)
                        if (bitmap == null) {
                            sample *= 2
                        }
                    }
                }
                if (bitmap != null) {
                    imageViews[photoNum - 1].setImageBitmap(bitmap)
                }
            }
            // Marking first-time as seen happens only when at least one cached file decoded in the
            // first attempt.
            if (anyCached) {
                markFirstTimeSeen()
            }
            // -1 means no change; 47 starts the multi-photo load; any other value animates that
            // one slot.
            if (changedPhotoNum > -1) {
                if (changedPhotoNum == 47) {
                    loadInstagramPhotos()
                } else {
                    startPictureSizingAnimation(changedPhotoNum)
                }
            }
            // Paints camera stock into the first slot still pending; each
            // finishPictureSizingAnimation calls it again for the next one.
            loadPendingBitmaps()
        }
    }

    /**
     * Both receivers are registered as not exported, so only broadcasts from within the app reach
     * them. Registering on resume and unregistering on pause means broadcasts sent while paused
     * are missed, and the refresh on resume rebuilds the grid instead.
     */
    private fun registerReceivers() {
        val photoTransferIntentFilter = IntentFilter("com.bravalia.phototransfersuccess")
        photoTransferIntentFilter.addAction("com.bravalia.phototransfersending")
        photoTransferIntentFilter.addAction("com.bravalia.phototransferfailure")
        photoTransferReceiver = PhotoTransferStatusReceiver()
        ContextCompat.registerReceiver(requireActivity(), photoTransferReceiver, photoTransferIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        val albumSentIntentFilter = IntentFilter("photowear.albumsent")
        albumSyncReceiver = AlbumSyncCompleteStatusReceiver()
        ContextCompat.registerReceiver(requireActivity(), albumSyncReceiver, albumSentIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Ends a slot's change: stops its animation, caches and shows its new bitmap, updates the
     * batch bookkeeping, clears the slot's pending flag and the changed-photo preference, and
     * paints the next pending stock slot.
     */
    private fun finishPictureSizingAnimation(i: Int) {
        if (loggingEnabled) {
            Log.d(
                TAG,
                "finishPictureSizingAnimation and photoNum = $i"
            )
        }
        // Slot numbers below 1, such as the -1 default of activePhotoNum, have no view.
        if (i < 1) {
            return
        }
        // Removes the finished scale animation, whose fillAfter would otherwise keep applying its
        // end state.
        imageViews[i - 1].clearAnimation()
        isSizingAnimating = false
        val storageDirectory = Utils.getStorageDirectory(activity)
        val file = File(storageDirectory, String.format(Locale.US, "capturedPhoto %d.jpg", i))
        // The bitmap stored for this slot by startPictureSizingAnimation is written to the
        // "capturedPhoto N.jpg" cache that processPhotos reads back first on every refresh. A slot
        // whose photo failed to load may have none, and then keeps what it shows.
        photoBitmaps[i - 1]?.let {
            saveBitmapToFile(file, it)
            imageViews[i - 1].setImageBitmap(it)
        }
        // In a batch, each finished slot sets its bit. When bits 0 to n-1 are all set, for example
        // bits 0 to 3 with n = 4, the batch ends, the spinner is hidden and the host activity is
        // asked to resend all pictures to the watch.
        if (instagramLoading) {
            instagramLoadingBitset?.set(i - 1)
            if (loggingEnabled) {
                Log.d(
                    TAG,
                    "finishPictureSizingAnimation:instagramLoadingBitset: $instagramLoadingBitset, and numInstagramPhotos = $numInstagramPhotos"
                )
            }
            val bitSet = instagramLoadingBitset
            if (bitSet != null && bitSet.nextClearBit(0) == numInstagramPhotos) {
                if (loggingEnabled) {
                    Log.d(
                        TAG,
                        "finishPictureSizingAnimation:nextClearBit == numInstagramPhotos of $numInstagramPhotos"
                    )
                }
                instagramLoading = false
                instagramLoadingBitset?.clear()
                setSpinnerVisibility(View.GONE)
                (requireActivity() as ActivityMainHost).resendAllPicturesToWatch()
            }
        }
        // Clearing the changed-photo preference here means an interrupted animation is replayed on
        // the next refresh, while a finished one is not.
        photoPending[i - 1] = false
        clearChangedPhotoPref()
        loadPendingBitmaps()
    }

    /**
     * The self-check only chooses a log line. Dexter makes the real request every time, and when
     * everything is already granted its listener still reports full grant, which opens the picker.
     */
    private fun checkPermissionsAndPick() {
        val checkSelfPermission = ContextCompat.checkSelfPermission(
            activity!!,
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        if (loggingEnabled) {
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                Log.d(
                    TAG_PERMS,
                    "User action to grant permissions is required"
                )
            } else {
                Log.d(
                    TAG_PERMS,
                    "All necessary permissions are granted, no user action is required"
                )
            }
        }
        // The permissions listener is built in setupListeners, so this must run after
        // onCreateView. On full grant it calls onPermissionsAccepted.
        Dexter.withContext(this.requireContext())
            .withPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .withListener(permissionsListener)
            .withErrorListener { error ->
                onPermissionError(
                    this,
                    error
                )
            }
            .check()
    }

    /**
     * Reads the changed-slot preference, -1 by default. As a side effect it clears the pending
     * flag for values from 1 to photoPending.size: 3 clears index 2, while 47 and -1 change
     * nothing.
     */
    private fun getChangedPhotoNum(): Int {
        val changedPhotoNum = requireContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
            .getInt("com.bravalia.photowear.changedphoto", -1)
        if (loggingEnabled) {
            Log.d(
                TAG,
                "changed photo num: $changedPhotoNum"
            )
        }
        val index = changedPhotoNum - 1
        if (index >= 0 && index < photoPending.size) {
            photoPending[index] = false
        }
        return changedPhotoNum
    }

    /**
     * Removes the tap highlight's padding from every slot and hides the spinner.
     */
    private fun resetImageViews() {
        setSpinnerVisibility(View.GONE)
        for (imageView in imageViews) {
            imageView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Passing nulls limits savePhotoFiles to deleting and rewriting the PNG file.
     */
    private fun saveBitmapToFile(file: File, bitmap: Bitmap) {
        savePhotoFiles(file, null, null, null, bitmap)
    }

    /**
     * Runs on the main thread and returns null on any failure, including OutOfMemoryError, so
     * processPhotos retries with a doubled sample. The camera stock set is used only when no
     * changed photo is set and cameraStockLoaded is still false, and that first call sets the
     * flag.
     */
    private suspend fun decodeStockPhoto(index: Int, changedPhotoNum: Int): Bitmap? {
        return withContext(Dispatchers.Main) {
            var photo: Bitmap? = null
            try {
                photo = if (cameraStockLoaded || changedPhotoNum > -1) {
                    BitmapFactory.decodeResource(
                        resources,
                        stockPhotoIds[index], decodeOptions
                    )
                } else {
                    cameraStockLoaded = true
                    BitmapFactory.decodeResource(
                        resources,
                        stockCameraPhotoIds[index], decodeOptions
                    )
                }
            } catch (e: OutOfMemoryError) {
                if (loggingEnabled) {
                    Log.e(
                        TAG,
                        "Out of memory in getDecodedStockPhoto",
                        e
                    )
                }
                // Both failure kinds are recorded to Crashlytics; only the out-of-memory case is
                // also logged locally.
                Firebase.crashlytics.log("Out of memory in FragMainPhotoGrid.getDecodedStockPhoto()")
                Firebase.crashlytics.recordException(e)
            } catch (th: Throwable) {
                Firebase.crashlytics.log("Caught throwable in FragMainPhotoGrid.getDecodedStockPhoto()")
                Firebase.crashlytics.recordException(th)
            }
            photo
        }
    }

    /**
     * Deletes the old file and zip, then writes the bitmap as PNG to file. With jpegFile and photo
     * given, it also writes a JPEG, stores its MD5 and file name on the Photo, saves the Photo to
     * the view model, writes its JSON to the PROP file, and zips the JPEG with that file. Any
     * exception is logged and stops the remaining steps, leaving files already written in place.
     */
    internal fun savePhotoFiles(
        file: File,
        jpegFile: File?,
        zipFile: File?,
        photo: Photo?,
        bitmap: Bitmap
    ) {
        if (file.exists()) {
            file.delete()
        }
        if (zipFile != null && zipFile.exists()) {
            zipFile.delete()
        }
        try {
            var fos = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            if (jpegFile != null && photo != null) {
                fos = FileOutputStream(jpegFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
                fos.close()
                // The hash is taken from the closed JPEG file, so it matches the bytes on disk;
                // Hex gives 32 lowercase characters for the 16-byte digest.
                val md5 = FileInputStream(jpegFile).use { DigestUtils.md5(it) }
                val encodedMd5 = Hex.encodeHex(md5)
                photo.imageHash = String(encodedMd5)
                photo.originalImageFileName = "capturedPhoto_NEW${photo.photoNumber}.jpg"
                albumViewModel.storePhoto(photo)
                val photoJson = photo.toJson()
                val propertiesFile = File(
                    Utils.getStorageDirectory(activity),
                    "capturedPhoto_PROP" + photo.photoNumber + ".json"
                )
                writeStringToFile(propertiesFile.absolutePath, photoJson)
                if (zipFile != null) {
                    // The zip is built only when a zip target was given; the JPEG and properties
                    // files are written either way.
                    Utils.zip(listOf(jpegFile, propertiesFile), zipFile)
                }
            }
        } catch (th: Throwable) {
            if (loggingEnabled) {
                Log.e(
                    TAG,
                    "PhotosPageHelper.saveImageToExternalStorage()",
                    th
                )
            }
        }
    }

    /**
     * Deleting first makes the write replace any old content; a failure is logged under its own
     * tag, whatever the logging switch says.
     */
    private fun writeStringToFile(path: String, text: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
            val fileWriter = FileWriter(file)
            fileWriter.append(text)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: Exception) {
            Log.e(
                "vendor.pw",
                "caught exception while attempting to save a new string",
                e
            )
        }
    }

    /**
     * Decodes a file close to targetWidth wide in two passes. A bounds-only pass reads the source
     * width. A power-of-two sample then halves it while half is still wider than the target, and a
     * matrix scales the remainder. Source 4000 and target 1000 give sample 2, a 2000-wide decode
     * and a scale of 0.5; source 800 and target 1000 clamp the width to 800, with sample 1 and
     * scale 1.
     */
    internal fun decodeScaledBitmap(path: String, targetWidth: Int): Bitmap? {
        var width = targetWidth
        val scale: Float
        if (!skipSampling) {
            val options = decodeOptions
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight.
            options?.inJustDecodeBounds = true
            try {
                BitmapFactory.decodeFile(path, decodeOptions)
            } catch (th: Throwable) {
                if (loggingEnabled) {
                    Log.e(
                        TAG,
                        "caught exception reducing bitmap size",
                        th
                    )
                }
            }
            // Without options there is no outWidth, so the source width falls back to the target
            // width, giving sample 1 and scale 1.
            var sourceWidth = decodeOptions?.outWidth ?: width
            if (width > sourceWidth) {
                width = sourceWidth
            }
            // Writes the shared field, which later seeds processPhotos' stock loop and newly built
            // decodeOptions.
            sampleSize = 1
            while (sourceWidth / 2 > width) {
                sampleSize *= 2
                sourceWidth /= 2
            }
            scale = width.toFloat() / sourceWidth
            decodeOptions?.run {
                this.inJustDecodeBounds = false
                this.inDither = false
                this.inSampleSize = this@FragMainPhotoGrid.sampleSize
                this.inScaled = false
                this.inPreferredConfig = Bitmap.Config.ARGB_8888
            }

        } else {
            scale = 1.0f
        }
        decodeOptions?.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(path, decodeOptions)
        // A null or empty decode is returned unchanged, with no scaling step.
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // Filtering smooths the downscale; if creating the scaled copy fails, the unscaled decode
        // is returned.
        try {
            return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height,
                matrix, true
            )
        } catch (th: Throwable) {
            if (loggingEnabled) {
                Log.e(
                    TAG,
                    "caught exception reducing bitmap size",
                    th
                )
            }
        }
        return bitmap
    }

    /**
     * Grows the slot from zero to full size around its centre over 1000 ms; the view becomes
     * visible when the animation starts and the slot is finished when it ends.
     */
    private fun playScaleInAnimation(photoNum: Int) {
        val view: View = imageViews[photoNum - 1]
        val scaleAnimation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.fillAfter = true
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                finishPictureSizingAnimation(photoNum)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                imageViews[photoNum - 1].visibility = View.VISIBLE
            }
        })
        scaleAnimation.duration = 1000
        view.startAnimation(scaleAnimation)
    }

    /**
     * Reads the NEW file for the slot. It returns null when the file is absent or the decode
     * throws, and BitmapFactory also returns null for unreadable content.
     */
    private fun getReplacementBitmap(i: Int): Bitmap? {
        val storageDirectory = Utils.getStorageDirectory(activity)
        val file = File(storageDirectory, String.format(Locale.US, "capturedPhoto_NEW%d.jpg", i))
        if (file.exists()) {
            try {
                return BitmapFactory.decodeFile(file.canonicalPath)
            } catch (th: Throwable) {
                if (loggingEnabled) {
                    Log.e(
                        TAG,
                        "PhotosPageHelper.getReplacementBitmap(): ",
                        th
                    )
                }
            }
        }
        return null
    }

    /**
     * Fades the old picture out over 1500 ms with an accelerating curve. fillAfter keeps it
     * transparent until showPhotoImage swaps in the new bitmap, so the fade and scale-in together
     * take 2500 ms.
     */
    private fun playFadeOutAnimation(photoNum: Int) {
        val view: View = imageViews[photoNum - 1]
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.interpolator = AccelerateInterpolator()
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                showPhotoImage(photoNum)
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        alphaAnimation.duration = 1500L
        view.startAnimation(alphaAnimation)
    }


    /**
     * Paints camera stock into the first pending slot only and returns. It does nothing while a
     * share file is pending, when updateAddPhotoVisibility paints plain stock instead.
     */
    private fun loadPendingBitmaps() {
        if (pendingShareFile != null) {
            return
        }

        if (decodeOptions == null) {
            decodeOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                inDither = false
                inSampleSize = sampleSize
                inScaled = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
        }

        for (i in 1..9) {
            if (photoPending[i - 1]) {
                val imageView: ImageView = imageViews[i - 1]
                val bitmap = BitmapFactory.decodeResource(
                    resources,
                    stockCameraPhotoIds[i - 1], decodeOptions
                )
                requireActivity().runOnUiThread {
                    setImageViewBitmap(
                        imageView,
                        bitmap
                    )
                }
                return
            }
        }
    }


    // ------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------

    fun onActivityResultToFrag(requestCode: Int, resultCode: Int, data: Intent) {
        if (loggingEnabled) {
            Log.d(
                TAG,
                "PhotosPageHelper.onActivityResult()"
            )
        }
        val resultName: String = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        when (requestCode) {
            // splash screen result
            CommonDefs.SPLASHSCREEN_RESULT_CODE -> if (loggingEnabled) {
                Log.d(
                    TAG,
                    "requestCode == SPLASHSCREEN_RESULT_CODE with result: $resultName"
                )
            }
            PHOTO_EDIT_REQUEST_CODE -> if (loggingEnabled) {
                Log.d(
                    TAG,
                    "requestCode == PHOTO_EDIT_REQUEST_CODE with result: $resultName"
                )
            }
            CROP_ACTIVITY_REQUEST_CODE -> {
                if (loggingEnabled) {
                    Log.d(
                        TAG,
                        "requestCode == CROP_ACTIVITY_REQUEST_CODE with result: $resultName"
                    )
                }
                // A cancelled edit replays the tap on the same slot, which reopens the picker when
                // the connection state still leads to the pick path.
                if (resultCode == Activity.RESULT_CANCELED && pendingView != null && pendingPhotoNum > 0) {
                    onImageClick(pendingView, pendingPhotoNum)
                } else if (resultCode == CommonDefs.ACTIVITY_RESULT_NOT_CONNECTED) {
                    pendingView = null
                    pendingPhotoNum = 0
                }
            }
            IMAGE_PICKER_REQUEST_CODE -> {
                if (loggingEnabled) {
                    Log.d(
                        TAG,
                        "requestCode == IMAGE_PICKER_REQUEST_CODE with result: $resultName"
                    )
                }
                if (resultCode == Activity.RESULT_OK) {
                    handlePickedImage(data)
                }
            }
            else -> if (loggingEnabled) {
                Log.w(
                    TAG,
                    "onActivityResult() invoked with unexpected requestCode: $requestCode"
                )
            }
        }
    }

    // ------------------------------------------------------------------------
    // Fragment Method Overrides
    // ------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: bindViews fills the slot lists that updateAddPhotoVisibility and
        // setupListeners read, and setupListeners builds the permission listener that
        // checkPermissionsAndPick needs.
        binding = FragMainPhotoGridBinding.inflate(inflater, container, false)

        bindViews()
        updateAddPhotoVisibility()
        setupListeners()

        // Observe the shared file and the watch connection state
        observeViewModels()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        if (loggingEnabled) {
            Log.v(
                TAG,
                "PhotosPageHelper.onPause()"
            )
        }
        // Unregistered before super.onPause, while the activity reference is still in use by this
        // fragment.
        unregisterReceivers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (loggingEnabled) {
            Log.v(
                TAG,
                "PhotosPageHelper.onResume()"
            )
        }
        registerReceivers()
        // Rechecks the new-experience views on every resume, which picks up a button click
        // recorded while the user was away.
        updateNewExperienceViews(watchClientManager.androidConnectionState.value)
        refresh()
    }

    // ------------------------------------------------------------------------
    // Inner Classes
    // ------------------------------------------------------------------------

    inner class PhotoTransferStatusReceiver : BroadcastReceiver() {
        /**
         * Reads the slot number from the extra, -1 when missing, and drops anything outside 1 to
         * 9. "sending" starts the spinner and its timeout, "success" shows the checkmark and
         * "failure" shows the cross.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            val photoNum = intent.getIntExtra("com.bravalia.phototransfersuccessnum", -1)
            Log.v(TAG, "Got broadcast of $photoNum with action $action")
            if (photoNum < 1 || photoNum > progressIndicators.size) {
                return
            }
            when (action) {
                "com.bravalia.phototransfersending" -> {
                    // photoSent is a suspend function, so it runs in a coroutine tied to the
                    // fragment's lifecycle.
                    lifecycleScope.launch {
                        photoSent(photoNum, true)
                    }
                }
                "com.bravalia.phototransfersuccess" -> {
                    onPhotoAccepted(photoNum)
                }
                "com.bravalia.phototransferfailure" -> {
                    onPhotoRejected(photoNum)
                }
            }
        }
    }

    inner class AlbumSyncCompleteStatusReceiver : BroadcastReceiver() {
        /**
         * Any album-sent broadcast triggers a full refresh of the grid on the main thread.
         */
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch(Dispatchers.Main) {
                refresh()
            }
        }
    }

    // ------------------------------------------------------------------------
    // Companion Object
    // ------------------------------------------------------------------------
    companion object {
        /**
         * These request codes are matched in onActivityResultToFrag; the launcher callbacks don't
         * use them.
         */
        const val CROP_ACTIVITY_REQUEST_CODE = 4444
        const val IMAGE_PICKER_REQUEST_CODE = 13463
        const val PHOTO_EDIT_REQUEST_CODE = 3333
        /**
         * Milliseconds the send spinner may stay visible before the slot is marked failed.
         */
        const val PHOTO_ACK_WAIT_TIME_MILLIS = 55000
        const val TAG = "sds.pwc.photo"
        const val TAG_PERMS = "sds.pwc.perms"

        fun newInstance(): FragMainPhotoGrid {
            return FragMainPhotoGrid()
        }

        /**
         * Replaces the slot's spinner with a checkmark and hides the checkmark 2000 ms later.
         */
        private fun showCheckmark(grid: FragMainPhotoGrid, photoNum: Int) {
            grid.progressIndicators[photoNum - 1].visibility = View.GONE
            grid.checkmarks[photoNum - 1].visibility = View.VISIBLE
            grid.mainHandler.postDelayed({ hideCheckmark(photoNum, grid) }, 2000)
        }

        private fun hideCheckmark(i: Int, grid: FragMainPhotoGrid) {
            if (i <= grid.checkmarks.size) {
                grid.checkmarks[i - 1].visibility = View.GONE
            }
        }

        /**
         * Runs once after the first layout, enabling refresh and doing the first full rebuild.
         */
        private fun onLayoutReady(grid: FragMainPhotoGrid) {
            grid.layoutComplete = true
            grid.resetImageViews()
            grid.processPhotos()
        }


        /**
         * Replaces the spinner with a cross and a short toast, and hides the cross after 2000 ms.
         */
        private fun showRejectedMark(grid: FragMainPhotoGrid, photoNum: Int) {
            grid.progressIndicators[photoNum - 1].visibility = View.GONE
            grid.exmarks[photoNum - 1].visibility = View.VISIBLE
            val string = grid.getString(R.string.problem_with_photo)
            grid.showToast(string, Toast.LENGTH_SHORT)
            grid.mainHandler.postDelayed({ hideExmark(grid, photoNum) }, 2000)
        }

        private fun hideExmark(grid: FragMainPhotoGrid, i: Int) {
            grid.exmarks[i - 1].visibility = View.GONE
        }

        /**
         * If the spinner is still showing after the timeout, the slot gets a cross and a toast,
         * cleared 2000 ms later; the spinner is hidden in both cases. An acknowledgement that
         * already hid the spinner leaves this with nothing visible to change.
         */
        private fun onPhotoSendTimeout(grid: FragMainPhotoGrid, i: Int) {
            if (grid.context == null) {
                return
            }
            if (grid.progressIndicators[i - 1].visibility == View.VISIBLE) {
                grid.exmarks[i - 1].visibility = View.VISIBLE
                val string = grid.getString(R.string.problem_with_photo)
                grid.showToast(string, Toast.LENGTH_SHORT)
                grid.mainHandler.postDelayed({ clearExmarkOnTimeout(grid, i) }, 2000)
            }
            grid.progressIndicators[i - 1].visibility = View.GONE
        }

        private fun clearExmarkOnTimeout(grid: FragMainPhotoGrid, i: Int) {
            if (grid.context == null) {
                return
            }
            grid.exmarks[i - 1].visibility = View.GONE
        }

        private fun setImageViewBitmap(imageView: ImageView, bitmap: Bitmap?) {
            imageView.setImageBitmap(bitmap)
        }

        /**
         * Dexter errors are only logged; the pick flow doesn't continue.
         */
        private fun onPermissionError(grid: FragMainPhotoGrid, error: DexterError) {
            if (grid.loggingEnabled) {
                Log.e(
                    TAG_PERMS,
                    "error requesting user permissions: $error"
                )
            }
        }

        private fun handlePickerResult(
            grid: FragMainPhotoGrid,
            result: ActivityResult
        ) {
            // Only a successful pick is handled; a cancelled picker leaves the slot highlighted
            // and does nothing else.
            if (result.resultCode == Activity.RESULT_OK) {
                grid.handlePickedImage(result.data!!)
            }
        }

        /**
         * The launcher's counterpart of the crop branch in onActivityResultToFrag, with the same
         * replay and reset rules.
         */
        private fun onCropResult(
            grid: FragMainPhotoGrid,
            result: ActivityResult
        ) {
            if (grid.loggingEnabled) {
                Log.d(
                    TAG,
                    "requestCode == CROP_ACTIVITY_REQUEST_CODE with result: " + result.resultCode
                )
            }
            if (result.resultCode == Activity.RESULT_CANCELED && grid.pendingView != null && grid.pendingPhotoNum > 0) {
                grid.onImageClick(grid.pendingView, grid.pendingPhotoNum)
            } else if (result.resultCode == CommonDefs.ACTIVITY_RESULT_NOT_CONNECTED) {
                grid.pendingView = null
                grid.pendingPhotoNum = 0
            }
        }

        /**
         * Records the click, so the next updateNewExperienceViews with a supported watch shows the
         * short view, then opens the web page.
         */
        private fun onInsidersButtonClick(
            grid: FragMainPhotoGrid,
            view: View
        ) {
            val preferences = grid.requireContext().getSharedPreferences(
                "com.bravalia.photowear",
                Context.MODE_PRIVATE
            )
            val editor = preferences.edit()
            editor.putBoolean("photowear.insiders_button_clicked", true)
            editor.apply()
            PwcMobileUtils.launchWebPage(
                grid.requireContext(), "https://go.vendor.example/insiders"
            )
        }

        /**
         * Opens the same page without recording a click, so the full view stays.
         */
        private fun onLearnMoreClick(
            fragment: FragMainPhotoGrid,
            view: View
        ) {
            PwcMobileUtils.launchWebPage(
                fragment.requireContext(), "https://go.vendor.example/insiders"
            )
        }
    }



    /**
     * Plain stock images indexed by slot-1, used for pending slots and once a changed photo or the
     * camera set has been used.
     */
    private val stockPhotoIds = intArrayOf(
        R.drawable.grid1_500px,
        R.drawable.grid2_500px,
        R.drawable.grid3_500px,
        R.drawable.grid4_500px,
        R.drawable.grid5_500px,
        R.drawable.grid6_500px,
        R.drawable.grid7_500px,
        R.drawable.grid8_500px,
        R.drawable.grid9_500px
    )

    /**
     * Camera variants of the stock images, used by loadPendingBitmaps and by the first stock
     * decode in decodeStockPhoto.
     */
    private val stockCameraPhotoIds = intArrayOf(
        R.drawable.grid1_500px_camera,
        R.drawable.grid2_500px_camera,
        R.drawable.grid3_500px_camera,
        R.drawable.grid4_500px_camera,
        R.drawable.grid5_500px_camera,
        R.drawable.grid6_500px_camera,
        R.drawable.grid7_500px_camera,
        R.drawable.grid8_500px_camera,
        R.drawable.grid9_500px_camera
    )

    /**
     * Holds each slot's new bitmap from startPictureSizingAnimation until
     * finishPictureSizingAnimation saves it, and keeps it afterwards.
     */
    private val photoBitmaps = arrayOfNulls<Bitmap>(9)

    /**
     * True means the slot shows stock instead of a photo; index slot-1, with one entry more than
     * there are slots.
     */
    private val photoPending = BooleanArray(10)

    /**
     * The slot most recently given a sizing animation, -1 before any.
     */
    private var activePhotoNum = -1

    private val queuedToasts = ArrayList<Toast>()

    /**
     * Starts at 2, is rewritten by decodeScaledBitmap, and seeds both the stock decode loop and
     * newly built decodeOptions.
     */
    private var sampleSize = 2

    /**
     * Both launchers are registered as property initializers, during construction, which is before
     * the fragment is created, as registerForActivityResult requires.
     */
    private val imagePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handlePickerResult(this@FragMainPhotoGrid, result) }
    private val photoEditLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onCropResult(this@FragMainPhotoGrid, result) }

    /**
     * sharedViewModel returns the activity-scoped instance, so other fragments of the same
     * activity see the same view model state.
     */
    private val connectivityViewModelLazy = sharedViewModel<ConnectivityViewModel>()

    private val photoGridViewModelLazy = sharedViewModel<PhotoGridViewModel>()

    private val albumViewModelLazy = sharedViewModel<AlbumViewModel>()

    /**
     * Resolved from Koin on first access through the watchClientManager property.
     */
    private val watchClientManagerLazy = inject<WatchClientManager>()
    /**
     * Every delayed UI callback in this class is posted here, so it runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

}
