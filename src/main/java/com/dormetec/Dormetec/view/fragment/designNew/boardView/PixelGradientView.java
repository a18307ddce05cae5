/*
 * Fills the 4-connected region of same-coloured cells around a tapped board cell with a gradient
 * between startColor and endColor. fillAt picks one of nine fill routines from gradientMode and a
 * direction field. Each routine first walks the untouched region to measure its extent: its
 * extreme rows and columns, or its farthest cells on each side of a diagonal through the tap. From
 * that extent it derives per-channel colour steps, then floods the region again, writing each cell
 * a colour from its distance to the tap, its row, column or diagonal. The extent search must come
 * before the flood, because the flood overwrites the colour that both walks follow. Each routine
 * ends with onFillFinished, and fillAt then invalidates the view.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Works on the inherited pixels array in row-major order: cell (x,y) is pixels[x + y *
 * boardColumns], with x in 0..boardColumns-1 and y in 0..boardRows-1. Every search and write here
 * uses that formula.
 */
public class PixelGradientView extends PixelToolView {
    public PixelGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String TAG = "PixelGradientView";

    /** The gradient's two colours (the gradient panel's), its kind and direction: see fillAt. */
    public int startColor = 0xFFFFFFFF, endColor = 0xFF000000;
    /**
     * fillAt reads these. gradientMode 0 picks a split gradient by splitDirection (0 to 7), 1 the
     * radial gradient, and 2 a linear gradient by linearDirection (0 to 3). Any other value fills
     * nothing, though the view is still invalidated.
     */
    public int gradientMode, splitDirection, linearDirection;

    /** The filled region shows on the board. */
    protected void onFillFinished() {
        // Called as the last step of every fill routine, after all pixel writes for the tap are
        // done.
        refreshRecordView();
    }

    // 未访问过的点入栈并记录
    private void enqueueUnvisited(List<Point> stack, HashMap<Integer, Integer> searchIndex, int x, int y) {
        // Cells are marked when pushed, not when popped, so each key enters the stack at most
        // once. Columns outside the grid are skipped, as their keys would alias cells on the other
        // edge; rows outside the grid are pushed and isTargetColor rejects them when popped.
        if (x >= 0 && x < boardColumns && searchIndex.get(boardColumns * y + x) == null) {
            stack.add(new Point(x, y));
            // The key uses the same y * boardColumns + x formula that the condition looks up, so a
            // marked cell is never pushed again during the same search.
            searchIndex.put(y * boardColumns + x, 1);
        }
    }

    /**
     * 判断(x1,y1)点与过(x,y)点的右上方向斜线的关系
     *
     * @return 0在直线上 1在左上方 -1在右下方
     */
    private int upRightSide(int x, int y, int x1, int y1) {
        // dx1 and dy1 are absolute offsets; the checks below need the signs of x1 - x and y1 - y
        // as well, which they take from direct comparisons.
        int dx1 = Math.abs(x1 - x);
        int dy1 = Math.abs(y1 - y);
        // The line through (x,y) toward the upper right holds the cells with x1 + y1 == x + y,
        // since screen y grows downward. Checked case by case, the branches return 1 when x1 + y1
        // < x + y, -1 when it is greater, and 0 when equal. Example from (5,5): (4,5) gives 1,
        // (6,4) gives 0, (6,6) gives -1.
        if (x1 == x && y1 == y) {
            return 0;
        } else if (dx1 == dy1 && x1 > x && y1 < y) {
            return 0;
        } else if (dx1 == dy1 && x1 < x && y1 > y) {
            return 0;
        }
        // Only points off the line reach here. They are sorted by quadrant, and in the two mixed
        // quadrants the larger of dx1 and dy1 decides the side.
        if (x1 <= x && y1 <= y) {
            return 1;
        } else if (x1 > x && y1 < y && dy1 > dx1) {
            return 1;
        } else if (x1 > x && y1 < y && dx1 > dy1) {
            return -1;
        } else if (x1 >= x && y1 >= y) {
            return -1;
        } else if (x1 < x && y1 > y && dy1 > dx1) {
            return -1;
        } else if (x1 < x && y1 > y && dx1 > dy1) {
            return 1;
        } else {
            return -1;
        }

    }

    // 判断(x1,y1)点与过(x,y)点的右下方向斜线的关系: 0在直线上 1在右上方 -1在左下方
    private int downRightSide(int x, int y, int x1, int y1) {
        // The down-right line through (x,y) holds the cells with x1 - y1 == x - y. The branches
        // return 1 when x1 - y1 > x - y (upper-right side), -1 when it is smaller, and 0 on the
        // line. Example from (5,5): (6,5) gives 1, (5,6) gives -1, (7,7) gives 0.
        int dx1 = Math.abs(x1 - x);
        int dy1 = Math.abs(y1 - y);
        if (x1 == x && y1 == y) {
            return 0;
        } else if (dx1 == dy1 && x1 > x && y1 > y) {
            return 0;
        } else if (dx1 == dy1 && x1 < x && y1 < y) {
            return 0;
        }
        if (x1 >= x && y1 <= y) {
            return 1;
        } else if (x1 > x && y1 > y && dx1 > dy1) {
            return 1;
        } else if (x1 > x && y1 > y && dy1 > dx1) {
            return -1;
        } else if (x1 <= x && y1 >= y) {
            return -1;
        } else if (x1 < x && y1 < y && dx1 > dy1) {
            return -1;
        } else if (x1 < x && y1 < y && dy1 > dx1) {
            return 1;
        } else {
            return -1;
        }

    }

    /**
     * 找点(x0,y0)的颜色区域最小包围矩阵
     *
     * @return 上 右 下 左
     */
    private List findRegionExtremes(int x0, int y0) {
        // (x0,y0) must be a board cell, since pixels[i0] is read without a bounds check. The
        // search is a depth-first flood over 4-neighbours of colour c0 on unmodified pixels, so
        // callers run it before their own writes.
        int i0 = x0 + y0 * boardColumns;
        Point top, right, bottom, left;
        // All four extremes start at the tap. Comparisons are strict, so when several cells share
        // the extreme row or column, the first one popped is kept. Callers read only top.y,
        // right.x, bottom.y and left.x.
        top = new Point(x0, y0);
        right = new Point(x0, y0);
        bottom = new Point(x0, y0);
        left = new Point(x0, y0);

        List<Point> referenceIndex = new ArrayList<>();
        //origin color
        int c0 = pixels[i0];
        List<Point> stack = new ArrayList<>();
        HashMap<Integer, Integer> searchIndex = new HashMap<>();
        // The start cell is marked before the loop, matching how enqueueUnvisited marks cells when
        // pushed.
        stack.add(new Point(x0, y0));
        searchIndex.put((y0 * boardColumns + x0), 1);
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            // Popped cells may lie in rows off the board or hold another colour. isTargetColor
            // drops them without expanding, and this is what bounds the region.
            if (isTargetColor(pop.x, pop.y, c0)) {
                if (pop.y < top.y) {
                    top.x = pop.x;
                    top.y = pop.y;
                }
                if (pop.y > bottom.y) {
                    bottom.x = pop.x;
                    bottom.y = pop.y;
                }
                if (pop.x > right.x) {
                    right.x = pop.x;
                    right.y = pop.y;
                }
                if (pop.x < left.x) {
                    left.x = pop.x;
                    left.y = pop.y;
                }
                enqueueUnvisited(stack, searchIndex, pop.x - 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x + 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y - 1);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y + 1);

            }
        }

        LogUtils.logDebug(TAG, "up " + top.y + " " + right.x + " " + bottom.y + " " + left.x);

        // The order is fixed: index 0 top, 1 right, 2 bottom, 3 left. The fill routines read the
        // list by these indices.
        referenceIndex.add(top);
        referenceIndex.add(right);
        referenceIndex.add(bottom);
        referenceIndex.add(left);
        return referenceIndex;

    }

    /**
     * 找点(x0,y0)的颜色区域反斜线包围矩阵
     *
     * @return 左上 右下
     */
    private List findUpRightExtremes(int x0, int y0) {
        // Runs the same flood as findRegionExtremes, but measures each region cell's distance from
        // the up-right diagonal through (x0,y0). Per side of that line, it keeps the farthest
        // cell. Index 0 is the farthest cell with upRightSide 1 (smaller x + y), and index 1 the
        // farthest with -1. A side with no cells keeps (x0,y0), which callers see as distance 0.
        int i0 = x0 + y0 * boardColumns;
        Point upright, downleft;
        upright = new Point(x0, y0);
        downleft = new Point(x0, y0);
        int c0 = pixels[i0];
        List<Point> referenceIndex = new ArrayList<>();
        List<Point> stack = new ArrayList<>();
        HashMap<Integer, Integer> searchIndex = new HashMap<>();
        stack.add(new Point(x0, y0));
        searchIndex.put((y0 * boardColumns + x0), 1);
        // Both maxima start at 0 and are replaced only by a strictly larger distance, so ties keep
        // the first cell popped.
        float diagonal1 = 0, diagonal2 = 0;
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            if (isTargetColor(pop.x, pop.y, c0)) {

                float t = diagonalDistance(x0, y0, pop.x, pop.y);
                int side = upRightSide(x0, y0, pop.x, pop.y);
                // Cells on the diagonal itself have distance 0 and count for neither side.
                if (side == 0) {
                    LogUtils.logDebug(TAG, "detect 0 " + pop.x + " " + pop.y);
                } else if (side == 1 && t > diagonal1) {
                    upright.x = pop.x;
                    upright.y = pop.y;
                    diagonal1 = t;
                } else if (side == -1 && t > diagonal2) {
                    downleft.x = pop.x;
                    downleft.y = pop.y;
                    diagonal2 = t;
                }
                enqueueUnvisited(stack, searchIndex, pop.x - 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x + 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y - 1);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y + 1);


            }
        }
        LogUtils.logDebug(TAG, "upRight " + upright.x + " " + upright.y + " " + downleft.x + " " + downleft.y);
        referenceIndex.add(upright);
        referenceIndex.add(downleft);
        return referenceIndex;

    }

    private List findDownRightExtremes(int x0, int y0) {
        // Mirrors findUpRightExtremes for the down-right diagonal x - y == x0 - y0. Index 0 is the
        // farthest region cell where downRightSide returns 1 (larger x - y, the upper-right side).
        // Index 1 is the farthest where it returns -1 (lower-left side). Both are measured with
        // antiDiagonalDistance.
        int i0 = x0 + y0 * boardColumns;
        Point upleft, downright;
        upleft = new Point(x0, y0);
        downright = new Point(x0, y0);
        int c0 = pixels[i0];
        List<Point> referenceIndex = new ArrayList<>();
        List<Point> stack = new ArrayList<>();
        HashMap<Integer, Integer> searchIndex = new HashMap<>();
        stack.add(new Point(x0, y0));
        searchIndex.put((y0 * boardColumns + x0), 1);
        float diagonal1 = 0, diagonal2 = 0;
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            if (isTargetColor(pop.x, pop.y, c0)) {
                // Example from (5,5): (8,5) has side 1 and distance 3 / √2 ≈ 2.12.
                float t = antiDiagonalDistance(x0, y0, pop.x, pop.y);
                int side = downRightSide(x0, y0, pop.x, pop.y);
                if (side == 0) {
                    LogUtils.logDebug(TAG, "detect 0 " + pop.x + " " + pop.y);
                } else if (side == 1 && t > diagonal1) {
                    upleft.x = pop.x;
                    upleft.y = pop.y;
                    diagonal1 = t;
                } else if (side == -1 && t > diagonal2) {
                    downright.x = pop.x;
                    downright.y = pop.y;
                    diagonal2 = t;
                }
                enqueueUnvisited(stack, searchIndex, pop.x - 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x + 1, pop.y);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y - 1);
                enqueueUnvisited(stack, searchIndex, pop.x, pop.y + 1);

            }
        }
        LogUtils.logDebug(TAG, "upRight " + upleft.x + " " + upleft.y + " " + downright.x + " " + downright.y);
        referenceIndex.add(upleft);
        referenceIndex.add(downright);
        return referenceIndex;
    }

    private float euclideanDistance(int x0, int y0, int x1, int y1) {
        // Straight-line distance in cells, used only by the radial fill for both the radius and
        // each cell.
        float distance = (float) Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2));
        return distance;
    }

    /**
     * 点到反斜线距离
     */
    private float diagonalDistance(int x0, int y0, int x1, int y1) {
        // mid is half of x + y, so the result is |(x1 + y1) - (x0 + y0)| / √2: the perpendicular
        // distance from (x1,y1) to the line x + y = x0 + y0. Example: (0,0) to (1,1) gives mids 0
        // and 1, so √(1·2) ≈ 1.41, while (0,0) to (1,-1) gives 0. The value is never negative, so
        // the side must come from upRightSide.
        float mid0 = (float) ((x0 + y0) / 2.0);
        float mid1 = (float) ((x1 + y1) / 2.0);
        return (float) Math.sqrt(Math.pow((mid1 - mid0), 2) * 2);
    }

    private float antiDiagonalDistance(int x0, int y0, int x1, int y1) {
        // The boardColumns - 1 offset cancels in mid1 - mid0. The result is |(x1 - y1) - (x0 - y0)|
        // / sqrt(2), the distance to the line x - y = x0 - y0. Example: (0,0) to (2,0) gives about
        // 1.41.
        float mid0 = (float) ((x0 - y0 + (boardColumns - 1)) / 2.0);
        float mid1 = (float) ((x1 - y1 + (boardColumns - 1)) / 2.0);
        return (float) Math.sqrt(Math.pow((mid1 - mid0), 2) * 2);
    }

    private int averageColor(int c1, int c2) {
        // Per-channel integer mean, truncated. Alpha is not averaged, since Color.rgb returns an
        // opaque colour. Example: 0xFFFFFFFF and 0xFF000000 give (127,127,127).
        return Color.rgb((Color.red(c1) + Color.red(c2)) / 2,
                (Color.green(c1) + Color.green(c2)) / 2, (Color.blue(c1) + Color.blue(c2)) / 2);
    }

    /**
     * 径向渐变以点击点和渐变色区域的最小包围矩形(远点)为半径渐变
     */
    private void fillRadialGradient(int x0, int y0) {
        // The radius is the largest straight-axis distance from the tap to the region's top row,
        // bottom row, left column or right column. It is not the distance to the farthest cell, so
        // corner cells beyond it extrapolate past endColor and are clamped. Example: tap (5,5),
        // rows 2..8, columns 0..9 gives distances 3, 4, 3, 5 and radius 5. White to black then
        // steps -51 per cell, so (0,5) gets 0, and (0,2), at ≈5.83, computes -42 and is clamped to
        // 0.
        int c1 = startColor;
        int c2 = endColor;
        int i0 = x0 + y0 * boardColumns;
        int c0 = pixels[i0];
        // Must run before the flood below, which overwrites the colour c0 that the search follows.
        List<Point> referenceIndex = findRegionExtremes(x0, y0);
        float distanceUp = euclideanDistance(x0, y0, x0, referenceIndex.get(0).y);
        float distanceRight = euclideanDistance(x0, y0, referenceIndex.get(1).x, y0);
        float distanceDown = euclideanDistance(x0, y0, x0, referenceIndex.get(2).y);
        float distanceLeft = euclideanDistance(x0, y0, referenceIndex.get(3).x, y0);
        float maxdistance = Math.max(Math.max(Math.max(distanceUp, distanceRight), distanceDown), distanceLeft);
        //c1到c2的梯度变化
        float gradientR = 0, gradientG = 0, gradientB = 0;
        // maxdistance is 0 only for a one-cell region. The steps then stay 0 and that cell gets
        // startColor.
        if (maxdistance != 0) {
            gradientR = ((float) Color.red(c2) - Color.red(c1)) / maxdistance;
            gradientG = ((float) Color.green(c2) - Color.green(c1)) / maxdistance;
            gradientB = ((float) Color.blue(c2) - Color.blue(c1)) / maxdistance;
        }
        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        // The flood keeps no visited set; neighbours, including off-board ones, are pushed
        // unconditionally. replaceIfMatch rejects off-board cells, and by rewriting a cell away
        // from c0 it stops that cell from being filled twice. A cell whose computed colour equals
        // c0 is left unwritten, and the flood does not spread through it.
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            float distance = euclideanDistance(x0, y0, pop.x, pop.y);
            // Each channel is the startColor channel plus step × distance, truncated toward zero
            // by the cast, then clamped to 0..255 below.
            int red = (int) (Color.red(c1) + gradientR * distance);
            int green = (int) (Color.green(c1) + gradientG * distance);
            int blue = (int) (Color.blue(c1) + gradientB * distance);
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            // Color.rgb makes the written colour opaque whatever the alpha of startColor or
            // endColor.
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }

        }
        onFillFinished();
    }

    /**
     * 竖直平均渐变
     *
     * @param isLeft2Right 是否左边到右边以c1,c2渐变
     */
    private void fillVerticalSplitGradient(int x0, int y0, boolean isLeft2Right) {
        // Colour runs across columns. The tapped column gets midColor, the left extreme column c1
        // and the right extreme column c2, with a separate linear step on each side. With
        // isLeft2Right false, the two colours swap, so endColor goes on the left.
        int i0 = x0 + y0 * boardColumns;
        int c1, c2;

        c1 = startColor;
        c2 = endColor;
        if (!isLeft2Right) {
            int t = c1;
            c1 = c2;
            c2 = t;
        }

        int c0 = pixels[i0];
        int midColor = averageColor(c1, c2);

        List<Point> referenceIndex = findRegionExtremes(x0, y0);
        int xRight = referenceIndex.get(1).x;
        int xLeft = referenceIndex.get(3).x;

        // A side's step is 0 when the tap already sits on that extreme column, which avoids
        // dividing by zero; that side then holds no region cells.
        float gradientLeftR = x0 == xLeft ? 0 : ((float) Color.red(midColor) - Color.red(c1)) / (float) (x0 - xLeft);
        float gradientLeftG = x0 == xLeft ? 0 : ((float) Color.green(midColor) - Color.green(c1)) / (float) (x0 - xLeft);
        float gradientLeftB = x0 == xLeft ? 0 : ((float) Color.blue(midColor) - Color.blue(c1)) / (float) (x0 - xLeft);
        float gradientRightR = x0 == xRight ? 0 : ((float) Color.red(c2) - Color.red(midColor)) / (float) (xRight - x0);
        float gradientRightG = x0 == xRight ? 0 : ((float) Color.green(c2) - Color.green(midColor)) / (float) (xRight - x0);
        float gradientRightB = x0 == xRight ? 0 : ((float) Color.blue(c2) - Color.blue(midColor)) / (float) (xRight - x0);


        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int color;
            if (pop.x == x0) {
                color = midColor;
            } else if (pop.x < x0) {
                // Example: white start, black end, isLeft2Right true, x0 = 4, xLeft = 0, xRight =
                // 10, giving mid 127. The left step is (127 - 255) / 4 = -32, so x = 2 gets 191
                // and x = 0 gets 255. The right step is -127 / 6 ≈ -21.17, so x = 7 gets 63.
                int red = (int) (Color.red(midColor) - (x0 - pop.x) * gradientLeftR);
                int green = (int) (Color.green(midColor) - (x0 - pop.x) * gradientLeftG);
                int blue = (int) (Color.blue(midColor) - (x0 - pop.x) * gradientLeftB);

                // No clamp is applied. Filled cells lie between xLeft and xRight, so each channel
                // stays between its endpoint values.
                color = Color.rgb(red, green, blue);
            } else {
                int red = (int) (Color.red(midColor) + (pop.x - x0) * gradientRightR);
                int green = (int) (Color.green(midColor) + (pop.x - x0) * gradientRightG);
                int blue = (int) (Color.blue(midColor) + (pop.x - x0) * gradientRightB);
                color = Color.rgb(red, green, blue);
            }
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }

        }
        onFillFinished();

    }

    /**
     * 竖直渐变
     */
    private void fillVerticalGradient(int x0, int y0) {
        // Colour depends only on the column distance |x - x0|. The tapped column gets startColor,
        // and endColor is reached at the farther of the two extreme columns, the same on both
        // sides, so the nearer side stops short of endColor. Example: x0 = 3, xLeft = 0, xRight =
        // 9 gives distance 6; x = 9 gets endColor and x = 0 is halfway.
        int c1 = startColor;
        int c2 = endColor;
        int i0 = x0 + y0 * boardColumns;
        int c0 = pixels[i0];
        List<Point> referenceIndex = findRegionExtremes(x0, y0);
        int xRight = referenceIndex.get(1).x;
        int xLeft = referenceIndex.get(3).x;
        // The distance is 0 only when the region is one column wide. The steps then stay 0 and
        // every cell gets startColor.
        int distance = Math.max(Math.abs(xRight - x0), Math.abs(xLeft - x0));
        //c1到c2的梯度变化
        float gradientR = 0, gradientG = 0, gradientB = 0;
        if (distance != 0) {
            gradientR = ((float) Color.red(c2) - Color.red(c1)) / (float) distance;
            gradientG = ((float) Color.green(c2) - Color.green(c1)) / (float) distance;
        }
        if (distance != 0) {
            gradientB = ((float) Color.blue(c2) - Color.blue(c1)) / (float) distance;
        }
        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int red, green, blue;
            if (pop.x == x0) {
                red = Color.red(c1);
                green = Color.green(c1);
                blue = Color.blue(c1);
            } else {
                // The pop.x == x0 branch yields what this formula would give at distance 0.
                red = (int) (Color.red(c1) + (float) Math.abs(pop.x - x0) * gradientR);
                green = (int) (Color.green(c1) + (float) Math.abs(pop.x - x0) * gradientG);
                blue = (int) (Color.blue(c1) + (float) Math.abs(pop.x - x0) * gradientB);
            }
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 水平渐变
     */
    private void fillHorizontalGradient(int x0, int y0) {
        // Row-wise counterpart of fillVerticalGradient. Colour depends on |y - y0|: startColor on
        // the tapped row, endColor at the farther of the top and bottom extreme rows.
        int c1 = startColor;
        int c2 = endColor;
        int i0 = x0 + y0 * boardColumns;
        int c0 = pixels[i0];
        List<Point> referenceIndex = findRegionExtremes(x0, y0);
        int yUp = referenceIndex.get(0).y;
        int yDown = referenceIndex.get(2).y;
        // The distance is 0 only when the region is one row tall, and every step then stays 0.
        int distance = Math.max(Math.abs(yUp - y0), Math.abs(yDown - y0));
        //c1到c2的梯度变化
        float gradientR = 0, gradientG = 0, gradientB = 0;
        if (distance != 0) {
            gradientR = ((float) Color.red(c2) - Color.red(c1)) / (float) distance;
        }
        if (distance != 0) {
            gradientG = ((float) Color.green(c2) - Color.green(c1)) / (float) distance;
        }
        if (distance != 0) {
            gradientB = ((float) Color.blue(c2) - Color.blue(c1)) / (float) distance;
        }
        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int red, green, blue;
            if (pop.y == y0) {
                red = Color.red(c1);
                green = Color.green(c1);
                blue = Color.blue(c1);
            } else {
                red = (int) (Color.red(c1) + (float) Math.abs(pop.y - y0) * gradientR);
                green = (int) (Color.green(c1) + (float) Math.abs(pop.y - y0) * gradientG);
                blue = (int) (Color.blue(c1) + (float) Math.abs(pop.y - y0) * gradientB);
            }
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 左上角渐变
     */
    private void fillUpLeftDiagonalGradient(int x0, int y0) {
        // Colour depends on the distance from the up-right diagonal through the tap (x + y == x0 +
        // y0). Cells on that line get startColor, and endColor is reached at the farthest region
        // cell on either side, as found by findUpRightExtremes. Example: tap (5,5) with extremes
        // at x + y = 6 and 16 gives distances ≈2.83 and ≈4.24. Max is 4.24, so a cell with x + y =
        // 13 (≈2.12) is halfway.
        int c1 = startColor;
        int c2 = endColor;
        int i0 = x0 + y0 * boardColumns;
        int c0 = pixels[i0];
        List<Point> referenceIndex = findUpRightExtremes(x0, y0);
        Point upright = referenceIndex.get(0);
        Point downleft = referenceIndex.get(1);
        // One shared step is used for both sides, so the result is symmetric about the line.
        float maxDistance = Math.max(diagonalDistance(x0, y0, upright.x, upright.y),
                diagonalDistance(x0, y0, downleft.x, downleft.y));
        //c1到c2的梯度变化
        float gradientR = 0, gradientG = 0, gradientB = 0;
        if (maxDistance != 0) {
            gradientR = ((float) Color.red(c2) - Color.red(c1)) / maxDistance;
            gradientG = ((float) Color.green(c2) - Color.green(c1)) / maxDistance;
        }
        if (maxDistance != 0) {
            gradientB = ((float) Color.blue(c2) - Color.blue(c1)) / maxDistance;
        }

        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int side = upRightSide(x0, y0, pop.x, pop.y);
            float diagonalDistance = diagonalDistance(x0, y0, pop.x, pop.y);
            int red, green, blue;
            // side only routes cells on the line to startColor, which the formula also gives at
            // distance 0.
            if (side == 0) {
                red = Color.red(c1);
                green = Color.green(c1);
                blue = Color.blue(c1);
            } else {
                red = (int) (Color.red(c1) + diagonalDistance * gradientR);
                green = (int) (Color.green(c1) + diagonalDistance * gradientG);
                blue = (int) (Color.blue(c1) + diagonalDistance * gradientB);
            }
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 右上角渐变
     */
    private void fillUpRightDiagonalGradient(int x0, int y0) {
        // Same scheme as fillUpLeftDiagonalGradient, but about the down-right diagonal x - y == x0
        // - y0. Distances come from antiDiagonalDistance and extremes from findDownRightExtremes.
        int c1 = startColor;
        int c2 = endColor;
        int i0 = x0 + y0 * boardColumns;
        int c0 = pixels[i0];
        List<Point> referenceIndex = findDownRightExtremes(x0, y0);
        Point upleft = referenceIndex.get(0);
        Point downright = referenceIndex.get(1);
        float maxDistance = Math.max(antiDiagonalDistance(x0, y0, upleft.x, upleft.y),
                antiDiagonalDistance(x0, y0, downright.x, downright.y));
        //c1到c2的梯度变化
        float gradientR = 0, gradientG = 0, gradientB = 0;
        if (maxDistance != 0) {
            gradientR = ((float) Color.red(c2) - Color.red(c1)) / maxDistance;
            gradientG = ((float) Color.green(c2) - Color.green(c1)) / maxDistance;
        }
        if (maxDistance != 0) {
            gradientB = ((float) Color.blue(c2) - Color.blue(c1)) / maxDistance;
        }

        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int side = downRightSide(x0, y0, pop.x, pop.y);
            float diagonalDistance = antiDiagonalDistance(x0, y0, pop.x, pop.y);
            int red, green, blue;
            if (side == 0) {
                red = Color.red(c1);
                green = Color.green(c1);
                blue = Color.blue(c1);
            } else {
                red = (int) (Color.red(c1) + diagonalDistance * gradientR);
                green = (int) (Color.green(c1) + diagonalDistance * gradientG);
                blue = (int) (Color.blue(c1) + diagonalDistance * gradientB);
            }
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 水平平均渐变
     *
     * @param isTop2down 为true时交换起止颜色
     */
    private void fillHorizontalSplitGradient(int x0, int y0, boolean isTop2down) {
        // Row-wise counterpart of fillVerticalSplitGradient: midColor on the tapped row, c1 at the
        // top extreme row, c2 at the bottom one. Here the colours swap when the flag is true, so
        // isTop2down true puts endColor at the top.
        int c1, c2;
        int i0 = x0 + y0 * boardColumns;


        c1 = startColor;
        c2 = endColor;

        if (isTop2down) {
            int t = c1;
            c1 = c2;
            c2 = t;
        }

        int c0 = pixels[i0];
        int midColor = averageColor(c1, c2);

        List<Point> referenceIndex = findRegionExtremes(x0, y0);
        int yUp = referenceIndex.get(0).y;
        int yDown = referenceIndex.get(2).y;


        // A step is 0 when the tap is on that extreme row, which avoids dividing by zero; that
        // side then holds no region cells.
        float gradientUpR = y0 == yUp ? 0 : ((float) Color.red(midColor) - Color.red(c1)) / (float) (y0 - yUp);
        float gradientUpG = y0 == yUp ? 0 : ((float) Color.green(midColor) - Color.green(c1)) / (float) (y0 - yUp);
        float gradientUpB = y0 == yUp ? 0 : ((float) Color.blue(midColor) - Color.blue(c1)) / (float) (y0 - yUp);
        float gradientDownR = y0 == yDown ? 0 : ((float) Color.red(c2) - Color.red(midColor)) / (float) (yDown - y0);
        float gradientDownG = y0 == yDown ? 0 : ((float) Color.green(c2) - Color.green(midColor)) / (float) (yDown - y0);
        float gradientDownB = y0 == yDown ? 0 : ((float) Color.blue(c2) - Color.blue(midColor)) / (float) (yDown - y0);


        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int color;
            if (pop.y == y0) {
                color = midColor;
            } else if (pop.y < y0) {
                // At y == yUp this gives midColor - (midColor - c1) = c1. There is no clamp,
                // because region rows lie between yUp and yDown.
                int red = (int) (Color.red(midColor) - (y0 - pop.y) * gradientUpR);
                int green = (int) (Color.green(midColor) - (y0 - pop.y) * gradientUpG);
                int blue = (int) (Color.blue(midColor) - (y0 - pop.y) * gradientUpB);
                color = Color.rgb(red, green, blue);
            } else {
                int red = (int) (Color.red(midColor) + (pop.y - y0) * gradientDownR);
                int green = (int) (Color.green(midColor) + (pop.y - y0) * gradientDownG);
                int blue = (int) (Color.blue(midColor) + (pop.y - y0) * gradientDownB);
                color = Color.rgb(red, green, blue);
            }
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 左上平均
     *
     * @param isUpLeft 为true时交换起止颜色
     */
    private void fillUpLeftSplitGradient(int x0, int y0, boolean isUpLeft) {
        // Split version of the up-right diagonal fill. midColor goes on the line x + y == x0 + y0.
        // Colour moves toward c1 at the farthest region cell with smaller x + y (upper-left) and
        // toward c2 at the farthest with larger x + y. With isUpLeft true, endColor is placed
        // upper-left.
        int c1, c2;
        int i0 = x0 + y0 * boardColumns;
        c1 = startColor;
        c2 = endColor;
        if (isUpLeft) {
            int t = c1;
            c1 = c2;
            c2 = t;
        }
        int c0 = pixels[i0];
        int midColor = averageColor(c1, c2);
        // Index 0 is the upRightSide 1 extreme and index 1 the -1 extreme, matching the side == 1
        // and side == -1 branches below.
        List<Point> referenceIndex = findUpRightExtremes(x0, y0);
        Point upLeftPoint = referenceIndex.get(0);
        Point downRightPoint = referenceIndex.get(1);
        float upLeftDistance = diagonalDistance(x0, y0, upLeftPoint.x, upLeftPoint.y);
        float downRightDistance = diagonalDistance(x0, y0, downRightPoint.x, downRightPoint.y);
        LogUtils.logDebug(TAG, "upLeftPoint " + upLeftDistance + "downRightDistance " + downRightDistance);
        // A distance of 0 means that side holds no region cells, so its zero step is never
        // applied.
        float gradientUpR = upLeftDistance == 0 ? 0 : ((float) Color.red(midColor) - Color.red(c1)) / upLeftDistance;
        float gradientUpG = upLeftDistance == 0 ? 0 : ((float) Color.green(midColor) - Color.green(c1)) / upLeftDistance;
        float gradientUpB = upLeftDistance == 0 ? 0 : ((float) Color.blue(midColor) - Color.blue(c1)) / upLeftDistance;
        float gradientDownR = downRightDistance == 0 ? 0 : ((float) Color.red(c2) - Color.red(midColor)) / downRightDistance;
        float gradientDownG = downRightDistance == 0 ? 0 : ((float) Color.green(c2) - Color.green(midColor)) / downRightDistance;
        float gradientDownB = downRightDistance == 0 ? 0 : ((float) Color.blue(c2) - Color.blue(midColor)) / downRightDistance;

        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int side;
            side = upRightSide(x0, y0, pop.x, pop.y);
            float changeDistance = diagonalDistance(x0, y0, pop.x, pop.y);
            if (pop.x == 15 && pop.y == 15) {
                LogUtils.logDebug(TAG, "15,15");
            }
            int red, green, blue;
            if (side == 0) {
                red = Color.red(midColor);
                green = Color.green(midColor);
                blue = Color.blue(midColor);
            } else if (side == 1) {
                // Example: white start, black end, isUpLeft false, tap (5,5), farthest upper-left
                // cell at x + y = 6 (≈2.83). The step is (127 - 255) / 2.83 ≈ -45.3, so a cell at
                // x + y = 8 (≈1.41) gets 127 + 64 = 191.
                red = (int) (Color.red(midColor) - gradientUpR * changeDistance);
                green = (int) (Color.green(midColor) - gradientUpG * changeDistance);
                blue = (int) (Color.blue(midColor) - changeDistance * gradientUpB);
            } else {
                red = (int) (Color.red(midColor) + gradientDownR * changeDistance);
                green = (int) (Color.green(midColor) + gradientDownG * changeDistance);
                blue = (int) (Color.blue(midColor) + changeDistance * gradientDownB);
            }
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            int color = Color.rgb(red, green, blue);
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    /**
     * 右上平分颜色
     *
     * @param isUpRight 为true时交换起止颜色
     */
    private void fillUpRightSplitGradient(int x0, int y0, boolean isUpRight) {
        // Split fill about the down-right diagonal x - y == x0 - y0, with midColor on that line.
        // Colour moves toward c1 at the farthest region cell on the upper-right side
        // (downRightSide 1, index 0 of findDownRightExtremes) and toward c2 at the farthest on the
        // lower-left side. With isUpRight true, endColor is placed upper-right.
        int c1, c2;
        int i0 = x0 + y0 * boardColumns;
        if (isUpRight) {
            c1 = endColor;
            c2 = startColor;
        } else {
            c1 = startColor;
            c2 = endColor;
        }
        int c0 = pixels[i0];
        int midColor = averageColor(c1, c2);
        System.out.printf("midColor 0x%x \n", midColor);
        List<Point> referenceIndex = findDownRightExtremes(x0, y0);
        Point upLeftPoint = referenceIndex.get(0);
        Point downRightPoint = referenceIndex.get(1);
        // upRightDistance measures to index 0, the downRightSide 1 extreme; downLeftDistance
        // measures to index 1, the -1 extreme. Each is 0 only when its side holds no region cells.
        float upRightDistance = antiDiagonalDistance(x0, y0, upLeftPoint.x, upLeftPoint.y);
        float downLeftDistance = antiDiagonalDistance(x0, y0, downRightPoint.x, downRightPoint.y);
        LogUtils.logDebug(TAG, "upRightDistance " + upRightDistance + "downLeftDistance " + downLeftDistance);
        float gradientUpR = upRightDistance == 0 ? 0 : ((float) Color.red(midColor) - Color.red(c1)) / upRightDistance;
        float gradientUpG = upRightDistance == 0 ? 0 : ((float) Color.green(midColor) - Color.green(c1)) / upRightDistance;
        float gradientUpB = upRightDistance == 0 ? 0 : ((float) Color.blue(midColor) - Color.blue(c1)) / upRightDistance;
        LogUtils.logDebug(TAG, "gradientUp " + gradientUpR + " " + gradientUpG + " " + gradientUpB);
        float gradientDownR = downLeftDistance == 0 ? 0 : ((float) Color.red(c2) - Color.red(midColor)) / downLeftDistance;
        float gradientDownG = downLeftDistance == 0 ? 0 : ((float) Color.green(c2) - Color.green(midColor)) / downLeftDistance;
        float gradientDownB = downLeftDistance == 0 ? 0 : ((float) Color.blue(c2) - Color.blue(midColor)) / downLeftDistance;
        LogUtils.logDebug(TAG, "gradientdown " + gradientDownR + " " + gradientDownG + " " + gradientDownB);
        List<Point> stack = new ArrayList<>();
        List<Point> allPoint = new ArrayList<>();
        //search algorithm
        stack.add(new Point(x0, y0));
        while (stack.size() > 0) {
            Point pop = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            int side;
            side = downRightSide(x0, y0, pop.x, pop.y);
            float changeDistance = antiDiagonalDistance(x0, y0, pop.x, pop.y);
            if (pop.x == 15 && pop.y == 15) {
                LogUtils.logDebug(TAG, "15,15");
            }
            int red, green, blue;
            if (side == 0) {
                red = Color.red(midColor);
                green = Color.green(midColor);
                blue = Color.blue(midColor);
            } else if (side == 1) {
                red = (int) (Color.red(midColor) - gradientUpR * changeDistance);
                green = (int) (Color.green(midColor) - gradientUpG * changeDistance);
                blue = (int) (Color.blue(midColor) - changeDistance * gradientUpB);
            } else {
                red = (int) (Color.red(midColor) + gradientDownR * changeDistance);
                green = (int) (Color.green(midColor) + gradientDownG * changeDistance);
                blue = (int) (Color.blue(midColor) + changeDistance * gradientDownB);
            }
            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            int color = Color.rgb(red, green, blue);
            if (side == 0) {
                System.out.printf("color 0x%x \n", color);
            }
            if (replaceIfMatch(pop.x, pop.y, c0, color)) {
                allPoint.add(pop);
                stack.add(new Point(pop.x - 1, pop.y));
                stack.add(new Point(pop.x + 1, pop.y));
                stack.add(new Point(pop.x, pop.y - 1));
                stack.add(new Point(pop.x, pop.y + 1));
            }
        }
        onFillFinished();
    }

    // 点在画布内且颜色为c0
    private boolean isTargetColor(int x0, int y0, int c0) {
        // Bounds are tested before indexing. Off-board coordinates, including the out-of-range
        // rows that enqueueUnvisited lets through, return false rather than read outside the
        // board.
        return (x0 < boardColumns && x0 >= 0 && y0 >= 0 && y0 < boardRows && pixels[x0 + y0 * boardColumns] == c0);
    }

    /**
     * Writes dst only into an on-board cell that still holds c0 and differs from dst; true means a
     * write happened. The fill loops expand only on true. Because dst then differs from c0, a
     * written cell no longer matches, and this is what ends each flood.
     */
    protected boolean replaceIfMatch(int x0, int y0, int c0, int dst) {
        if (x0 >= 0 && x0 < boardColumns && y0 >= 0 && y0 < boardRows) {
            int i0 = x0 + y0 * boardColumns;
            if (pixels[i0] == c0 && pixels[i0] != dst) {
                pixels[i0] = dst;
                return true;
            }
        }
        return false;
    }

    /**
     * splitDirection 0/1: horizontal split with endColor or startColor on top. 2/3: vertical split
     * with startColor on the left or right. 4/6: split about x - y with endColor or startColor
     * upper-right. 5/7: split about x + y with endColor or startColor upper-left. linearDirection
     * 0 varies by row, 1 by column, 2 across the x - y diagonal, 3 across the x + y diagonal.
     * (x0,y0) must be on the board.
     */
    protected void fillAt(int x0, int y0) {
        switch (gradientMode) {
            case 0:
                switch (splitDirection) {
                    case 0:
                        fillHorizontalSplitGradient(x0, y0, true);
                        break;
                    case 1:
                        fillHorizontalSplitGradient(x0, y0, false);
                        break;
                    case 2:
                        fillVerticalSplitGradient(x0, y0, true);
                        break;
                    case 3:
                        fillVerticalSplitGradient(x0, y0, false);
                        break;
                    case 4:
                        fillUpRightSplitGradient(x0, y0, true);
                        break;
                    case 5:
                        fillUpLeftSplitGradient(x0, y0, true);
                        break;
                    case 6:
                        fillUpRightSplitGradient(x0, y0, false);
                        break;
                    case 7:
                        fillUpLeftSplitGradient(x0, y0, false);
                        break;

                }
                break;
            case 1:
                fillRadialGradient(x0, y0);
                break;
            case 2:
                switch (linearDirection) {
                    case 0:
                        fillHorizontalGradient(x0, y0);
                        break;
                    case 1:
                        fillVerticalGradient(x0, y0);
                        break;
                    case 2:
                        fillUpRightDiagonalGradient(x0, y0);
                        break;
                    case 3:
                        fillUpLeftDiagonalGradient(x0, y0);
                        break;
                }
                break;
        }
        // Runs even when no case matched. onFillFinished has already run inside whichever routine
        // was chosen.
        invalidate();

    }

}
