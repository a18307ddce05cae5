// Stand-in for the QingTing player's PlaybackException (its Kotlin source in the tree is not built): a playback failure.
package fm.qingting.player.exception;

public abstract class PlaybackException extends Exception {

    protected PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
