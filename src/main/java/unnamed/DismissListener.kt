package unnamed

/** Told when a dialog has gone away. */
fun interface DismissListener {
    fun onDismiss()
}
