/*
 * Shows the element styles for one item type, grouped, and lets the user pick one element for the
 * clock setting screen. setArguments must run before loadData, because loadData puts itemType into
 * the request for Channel/GetElementStyleList and then calls the base class's loadData(true).
 * getItems hands the response's group list to the outer list, and each group row binds its own
 * nested list of elements. selectedElementId is the one piece of state shared by the element
 * binding, the element click handler and findSelectedElement. The title bar's plus button resolves
 * that id to an element and hands it back to WifiChannelClockSettingFragment along with the item
 * type.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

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

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_round_element_style)
public class WifiChannelRoundElementStyleFragment extends BaseListFragment<ElementStyleGroupListItem, WifiChannelGetElementStyleListResponse> {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Receives the chosen element. It stays null unless setArguments was called.
     */
    private WifiChannelClockSettingFragment clockSettingFragment;
    private int itemType;
    /**
     * Id of the ticked element. It starts from the caller's value and changes on each tap, so it
     * can point into any group.
     */
    private int selectedElementId;

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return WifiChannelGetElementStyleListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Channel/GetElementStyleList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.channel_element_select_item;
            }

            @Override
            public void convert(BaseViewHolder helper, ElementStyleGroupListItem item, List data) {
                helper.setText(R.id.tv_title, item.getGroupName());
                RecyclerView rv_bottom_list = helper.getView(R.id.rv_bottom_list);
                setupElementList(rv_bottom_list, item, helper);
            }

            @Override
            public List getItems(WifiChannelGetElementStyleListResponse response) {
                return response.getGroupList();
            }
        };
    }

    @Override
    public void loadData() {
        WifiChannelGetElementStyleListRequest request = new WifiChannelGetElementStyleListRequest();
        // The server is asked only for styles of the item type given in setArguments; before that
        // call itemType is 0.
        request.setItemType(itemType);
        setRequest(request);
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    /**
     * Call this before the fragment loads, since loadData reads itemType and the binding and the
     * plus button read the other two values.
     */
    public void setArguments(WifiChannelClockSettingFragment clockSettingFragment, int itemType, int selectedElementId) {
        this.clockSettingFragment = clockSettingFragment;
        this.itemType = itemType;
        this.selectedElementId = selectedElementId;
    }

    @Override
    public void initView() {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every group row, including the first, gets a 20dp gap above it.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0F);
            }
        });
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.auto_brightness_done));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.shape_yellow_bottom));
        // The plus button confirms the choice. If selectedElementId matches no loaded element,
        // nothing is sent but the page still closes. With no clockSettingFragment the button
        // does nothing.
        itb.setPlusListener(v -> {
            if (clockSettingFragment != null) {
                ElementStyleListItem selectedElement = findSelectedElement();
                if (selectedElement != null) {
                    clockSettingFragment.onElementSelected(selectedElement, itemType);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * 根据 selectedElementId 找到当前选中的 ElementStyleListItem
     */
    private ElementStyleListItem findSelectedElement() {
        List<ElementStyleGroupListItem> dataList = listAdapter.getData();
        for (ElementStyleGroupListItem group : dataList) {
            for (ElementStyleListItem element : group.getElementList()) {
                if (element.getElementId() == selectedElementId) {
                    return element;
                }
            }
        }
        return null;
    }

    private void setupElementList(RecyclerView rv_list, ElementStyleGroupListItem groupListItem, BaseViewHolder helper) {
        BaseQuickAdapter<ElementStyleListItem, BaseViewHolder> elementAdapter =
                new BaseQuickAdapter<ElementStyleListItem, BaseViewHolder>(R.layout.channel_element_select_item_bottom) {
                    @Override
                    protected void convert(BaseViewHolder helper, ElementStyleListItem item) {
                        ImageView iv_cover = helper.getView(R.id.iv_cover);
                        ConstraintLayout cl_root = helper.getView(R.id.cl_root);

                        // The cover image address is the file server URL joined to the element's
                        // photo id with a slash.
                        String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getElementPhotoId();
                        System.out.println("imageUrl  " + imageUrl);
                        Glide.with(iv_cover).load(imageUrl).into(iv_cover);
                        // A new 10dp rounded drawable is built on every bind instead of being
                        // shared between rows.
                        applyCornerBackground(cl_root, 10, "#1A1B22");
                        helper.setText(R.id.tv_title, item.getElementName());
                        // Only elements whose id equals selectedElementId show the tick, so at
                        // most one element is ticked per distinct id.
                        helper.setVisible(R.id.iv_selected, selectedElementId == item.getElementId());
                    }
                };

        // Each bind of this recycled row adds one decoration below. The decoration left by the
        // previous bind is removed first, otherwise the 10dp offsets would stack up on every
        // rebind.
        int itemDecorationCount = rv_list.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            rv_list.removeItemDecorationAt(i);
        }

        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(elementAdapter);
        elementAdapter.setNewData(groupListItem.getElementList());

        elementAdapter.setOnItemClickListener((adapter1, view, position) -> {
            ElementStyleListItem item = elementAdapter.getItem(position);
            // Only the shared id changes here. The tick is redrawn by the full refresh on the next
            // line.
            selectedElementId = item.getElementId();
            // The whole outer list is refreshed rather than just this inner adapter. Every group's
            // inner list is rebuilt that way, so a tick shown in another group is cleared as well.
            listAdapter.notifyDataSetChanged();
        });
    }

    private void applyCornerBackground(View view, int dp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        // dp is converted to pixels before use, so a value of 10 gives the same visual radius on
        // any screen density.
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), dp));
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }
}
