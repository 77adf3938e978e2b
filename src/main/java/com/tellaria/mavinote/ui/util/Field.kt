/*
 * Shares one text field across the forms. The caller owns the state, every edit writes back to it,
 * and a non-null error both marks the field and is shown under it.
 */
package com.tellaria.mavinote.ui.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** A form's text field, with its validation error under it when there is one. */
@Composable
fun Field(value: MutableState<String>, label: String, error: String?, modifier: Modifier = Modifier, enabled: Boolean = true) {
    OutlinedTextField(
        value.value,
        { value.value = it },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        isError = error != null,
        supportingText = { error?.let { Text(it) } }
    )
}
