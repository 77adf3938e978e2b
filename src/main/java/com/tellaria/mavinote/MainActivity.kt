/*
 * Starts the app. onCreate hands the api_url string to AccountViewModel, then sets the themed Main
 * content, which owns navigation. Main wires three things around one NavController: a NavHost
 * whose routes carry ids as query arguments, a floating button picked from the current back stack
 * entry, and a collector that turns Bus messages into snackbars. Screens navigate by building
 * route strings that must match the patterns registered here. Two nested graphs group the
 * close-account steps and the welcome pages, so each group can be popped as a unit.
 */
package com.tellaria.mavinote

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController

import com.tellaria.mavinote.ui.Screen
import com.tellaria.mavinote.ui.account.Account
import com.tellaria.mavinote.ui.account.AccountAdd
import com.tellaria.mavinote.ui.account.AccountCloseScreen
import com.tellaria.mavinote.ui.account.AccountCloseSendCode
import com.tellaria.mavinote.ui.account.AccountCloseVerifyCode
import com.tellaria.mavinote.ui.account.Accounts
import com.tellaria.mavinote.ui.device.DeviceAdd
import com.tellaria.mavinote.ui.device.Devices
import com.tellaria.mavinote.ui.device.DevicesFab
import com.tellaria.mavinote.ui.misc.Help
import com.tellaria.mavinote.ui.misc.Navigations
import com.tellaria.mavinote.ui.misc.Welcome
import com.tellaria.mavinote.ui.misc.WelcomeScreen
import com.tellaria.mavinote.ui.note.FolderCreate
import com.tellaria.mavinote.ui.note.Folders
import com.tellaria.mavinote.ui.note.Note
import com.tellaria.mavinote.ui.note.Notes
import com.tellaria.mavinote.ui.theme.MavinoteTheme
import com.tellaria.mavinote.viewmodels.AccountViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // api is lateinit, so it must be set before any screen calls the server; reading it
        // earlier throws UninitializedPropertyAccessException, and setting it before setContent
        // avoids that.
        AccountViewModel.api = getString(R.string.api_url)
        setContent {
            MavinoteTheme {
                Main()
            }
        }
    }
}

/**
 * Route of the nested close-account graph. Its steps read accountId from this graph's back stack
 * entry rather than from their own routes.
 */
private const val ACCOUNT_CLOSE = "account-close?accountId={accountId}"

/**
 * Route arguments here are declared without a type, so they arrive as strings and are parsed. For
 * example, "notes?folderId=3" gives 3, a missing argument gives null, and a non-number throws
 * NumberFormatException.
 */
private fun NavBackStackEntry.int(name: String) = arguments?.getString(name)?.toInt()

@Composable
fun Main() {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    val entry by navController.currentBackStackEntryAsState()

    // The constant key starts the collection once, when Main enters composition, and it runs for
    // Main's lifetime. showSnackbar suspends until the snackbar goes away, so messages show one
    // after another while later ones wait in Bus's buffer.
    LaunchedEffect(0) {
        Bus.events.collect { event ->
            when (event) {
                is BusEvent.ShowMessage -> snackbarHostState.showSnackbar(event.message)
            }
        }
    }

    // entry is null until the graph has its first entry, and then no button is drawn.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = { entry?.let { Fab(navController, it) } }
    ) { padding ->
        NavHost(navController, startDestination = "folders", modifier = Modifier.padding(padding)) {
            composable("folders") { Folders(navController) }
            composable("folder-create") { FolderCreate(navController) }
            composable("notes?folderId={folderId}") { Notes(navController, it.int("folderId")!!) }
            // Fab opens this route with only folderId, so noteId is null and Note starts a new
            // note; Notes' list passes both ids for an existing one.
            composable("note?noteId={noteId}&folderId={folderId}") {
                Note(navController, it.int("noteId"), it.int("folderId"))
            }
            composable("navigations") { Navigations(navController) }
            composable(Screen.Account.Accounts.route) { Accounts(navController) }
            composable("account-add") { AccountAdd(navController) }
            composable("account?accountId={accountId}") { Account(navController, it.int("accountId")!!) }
            composable("devices?accountId={accountId}") { Devices(it.int("accountId")!!) }
            composable("device-add?accountId={accountId}") { DeviceAdd(navController, it.int("accountId")!!) }
            // Navigating to "account-close?accountId=N" opens this graph at its start step, and N
            // stays on the graph's own entry for both steps.
            navigation(startDestination = AccountCloseScreen.SendVerificationCode.route, route = ACCOUNT_CLOSE) {
                composable(AccountCloseScreen.SendVerificationCode.route) {
                    AccountCloseSendCode(navController, accountCloseId(navController, it))
                }
                composable(AccountCloseScreen.VerifyCode.route) {
                    AccountCloseVerifyCode(navController, accountCloseId(navController, it))
                }
            }
            // The welcome pages form their own graph, so the last page can pop all of them at once
            // by this graph's route.
            navigation(startDestination = WelcomeScreen.Mavinote.route, route = Screen.Misc.Welcome.route) {
                // Each page needs its own destination here. A WelcomeScreen page left out of this
                // list cannot be navigated to: navigate throws IllegalArgumentException for an
                // unknown route.
                listOf(WelcomeScreen.Mavinote, WelcomeScreen.AccountAndDevice, WelcomeScreen.FolderAndNote).forEach { page ->
                    composable(page.route) { Welcome(navController, page) }
                }
            }
            composable(Screen.Misc.Help.route) { Help() }
        }
    }
}

/** The account of a close-account step, kept while the step leaves after its graph is popped. */
@Composable
private fun accountCloseId(navController: NavController, step: NavBackStackEntry) =
    remember(step) { navController.getBackStackEntry(ACCOUNT_CLOSE).int("accountId")!! }

/** The floating action button of the current route, if it has one. */
@Composable
private fun Fab(navController: NavController, entry: NavBackStackEntry) {
    // The match is against the destination's route pattern, not the filled-in route, so these
    // strings must equal the patterns registered in Main exactly. A route with no branch gets no
    // button.
    when (entry.destination.route) {
        "folders" -> AddFab("Create Folder") { navController.navigate("folder-create") }
        "notes?folderId={folderId}" -> AddFab("New Note") { navController.navigate("note?folderId=${entry.int("folderId")}") }
        Screen.Account.Accounts.route -> AddFab("Add Account") { navController.navigate("account-add") }
        "devices?accountId={accountId}" -> DevicesFab(navController, entry.int("accountId")!!)
    }
}

@Composable
private fun AddFab(text: String, onClick: () -> Unit) {
    ExtendedFloatingActionButton(
        text = { Text(text) },
        icon = { Icon(painterResource(id = R.drawable.baseline_add_24), null) },
        onClick = onClick
    )
}
