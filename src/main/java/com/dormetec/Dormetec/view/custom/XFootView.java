/*
 * Serves as the load-more footer for an XRefreshView. It inflates its own layout and switches
 * between a hint text, a progress bar and a clickable text as the refresh view reports state
 * changes. The state callbacks set the visibility of those three children, and most also set the
 * background. Only onStateRefreshing calls show(true), while show collapses or restores the
 * content through its layout height. The showing flag starts true and lets show skip calls that
 * would change nothing.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;

public class XFootView extends LinearLayout implements IFooterCallBack {

    private Context mContext;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private TextView mClickView;


    /**
     * True means the content has WRAP_CONTENT height and false means height 0; since it starts
     * true, a first show(true) does nothing.
     */
    private boolean showing = true;

    public XFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With this view as the root, the layout is attached here and the call returns this view.
        // moreView is therefore the footer itself, and the params below size the whole footer to
        // full width and the height of its content.
        ViewGroup moreView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.library_xml_vertical_gridview_footer, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreView.setLayoutParams(lp);
        mContentView = moreView.findViewById(R.id.footer_content);
        mProgressBar = moreView.findViewById(R.id.pb_loading);
        mHintView = (TextView) moreView.findViewById(R.id.loading_hint);
        mClickView = (TextView) moreView.findViewById(R.id.loading_click);
    }

    //显示加载更多提示，且可以点击加载更多触发加载
    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // Only the text and the click action are set here; the click text becomes visible in
        // onStateReady and onReleaseToLoadMore, and a click asks the refresh view to load more.
        mClickView.setText(R.string10.x_foot_view_text);
        mClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public int getFooterHeight() {
        // Measured height, so it is 0 until the footer has been measured.
        return getMeasuredHeight();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    //正在刷新
    @Override
    public void onStateRefreshing() {
        // Only the progress bar stays visible, and a footer collapsed by show(false) is expanded
        // again.
        mContentView.setBackgroundColor(getResources().getColor(R.color.bg_dormetec));
        LogUtils.logDebug("--------------------->onStateRefreshing");
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mClickView.setVisibility(View.GONE);

        this.show(true);
    }

    //刷新完成，可以设置提示，成功或失败结果
    @Override
    public void onStateFinish(boolean hideFooter) {
        // The hint text is chosen by hideFooter, while all three children are hidden and the
        // background turns white.
        mContentView.setBackgroundColor(getResources().getColor(R.color.white));
        LogUtils.logDebug("--------------------->onStateFinish  hideFooter=" + hideFooter);
        if (hideFooter) {
            mHintView.setText(R.string10.x_foot_view_text_4);
        } else {
            mHintView.setText(R.string10.x_foot_view_text_3);
        }

        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setVisibility(View.GONE);
    }

    //重置初始状态
    @SuppressWarnings("deprecation")
    @Override
    public void onStateComplete() {
        mContentView.setBackgroundColor(getResources().getColor(R.color.bg_dormetec));
        LogUtils.logDebug("--------------------->onStateComplete");
        // Resting look: only the hint is visible, on the bg_dormetec background.
        mHintView.setText(R.string10.x_foot_view_text_2);
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setVisibility(View.GONE);

    }

    //拖动过程中,刚开始拖动的状态
    @Override
    public void onStateReady() {
        LogUtils.logDebug("--------------------->onStateReady");
        // At the start of a drag only the click text shows, with the same string that
        // callWhenNotAutoLoadMore sets.
        mContentView.setBackgroundColor(getResources().getColor(R.color.bg_dormetec));
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setText(R.string10.x_foot_view_text);
        mClickView.setVisibility(View.VISIBLE);
    }

    //拖动过程中，超过指定的拖动距离，释放加载
    @Override
    public void onReleaseToLoadMore() {
        LogUtils.logDebug("--------------------->onReleaseToLoadMore");
        // Past the drag threshold only the text changes; the background stays as the previous
        // state left it.
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setText(R.string10.x_foot_view_text_5);
        mClickView.setVisibility(View.VISIBLE);
    }


    @Override
    public void show(boolean show) {
        if (show == showing) {
            return;
        }
        showing = show;
        // The cast requires footer_content's parent in the layout to give it LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Height 0 hides the content while the footer view stays in place; WRAP_CONTENT restores
        // it.
        lp.height = show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
        mContentView.setLayoutParams(lp);
    }
}
