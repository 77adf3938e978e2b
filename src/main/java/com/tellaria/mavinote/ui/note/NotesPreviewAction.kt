/*
 * A no-argument action that does nothing when invoked.
 */
package com.tellaria.mavinote.ui.note

private object NotesPreviewAction : () -> Unit {
  override fun invoke() {}
}
