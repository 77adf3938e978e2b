/*
 * Builds a click handler that hides the delete warning, then runs onDelete.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.runtime.MutableState

internal fun ConfirmDeleteAction(onDelete: () -> Unit, showDeleteWarn: MutableState<Boolean>) = {
    showDeleteWarn.value = false
    onDelete()
}
