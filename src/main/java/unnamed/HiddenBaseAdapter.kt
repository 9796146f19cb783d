/*
 * Private open subclass of BaseListAdapter that adds no members.
 */
package unnamed

private open class HiddenBaseAdapter: BaseListAdapter() {
}
