package com.tellaria.mavinote.ui.note

private object NullItemKey : (Any) -> Nothing? {
  /**
   * Ignores its argument and returns null for every input.
   */
  override fun invoke(p1: Any): Nothing? = null
}
