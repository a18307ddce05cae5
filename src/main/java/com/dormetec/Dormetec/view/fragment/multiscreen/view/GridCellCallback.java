/*
 * Receives each cell index of a block walk and a signal when a block ends.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen.view;

public interface GridCellCallback {
    void onBlockComplete(int index);

    void onCell(int index);
}
