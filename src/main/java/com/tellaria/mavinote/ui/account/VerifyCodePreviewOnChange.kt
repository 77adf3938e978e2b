/*
 * A string callback that ignores its input, for use where an on-change handler is required.
 */
package com.tellaria.mavinote.ui.account

internal object VerifyCodePreviewOnChange : (String) -> Unit {
    override fun invoke(it: String) {}
}
