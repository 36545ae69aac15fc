/*
 * Each time any upstream flow emits, sends the downstream collector a freshly combined pro status
 * and ignores the emitted value.
 */
package com.bravalia.photowear.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class HasProCollector(
    private val collector: FlowCollector<Boolean?>,
    private val model: PwcIapViewModel
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) = emitProStatus(value)

    private suspend fun emitProStatus(value: Boolean?) {
        collector.emit(model.combineProStatus())
    }
}
