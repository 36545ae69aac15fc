package com.bravalia.photowear

import org.koin.core.context.stopKoin

/** The app as the tests run it: Robolectric makes a new Application for each test, Koin is started once per app. */
class TestPhotoWearApplication : PhotoWearApplication() {
    override fun onCreate() {
        // Koin refuses a second start, so the previous test's context is stopped first.
        stopKoin()
        super.onCreate()
    }
}
