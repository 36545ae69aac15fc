/*
 * Registers one shared AlbumTransferStatus instance in a Koin module.
 */
package com.bravalia.watchcomms.wearos.di

import com.bravalia.watchcomms.wearos.AlbumTransferStatus
import org.koin.dsl.module

val wearOsModule = module {
    single { AlbumTransferStatus() }
}
