/*
 * Callable that sets the shared delete-warning flag to true each time it runs.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.runtime.MutableState

internal class ShowDeleteWarnAction(
  private val showDeleteWarn: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showDeleteWarn.value = true
  }
}
