/*
 * Shows the ShoutCast stations that match a search keyword and starts radio playback from a tapped
 * row. A SearchRequestEvent arrives on the main thread once standardLoad has registered the
 * fragment on the event bus. It stores the keyword and calls refresh2(false), whose reload goes
 * through requestAll: that queries ShoutCastUtils and maps the response to its station list, or
 * yields an empty list while the keyword is empty. A tap hands the adapter's whole list and the
 * tapped index to MusicModel as a radio playlist. MyDivider, added in lazyLoad, draws a thin
 * colored line under each row.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.event.SearchRequestEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.bean.radio.StationlistBean;
import com.dormetec.Dormetec.view.fragment.music.base.MusicNetWorkBaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastUtils;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;
import com.dormetec.Dormetec.view.fragment.music.radio.view.ShoutCastStationListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;

public class ShoutCastSearchListFragment extends MusicNetWorkBaseListFragment<ShoutCastStationListAdapter, StationBean> {

    /**
     * Empty until the first SearchRequestEvent arrives, so a load before that produces an empty
     * list rather than a network search.
     */
    private String searchKeyword = "";

    /**
     * Load-more is reported off, matching requestPage, which builds no request; results come in
     * one batch from requestAll.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * The playlist is the adapter's whole current list with playIndex set to the tapped row, so
     * tapping the third row gives playIndex 2 within all results.
     */
    @Override
    public void onItemClick2(View view, int position) {
        RadioPlayer.RadioPlayList playList = new RadioPlayer.RadioPlayList();
        playList.playIndex = position;
        playList.radioList = adapter.getData();
        MusicModel.getInstance().setPlayData(getContext(), playList, ePlayerType.RadioPlayerType);
    }

    @Override
    public void onDataLoaded(boolean haveData) {

    }

    @Override
    public Observable requestPage(int page) {
        return null;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a null keyword from an event also
     * takes the empty-list branch instead of searching.
     */
    @Override
    public Observable requestAll(boolean showLoading) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            // The Function passed to K maps the StationlistBean response to its station list, which
            // becomes the page data.
            return ShoutCastUtils.getInstance().searchStations(searchKeyword, null, null, null).map(new Function() {
                public List toStationList(StationlistBean stationlistBean) {
                    return stationlistBean.getStationBeanList();
                }

                @Override
                public Object apply(Object o) {
                    return toStationList((StationlistBean) o);
                }
            });
        } else {
            // Emits one empty list at once, so the adapter is cleared without a network call.
            return Observable.just(new ArrayList<>());
        }
    }

    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getContext(), R.layout.adapter_icon_middle_text_multi_desc);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // VERTICAL makes MyDivider's onDraw call drawHorizontal, giving a 1-pixel white_20p line
        // under each row and a matching 1-pixel gap from getItemOffsets.
        recyclerView.addItemDecoration(new MyDivider(getContext(), DividerItemDecoration.VERTICAL, 1, getResources().getColor(R.color.white_20p)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter registered itself on the bus in its constructor, so it is removed here along
        // with the fragment; both steps sit inside the adapter null check.
        if (adapter != null) {
            adapter.unregisterBus();
            EventBusUtils.unregister(this);
        }
    }

    /**
     * Runs on the main thread because refresh2 reloads the list and touches the adapter; each new
     * keyword replaces the old one, and a repeated keyword still triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(SearchRequestEvent searchRequestEvent) {
        searchKeyword = searchRequestEvent.getKeyword();
        refresh2(false);
    }

    @Override
    protected void standardLoad() {
        super.standardLoad();
        // Registration happens here, after the base load, so SearchRequestEvents reach refresh
        // only from this point on.
        EventBusUtils.registerIfNeeded(this);
    }

    ///自定义 Item 分割线样式
    public class MyDivider extends RecyclerView.ItemDecoration {

        /**
         * Paint is null when using drawable.
         */
        private Paint dividerPaint;
        /**
         * Either DividerItemDecoration.HORIZONTAL or VERTICAL, enforced by setOrientation; decides
         * the row offsets and which draw routine runs.
         */
        private int orientation;
        /**
         * Thickness in pixels of both the gap reserved under each row and the drawn line; 1 unless
         * the four-argument constructor sets it.
         */
        private int dividerSize = 1;
        //分割线
        private Drawable divider;
        private Context context;
        /**
         * Attribute list for obtainStyledAttributes; index 0 of the returned array is the theme's
         * listDivider drawable.
         */
        public final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        /**
         * Reads the theme's list divider drawable, which is null if the theme defines none;
         * recycle returns the TypedArray to the system pool after the read.
         */
        public MyDivider(Context context, int orientation) {
            this.context = context;
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);//得到分割线资源
            a.recycle();
            setOrientation(orientation);
        }

        /**
         * Adds a fill Paint besides the theme drawable; both are drawn when present, the paint
         * rectangle last, so an opaque dividerColor covers the drawable within the same rectangle.
         */
        public MyDivider(Context context, int orientation, int dividerSize, int dividerColor) {
            this(context, orientation);
            this.dividerSize = dividerSize;
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Position-based overload: reserves the theme drawable's intrinsic height below a row for
         * VERTICAL, or its intrinsic width to the right otherwise.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            if (orientation == DividerItemDecoration.VERTICAL) {//画横线，相当于图片的高度
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {//画竖线，就是图片的宽度
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }

        /**
         * Replaces whatever the superclass set with a bottom gap of exactly dividerSize, for
         * either orientation, so the line drawn by drawHorizontal falls into reserved space.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, dividerSize);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // DividerItemDecoration.HORIZONTAL is 0, so horizontal orientation draws vertical
            // lines beside each child, while VERTICAL (1) draws horizontal lines under each child.
            if (orientation == 0) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        private void drawHorizontal(Canvas c, RecyclerView parent) {
            int left, right, top, bottom;
            left = parent.getPaddingLeft();
            right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                //获得child的布局信息
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin: a child ending at 200 px
                // with margin 0 and dividerSize 1 gets a line from 200 to 201, inside the gap set
                // by getItemOffsets.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }

        private void drawVertical(Canvas c, RecyclerView parent) {
            int left, right, top, bottom;
            top = parent.getPaddingTop();
            bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                //获得child的布局信息
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Mirror of drawHorizontal: each line sits right of the child's right margin and
                // spans the padded height of the list.
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }

        public void setOrientation(int orientation) {
            // Both constructors route through here, so any value other than the two
            // DividerItemDecoration constants throws when the divider is built.
            if (orientation != DividerItemDecoration.HORIZONTAL && orientation != DividerItemDecoration.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation");
            }
            this.orientation = orientation;
        }
    }
}
