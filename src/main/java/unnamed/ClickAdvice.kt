package unnamed

/** Marks a click handler for click advice (tracking); a marker only. */
annotation class ClickAdvice
