package com.bravalia.photowear.di

import com.bravalia.photowear.iap.IapHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * What the app's screens, services and view models get from Koin.
 */
val photoWearModule = module {
    single { IapHelper(androidContext()) }
}
