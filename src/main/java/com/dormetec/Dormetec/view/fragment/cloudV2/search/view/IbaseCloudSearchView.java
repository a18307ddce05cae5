/*
 * A shared callback that hands a loaded, untyped list to the screen.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.view;

import java.util.List;

public interface IbaseCloudSearchView {
    void onListLoaded(List list);
}
