/*
 * Keeps folders and notes in memory for the life of the process. Folders sit in a plain list;
 * notes sit in a StateFlow, so each flow from notes(folderId) emits again whenever any note
 * changes. Folders and notes take their ids from one shared counter.
 */
package com.tellaria.mavinote.viewmodels

import com.tellaria.mavinote.models.Folder
import com.tellaria.mavinote.models.Note
import com.tellaria.mavinote.ui.note.AccountWithFolders

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Folders and notes, kept in the app's process. Called from the main thread only.
 */
object NoteViewModel {
    private var folders = listOf<Folder>()
    private val notes = MutableStateFlow(listOf<Note>())
    /**
     * Folders and notes share this counter, so their ids never collide here: a folder, then a
     * note, then a folder get 1, 2 and 3.
     */
    private var nextId = 1

    suspend fun accountsWithFolders() = AccountViewModel.accounts().map { account ->
        AccountWithFolders(account, folders.filter { it.accountId == account.id })
    }

    /**
     * Gives null when no folder has the id.
     */
    suspend fun folder(folderId: Int) = folders.find { it.id == folderId }

    suspend fun createFolder(accountId: Int, name: String) {
        folders = folders + Folder(nextId++, accountId, name)
    }

    suspend fun deleteFolder(folderId: Int) {
        folders = folders.filter { it.id != folderId }
        // The folder's notes go with it. Setting the value makes every notes(folderId) flow emit,
        // unless the filtered list equals the old one.
        notes.value = notes.value.filter { it.folderId != folderId }
    }

    /**
     * The filter runs again for every change to any folder, and a folder without notes gives an
     * empty list.
     */
    fun notes(folderId: Int): Flow<List<Note>> = notes.map { list -> list.filter { it.folderId == folderId } }

    suspend fun note(noteId: Int) = notes.value.find { it.id == noteId }

    /** Creates the note when it has no id yet, else replaces the one with its id. */
    suspend fun saveNote(note: Note) {
        // The name is the first line of the text, so "Soup\nleeks" is named "Soup"; empty text
        // gives one empty line, not an error. The counter advances only for notes without an id.
        val saved = note.copy(id = note.id ?: nextId++, name = note.text.lineSequence().first())
        // A new note is simply appended, since the filter drops nothing. An edited note is dropped
        // and appended, which moves it to the end.
        notes.value = notes.value.filter { it.id != saved.id } + saved
    }

    internal suspend fun deleteAccountFolders(accountId: Int) {
        // filter builds its own list first, so deleteFolder can reassign folders during the loop.
        // Each deletion also drops that folder's notes.
        folders.filter { it.accountId == accountId }.forEach { deleteFolder(it.id) }
    }
}
