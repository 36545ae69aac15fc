package com.bravalia.photowear

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bravalia.photowear.databinding.ActivityMainHostBinding
import com.bravalia.watchcomms.WatchClientManager
import org.koin.android.ext.android.inject

/**
 * The launcher: hosts the navigation graph's screens, and keeps the watch link connected while it
 * lives.
 */
class ActivityMainHost : AppCompatActivity() {

    private lateinit var binding: ActivityMainHostBinding
    private val watchClientManager: WatchClientManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainHostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        watchClientManager.connect()
    }

    override fun onDestroy() {
        watchClientManager.disconnect()
        super.onDestroy()
    }
}
