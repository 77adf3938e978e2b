/*
 * Confirms a pending device deletion: invoking the object passes the device id to the delete
 * callback, then clears the shared pending state.
 */
package com.tellaria.mavinote.ui.device

import androidx.compose.runtime.MutableState
import com.tellaria.mavinote.models.Device

internal class DevicesItemDelete(
    private val onDeleteDevice: (id: Int) -> Unit,
    private val device: Device,
    private val deviceToDelete: MutableState<Device?>
) : () -> Unit {
    override fun invoke() {
        onDeleteDevice(device.id)
        // Dismiss the pending delete confirmation
        deviceToDelete.value = null
    }
}
