/*
 * Passes only a NoteError cause to its handler; other errors are ignored.
 */
package com.tellaria.mavinote.ui.note

import com.tellaria.mavinote.models.NoteError

internal fun handleNotesFlowError(e: Throwable) {
  val cause = e.cause

  if (cause is NoteError) {
    cause.handle()
  }
}
