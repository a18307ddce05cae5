package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FilterChangedEvent {
    public int fileSize;
    public Object fileSort;
    public int sizeMask;

    public FilterChangedEvent(int fileSize, int sizeMask) {
        this.fileSize = fileSize;
        this.sizeMask = sizeMask;
    }

    public int getFileSize() {
        return fileSize;
    }

    public Object getFileSort() {
        return fileSort;
    }
}
