/*
 * Sets up the app's Material 3 theme: a light color scheme from the app's color values, the shared
 * shapes, and a single typography instance. Spacing holds the gaps the screens use.
 * MavinoteThemePreview draws a filled and an outlined button with these settings.
 */
package com.tellaria.mavinote.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Title reads this value directly, and MavinoteTheme passes the same instance to MaterialTheme, so
 * headings match the theme.
 */
val typography = Typography()

object Spacing {
    // screenPadding surrounds every screen. sectionSpacing separates list and page sections, and
    // columnSpacing separates form fields.
    val screenPadding = 16.dp
    val sectionSpacing = 24.dp
    val columnSpacing = 12.dp
}

@Composable
fun MavinoteTheme(content: @Composable () -> Unit) {
    val colors = lightColorScheme(
        primary = Blue700, secondary = Blue500, tertiary = Blue200, surfaceVariant = Gray200, outline = Gray400
    )

    MaterialTheme(colorScheme = colors, shapes = Shapes, typography = typography, content = content)
}

@Composable
fun MavinoteThemePreview() {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)) {
        Button(onClick = {}, content = ThemePreviews.buttonText)
        OutlinedButton(onClick = {}, content = ThemePreviews.outlinedButtonText)
    }
}

