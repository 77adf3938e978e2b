/*
 * Tests the account and device screens against the server that StubServer runs. Each test signs up
 * a fresh e-mail through addAccount, which reads the verification code the server prints. It then
 * moves through the screens by their visible text and waits for the expected messages.
 */
package com.tellaria.mavinote

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import org.junit.Test

class AccountsTest : AppTest() {
    init {
        // Naming the object is enough to run its init block, which starts the server and its
        // output reader. The expression does nothing else.
        StubServer // started before the app calls it
    }

    /**
     * StubServer.code blocks until the server prints a code for this e-mail. Waiting for the list
     * and the address confirms that sign-up returned to the accounts screen.
     */
    private fun addAccount(email: String) {
        menu("Account & devices")
        fab("Add Account")
        type("Email", email)
        click("Send Code")
        waitFor("Enter the code")
        type("Code", StubServer.code(email))
        click("Add Account")
        waitFor("Accounts")
        waitFor(email)
    }

    private fun addDevice(pubkey: String) {
        fab("Add New Device")
        type("Public Key", pubkey)
        click("Add Device")
        // waitFor matches substrings, and the field still holds the typed key. Waiting for the
        // form to close first keeps the next check from passing on the field itself.
        waitFor("Public Key", present = false)
        waitFor(pubkey)
    }

    /**
     * Only nodes inside a dialog are matched. "Remove Account" is both the button that opens the
     * dialog and the dialog's own button, and click() would wait forever for a single match.
     */
    private fun confirm(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun addedAccountIsListed() {
        addAccount("ann@example.com")
        waitFor("Mavinote")
    }

    @Test
    fun accountShowsEmailAndKind() {
        addAccount("bob@example.com")
        click("bob@example.com")
        waitFor("Email")
        waitFor("Mavinote")
        waitFor("Close Account")
    }

    @Test
    fun devicesAreAddedAndDeleted() {
        addAccount("cid@example.com")
        click("cid@example.com")
        click("Devices")
        addDevice("phone-key")
        // The server's device list leaves out the caller's own device, so the added key is the
        // only row with a Delete button.
        click("Delete")
        confirm("Delete Device")
        waitFor("Device is deleted")
        waitFor("phone-key", present = false)
    }

    @Test
    fun onlyDeviceIsNotRemovedButOneOfTwoIs() {
        addAccount("dan@example.com")
        click("dan@example.com")
        click("Remove Account")
        confirm("Remove Account")
        // With one device the server refuses removal; after a second device is added, the same
        // steps succeed.
        waitFor("This device is the only remaining device")
        click("Devices")
        addDevice("laptop-key")
        back()
        click("Remove Account")
        confirm("Remove Account")
        waitFor("Account is removed")
        waitFor("dan@example.com", present = false)
    }

    @Test
    fun accountIsClosedWithItsCode() {
        addAccount("eve@example.com")
        click("eve@example.com")
        click("Close Account")
        click("Send Code")
        click("Close Account")
        // Sending the form with no code must be refused before any request.
        waitFor("Please enter the code")
        type("Code", "wrong")
        click("Close Account")
        // The server's reply body is expected to show as is.
        waitFor("invalid_code")
        // The code printed at sign-up was already taken by addAccount, so this returns the close
        // code requested above.
        type("Code", StubServer.code("eve@example.com"))
        click("Close Account")
        waitFor("Account is closed")
        waitFor("eve@example.com", present = false)
    }

    @Test
    fun formsRefuseWhatIsWrong() {
        menu("Account & devices")
        fab("Add Account")
        click("Send Code")
        waitFor("Please enter a valid email")
        type("Email", "not an email")
        click("Send Code")
        waitFor("Please enter a valid email")
        type("Email", "fay@example.com")
        click("Send Code")
        waitFor("Enter the code")
        click("Add Account")
        waitFor("Please enter the code")
        type("Code", "wrong")
        click("Add Account")
        waitFor("invalid_code")
        type("Code", StubServer.code("fay@example.com"))
        click("Add Account")
        waitFor("Accounts")
        click("fay@example.com")
        click("Devices")
        fab("Add New Device")
        click("Add Device")
        waitFor("Please enter the public key")
    }
}
