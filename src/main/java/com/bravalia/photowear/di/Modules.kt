package com.bravalia.photowear.di

import com.bravalia.photowear.data.PhotoGridRepository
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.bravalia.photowear.viewmodel.PhotoGridViewModel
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
}
