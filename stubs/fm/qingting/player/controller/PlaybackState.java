// Stand-in for the QingTing player's PlaybackState: the states its Kotlin player files name.
package fm.qingting.player.controller;

public enum PlaybackState {
    IDLE, BUFFERING, PLAYING, PAUSE, ENDED
}
