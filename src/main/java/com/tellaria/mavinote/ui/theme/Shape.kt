/*
 * Exposes a Material 3 Shapes value built entirely from the constructor's default corner shapes.
 */
package com.tellaria.mavinote.ui.theme

import androidx.compose.material3.Shapes

public val Shapes: Shapes = Shapes()
