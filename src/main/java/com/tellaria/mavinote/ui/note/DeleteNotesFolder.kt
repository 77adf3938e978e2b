/*
 * Deletes a folder, announces it on the bus and navigates up, then always clears the deleting
 * flag.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.tellaria.mavinote.Bus
import com.tellaria.mavinote.BusEvent
import com.tellaria.mavinote.models.NoteError
import com.tellaria.mavinote.viewmodels.NoteViewModel

internal suspend fun deleteNotesFolder(
  folderId: Int,
  navController: NavController,
  deleting: MutableState<Boolean>
) {
  try {
    // A NoteError skips the message and navigation and goes to its own handle method.
    try {
      NoteViewModel.deleteFolder(folderId)

      Bus.emit(BusEvent.ShowMessage("Folder is deleted"))
      navController.navigateUp()
    } catch (e: NoteError) {
      e.handle()
    }
  } finally {
    deleting.value = false
  }
}
