/*
 * Single callback through which a view receives an updated collection list.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.view;

import java.util.List;

public interface IPersonalCollectView {

    /**
     * 更新作品列表
     */
    void showCollectList(List list);
}
