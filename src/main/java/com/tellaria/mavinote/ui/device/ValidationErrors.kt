/*
 * Validation error kinds for devices; only InvalidPubkey is defined.
 */
package com.tellaria.mavinote.ui.device

enum class ValidationErrors {
    InvalidPubkey,
}
