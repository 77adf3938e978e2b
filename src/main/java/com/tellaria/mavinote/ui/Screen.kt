/*
 * Route names shared by the navigation graph and by screens that navigate or pop to them.
 */
package com.tellaria.mavinote.ui

open class Screen(val route: String) {
    object Account {
        object Accounts : Screen("accounts")
    }

    object Misc {
        object Welcome : Screen("welcome")
        object Help : Screen("help")
    }
}
