/*
 * Tests folders and notes through the UI. createFolder always assigns the new folder to the
 * "Local" account, and saveNote waits for the editor to close. Notes are then found in the list by
 * their first line.
 */
package com.tellaria.mavinote

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class NotesTest : AppTest() {
    private fun createFolder(name: String) {
        fab("Create Folder")
        type("Folder Name", name)
        click("Local")
        click("Create Folder")
        waitFor("Folders")
        waitFor(name)
    }

    private fun saveNote(text: String) {
        type("Note", text)
        click("Save")
        // The Save button's disappearance shows that the editor has closed.
        waitFor("Save", present = false)
    }

    @Test
    fun createdFolderIsListedOnTheHome() = createFolder("Trips")

    @Test
    fun folderListsItsNotes() {
        createFolder("Recipes")
        click("Recipes")
        fab("New Note")
        saveNote("Soup\nleeks, potatoes")
        fab("New Note")
        saveNote("Bread")
        // The list shows each note's first line only, so the first note appears as "Soup".
        waitFor("Soup")
        waitFor("Bread")
    }

    @Test
    fun editedNoteIsSaved() {
        createFolder("Work")
        click("Work")
        fab("New Note")
        saveNote("Plan")
        click("Plan")
        saveNote("Plan for Monday")
        waitFor("Plan for Monday")
        // The exact match ignores "Plan for Monday", so this proves the old name was replaced
        // rather than kept beside it.
        rule.onNodeWithText("Plan").assertDoesNotExist()
    }

    @Test
    fun folderIsDeletedThroughItsMenu() {
        createFolder("Old")
        click("Old")
        rule.onNodeWithContentDescription("Folder Menu").performClick()
        click("Delete")
        click("Delete Folder")
        waitFor("Folder is deleted")
        waitFor("Old", present = false)
    }

    @Test
    fun folderNeedsNameAndAccount() {
        fab("Create Folder")
        click("Create Folder")
        waitFor("Please enter a folder name")
        waitFor("Please choose an account")
        type("Folder Name", "Named")
        click("Create Folder")
        waitFor("Please enter a folder name", present = false)
        // Naming the folder clears only its own error; the account error stays until an account is
        // chosen.
        waitFor("Please choose an account")
    }
}
