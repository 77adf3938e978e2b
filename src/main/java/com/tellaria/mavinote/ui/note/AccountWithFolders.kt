/*
 * Groups one account with a list of folders into one value.
 */
package com.tellaria.mavinote.ui.note

import com.tellaria.mavinote.models.Account
import com.tellaria.mavinote.models.Folder

/**
 * Equality and copy cover both the account and the folder list.
 */
data class AccountWithFolders(val account: Account, val folders: List<Folder>)
