/*
 * Plain data types shared by the screens and view models. NoteError is the app's failure type:
 * screens catch it and call handle, which posts its message through Bus as a snackbar.
 * MavinoteError narrows it to server refusals.
 */
package com.tellaria.mavinote.models

import com.tellaria.mavinote.Bus

enum class AccountKind { Mavinote, Local }

data class Account(val id: Int, val name: String, val kind: AccountKind)

/** The server side of a Mavinote account; the token identifies this device to the server. */
data class Mavinote(val email: String, val token: String)

data class Device(val id: Int, val accountId: Int, val pubkey: String, val createdAt: String)

data class Folder(val id: Int, val accountId: Int, val name: String)

/** A note not saved yet has no id. Its name is the first line of its text. */
data class Note(val id: Int?, val folderId: Int, val name: String, val text: String)

open class NoteError(message: String) : Exception(message) {
    /**
     * The constructor only takes a non-null String, so message is always set here.
     */
    fun handle() = Bus.message(message!!)
}

sealed class MavinoteError(message: String) : NoteError(message) {
    /** A refusal of the server, with its word (such as cannot_delete_only_remaining_device). */
    class Message(message: String) : MavinoteError(message)
}
