/*
 * Starts the server as a child process once per JVM and collects the verification codes it prints.
 * AppTest runs MainActivity under Robolectric with a Compose rule. Its helpers find nodes by text
 * and wait up to 20 seconds for the screen to settle, so tests read as a user's steps.
 */
package com.tellaria.mavinote

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stand-in server, started once as the README says; the codes that it prints are read here. */
object StubServer {
    /**
     * The reader thread fills this queue and code() drains it on the test thread.
     */
    private val codes = LinkedBlockingQueue<String>()

    init {
        // Stderr is merged into stdout so a single reader sees every line. The shutdown hook kills
        // the process when the JVM exits.
        val process = ProcessBuilder("java", "stubs/Server.java").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
        val lines = process.inputStream.bufferedReader()
        // readLine blocks until the server prints its first line, which it does only once it is
        // listening.
        check(lines.readLine().startsWith("listening")) { "the stand-in did not start" }
        thread(isDaemon = true) { lines.forEachLine { if (it.startsWith("code ")) codes += it.removePrefix("code ") } }
    }

    fun code(email: String) = generateSequence { codes.poll(10, TimeUnit.SECONDS) }.first { it.startsWith("$email ") }.substringAfter(' ')
}

/** Drives MainActivity as a user would. The app's store lives on between tests, so each uses its own names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The rule launches a fresh MainActivity for each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches substrings in the unmerged tree. With present false it waits for the text to vanish,
     * and waitUntil throws when the 20 seconds run out.
     */
    fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Waits until exactly one node matches, as while screens change two may. */
    private fun node(matcher: SemanticsMatcher, unmerged: Boolean = false): SemanticsNodeInteraction {
        // Zero matches or several both keep it waiting.
        rule.waitUntil(20_000) { rule.onAllNodes(matcher, unmerged).fetchSemanticsNodes().size == 1 }
        return rule.onNode(matcher, unmerged)
    }

    /**
     * Requiring a click action leaves out labels that show the same text.
     */
    fun click(text: String) = node(hasText(text) and hasClickAction()).performClick()

    /** A floating action button: its text is cleared from its merged semantics. */
    fun fab(text: String) = node(hasText(text), unmerged = true).performClick()

    /**
     * The field is found by its label. Replacement overwrites earlier input, so retyping after an
     * error works.
     */
    fun type(label: String, text: String) = node(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    fun menu(entry: String) {
        node(hasContentDescription("Menu")).performClick()
        click(entry)
    }

    fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
}
