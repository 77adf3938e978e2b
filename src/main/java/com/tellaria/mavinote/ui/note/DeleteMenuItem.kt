/*
 * Draws a Delete menu entry whose click sets the caller's warning flag to true.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ColumnScope.DeleteMenuItem(showDeleteWarn: MutableState<Boolean>) {
  // Keyed on the state, so recomposition reuses one action object.
  val onClick = remember(showDeleteWarn) { ShowDeleteWarnAction(showDeleteWarn) }

  DropdownMenuItem(
    text = { Text("Delete") },
    onClick = onClick
  )
}
