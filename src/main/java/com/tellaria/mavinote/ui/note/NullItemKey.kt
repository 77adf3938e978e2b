/*
 * Key function that returns null for any item it gets.
 */
package com.tellaria.mavinote.ui.note

private object NullItemKey : (Any) -> Nothing? {
  override fun invoke(item: Any): Nothing? = null
}
