/*
 * Replaces the whole notes state with the given list in one assignment.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.runtime.MutableState

import com.tellaria.mavinote.models.Note

internal suspend fun updateNotes(notes: MutableState<List<Note>>, list: List<Note>) {
  notes.value = list
}
