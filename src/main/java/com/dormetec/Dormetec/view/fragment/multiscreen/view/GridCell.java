package com.dormetec.Dormetec.view.fragment.multiscreen.view;

/**
 * One cell of the drawing grid: its row, column and colour.
 */
public class GridCell {
    public int row;
    public int column;
    public int color;

    public GridCell(int row, int column, int color) {
        this.row = row;
        this.column = column;
        this.color = color;
    }
}
