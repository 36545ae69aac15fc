package com.bravalia.photowear

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.bravalia.common.CommonDefs
import com.bravalia.common.Utils
import com.bravalia.photowear.data.MainRepository
import com.bravalia.photowear.data.PhotoGridRepository
import com.bravalia.photowear.databinding.ActivityMainHostBinding
import com.bravalia.photowear.iap.IapHelper
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import com.bravalia.photowear.viewmodel.SettingsViewModel
import com.bravalia.watchcomms.SendAllResultOrProgress
import com.bravalia.watchcomms.SendAllStatusType
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.WhittakerZip
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: hosts the navigation graph's screens, and keeps the watch link connected while it
 * lives: the screens learn from it whether a supported watch is there, and a watch that connects
 * gets the stored settings once. It is also the app's share target: a shared image waits in the
 * photo grid for its slot.
 */
class ActivityMainHost : AppCompatActivity() {

    private lateinit var binding: ActivityMainHostBinding
    private val watchClientManager: WatchClientManager by inject()
    private val photoGridRepository: PhotoGridRepository by inject()
    private val mainRepository: MainRepository by inject()
    private val iapHelper: IapHelper by inject()
    private val albumViewModel: AlbumViewModel by viewModel()
    private val connectivityViewModel: ConnectivityViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainHostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // UNKNOWN says nothing yet, so it neither changes what the screens show nor clears the
        // sent-once flag.
        watchClientManager.connectionState.observe(this) { state ->
            if (state == ConnectionState.UNKNOWN) return@observe
            connectivityViewModel.updateHasSupportedSmartwatch(state.isSupported())
            // Settings are sent only when the state turns supported. The flag stays true while
            // supported and any other known state clears it, so a reconnect sends them again.
            if (state.isSupported() && !settingsViewModel.sentAllAfterConnect) settingsViewModel.sendAllToWatch()
            settingsViewModel.sentAllAfterConnect = state.isSupported()
        }
        watchClientManager.androidConnectionState.observe(this) { state ->
            if (state != ConnectionState.UNKNOWN) connectivityViewModel.updateHasSupportedWearOsSmartwatch(state.isSupported())
        }
        // Paired with disconnect in onDestroy: the link lives exactly as long as this activity.
        watchClientManager.connect()
        // the version the About screen shows
        mainRepository.updateMobileVersion(Utils.getVersionName(this, iapHelper.hasPro))
        handleShare(intent)
    }

    override fun onDestroy() {
        watchClientManager.disconnect()
        super.onDestroy()
    }

    private fun handleShare(intent: Intent?) {
        // Only a single image sent with ACTION_SEND counts; a plain launch or any other share is
        // ignored.
        if (intent?.action != Intent.ACTION_SEND || intent.type?.startsWith("image/") != true) return
        val uri = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java) ?: return
        // Storing the shared image is file work, so it runs on IO, cancelled if the activity goes.
        lifecycleScope.launch(Dispatchers.IO) { photoGridRepository.shareWith(this@ActivityMainHost, uri) }
    }

    /**
     * Sends the zip of every stored photo to the watch. Each slot's progress, and the end of the
     * album, reach the photo grid as the transfer broadcasts.
     */
    fun resendAllPicturesToWatch() {
        val dir = Utils.getStorageDirectory(this)
        // Slots without a zip on disk are left out, so only saved photos are sent.
        val zips = albumViewModel.photos
            .map { WhittakerZip(it.photoNumber, File(dir, "capturedPhoto_ZIP${it.photoNumber}.zip")) }
            .filter { it.file.exists() }
        lifecycleScope.launch {
            watchClientManager.sendAll(zips).collect { event ->
                when (event) {
                    is SendAllResultOrProgress.Progress -> transferAction(event.status)?.let {
                        // setPackage keeps the broadcast inside this app. NOT_SENT maps to no
                        // action, so nothing is broadcast for it.
                        sendBroadcast(Intent(it).setPackage(packageName)
                            .putExtra(CommonDefs.PHOTO_TRANSFER_NUM, event.imageNum))
                    }
                    is SendAllResultOrProgress.Result -> {
                        sendBroadcast(Intent(CommonDefs.ALBUM_SYNC_COMPLETE).setPackage(packageName))
                        // A fresh time stamp marks each completed resend for the photo grid's
                        // observers.
                        photoGridRepository.resendAllComplete.postValue(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /** PhotoWear is on the watch, in a version this app supports. */
    private fun ConnectionState.isSupported() =
        this == ConnectionState.SUPPORTED || this == ConnectionState.CONNECTED_NOT_ACTIVE

    private fun transferAction(status: SendAllStatusType): String? = when (status) {
        SendAllStatusType.SENDING -> CommonDefs.PHOTO_TRANSFER_SENDING
        SendAllStatusType.SENT -> CommonDefs.PHOTO_TRANSFER_SUCCESS
        SendAllStatusType.FAILED -> CommonDefs.PHOTO_TRANSFER_FAILURE
        SendAllStatusType.NOT_SENT -> null
    }
}
