/*
 * Validation error kinds for closing an account; only InvalidCode is defined.
 */
package com.tellaria.mavinote.ui.account

enum class AccountCloseValidationErrors {
    InvalidCode,
}
