/*
 * Defines the send-code and verify-code routes for closing an account as Screen subclasses.
 */
package com.tellaria.mavinote.ui.account

import com.tellaria.mavinote.ui.Screen

sealed class AccountCloseScreen(route: String) : Screen(route) {
    object SendVerificationCode : AccountCloseScreen("send-code")
    object VerifyCode : AccountCloseScreen("verify-code")
}
