/*
 * Fetches a folder into the given state and routes a NoteError to its handler.
 */
package com.tellaria.mavinote.ui.note

import android.util.Log

import androidx.compose.runtime.MutableState

import com.tellaria.mavinote.models.Folder
import com.tellaria.mavinote.models.NoteError
import com.tellaria.mavinote.viewmodels.NoteViewModel

internal suspend fun loadNotesFolder(folderId: Int, folder: MutableState<Folder?>) {
  try {
    folder.value = NoteViewModel.folder(folderId)

    // A missing folder leaves the state null, and only a log line follows.
    if (folder.value == null) {
      Log.e("Notes", "folderId $folderId does not exist")
    }
  } catch (e: NoteError) {
    e.handle()
  }
}
