package com.tellaria.mavinote.ui.note

/**
 * One entry per validation failure: an invalid folder name or account.
 */
private enum class ValidationErrors {
    InvalidFolderName,
    InvalidAccount
}
