package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PageChangeEvent {
    public int page;
    public boolean showLoading;

    public PageChangeEvent(boolean showLoading, int page) {
        this.showLoading = showLoading;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
