/*
 * Checks the start screen, that each menu entry opens its screen, the order of the welcome pages,
 * and that the help link is handed to the system.
 */
package com.tellaria.mavinote

import android.content.Intent
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun start() {
        waitFor("Folders")
        waitFor("Local")
        // Dumps the whole unmerged tree to the test output for inspection.
        println(rule.onRoot(useUnmergedTree = true).printToString())
    }

    @Test
    fun menuOpensEachScreen() {
        for ((entry, shown) in listOf("Account & devices" to "Accounts", "Welcome" to "Next", "Help" to "git.example")) {
            menu(entry)
            waitFor(shown)
            back()
            back()
        }
    }

    @Test
    fun welcomePagesRunInOrderThenBack() {
        menu("Welcome")
        waitFor("Mavinote is a note-taking app")
        click("Next")
        waitFor("Account & Device")
        click("Next")
        waitFor("Folder & Note")
        click("Done")
        waitFor("Account & devices")
        waitFor("Folder & Note", present = false)
    }

    @Test
    fun helpLinkOpensThroughTheSystem() {
        menu("Help")
        click("https://git.example/sample-user/mavinote")
        // Robolectric records the started intent instead of opening a browser, so its action and
        // address can be checked.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://git.example/sample-user/mavinote", intent.dataString)
    }
}
