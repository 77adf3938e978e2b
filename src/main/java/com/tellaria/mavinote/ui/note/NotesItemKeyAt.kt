/*
 * Index-based key lookup that calls the key function on items[index].
 */
package com.tellaria.mavinote.ui.note

private class NotesItemKeyAt<T : Any, R>(
  private val key: (item: R) -> T,
  private val items: List<R>,
) : (Int) -> T {
  override fun invoke(index: Int): T = key(items[index])
}
