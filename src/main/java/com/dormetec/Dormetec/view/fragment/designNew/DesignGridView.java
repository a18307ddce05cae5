/*
 * Sizes the editor's board views from the screen and the board's row and column counts, then sets
 * up zoom and the grid's dimensions. The zoom layout is a square of the board size. The inner
 * pixel layout is larger by 1/boardScale so the board can pan, and the grid keeps the board's
 * aspect ratio inside it. setBoardSize rebuilds the grid for new dimensions, while relayoutBoard
 * only resizes it for the current ones. Both end in restoreBoardZoom, which centres the view on
 * the main thread.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.ViewGroup;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignZoomLayout;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.xutils.view.annotation.ViewInject;

public abstract class DesignGridView extends DesignGallery{

    @ViewInject(R.id.zoom_layout)
    public DesignZoomLayout zoomLayout;

    /**
     * Fraction of the pixel layout the board fills; with 0.8 the pixel layout is 1.25 times the
     * board size.
     */
    protected float boardScale = 0.8f;

    /**
     * Returns early when the size is unchanged and force is false. Otherwise it resets speed to
     * the default, resizes the layouts and calls initBoard with boardData.
     */
    protected void setBoardSize(int h, int w, boolean force,boolean swipe ) {
        if (!force && h == boardHeight && w == boardWidth) {
            return;
        }
        speed = Constant.DEFAULT_SPEED;
        boardHeight = h;
        boardWidth = w;

        ViewGroup.LayoutParams lp_pixel_layout = pixel_layout.getLayoutParams();
        // Pixel layout side is board size / 0.8; for example, a 1080 px board gives 1350.
        lp_pixel_layout.height = lp_pixel_layout.width = (int) (getBoardSize() / boardScale);
        pixel_layout.setLayoutParams(lp_pixel_layout);

        ViewGroup.LayoutParams lp_grid = grid_view.getLayoutParams();
        int temp_width = getBoardSize();
        int temp_height = temp_width;

        // The ratio keeps the board's aspect, so h and w must be non-zero. For example, 32x16 halves
        // the height, while 48x32 gives two thirds of the height.
        if (h > w) {
            temp_height = temp_height * w / h;
        } else if (h < w) {
            temp_width = temp_width * h / w;
        }
        lp_grid.width = temp_width;
        lp_grid.height = temp_height;
        grid_view.setLayoutParams(lp_grid);

        int max = Math.max(h, w);
        // Max zoom is twice the larger board dimension, so a 64x32 board allows up to 128.
        zoomLayout.setMaxZoom(max * 2,1);
        zoomLayout.setZoomEnabled(true);

        restoreBoardZoom();

        grid_view.setDrawModeEnum(getDrawMode());
        // Thumbnail size is 12 in Gallery11 mode. Otherwise it is 92 when both dimensions are at
        // least 4, and 60 when not.
        int circleThumbSize = galleryMode!= DeviceFunction.GalleryModeEnum.Gallery11 ? (h>=4&&w>=4?92:60):12;
        grid_view.initBoard(temp_width, temp_height, h, w,boardData,circleThumbSize,swipe);
        // Real-time drawing is turned on only for boards of at most 4x4.
        grid_view.setRealTimeDrawing(h <= 4 && w <= 4);
        grid_view.setShowGrid(showGrid);
        if (shouldHideNormalLine() && showGrid) {
            grid_view.setShowNormalLine(false);
        }

        onBoardResized();

        zoom = zoomLayout.getZoom();
        lastZoom = zoomLayout.getZoom();
        initZoom = zoomLayout.getZoom();

    }
    /**
     * Posts a move to the main thread that zooms to 1/boardScale and scrolls by half the gap
     * between pixel layout and board. For example, with 1350 and 1080, scrollX = -(270)/2 = -135.
     */
    protected void restoreBoardZoom(){
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                i->{
                    int boardSize = Math.max(grid_view.getLayoutParams().width, grid_view.getLayoutParams().height);
                    int scrollX = pixel_layout.getLayoutParams().width - boardSize;
                    scrollX = -scrollX / 2 ;
                    LogUtils.logDebug(TAG,"restoreBoardZoom "+scrollX);
                    zoomLayout.moveTo(1.0f /boardScale,scrollX,scrollX,true);
                }
        );

    }

    /**
     * Same sizing as setBoardSize for the current boardHeight and boardWidth, plus resizing
     * zoomLayout. It calls resizeBoard instead of initBoard, so the frame data is kept.
     */
    protected void relayoutBoard() {

        int size = getBoardSize();
        ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        zoomLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams lp_pixel_layout = pixel_layout.getLayoutParams();
        lp_pixel_layout.height = lp_pixel_layout.width = (int) (getBoardSize() / boardScale);
        pixel_layout.setLayoutParams(lp_pixel_layout);
        ViewGroup.LayoutParams lp_grid = grid_view.getLayoutParams();
        int temp_width = getBoardSize();
        int temp_height = temp_width;
        if (boardHeight > boardWidth) {
            temp_height = temp_height * boardWidth / boardHeight;
        } else if (boardHeight < boardWidth) {
            temp_width = temp_width * boardHeight / boardWidth;
        }
        lp_grid.width = temp_width;
        lp_grid.height = temp_height;
        grid_view.setLayoutParams(lp_grid);
        int max = Math.max(boardHeight, boardWidth);
        zoomLayout.setMaxZoom(max * 2,1);
        zoomLayout.setZoomEnabled(true);

        restoreBoardZoom();


        grid_view.resizeBoard(temp_width, temp_height);

        zoom = zoomLayout.getZoom();
        lastZoom = zoomLayout.getZoom();
        initZoom = zoomLayout.getZoom();
    }

    /**
     * Tablets use three quarters of the screen width. Phones in landscape use the screen height
     * minus the status bar and 40 dp. Phones in portrait use the full screen width.
     */
    private int getBoardSize() {
        return CommonUtil.isTablet(getActivity())?(int) (WindowUtil.getScreenWidth()*3/4):(WindowUtil.isLandscape()?(WindowUtil.getScreenHeight()- WindowUtil.getStatusBarHeight(getActivity()) - DensityUtil2.dp2px(getActivity(),40)): WindowUtil.getScreenWidth());


    }

    @Override
    protected void standardLoad() {


        int size = getBoardSize();

        ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        zoomLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lp_grid = grid_view.getLayoutParams();
        lp_grid.width = size;
        lp_grid.height = size;
        grid_view.setLayoutParams(lp_grid);
    }
}
