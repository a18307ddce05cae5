/*
 * Lists the users who share the current device and lets the master remove them one at a time.
 * standardLoad creates the adapter, attaches the row delete handler, then fetches the user list
 * from WifiDeviceServer and hands it to the adapter. A delete goes through a confirmation dialog,
 * a server call and then removal of the same adapter position.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.device.DeviceGetNoMasterListV2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;
import com.dormetec.Dormetec.view.fragment.more.device.view.WifiFriendAdapter;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_friends)
public class WifiFriendsFragment extends BaseFragment {
  @ViewInject(R.id.recycler_view)
  RecyclerView recyclerView;
    /**
     * Created in standardLoad; the click handler and the list callback both use this field, so
     * they rely on standardLoad having run.
     */
    private WifiFriendAdapter adapter;
  @Override
  protected void lazyLoad() {

  }

  @Override
  public void returnLoad(boolean needReload) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.T1210_findPlanet_UMME));
  }
  @Override
  protected void standardLoad() {
    adapter = new WifiFriendAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);

      // A row's delete button asks first, then removes the user on the server.
      adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
              int id = view.getId();
              if (id == R.id.fragment_wifi_friend_item_delete){
                // Loading starts as soon as the delete icon is tapped, before the confirmation
                // dialog appears, and it is hidden in the success and the error callback.
                itb.showLoading("");
                TimeBoxDialog.showOkCancelMsg(getContext(), getString(R.string.T1176_common_Delete)+"?", new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // position is the one captured when the row was tapped, so the user id sent
                    // and the row removed both come from that index.
                    WifiDeviceServer.getInstance().deleteUser(adapter.getItem(position).getUserId())
                            .subscribe(new Consumer<BaseResponseJson>() {
                              @Override
                              public void accept(BaseResponseJson baseResponseJson) {
                                adapter.remove(position);
                                itb.hideLoading();
                              }
                            }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) {
                                itb.hideLoading();
                                ToastUtil.showToast(getString(R.string.T1017_android_common_DeletedFailed));
                              }
                            });
                  }
                }, null);
              }
          }
      });

    WifiDeviceServer.getInstance()
            .getNoMasterList()
            .subscribe(new Consumer<DeviceGetNoMasterListV2>() {
              @Override
              public void accept(DeviceGetNoMasterListV2 deviceGetNoMasterList) {
                // setNewData replaces the adapter contents with the server list in one step.
                adapter.setNewData(deviceGetNoMasterList.getUserList());
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {

              }
            });
  }
}
