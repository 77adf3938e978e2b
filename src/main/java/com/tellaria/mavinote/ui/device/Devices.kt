/*
 * Compose screens that list an account's devices, delete one after a confirmation dialog, and add
 * a device by public key. Devices loads the account and its device list once, then hands both to
 * DevicesView, which only draws the UI and reports the chosen device id back through
 * onDeleteDevice. DevicesFab navigates to the add route, where DeviceAdd checks that the key is
 * not blank before calling AccountViewModel.addDevice. Every view-model call catches NoteError and
 * passes it to handle, so a failed load leaves the screen at its initial state.
 */
package com.tellaria.mavinote.ui.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController

import com.tellaria.mavinote.Bus
import com.tellaria.mavinote.R
import com.tellaria.mavinote.models.Account
import com.tellaria.mavinote.models.AccountKind
import com.tellaria.mavinote.models.Device
import com.tellaria.mavinote.models.NoteError
import com.tellaria.mavinote.ui.theme.Spacing
import com.tellaria.mavinote.ui.util.Field
import com.tellaria.mavinote.ui.util.Title
import com.tellaria.mavinote.viewmodels.AccountViewModel

import kotlinx.coroutines.launch

/**
 * Renders nothing until the account has loaded, so a failed account load leaves the screen blank,
 * while a failed device load leaves an empty list.
 */
@Composable
fun Devices(accountId: Int) {
    val coroutineScope = rememberCoroutineScope()
    // Lets only one delete run at a time; a second tap while one is running is dropped rather than
    // queued.
    val inProgress = remember { mutableStateOf(false) }
    val account = remember { mutableStateOf<Account?>(null) }
    val devices = remember { mutableStateOf(listOf<Device>()) }

    // The constant key makes the effect run once while this composable stays in the composition.
    // The two child launches run the loads concurrently, so neither waits for the other.
    LaunchedEffect(key1 = 0) {
        launch {
            loadAccount(accountId, account)
        }

        launch {
            loadDevices(accountId, devices)
        }
    }

    account.value?.let { account ->
        DevicesView(account, devices.value) {
            // Ignore further delete requests while one is still running
            if (!inProgress.value) {
                inProgress.value = true

                // The remembered scope ties the delete to this composable, so leaving the screen
                // cancels a delete that has not finished.
                coroutineScope.launch {
                    deleteDevice(accountId, it, devices, inProgress)
                }
            }
        }
    }
}

private suspend fun loadAccount(accountId: Int, account: MutableState<Account?>) {
    try {
        account.value = AccountViewModel.account(accountId)
    } catch (e: NoteError) {
        e.handle()
    }
}

private suspend fun loadDevices(accountId: Int, devices: MutableState<List<Device>>) {
    try {
        devices.value = AccountViewModel.devices(accountId)
    } catch (e: NoteError) {
        e.handle()
    }
}

private suspend fun deleteDevice(
    accountId: Int,
    deviceId: Int,
    devices: MutableState<List<Device>>,
    inProgress: MutableState<Boolean>
) {
    try {
        AccountViewModel.deleteDevice(accountId, deviceId)
        // Removes the device from the local list instead of reloading it. Because it filters by
        // id, every entry with that id is removed.
        devices.value = devices.value.filter { it.id != deviceId }
        Bus.message("Device is deleted")
    } catch (e: NoteError) {
        e.handle()
    } finally {
        // Runs on success, on a handled NoteError and on any other exception, so the guard never
        // stays stuck at true.
        inProgress.value = false
    }
}

@Composable
fun DevicesView(
    account: Account,
    devices: List<Device>,
    onDeleteDevice: (Int) -> Unit
) {
    // Holds the device awaiting confirmation. It is shared with each DeviceItem and with the
    // confirm button, and any non-null value opens the dialog below.
    val deviceToDelete = remember { mutableStateOf<Device?>(null) }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Title(text = account.name, modifier = Modifier.weight(1f))
            }

            Text("Devices", color = Color.Gray)
        }

        // The message is shown above the LazyColumn, which stays in place but has no rows.
        if (devices.isEmpty()) {
            Text("There is no other device for this account. You can add new devices.")
        }

        LazyColumn {
            items(devices) { device ->
                DeviceItem(device, deviceToDelete)
            }
        }
    }

    // Dismissing the dialog sets the state back to null, which closes it without calling
    // onDeleteDevice.
    deviceToDelete.value?.let { device ->
        AlertDialog(
            onDismissRequest = {
                deviceToDelete.value = null
            },
            confirmButton = {
                Button(
                    onClick = DevicesItemDelete(onDeleteDevice, device, deviceToDelete),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("Delete Device")
                }
            },
            text = {
                Text("Do you want to delete this device?")
            }
        )
    }
}

@Composable
fun DevicesFab(
    navController: NavController,
    accountId: Int
) {
    ExtendedFloatingActionButton(
        text = { Text("Add New Device") },
        icon = { Image(painterResource(id = R.drawable.baseline_add_24), null) },
        onClick = {
            navController.navigate("device-add?accountId=${accountId}")
        }
    )
}

@Composable
fun DeviceAdd(navController: NavController, accountId: Int) {
    val coroutineScope = rememberCoroutineScope()
    val pubkey = remember { mutableStateOf("") }
    // A null value means there is no validation error, so no hint is shown under the field.
    val error = remember { mutableStateOf<ValidationErrors?>(null) }

    Column(
        modifier = Modifier.padding(Spacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Spacing.columnSpacing)
    ) {
        Title("Add Device")
        // takeIf gives the hint text only when the error is InvalidPubkey, and null otherwise.
        Field(pubkey, "Public Key", "Please enter the public key".takeIf { error.value == ValidationErrors.InvalidPubkey })
        Button(
            onClick = {
                error.value = ValidationErrors.InvalidPubkey.takeIf { pubkey.value.isBlank() }
                if (error.value == null) {
                    coroutineScope.launch {
                        try {
                            // The key is sent exactly as typed, including any leading or trailing
                            // spaces.
                            AccountViewModel.addDevice(accountId, pubkey.value)
                            Bus.message("Device is added")
                            // Reached only after a successful add. On a NoteError the screen stays
                            // open and keeps the typed key.
                            navController.navigateUp()
                        } catch (e: NoteError) {
                            e.handle()
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Add Device")
        }
    }
}

@Preview
@Composable
fun DevicesPreview() {
    // The three sample devices share the same ids. The preview still renders because items is
    // called without a key.
    DevicesView(
        account = Account(1, "My Account", AccountKind.Mavinote),
        devices = listOf(
            Device(1, 1, "Device pubkey", "2022 12 12"),
            Device(1, 1, "Device pubkey", "2022 12 12"),
            Device(1, 1, "Device pubkey", "2022 12 12"),
        ),
        onDeleteDevice = {}
    )
}
