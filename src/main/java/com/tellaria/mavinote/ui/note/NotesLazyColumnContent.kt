/*
 * Fills a lazy list with one clickable row for each note, in the order of notes. The returned
 * lambda takes a LazyListScope, so the caller can pass it as a LazyColumn content block. Each row
 * shows the note's name next to a gray right-arrow icon. Each row's click handler is built for
 * that note from the shared navController. An empty list adds no rows.
 */
package com.tellaria.mavinote.ui.note

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.tellaria.mavinote.models.Note

/**
 * Returns a builder for a LazyColumn body, one row per note. A tap opens the note through
 * NavigateToNoteAction.
 */
internal fun NotesLazyColumnContent(notes: List<Note>, navController: NavController) = { lazyColumn: LazyListScope ->
    lazyColumn.items(items = notes) { note ->
        Row(
            Modifier.clickable(onClick = NavigateToNoteAction(navController, note)),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the name all width the icon leaves free, keeping the arrow at the
            // row's right edge.
            Text(
                note.name,
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 24.dp, vertical = 12.dp),
            )
            // A null contentDescription leaves the arrow silent for accessibility, since the name
            // already labels the row.
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.padding(16.dp),
                tint = Color.Gray
            )
        }
    }
}
