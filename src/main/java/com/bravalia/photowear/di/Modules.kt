package com.bravalia.photowear.di

import org.koin.dsl.module

/**
 * What the app's screens, services and view models get from Koin.
 */
val photoWearModule = module {
}
