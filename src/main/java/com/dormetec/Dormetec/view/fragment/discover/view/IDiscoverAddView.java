/*
 * Declares the callbacks a view uses to receive an album list and preview items.
 */
package com.dormetec.Dormetec.view.fragment.discover.view;

import java.util.List;

public interface IDiscoverAddView {
    void showDiscoverList(List albumList);

    void showPreviewItems(List albumItemList);

}
