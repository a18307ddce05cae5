package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class RefreshEvent2 {
    public boolean scrollToEnd;

    public RefreshEvent2(boolean scrollToEnd) {
        this.scrollToEnd = scrollToEnd;
    }

    public boolean isScrollToEnd() {
        return scrollToEnd;
    }
}
