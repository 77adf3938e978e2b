package com.tellaria.mavinote.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsThemeKt {
  internal val `lambda-1`: @Composable() (RowScope.() -> Unit) = { Text(text = "Hello") }

  internal val `lambda-2`: @Composable() (RowScope.() -> Unit) = { Text(text = "Hello") }

  internal val `lambda-3`: @Composable() () -> Unit = {
      MavinoteThemePreview() }

  /**
   * Draws lambda-3 on a full-size Surface in the theme background. Keep it declared after
   * lambda-3: properties initialize in order, so an earlier read would see null.
   */
  internal val `lambda-4`: @Composable() () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize(), color =
      MaterialTheme.colorScheme.background, content = `lambda-3`) }

  internal val `lambda-5`: @Composable() () -> Unit = {
      MavinoteThemePreview() }

  /**
   * Same background Surface as lambda-4, wrapping lambda-5, so it too must follow it.
   */
  internal val `lambda-6`: @Composable() () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize(), color =
      MaterialTheme.colorScheme.background, content = `lambda-5`) }
}
