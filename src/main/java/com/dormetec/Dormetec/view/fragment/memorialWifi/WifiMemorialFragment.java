/*
 * Shows the memorials stored on the server in a list and is the entry point for adding, editing
 * and deleting them. standardLoad registers for events, wires up the adapter, and starts both a
 * storage-status request and the first list load. memorialList then holds the latest server
 * result, and row positions from the adapter index into it for editing and deleting. Adding and
 * editing open WifiMemorialAddFragment, which posts MemorialRefreshEvent after saving so onMessage
 * reloads the list; a successful delete reloads it directly. Bus events also show a storage-full
 * notice and, in BlueArch mode, a message whose OK leaves the page.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.MemorialRefreshEvent;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.memorial.MemorialSetRequest;
import com.dormetec.Dormetec.http.response.Memorial.MemorialGetResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.memorialWifi.model.MemorialWifiModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifimemorial)
public class WifiMemorialFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private WifiMemorialAdapter adapter;

    /**
     * Last non-null list from the server. It stays null until the first load succeeds, and
     * openAddScreen treats null as room to add.
     */
    private List<MemorialGetResponse.MemorialListBean> memorialList;

    /**
     * 弹出删除确认框
     */
    private void confirmDeleteItem(final int position) {
        // The position is captured when the dialog opens and is looked up in memorialList only on
        // confirm. A successful delete reloads the whole list from the server instead of removing
        // the row locally, while a failure is only logged. The cancel button's handler does
        // nothing.
        new TimeBoxDialog(getContext()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(getString(R.string.Memorial_DeleteMsg)).setPositiveButton(getString(R.string.Device_Confirm), new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                MemorialWifiModel.getInstance().deleteMemorial(memorialList.get(position).getMemorialId()).subscribe(new Consumer() {
                    public void onSuccess(BaseResponseJson baseResponseJson) {
                        loadMemorialList();
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResponseJson) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        LogUtils.logDebug("MemorialWifiFragment", "Del erro" + throwable.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
            }
        }).setNegativeButton(getString(R.string.Common_Cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void loadMemorialList(){
        // Shows the loading indicator here; it is hidden on both success and error. A null result
        // keeps the previous list and rows. Otherwise the new list replaces both, so memorialList
        // and the adapter stay at matching positions.
        itb.showLoading("");
        MemorialWifiModel.getInstance().getMemorialList().subscribe(new Consumer() {
            public void onSuccess(List<MemorialGetResponse.MemorialListBean> memorialListBeans) {
                itb.hideLoading();
                if (memorialListBeans != null) {
                    memorialList = memorialListBeans;
                    adapter.setNewData(memorialList);
                }
            }

            @Override
            public void accept(Object o) {
                onSuccess((List<MemorialGetResponse.MemorialListBean>) o);
            }
        }, new Consumer() {
            public void onError(Throwable it) {
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Five empty strings, one per LCD screen, used to pad image lists that are too short.
     */
    private List createEmptyScreenList() {
        List<String> lcdImageArray = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            lcdImageArray.add("");
        }
        return lcdImageArray;
    }

    /**
     * 打开编辑纪念日页面
     *
     * @param position 编辑的item的位置
     */
    private void openEditMemorial(int position) {
        MemorialGetResponse.MemorialListBean listBean = memorialList.get(position);
        WifiMemorialAddFragment wifiMemorialAddFragment = newInstance(itb, WifiMemorialAddFragment.class);
        // Copies the list entry into a new request for the edit page, including the memorial id
        // and the record file id.
        MemorialSetRequest memorialRequest = new MemorialSetRequest();
        memorialRequest.setMemorialName(listBean.getMemorialName());
        memorialRequest.setImageFileId(listBean.getImageFileId());
        // The server counts months from 1, while the edit page works zero-based like
        // Calendar.MONTH. So a server month of 3 becomes 2 here, and saveMemorial adds the 1 back.
        memorialRequest.setMemorialMoon(listBean.getMemorialMoon()-1);
        memorialRequest.setMemorialDay(listBean.getMemorialDay());
        memorialRequest.setMemorialTime(listBean.getMemorialTime());
        memorialRequest.setMemorialId(listBean.getMemorialId());
        memorialRequest.setRecordFileId(listBean.getRecordFileId());
        wifiMemorialAddFragment.setMemorialRequest(memorialRequest);
        // The edit page uses five screen slots. A shorter list is copied into five empty slots, so
        // ["a", "b"] becomes ["a", "b", "", "", ""], and a null list gives five empty slots. Lists
        // of five or more pass through unchanged. The request was already handed to the fragment,
        // so setting the array after that still reaches it.
        if (listBean.getLcdImageArray() == null || listBean.getLcdImageArray().size()<5){
            List lcdImageArray = createEmptyScreenList();
            if (listBean.getLcdImageArray() != null) {
                for (int i = 0; i < listBean.getLcdImageArray().size(); i++) {
                    lcdImageArray.set(i, listBean.getLcdImageArray().get(i));
                }
            }
            memorialRequest.setLcdImageArray(lcdImageArray);
        }else {
            memorialRequest.setLcdImageArray(listBean.getLcdImageArray());
        }
        itb.addFragment(wifiMemorialAddFragment);
    }

    /**
     * Tells the user the memorial storage is full; the OK handler is empty.
     */
    private void showFullDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Memorial_MemorialChannelMsg)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MemorialRefreshEvent memorialRefreshEvent) {
        loadMemorialList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse return_msg) {
        // Only a full flag of 1 shows the notice; any other value is ignored.
        if (return_msg.getFull() == 1) {
            showFullDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
    }

    /**
     * 打开添加纪念日页面
     */
    void openAddScreen() {
        // Allows at most 10 memorials: with ten or more loaded, the limit message is shown and the
        // add page does not open. A null list, before the first load returns, lets the page open.
        if (memorialList!=null && memorialList.size()>=10){
            new TimeBoxDialog(getContext())
                    .builder().setMsg(getString(R.string.Memorial_MaximumMemorialMsg))
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
            return;
        }
        WifiMemorialAddFragment wifiMemorialAddFragment = newInstance(itb, WifiMemorialAddFragment.class);
        itb.addFragment(wifiMemorialAddFragment);
    }

    @Override
    public void returnLoad(boolean isHide) {
        {
            itb.setBackVisibility(View.GONE);
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusText(getString(R.string.Common_Done));
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifinewaddbutton));
            itb.setBackVisibility(View.VISIBLE);

            // The plus button opens the add page, subject to the limit in openAddScreen.
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddScreen();
                }
            });
            itb.setTitleBarVisibility(View.VISIBLE);

            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Registers first so refresh, storage-status and mode events are handled while the list
        // loads.
        EventBusUtils.registerIfNeeded(this);
        adapter = new WifiMemorialAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A row tap edits that memorial. A child click, which the adapter wires to the Delete
        // control, asks the user to confirm deletion.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openEditMemorial(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDeleteItem(position);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 20dp gap above every row.
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
            }
        });
        recyclerView.setAdapter(adapter);
        // Requests the device storage status, then loads the memorial list.
        DeviceStorageStatusHelper.request();
        loadMemorialList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent blueArchModeEvent) {
        // Shows the message only when the current mode is BlueArchMode; its OK button leaves this
        // page through itb.goBack().
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.Device_DisBleWifiMsg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
        }
    }
}
