/*
 * Registers a single lazily created shared instance each of CommsRepository and
 * DiagnosticRepository with Koin.
 */
package com.bravalia.watchcomms.di

import com.bravalia.watchcomms.repo.CommsRepository
import com.bravalia.watchcomms.repo.DiagnosticRepository
import org.koin.dsl.module

val applicationModule = module(createdAtStart = false) {
    single { CommsRepository() }

    single { DiagnosticRepository(false) }
}
