/*
 * Holds composable lambdas for MavinoteThemePreview: the labels of its two buttons, and two
 * identical preview bodies, each wrapped in a full-size Surface in the theme's background color.
 */
package com.tellaria.mavinote.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ThemePreviews {
  /**
   * Uses a RowScope receiver because Button and OutlinedButton lay out their content in a row.
   */
  internal val buttonText: @Composable (RowScope.() -> Unit) = { Text(text = "Hello") }

  internal val outlinedButtonText: @Composable (RowScope.() -> Unit) = { Text(text = "Hello") }

  internal val previewContent: @Composable () -> Unit = {
      MavinoteThemePreview() }

  /**
   * Draws previewContent on a full-size Surface in the theme background. Keep it declared after
   * previewContent: properties initialize in order, so an earlier read would see null.
   */
  internal val previewSurface: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize(), color =
      MaterialTheme.colorScheme.background, content = previewContent) }

  /**
   * Draws the same MavinoteThemePreview as previewContent.
   */
  internal val secondPreviewContent: @Composable () -> Unit = {
      MavinoteThemePreview() }

  /**
   * Same background Surface as previewSurface, wrapping secondPreviewContent, so it too must
   * follow it.
   */
  internal val secondPreviewSurface: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize(), color =
      MaterialTheme.colorScheme.background, content = secondPreviewContent) }
}
