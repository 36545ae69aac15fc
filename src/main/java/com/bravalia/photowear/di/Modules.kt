/*
 * Builds the app's Koin graph. Each single is one shared instance for the whole container; each
 * viewModel gives its owner its own instance. Each get() is resolved by type against the other
 * definitions when an instance is first requested, so the order of the lines here does not matter.
 * The watch clients feed WatchClientManager, and the repositories feed the view models.
 */
package com.bravalia.photowear.di

import android.content.Context
import com.bravalia.common.Utils
import com.bravalia.photowear.connectivity.ConnectivityRepository
import com.bravalia.photowear.data.MainRepository
import com.bravalia.photowear.data.PhotoGridRepository
import com.bravalia.photowear.iap.IapHelper
import com.bravalia.photowear.policy.PolicyRepository
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import com.bravalia.photowear.viewmodel.PhotoGridViewModel
import com.bravalia.photowear.viewmodel.PolicyViewModel
import com.bravalia.photowear.viewmodel.SettingsViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.tizen.SamsungWatchClient
import com.bravalia.watchcomms.wearos.GoogleWatchClient
import com.bravalia.watchcomms.wearos.SupportedCapability
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the app's screens, services and view models get from Koin.
 */
val photoWearModule = module {
    single { PhotoGridRepository() }
    viewModel { PhotoGridViewModel(get()) }
    viewModel { AlbumViewModel(androidContext()) }
    // Any component that asks for SharedPreferences by type gets this one private file.
    single { androidContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE) }
    // One Wear OS client, shared by the manager and the listener service
    single { GoogleWatchClient(androidContext(), SupportedCapability("photowear.watch.app", "photowear.watch.app.5")) }
    single { SamsungWatchClient(androidContext()) }
    // The manager picks a client by the watch's PeerSdkType. get<GoogleWatchClient>() returns the
    // same instance made just above. The logging flag is read from the manifest once, when the
    // manager is created.
    single {
        WatchClientManager(
            mapOf(PeerSdkType.ANDROID to get<GoogleWatchClient>(), PeerSdkType.TIZEN to get<SamsungWatchClient>()),
            Utils.isLoggingEnabledInManifest(androidContext())
        )
    }
    single { PolicyRepository(get()) }
    single { ConnectivityRepository() }
    viewModel { PolicyViewModel(get()) }
    viewModel { ConnectivityViewModel(get()) }
    single { IapHelper(androidContext()) }
    single { MainRepository(get(), get()) }
    viewModel { SettingsViewModel(get()) }
}
