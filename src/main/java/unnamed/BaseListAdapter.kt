package unnamed

/** Base of the list adapters (HiddenBaseAdapter). */
open class BaseListAdapter
