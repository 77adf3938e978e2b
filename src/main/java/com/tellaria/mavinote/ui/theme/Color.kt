/*
 * Defines opaque gray and blue theme colors; larger suffixes are darker shades.
 */
package com.tellaria.mavinote.ui.theme

import androidx.compose.ui.graphics.Color

val Gray200 = Color(0xFFDEDEDE)
val Gray400 = Color(0xFFCACACA)
val Blue200 = Color(0xFF4DAFFD)
val Blue500 = Color(0xFF2A8AFD)
val Blue700 = Color(0xFF0D6EFD)
