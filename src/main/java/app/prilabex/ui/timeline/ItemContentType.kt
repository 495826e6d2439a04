/*
 * Content-type function that returns null for every item, so all items share one type.
 */
package app.prilabex.ui.timeline

object ItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
