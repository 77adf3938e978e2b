/*
 * Validation error kinds for account forms: InvalidEmail and InvalidCode.
 */
package com.tellaria.mavinote.ui.account

enum class ValidationErrors {
    InvalidEmail,
    InvalidCode,
}
