package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FilterChangedEvent {
    public int fileSize;
    public int fileSort;

    /** Posted by the filter dialog as (sort type, size mask). */
    public FilterChangedEvent(int fileSort, int fileSize) {
        this.fileSort = fileSort;
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileSort() {
        return fileSort;
    }
}
