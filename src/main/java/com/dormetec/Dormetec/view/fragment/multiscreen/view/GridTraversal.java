/*
 * Emits each cell's row-major index in the full grid through onCell, grouped into 16x16 blocks,
 * and calls onBlockComplete with a block's last cell index after its 256 cells.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen.view;

public class GridTraversal {
    // Walks the grid block by block (16x16 cells each), left to right, then top to bottom
    public static void traverseBlocks(int blockCols, int blockRows, int gridWidth, GridCellCallback callback) {
        int fullWidth = blockCols * gridWidth;
        int fullHeight = blockRows * gridWidth;
        int endC = gridWidth;
        int startC = 0;
        int blockRow = 0;
        for (int r = 0; r < gridWidth; r++) {
            int c = startC;
            while (c < endC) {
                int currentIdx = (fullWidth * r) + c;
                callback.onCell(currentIdx);
                if (r == 0 || c == 0 || (r + 1) % 16 != 0 || (c + 1) % 16 != 0) {
                    c++;
                    continue;
                }
                callback.onBlockComplete(currentIdx);
                endC += 16;
                if (endC <= fullWidth && blockCols != 1) {
                    // Setting r one row before the band's top makes the for loop's r++ restart at
                    // that row for the next block to the right; e.g. two blocks wide, block 1
                    // covers columns 16-31 of rows 0-15.
                    r = blockRow * 16 - 1;
                    startC += 16;
                } else {
                    gridWidth += 16;
                    if (gridWidth > fullHeight || blockRows == 1) {
                        return;
                    }
                    blockRow++;
                    endC = 16;
                    startC = 0;
                }
                break;
            }
        }
    }
}
