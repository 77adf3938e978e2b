/*
 * Declares three Screen subtypes for welcome pages, each passing its own fixed route string to
 * Screen.
 */
package com.tellaria.mavinote.ui.misc

import com.tellaria.mavinote.ui.Screen

sealed class WelcomeScreen(route: String): Screen(route) {
    object Mavinote : WelcomeScreen("welcome/mavinote")
    object AccountAndDevice : WelcomeScreen("welcome/account-device")
    object FolderAndNote : WelcomeScreen("welcome/folder-note")
}
