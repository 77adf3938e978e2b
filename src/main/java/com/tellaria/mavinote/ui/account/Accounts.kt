/*
 * Account screens: the account list, the two-step add form, and the two close-account steps. Each
 * form checks its input locally, then launches a coroutine on the screen's scope that calls
 * AccountViewModel. A NoteError from the server or the network is caught and shown as a snackbar,
 * and the form stays as it was. Success posts a message and moves back in the stack.
 */
package com.tellaria.mavinote.ui.account

import android.util.Patterns

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

import com.tellaria.mavinote.Bus
import com.tellaria.mavinote.R
import com.tellaria.mavinote.models.Mavinote
import com.tellaria.mavinote.models.NoteError
import com.tellaria.mavinote.ui.Screen
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.util.Field
import com.tellaria.mavinote.ui.util.Title
import com.tellaria.mavinote.viewmodels.AccountViewModel

import kotlinx.coroutines.launch

@Composable
fun Accounts(navController: NavController) {
    val accounts = remember { mutableStateOf(listOf<com.tellaria.mavinote.models.Account>()) }

    // Runs each time this destination enters composition, for example when coming back from
    // account-add, so the list shows the store as it is at that moment.
    LaunchedEffect(0) {
        accounts.value = AccountViewModel.accounts()
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing)
    ) {
        Title("Accounts")
        LazyColumn {
            items(accounts.value) { account ->
                ListItem(
                    headlineContent = { Text(account.name) },
                    supportingContent = { Text(account.kind.toString()) },
                    modifier = Modifier.clickable { navController.navigate("account?accountId=${account.id}") }
                )
                Divider()
            }
        }
    }
}

/**
 * Asks the server to send a code to the e-mail, then adds the account with that code.
 */
@Composable
fun AccountAdd(navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val codeSent = remember { mutableStateOf(false) }
    // Holds at most one validation error, which decides which field shows its message.
    val error = remember { mutableStateOf<ValidationErrors?>(null) }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        Title("Add Account")
        // The email field is locked once the code is sent, so the code is always used with the
        // address it was sent to.
        Field(
            email, stringResource(id = R.string.email),
            "Please enter a valid email".takeIf { error.value == ValidationErrors.InvalidEmail },
            enabled = !codeSent.value
        )
        if (codeSent.value) {
            Text("Enter the code that is sent to your email")
            Field(code, "Code", "Please enter the code".takeIf { error.value == ValidationErrors.InvalidCode })
        }
        Button(
            onClick = {
                error.value = when {
                    // The email is checked first, so an input such as "x" reports only the email
                    // error, even when the code is also blank.
                    !Patterns.EMAIL_ADDRESS.matcher(email.value).matches() -> ValidationErrors.InvalidEmail
                    codeSent.value && code.value.isBlank() -> ValidationErrors.InvalidCode
                    else -> null
                }
                if (error.value == null) {
                    // The same button does both steps. The first press sends the code, and the
                    // second adds the account with that code.
                    coroutineScope.launch {
                        try {
                            if (codeSent.value) {
                                AccountViewModel.addAccount(email.value, code.value)
                                Bus.message("Account is added")
                                navController.navigateUp()
                            } else {
                                AccountViewModel.sendVerificationCode(email.value)
                                // codeSent flips only after the send succeeds, so a failed send
                                // leaves the form on its first step.
                                codeSent.value = true
                            }
                        } catch (e: NoteError) {
                            // NoteError covers both a server refusal (MavinoteError.Message) and
                            // an unreachable server. Any other exception is not caught here.
                            e.handle()
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(if (codeSent.value) "Add Account" else "Send Code")
        }
    }
}

/** Step AccountCloseScreen.SendVerificationCode: the server sends a code to the account's e-mail. */
@Composable
fun AccountCloseSendCode(navController: NavController, accountId: Int) {
    val coroutineScope = rememberCoroutineScope()
    val mavinote = remember { mutableStateOf<Mavinote?>(null) }

    LaunchedEffect(0) {
        // The email stays blank until this loads. It also stays blank for an account that has no
        // server entry, such as the local one.
        mavinote.value = AccountViewModel.mavinoteAccount(accountId)
    }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        Title(stringResource(id = R.string.close_account))
        Text("Closing the account deletes it on the server with all its devices, and removes it from this device with its folders and notes. To go on, a code is sent to ${mavinote.value?.email ?: ""}.")
        Button(
            onClick = {
                coroutineScope.launch {
                    try {
                        AccountViewModel.sendCloseCode(accountId)
                        // The route carries no accountId, because VerifyCode reads it from the
                        // graph's entry, as this step does.
                        navController.navigate(AccountCloseScreen.VerifyCode.route)
                    } catch (e: NoteError) {
                        e.handle()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Send Code")
        }
    }
}

/** Step AccountCloseScreen.VerifyCode: closes the account with the code, then back to the accounts. */
@Composable
fun AccountCloseVerifyCode(navController: NavController, accountId: Int) {
    val coroutineScope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<AccountCloseValidationErrors?>(null) }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        Title(stringResource(id = R.string.close_account))
        Field(code, "Code", "Please enter the code".takeIf { error.value == AccountCloseValidationErrors.InvalidCode })
        Button(
            onClick = {
                error.value = AccountCloseValidationErrors.InvalidCode.takeIf { code.value.isBlank() }
                if (error.value == null) {
                    coroutineScope.launch {
                        try {
                            AccountViewModel.closeAccount(accountId, code.value)
                            Bus.message("Account is closed")
                            // Pops every entry above accounts, including both close steps, and
                            // keeps accounts itself (inclusive is false). The closed account is
                            // then gone from the reloaded list.
                            navController.popBackStack(Screen.Account.Accounts.route, false)
                        } catch (e: NoteError) {
                            e.handle()
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
        ) {
            Text(stringResource(id = R.string.close_account))
        }
    }
}
