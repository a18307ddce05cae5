package com.dormetec.Dormetec.imagepicker.bean;

/**
 * How the crop page shows a pick: the page it opens on, a round or portrait frame, and the
 * picture the frame starts from.
 */
public class CropConfig {

    private int page;
    private boolean circle;
    private boolean portrait;
    private Object source;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }
}
