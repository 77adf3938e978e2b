/*
 * Shows one account's details and lets the user remove it from this device. Account loads the
 * account once through AccountViewModel. For Mavinote-kind accounts it also loads the Mavinote
 * record that holds the email, then passes both to AccountView. AccountView draws the detail rows
 * and a confirmation dialog, and confirming calls back into removeAccount. removeAccount runs the
 * removal in the screen's coroutine scope, guarded by a shared inProgress flag so that repeated
 * confirmations start only one removal at a time. Errors are either shown as a Bus message or
 * passed to NoteError.handle.
 */
package com.tellaria.mavinote.ui.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.tellaria.mavinote.Bus
import com.tellaria.mavinote.R
import com.tellaria.mavinote.models.AccountKind
import com.tellaria.mavinote.models.Mavinote
import com.tellaria.mavinote.models.MavinoteError
import com.tellaria.mavinote.models.NoteError
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.theme.typography
import com.tellaria.mavinote.ui.util.Title
import com.tellaria.mavinote.viewmodels.AccountViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun Account(navController: NavController, accountId: Int) {
    val coroutineScope = rememberCoroutineScope()

    // Remembered here and passed down to removeAccount so the flag survives recomposition. The
    // view never reads it, so it blocks duplicate removals without disabling any row or button.
    val inProgress = remember { mutableStateOf(false) }
    val accountState = remember { mutableStateOf<com.tellaria.mavinote.models.Account?>(null) }
    val mavinoteState = remember { mutableStateOf<Mavinote?>(null) }

    // The constant key 0 makes this block run once, when the composable enters composition. It is
    // not restarted on recomposition, and a new accountId for the same composable would not
    // trigger a reload.
    LaunchedEffect(0) {
        try {
            accountState.value = AccountViewModel.account(accountId)
            // If the view model yields null, loading stops here and the screen stays blank because
            // of the check below.
            val account = accountState.value ?: return@LaunchedEffect

            // For any other kind, mavinoteState stays null, so the view shows only the name and
            // kind rows.
            if (AccountKind.Mavinote != account.kind)
                return@LaunchedEffect

            mavinoteState.value =
                AccountViewModel.mavinoteAccount(account.id)
        } catch (e: NoteError) {
            e.handle()
        }
    }

    // Nothing is drawn until the account arrives, and this early return is what keeps the non-null
    // assertion below from throwing.
    if (accountState.value == null)
        return

    AccountView(navController, accountState.value!!, mavinoteState.value) {
        removeAccount(coroutineScope, inProgress, accountId, navController)
    }
}

private fun removeAccount(
    scope: CoroutineScope,
    inProgress: MutableState<Boolean>,
    accountId: Int,
    navController: NavController
) {
    // A second call while a removal is still running returns at once, so a quick double confirm
    // sends one request.
    if (inProgress.value)
        return

    inProgress.value = true
    scope.launch {
        try {
            AccountViewModel.removeAccount(accountId)
            Bus.message("Account is removed")
            // Navigation happens only after removal succeeds, so any failure leaves the user on
            // this screen.
            navController.navigateUp()
        } catch (e: NoteError) {
            // The server refuses to remove the last device of an account
            if (e is MavinoteError.Message && e.message == "cannot_delete_only_remaining_device") {
                // This case is answered with a message instead of handle(), pointing the user to
                // the close-account route offered in the view.
                Bus.message("This device is the only remaining device for this account. If you want to close the account, choose Close Account option.")
            } else {
                e.handle()
            }
        } finally {
            // Runs whether removal succeeded or threw, so the user can retry after an error.
            inProgress.value = false
        }
    }
}

@Composable
fun AccountView(
    navController: NavController,
    account: com.tellaria.mavinote.models.Account,
    mavinote: Mavinote?,
    onRemoveAccount: () -> Unit,
) {
    val state = rememberScrollState()

    // Local view state that only controls whether the confirmation dialog is shown, separate from
    // the removal's progress flag.
    val showRemoveWarn = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(Spacing.screenPadding)
            .verticalScroll(state),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // weight(1f) gives the title all remaining width in the row.
                Title(account.name, Modifier.weight(1f))
            }
            Text(text = stringResource(id = R.string.account), color = Color.Gray)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ListItem(
                headlineContent = { Text(stringResource(id = R.string.name)) },
                trailingContent = {
                    Text(
                        account.name,
                        style = typography.bodyMedium
                    )
                },
            )


            Divider()

            ListItem(
                headlineContent = { Text(stringResource(id = R.string.kind)) },
                trailingContent = {
                    Text(
                        account.kind.toString(),
                        style = typography.bodyMedium
                    )
                },
            )

            // Email, devices, remove and close rows need the Mavinote record, so they appear only
            // when it was loaded.
            if (mavinote != null) {
                Divider()

                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.email)) },
                    trailingContent = {
                        Text(
                            mavinote.email,
                            style = typography.bodyMedium
                        )
                    },
                )


                Divider()

                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.devices)) },
                    modifier = Modifier
                        .clickable {
                            // The devices screen is reached through this route string, with the
                            // account id passed as a query argument.
                            navController.navigate("devices?accountId=${account.id}")
                        },
                    trailingContent = {
                        Icon(
                            painterResource(id = R.drawable.arrow_right),
                            contentDescription = ""
                        )
                    },
                )

                Divider()

                // Tapping does not remove anything directly. It only opens the confirmation dialog
                // below.
                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.remove_account)) },
                    modifier = Modifier.clickable { showRemoveWarn.value = true },
                )

                Divider()

                ListItem(
                    headlineContent = { Text(stringResource(id = R.string.close_account)) },
                    modifier = Modifier
                        .clickable {
                            navController.navigate("account-close?accountId=${account.id}")
                        },
                    trailingContent = {
                        Icon(
                            painterResource(id = R.drawable.arrow_right),
                            contentDescription = ""
                        )
                    },
                )
            }
        }
    }

    if (showRemoveWarn.value) {
        // Confirming hides the dialog before calling onRemoveAccount, and dismissing it only hides
        // it. Because no dismiss button is given, cancelling relies on onDismissRequest.
        AlertDialog(
            onDismissRequest = { showRemoveWarn.value = false },
            confirmButton = {
                Button(
                    onClick = {
                        showRemoveWarn.value = false
                        onRemoveAccount()
                    }, modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text(text = stringResource(id = R.string.remove_account))
                }
            },
            text = { Text(text = stringResource(id = R.string.remove_account_warn_msg)) }
        )
    }
}

/**
 * Fixed sample data with a Mavinote record, so the preview renders every row, including devices,
 * remove and close.
 */
@Preview
@Composable
fun AccountPreview() {
    val controller = rememberNavController()

    val account =
        com.tellaria.mavinote.models.Account(1, "Account on My Phone", AccountKind.Mavinote)
    val mavinote = Mavinote(
        "email@email.com",
        ""
    )

    AccountView(controller, account, mavinote) {}
}
