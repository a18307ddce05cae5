/*
 * Event carrying a face's page and its position within that page. The constructor takes page
 * first, then index.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.event;

public class DanmakuFaceIndexEvent {
    public int index;
    public int page;

    public DanmakuFaceIndexEvent(int page, int index) {
        this.index = index;
        this.page = page;
    }
}
