/*
 * Turns a per-item content type function into an index-based lookup.
 */
package com.tellaria.mavinote.ui.note

private class NotesItemContentTypeAt<T, R>(
  private val contentType: (item: R) -> T,
  private val items: List<R>,
) : (Int) -> T {
  override fun invoke(index: Int): T = contentType(items[index])
}
