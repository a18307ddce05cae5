/*
 * Sealed exception type whose private constructor requires both a message and a cause.
 */
package fm.qingting.player.exception

sealed class
PlaybackException
private constructor(
        message:String,
        cause:Throwable):Exception(message,cause)
