// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package kotlinx.serialization.json.internal

/**
 * Extends RuntimeException here; kotlinx.serialization's extends SerializationException.
 */
class JsonException(message: String) : RuntimeException(message)
