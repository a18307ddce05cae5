/*
 * Groups an int index, a PixelBean, a title and a url string, all set once in the constructor and
 * exposed only by getters.
 */
package com.dormetec.Dormetec.event.cloud;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class CloudPixelInfo {
    private int index;
    private PixelBean pixelBean;
    private String title;
    private String url;

    /**
     * Arguments follow the field order; none is checked, so a null pixelBean, title or url reaches
     * the getters as null.
     */
    public CloudPixelInfo(int index, PixelBean pixelBean, String title, String url) {
        this.index = index;
        this.pixelBean = pixelBean;
        this.title = title;
        this.url = url;
    }

    public PixelBean getPixelBean() {
        return this.pixelBean;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getIndex() {
        return this.index;
    }
}
