package unnamed

/** Supplies a value when invoked; a lambda converts to it. */
fun interface DaoSupplier<T> {
    fun invoke(): T
}
