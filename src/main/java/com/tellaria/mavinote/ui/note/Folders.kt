/*
 * Folder and note screens. Folders lists each account's folders, FolderCreate adds a folder under
 * a chosen account, Notes lists and deletes a folder's notes, and Note edits or creates one note.
 * Data comes from NoteViewModel and AccountViewModel, and is loaded in a LaunchedEffect when each
 * screen enters composition. Screens pass ids to each other through routes, such as
 * "notes?folderId=N" and "note?noteId=N&folderId=M". After creating or saving, a screen goes up,
 * and the screen below reloads when it comes back.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

import com.tellaria.mavinote.models.Account
import com.tellaria.mavinote.models.Folder
import com.tellaria.mavinote.models.Note
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.util.Field
import com.tellaria.mavinote.ui.util.Title
import com.tellaria.mavinote.viewmodels.AccountViewModel
import com.tellaria.mavinote.viewmodels.NoteViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@Composable
fun Folders(navController: NavController) {
    // Each entry destructures into an account and its folders, in that order.
    val accounts = remember { mutableStateOf(listOf<AccountWithFolders>()) }

    LaunchedEffect(0) {
        // Reloaded whenever this destination enters composition, which is how a folder made in
        // FolderCreate shows up after navigating up.
        accounts.value = NoteViewModel.accountsWithFolders()
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Title("Folders", Modifier.weight(1f))
            IconButton(onClick = { navController.navigate("navigations") }) {
                Icon(Icons.Default.Menu, contentDescription = "Menu")
            }
        }

        LazyColumn {
            // Each account adds one gray header item followed by its folders, so an account with
            // no folders shows only its header.
            accounts.value.forEach { (account, folders) ->
                item { Text(account.name, color = Color.Gray) }
                items(folders) { folder ->
                    ListItem(
                        headlineContent = { Text(folder.name) },
                        modifier = Modifier.clickable { navController.navigate("notes?folderId=${folder.id}") }
                    )
                    Divider()
                }
            }
        }
    }
}

@Composable
fun FolderCreate(navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val accounts = remember { mutableStateOf(listOf<Account>()) }
    val name = remember { mutableStateOf("") }
    val accountId = remember { mutableStateOf<Int?>(null) }
    // A set rather than a single value, so a blank name and a missing account can both be shown at
    // once.
    val errors = remember { mutableStateOf(setOf<ValidationErrors>()) }

    LaunchedEffect(0) {
        accounts.value = AccountViewModel.accounts()
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        Title("Create Folder")
        Field(name, "Folder Name", "Please enter a folder name".takeIf { ValidationErrors.InvalidFolderName in errors.value })

        Text("Account")
        accounts.value.forEach { account ->
            Row(Modifier.clickable { accountId.value = account.id }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = accountId.value == account.id, onClick = { accountId.value = account.id })
                Text(account.name)
            }
        }
        if (ValidationErrors.InvalidAccount in errors.value) {
            Text("Please choose an account", color = MaterialTheme.colorScheme.error)
        }

        Button(
            onClick = {
                errors.value = setOfNotNull(
                    ValidationErrors.InvalidFolderName.takeIf { name.value.isBlank() },
                    ValidationErrors.InvalidAccount.takeIf { accountId.value == null }
                )
                if (errors.value.isEmpty()) {
                    coroutineScope.launch {
                        // The validation above ensures an account was chosen, so accountId is
                        // non-null here.
                        NoteViewModel.createFolder(accountId.value!!, name.value)
                        navController.navigateUp()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Create Folder")
        }
    }
}

@Composable
fun Notes(navController: NavController, folderId: Int) {
    val coroutineScope = rememberCoroutineScope()
    val folder = remember { mutableStateOf<Folder?>(null) }
    val notes = remember { mutableStateOf(listOf<Note>()) }
    val expanded = remember { mutableStateOf(false) }
    val showDeleteWarn = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }

    LaunchedEffect(0) {
        // The folder's name loads first, and the notes are collected after it. The collection
        // keeps running while the screen is in composition, so every value the flow sends replaces
        // the list. catch only sees failures of the notes flow, not of updateNotes, which sits
        // below it.
        loadNotesFolder(folderId, folder)
        NoteViewModel.notes(folderId)
            .catch { handleNotesFlowError(it) }
            .collect { updateNotes(notes, it) }
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Title(folder.value?.name ?: "", Modifier.weight(1f))
            Box {
                IconButton(onClick = { expanded.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Folder Menu")
                }
                DropdownMenu(expanded = expanded.value, onDismissRequest = ExpandedDismissAction(expanded)) {
                    DeleteMenuItem(showDeleteWarn)
                }
            }
        }

        LazyColumn(content = NotesLazyColumnContent(notes.value, navController))
    }

    // The dialog is drawn outside the Column, over the whole screen.
    if (showDeleteWarn.value) {
        // The deleting flag makes a second press do nothing while a delete started by the first is
        // still running; deleteNotesFolder receives that same flag.
        val onDelete = {
            if (!deleting.value) {
                deleting.value = true
                coroutineScope.launch { deleteNotesFolder(folderId, navController, deleting) }
            }
        }
        AlertDialog(
            onDismissRequest = { showDeleteWarn.value = false },
            confirmButton = {
                Button(
                    onClick = ConfirmDeleteAction(onDelete, showDeleteWarn),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Delete Folder")
                }
            },
            text = { Text("Do you want to delete this folder with its notes?") }
        )
    }
}

/**
 * Edits the note noteId, or without one a new note in folderId, which its first save creates.
 */
@Composable
fun Note(navController: NavController, noteId: Int?, folderId: Int?) {
    val coroutineScope = rememberCoroutineScope()
    val note = remember { mutableStateOf<Note?>(null) }
    val text = remember { mutableStateOf("") }

    LaunchedEffect(0) {
        // Without noteId, the note is a new one with a null id and an empty name and text in
        // folderId. That is the only path that reads folderId.
        note.value = if (noteId == null) Note(null, folderId!!, "", "") else NoteViewModel.note(noteId)
        text.value = note.value?.text ?: ""
    }

    // Nothing is drawn until the note is loaded; the early return skips the whole layout on the
    // first composition.
    val current = note.value ?: return

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        // A new note has an empty name, so the heading reads "New Note" for it.
        Title(current.name.ifEmpty { "New Note" })
        Field(text, "Note", null, Modifier.weight(1f))
        Button(
            onClick = {
                coroutineScope.launch {
                    // Only the text changes, so a new note keeps its null id and folderId when
                    // saved. The screen goes up only after saveNote returns.
                    NoteViewModel.saveNote(current.copy(text = text.value))
                    navController.navigateUp()
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Save")
        }
    }
}
