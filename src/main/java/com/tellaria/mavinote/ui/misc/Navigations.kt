/*
 * Renders a scrollable menu with a title row and three list entries, each tapping through to a
 * fixed route on the given NavController. Only the scroll position is held as state. Navigation
 * happens solely inside click handlers, so recomposing the screen never triggers a navigation by
 * itself.
 */
package com.tellaria.mavinote.ui.misc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.tellaria.mavinote.ui.Screen
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.util.Title

@Composable
fun Navigations(navController: NavController) {
    // Remembered so the scroll offset survives recomposition instead of resetting to the top.
    val state = rememberScrollState()

    // Padding comes before verticalScroll, so the padding wraps the scroll viewport rather than
    // scrolling with the content.
    Column(modifier = Modifier
        .padding(Spacing.screenPadding)
        .verticalScroll(state),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing)
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1F lets the title fill whatever width the row has left.
            Title(text = "Mavinote", modifier = Modifier.weight(1F))
        }

        Column {
            // The clickable modifier covers the whole ListItem, so a tap anywhere on the row,
            // including the trailing arrow, navigates.
            ListItem(
                headlineContent = {
                    Text("Account & devices")
                },
                modifier = Modifier.clickable {
                    // Pushes the route onto the back stack, so back returns to this menu.
                    navController.navigate(Screen.Account.Accounts.route)
                },
                trailingContent = {
                    Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
            )

            // A divider follows every entry, including the last one.
            Divider()

            ListItem(
                headlineContent = {
                    Text("Welcome")
                },
                modifier = Modifier.clickable {
                    navController.navigate(Screen.Misc.Welcome.route)
                },
                trailingContent = {
                    Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
            )

            Divider()


            ListItem(
                headlineContent = {
                    Text("Help")
                },
                modifier = Modifier.clickable {
                    navController.navigate(Screen.Misc.Help.route)
                },
                trailingContent = {
                    Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
            )

            Divider()
        }
    }
}
