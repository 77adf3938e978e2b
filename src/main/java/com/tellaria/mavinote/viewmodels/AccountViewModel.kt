/*
 * Keeps the app's accounts in memory for the life of the process: a list of accounts, plus a
 * server entry with a token for each Mavinote account. Every server call goes through request,
 * which adds that account's token and turns failures into NoteError types. Removing or closing an
 * account ends in drop, which clears the account, its token and its folders together. Screens call
 * these suspend functions from their own coroutines and read the results on the main thread.
 */
package com.tellaria.mavinote.viewmodels

import android.util.Base64

import com.tellaria.mavinote.models.Account
import com.tellaria.mavinote.models.AccountKind
import com.tellaria.mavinote.models.Device
import com.tellaria.mavinote.models.Mavinote
import com.tellaria.mavinote.models.MavinoteError
import com.tellaria.mavinote.models.NoteError

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyPairGenerator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Accounts, kept in the app's process (the local one from the start). Calls for Mavinote accounts
 * go to the server at api, and a refusal comes back as MavinoteError.Message with the server's word.
 */
object AccountViewModel {
    /** The server's address: the api_url setting, which MainActivity hands on. */
    lateinit var api: String

    /**
     * The local account always starts with id 1 and has no entry in mavinotes.
     */
    private var accounts = listOf(Account(1, "Local", AccountKind.Local))
    /**
     * Only ever increases, so ids are never reused. The first added account gets 2 and the next
     * gets 3, even if 2 has been removed.
     */
    private var nextId = 2
    /**
     * request looks up the token here, so only accounts with an entry here can make calls that
     * need an accountId.
     */
    private val mavinotes = mutableMapOf<Int, Mavinote>()

    /** This device's public key, which it registers with the server. */
    private val pubkey by lazy {
        // Generated on first use, once per process, so every account added in one run sends the
        // same key. NO_WRAP keeps the key on one line for the form value.
        Base64.encodeToString(KeyPairGenerator.getInstance("EC").generateKeyPair().public.encoded, Base64.NO_WRAP)
    }

    suspend fun accounts() = accounts

    suspend fun account(accountId: Int) = accounts.find { it.id == accountId }

    suspend fun mavinoteAccount(accountId: Int) = mavinotes[accountId]

    suspend fun sendVerificationCode(email: String) {
        request("POST", "send-code", null, "email" to email)
    }

    suspend fun addAccount(email: String, code: String) {
        // The response body is the token for this device.
        val token = request("POST", "account", null, "email" to email, "code" to code, "pubkey" to pubkey)
        // The id is taken only after the server accepts, so a refused request uses up no id, and
        // the account is named by its email.
        val account = Account(nextId++, email, AccountKind.Mavinote)
        accounts = accounts + account
        mavinotes[account.id] = Mavinote(email, token)
    }

    /** The account's devices other than this one. */
    suspend fun devices(accountId: Int) = request("GET", "devices", accountId).lines().filter { it.isNotEmpty() }.map {
        val (id, pubkey, createdAt) = it.split('\t')
        Device(id.toInt(), accountId, pubkey, createdAt)
    }

    suspend fun addDevice(accountId: Int, pubkey: String) {
        request("POST", "devices", accountId, "pubkey" to pubkey)
    }

    suspend fun deleteDevice(accountId: Int, deviceId: Int) {
        request("DELETE", "devices/$deviceId", accountId)
    }

    /** Has the server drop this device, then drops the account with its folders and notes. */
    suspend fun removeAccount(accountId: Int) {
        // The local account has no token, so it is only dropped here.
        if (mavinotes.containsKey(accountId)) {
            request("DELETE", "device", accountId)
        }
        drop(accountId)
    }

    suspend fun sendCloseCode(accountId: Int) {
        request("POST", "close-code", accountId)
    }

    suspend fun closeAccount(accountId: Int, code: String) {
        request("POST", "close", accountId, "code" to code)
        // The account is dropped only after the server accepts the code; a refusal throws before
        // this point and keeps the account.
        drop(accountId)
    }

    private suspend fun drop(accountId: Int) {
        accounts = accounts.filter { it.id != accountId }
        mavinotes.remove(accountId)
        // Folders go last, after the account list and its token are cleared.
        NoteViewModel.deleteAccountFolders(accountId)
    }

    /** Calls the server off the main thread; the caller goes on on the main thread, where the store is kept. */
    private suspend fun request(method: String, path: String, accountId: Int?, vararg form: Pair<String, String>) =
        withContext(Dispatchers.Main) {
            // Network work runs on the IO dispatcher, inside the switch to Main.
            withContext(Dispatchers.IO) {
                try {
                    val connection = URL("$api/$path").openConnection() as HttpURLConnection
                    connection.requestMethod = method
                    // accountId is null for calls made before an account exists, such as send-code
                    // and account; those go without Authorization.
                    accountId?.let { connection.setRequestProperty("Authorization", "Bearer ${mavinotes[it]!!.token}") }
                    if (form.isNotEmpty()) {
                        connection.doOutput = true
                        connection.outputStream.use { out ->
                            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
                        }
                    }
                    // Only status 200 counts as success. Any other status reads the error stream
                    // and throws its body as MavinoteError.Message.
                    val ok = connection.responseCode == HttpURLConnection.HTTP_OK
                    val body = (if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
                    if (!ok) {
                        throw MavinoteError.Message(body)
                    }
                    body
                } catch (e: IOException) {
                    // MavinoteError is not an IOException, so a refusal thrown above passes
                    // through unchanged; only connection and stream failures become this message.
                    throw NoteError("Cannot reach the server: ${e.message}")
                }
            }
        }
}
