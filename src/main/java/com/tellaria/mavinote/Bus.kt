/*
 * Carries app-wide events from any caller to the single collector in Main through a shared flow
 * that keeps no replay.
 */
package com.tellaria.mavinote

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

sealed class BusEvent {
    data class ShowMessage(val message: String) : BusEvent()
}

/**
 * App-wide events; MainActivity shows each ShowMessage in a snackbar. Emitting never suspends, so
 * it works outside coroutines too.
 */
object Bus {
    /**
     * With no replay, an event sent while nothing collects is lost, and tryEmit drops one sent
     * while 16 events are already waiting.
     */
    private val flow = MutableSharedFlow<BusEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<BusEvent> = flow

    fun emit(event: BusEvent) {
        flow.tryEmit(event)
    }

    fun message(message: String) = emit(BusEvent.ShowMessage(message))
}
