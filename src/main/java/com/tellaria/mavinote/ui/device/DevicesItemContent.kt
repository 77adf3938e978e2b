/*
 * Draws one device row with the pubkey as headline, the creation time in gray beneath, a Delete
 * button at the end and a divider below. Every row writes to the same caller-owned deviceToDelete
 * state, so at most one device is pending deletion at a time.
 */
package com.tellaria.mavinote.ui.device

import androidx.compose.material3.Divider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.tellaria.mavinote.models.Device

/**
 * Renders one row of the device list.
 */
@Composable
internal fun DeviceItem(
    device: Device,
    deviceToDelete: MutableState<Device?>
) {
    ListItem(
        headlineContent = {
            DevicesItemHeadline(
                device
            )
        },
        supportingContent = { DevicesItemSupporting(device) },
        trailingContent = {
            DevicesItemTrailing(
                deviceToDelete,
                device
            )
        }
    )
    Divider()
}

@Composable
private fun DevicesItemHeadline(device: Device) {
    Text(device.pubkey)
}

@Composable
private fun DevicesItemSupporting(device: Device) {
    Text(device.createdAt, color = Color.Gray)
}

@Composable
private fun DevicesItemTrailing(deviceToDelete: MutableState<Device?>, device: Device) {
    // Only marks this device as pending. The deletion itself happens wherever the caller watches
    // deviceToDelete, and tapping another row replaces the pending device.
    TextButton(onClick = { deviceToDelete.value = device }) {
        Text("Delete")
    }
}
