/*
 * Callable that sets the shared expanded flag back to false when invoked.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.runtime.MutableState

internal class ExpandedDismissAction(
  private val expanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    expanded.value = false
  }
}
