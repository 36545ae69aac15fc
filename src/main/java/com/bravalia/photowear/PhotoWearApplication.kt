package com.bravalia.photowear

import android.app.Application
import androidx.work.Configuration
import com.bravalia.photowear.di.photoWearModule
import com.bravalia.watchcomms.di.applicationModule
import com.bravalia.watchcomms.wearos.di.wearOsModule
import logcat.AndroidLogcatLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The phone app: starts Koin with every module of the app, the app's logcat lines in a debuggable
 * build, and WorkManager when first asked for.
 */
open class PhotoWearApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use with this (no manifest merge brings its start-up provider). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Before Koin, so lines logged while the modules start are kept.
        AndroidLogcatLogger.installOnDebuggableApp(this)
        startKoin {
            androidContext(this@PhotoWearApplication)
            // The activities inject from both the watch link and the app modules, so all three
            // start together here.
            modules(applicationModule, wearOsModule, photoWearModule)
        }
    }
}
