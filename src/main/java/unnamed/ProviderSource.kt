/*
 * Declares a type exposing a single read-only Provider property.
 */
package unnamed

interface ProviderSource {
    val provider: Provider
}
