/*
 * Shows a list of element style images fetched from the server for one item type, lets the user
 * highlight one, and hands the highlighted style back to a clock settings screen. BaseListFragment
 * drives the loading through the ListConfig built here, which names the endpoint, response class
 * and views, and takes the rows from the first group of the response. setupSource must be called
 * before loading: itemType goes into the request and chooses the title, and elementId picks the
 * row highlighted when data arrives. selectedIndex is shared by row binding, clicks and the
 * confirm button in the title bar.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetElementStyleListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ElementStyleGroupListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.ElementStyleListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetElementStyleListResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifi_channel_select_element_style)
public class WifiChannelDateElementStyleFragment
        extends BaseListFragment<ElementStyleListItem, WifiChannelGetElementStyleListResponse> {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Position of the highlighted row. It starts at 0 and keeps its value if the loaded list has
     * no element matching elementId.
     */
    private int selectedIndex = 0;
    private WifiChannelClockSettingFragment clockSettingFragment;
    private int itemType;
    private int elementId;

    @NonNull
    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @NonNull
            @Override
            public Class getResponseClass() {
                return WifiChannelGetElementStyleListResponse.class;
            }

            @NonNull
            @Override
            public String getUrl() {
                return "Channel/GetElementStyleList";
            }

            @NonNull
            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @NonNull
            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @NonNull
            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.wifi_channel_item_element_style;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, ElementStyleListItem item, List list) {
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_img);
                ConstraintLayout cl_layout = (ConstraintLayout) baseViewHolder.getView(R.id.cl_layout);

                // 使用Glide加载网络图片
                String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getElementPhotoId();
                System.out.println("imageUrl  " + imageUrl);
                Glide.with(imageView)
                        .load(imageUrl)
                        .into(imageView);
                // The background is set or cleared on every bind because row views are reused, so
                // a recycled row must not keep the highlight of another position.
                if (selectedIndex == baseViewHolder.getLayoutPosition()) {
                    // 设置圆角背景
                    setCornerBackground(imageView, 16, "#949494");
                } else {
                    imageView.setBackground(null);
                }
            }

            @NonNull
            @Override
            public List<ElementStyleListItem> getItems(@NonNull WifiChannelGetElementStyleListResponse data) {
                // Only the first group's elements are shown; with no groups the list is empty.
                List<ElementStyleGroupListItem> groupList = data.getGroupList();
                if (groupList.size() > 0) {
                    List<ElementStyleListItem> elementList = groupList.get(0).getElementList();
                    return elementList;
                }

                return new ArrayList();
            }
        };
    }

    @Override
    public void loadData() {
        WifiChannelGetElementStyleListRequest request = new WifiChannelGetElementStyleListRequest();
        request.setItemType(itemType);
        setRequest(request);
        // Shows the refresh spinner for this load, which uses the request set just above.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    /**
     * Fills the view's background with a rounded rectangle, with the radius given in dp and the
     * color as a hex string.
     */
    private void setCornerBackground(View layout, int i, String s) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil2.dp2px(getContext(), i));
        background.setColor(Color.parseColor(s)); // 背景色
        layout.setBackground(background);
    }

    @Override
    public void onDataLoaded(WifiChannelGetElementStyleListResponse response) {
        // Finds the position of the element matching elementId in the same first group that
        // getItems shows, so the index lines up with the rows. This runs before
        // super.onDataLoaded, so the highlight is known before the rows are handed on.
        List<ElementStyleGroupListItem> groupList = response.getGroupList();
        if (groupList.size() > 0) {
            List<ElementStyleListItem> elementList = groupList.get(0).getElementList();
            if (elementList != null) {
                for (int i = 0; i < elementList.size(); i++) {
                    ElementStyleListItem item = elementList.get(i);
                    if (item.getElementId() == elementId) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }


        super.onDataLoaded(response);
    }

    public void setupSource(WifiChannelClockSettingFragment clockSettingFragment, int itemType, int elementId) {
        this.clockSettingFragment = clockSettingFragment;
        this.itemType = itemType;
        this.elementId = elementId;
    }

    @Override
    public void initView() {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a 15 dp gap below it.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15);
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Redrawing all rows both clears the old highlight and draws the new one.
                selectedIndex = i;
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void returnLoad(boolean noNet) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        // Item type 42 gets the date title; every other type gets the day title.
        if (itemType == 42) {
            itb.setTitle(getString(R.string.wifi_channel_clock_ui_date_des));
        } else {
            itb.setTitle(getString(R.string.wifi_channel_clock_ui_date_day_des));
        }
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.arrow_white));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clockSettingFragment != null) {
                    // The highlighted row is confirmed as it stands, so with no tap after loading
                    // it is the preselected element or row 0.
                    ElementStyleListItem item = (ElementStyleListItem) listAdapter.getItem(selectedIndex);
                    clockSettingFragment.onElementSelected(item, itemType);
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }
}
