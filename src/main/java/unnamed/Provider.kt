package unnamed

/** Something a ProviderSource hands out. */
interface Provider
