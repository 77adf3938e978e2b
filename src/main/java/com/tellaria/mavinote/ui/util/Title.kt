/*
 * Draws a screen heading in the headlineLarge style of the app's shared typography.
 */
package com.tellaria.mavinote.ui.util

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tellaria.mavinote.ui.theme.typography

@Composable
fun Title(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, style = typography.headlineLarge)
}
