package com.tellaria.mavinote.ui.device

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.tellaria.mavinote.models.Device
import kotlin.jvm.internal.Lambda

/**
 * Renders one row of the device list; the arity 4 passed to Lambda matches Function4.
 */
internal class DevicesItemContent(
    private val items: List<Device>,
    private val deviceToDelete: MutableState<Device?>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        items: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // index must lie within items, otherwise indexing throws.
        val device = this.items[index]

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
        // A divider follows every row, including the last.
        Divider()
    }

}
