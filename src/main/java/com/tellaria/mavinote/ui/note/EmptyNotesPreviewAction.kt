/*
 * A no-argument action object whose invocation does nothing at all.
 */
package com.tellaria.mavinote.ui.note

private object EmptyNotesPreviewAction : () -> Unit {
  override fun invoke() {}
}
