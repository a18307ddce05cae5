/*
 * Searches radio stations by keyword and shows the results as one list with no paging. A NameEvent
 * sets the keyword and starts a refresh. requestData then returns an empty list for an empty
 * keyword, or maps the ShoutCastUtils search result to its station list. Tapping a row hands the
 * adapter's whole list and the tapped position to MusicNewService as a radio play list. The nested
 * decoration draws dividers with the theme's list divider, an optional colored fill, or both.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.shoutcast.ShoutCastStationListAdapter;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.bean.radio.StationlistBean;
import com.dormetec.Dormetec.event.music.NameEvent;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastUtils;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.RadioPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StationListFragment extends BaseListFragment<ShoutCastStationListAdapter, StationBean> {
    /**
     * Empty until the first NameEvent; while it is empty, requestData makes no search.
     */
    private String keyword = "";

    @Override
    public void onItemClick2(View view, int position) {
        // The full current list goes with the tapped position, so the player receives every
        // station, not only the tapped one.
        RadioPlayer.RadioPlayList radioPlayList = new RadioPlayer.RadioPlayList();
        radioPlayList.playIndex = position;
        radioPlayList.radioList = adapter.getData();
        MusicNewService.requestPlayObject(getContext(), radioPlayList, ePlayerType.RadioPlayerType);
    }

    @Override
    public boolean canLoadMore() {
        // Results come as one list, so paging stays off.
        return false;
    }

    @Override
    public Observable<List<StationBean>> requestData() {
        if (TextUtils.isEmpty(keyword)) {
            return Observable.just(new ArrayList<>());
        }
        // Only the keyword narrows the search; the other three filters are passed as null.
        return ShoutCastUtils.getInstance().searchStations(keyword, null, null, null)
                .map(new Function<StationlistBean, List<StationBean>>() {
            @Override
            public List<StationBean> apply(StationlistBean stationlistBean) throws Exception {
                return stationlistBean.getStationBeanList();
            }
        });
    }

    @Override
    public Observable<List<StationBean>> requestPage(int page) {
        return null;
    }

    @Override
    public ShoutCastStationListAdapter createAdapter() {
        return new ShoutCastStationListAdapter(getContext(), R.layout.item_station_list);
    }

    /**
     * Adds a gap below each item and paints a divider in it, from the theme's listDivider
     * drawable, a solid paint set by the four-argument constructor, or both at the same rectangle.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {


        //主题中的listDivider
        private Drawable divider;
        //用于绘制间隔样式（若使用到Drawable时，可不传）
        private Paint paint;
        //分隔线尺寸
        private int dividerSize = 1;
        //列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
        private int orientation;

        /**
         * Handed to obtainStyledAttributes, so index 0 of the result is the theme's listDivider.
         */
        public final int[] attrs = new int[]{
                android.R.attr.listDivider
        };

        /**
         * dividerSize is the line thickness in pixels. The fill paint is made only here, so the
         * two-argument constructor draws with the drawable alone.
         */
        public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
            this(context, orientation);
            this.dividerSize = dividerSize;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dividerColor);
            paint.setStyle(Paint.Style.FILL);
        }

        public DividerItemDecoration(Context context, int orientation) {
            // divider is null when the theme sets no listDivider; the TypedArray is recycled right
            // after the read.
            final TypedArray array = context.obtainStyledAttributes(attrs);
            divider = array.getDrawable(0);
            array.recycle();
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1) pass; any other value throws
            // before the field changes.
            if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation");
            }
            this.orientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // The names are crossed: a horizontal list gets vertical lines between columns from
            // drawVertical, and a vertical one gets horizontal lines between rows from
            // drawHorizontal.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        //getItemOffsets 可以通过outRect.set()为每个Item设置一定的偏移量
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Uses the drawable's intrinsic height or width, or 0 when there is no drawable.
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider == null ? 0 : divider.getIntrinsicWidth(), 0);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The set replaces whatever the super call wrote, so every item, in either
            // orientation, gets only a bottom gap of dividerSize; with size 1 that is one pixel.
            outRect.set(0, 0, 0, dividerSize);
        }

        //对应LinearLayoutManager.VERTICAL样式，及上下滑动时的分隔线绘制
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            //获取RecyclerView的左边界(+paddingLeft)
            final int left = parent.getPaddingLeft();
            //获取RecyclerView的右边界(-paddingRight)
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            //获取RecyclerView中Item的个数
            final int childCount = parent.getChildCount();

            // Lines span the padded width: with 16 px padding on each side and a 1080 px measured
            // width, each line runs from x 16 to 1064.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                //params.bottomMargin 是为子元素提供的margin值
                //得到分隔线的top坐标
                final int top = child.getBottom() + params.bottomMargin;
                // Starts below the child's bottom margin: a child bottom of 200 with margin 4 and
                // size 1 gives a line from y 204 to 205.
                final int bottom = top + dividerSize;
                //画分隔线
                if (divider != null) {
                    // Bounds are set again for each child because one drawable is reused for every
                    // line.
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    // The fill is painted after the drawable, so with both present the color
                    // covers it.
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

        //对应LinearLayoutManager.HORIZONTAL样式，及左右滑动时的分隔线绘制
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            // Lines span the padded height of the list.
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts past the child's right margin and is dividerSize wide.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    @Override
    protected void standardLoad() {
        super.standardLoad();
        // Registration here lets refresh receive NameEvent.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Orientation 1 is LinearLayoutManager.VERTICAL, so rows get a 1 px line filled with the
        // alpha_20_white color.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 1, getResources().getColor(R.color.alpha_20_white)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is unregistered, along with the adapter's, only when an adapter exists.
        if (adapter != null) {
            adapter.unregisterBus();
            EventBusUtils.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(NameEvent nameEvent) {
        // The new keyword is set before startRefresh, so the reload searches with it.
        keyword = nameEvent.getName();
        startRefresh();
    }
}
