package com.dormetec.Dormetec.view.custom.editText;

/**
 * A stretch [from, to) of an edit text, such as an @mention. It moves with text typed before it
 * (setOffset) and is dropped when an edit touches it (isWrapped).
 */
public class RangBean {

    protected int from;
    protected int to;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    /** Whether the edited stretch [start, end) overlaps this one. */
    public boolean isWrapped(int start, int end) {
        return start < to && end > from;
    }

    public void setOffset(int offset) {
        from += offset;
        to += offset;
    }
}
