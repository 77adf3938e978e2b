/*
 * Names two validation failure kinds: an invalid folder name or account.
 */
package com.tellaria.mavinote.ui.note

internal enum class ValidationErrors {
    InvalidFolderName,
    InvalidAccount
}
