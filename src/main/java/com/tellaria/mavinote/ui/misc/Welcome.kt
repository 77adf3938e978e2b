/*
 * Shows the welcome tour: three pages, each its own destination in Main's welcome graph. Each page
 * picks its title, text and following page from the page it is given. Next pushes the following
 * page, and the last page pops the whole graph.
 */
package com.tellaria.mavinote.ui.misc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.tellaria.mavinote.ui.Screen
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.util.Title

/**
 * One page of the welcome; Next opens the following page, and the last page goes back.
 */
@Composable
fun Welcome(navController: NavController, page: WelcomeScreen) {
    // next is the page that the button opens, and null marks the last page. For example,
    // AccountAndDevice leads to FolderAndNote, and FolderAndNote ends the tour.
    val (title, text, next) = when (page) {
        WelcomeScreen.Mavinote -> Triple(
            "Mavinote",
            "Mavinote is a note-taking app. Your notes are kept in folders, and each folder belongs to an account.",
            WelcomeScreen.AccountAndDevice
        )
        WelcomeScreen.AccountAndDevice -> Triple(
            "Account & Device",
            "The local account keeps its folders on this device only. A Mavinote account is signed in with your email and a code sent to it, and you can add your other devices to it by their public keys.",
            WelcomeScreen.FolderAndNote
        )
        WelcomeScreen.FolderAndNote -> Triple(
            "Folder & Note",
            "Create a folder under one of your accounts, then add notes to it. Deleting a folder deletes its notes too.",
            null
        )
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing)
    ) {
        Title(title)
        Text(text)
        Button(
            onClick = {
                if (next != null) {
                    // Each page is pushed on the stack, so Back returns to the previous page.
                    navController.navigate(next.route)
                } else {
                    // inclusive is true, so the welcome graph itself is popped with all its pages,
                    // leaving whatever screen was under it.
                    navController.popBackStack(Screen.Misc.Welcome.route, true)
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(if (next != null) "Next" else "Done")
        }
    }
}
