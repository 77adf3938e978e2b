package com.tellaria.mavinote.ui.device

import androidx.compose.runtime.MutableState
import com.tellaria.mavinote.models.Device
import kotlin.jvm.internal.Lambda

internal class DevicesItemDelete(
    private val onDeleteDevice: (id: Int) -> Unit,
    private val device: Device,
    private val deviceToDelete: MutableState<Device?>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Deletes by the captured device's id, so clearing deviceToDelete afterwards cannot change
        // the target.
        onDeleteDevice(device.id)
        // Dismiss the pending delete confirmation
        deviceToDelete.value = null
    }
}
