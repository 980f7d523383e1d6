package app.imageloader

/**
 * Where a loaded image came from.
 */
enum class LoadSource { NETWORK, DISK, MEMORY }
