package unnamed

/** Marks a click handler whose clicks are tracked; a marker only. */
annotation class TrackClick
