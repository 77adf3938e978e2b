/*
 * Callable that navigates to the note route with this note's id, such as note?noteId=7 for id 7.
 */
package com.tellaria.mavinote.ui.note

import androidx.navigation.NavController

import com.tellaria.mavinote.models.Note

internal class NavigateToNoteAction(
  private val navController: NavController,
  private val note: Note
) : () -> Unit {
  override fun invoke() {
    navController.navigate("note?noteId=${note.id}")
  }
}
