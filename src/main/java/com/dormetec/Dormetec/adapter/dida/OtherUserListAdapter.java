/*
 * Lists other users by name, and each row's more button opens a confirmation dialog that deletes a
 * user. On a master device the row's own user is deleted. Otherwise the id comes from a new
 * BaseRequestJson. Either way a true result posts UserDeletedEvent, while a false result or an
 * error shows a toast and calls hideLoading on the FragmentHost.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.user.UserDeletedEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.user.AppGetOtherUserListResponse;
import com.dormetec.Dormetec.model.UserManager;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.functions.Consumer;

import java.util.List;

public class OtherUserListAdapter extends RecyclerView.Adapter<OtherUserListAdapter.UserViewHolder> {
    private FragmentHost callback;
    private Context context;
    /**
     * Held by reference: setUsers clears and refills this same list object, so the caller's list
     * changes with it.
     */
    private List<AppGetOtherUserListResponse.User> userList;

    public OtherUserListAdapter(List<AppGetOtherUserListResponse.User> userList, FragmentHost callback, Context context) {
        this.userList = userList;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        holder.nameText.setText(this.userList.get(position).getUserName());
        // `position` is captured when the row is bound. setUsers calls notifyDataSetChanged, which
        // rebinds rows, so the captured index stays in step with the list after each refresh.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog title depends on isMasterDevice, and the negative button only closes
                // the dialog.
                new TimeBoxDialog(OtherUserListAdapter.this.context).builder().setTitle(ResourceUtils.getStringRes(DeviceManager.getInstance().isMasterDevice() ? R.string10.other_user_list_adapter_title_2 : R.string10.other_user_list_adapter_title)).setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a master device, the deleted id is the one for this row's user.
                        if (DeviceManager.getInstance().isMasterDevice()) {
                            UserManager.getInstance().deleteUser(OtherUserListAdapter.this.userList.get(position).getUserId(), OtherUserListAdapter.this.callback).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // On success only the event is posted; hideLoading is called
                                    // here only on the false and error paths.
                                    if (aBoolean) {
                                        EventBusUtils.post(new UserDeletedEvent());
                                        return;
                                    }
                                    ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.other_user_list_adapter_toast_text));
                                    OtherUserListAdapter.this.callback.hideLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.other_user_list_adapter_toast_text));
                                    OtherUserListAdapter.this.callback.hideLoading();
                                }
                            });
                            return;
                        }
                        // Off a master device, the row's user is ignored and the id carried by a
                        // fresh BaseRequestJson is deleted instead. Result handling is the same as
                        // in the master branch.
                        BaseRequestJson baseRequest = new BaseRequestJson();
                        UserManager.getInstance().deleteUser(baseRequest.getUserId(), OtherUserListAdapter.this.callback).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    EventBusUtils.post(new UserDeletedEvent());
                                    return;
                                }
                                ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.other_user_list_adapter_toast_text));
                                OtherUserListAdapter.this.callback.hideLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showToastText(GlobalApplication.getInstance().getString(R.string10.other_user_list_adapter_toast_text));
                                OtherUserListAdapter.this.callback.hideLoading();
                            }
                        });
                    }
                }).show();
            }
        });
    }

    @Override
    @NonNull
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout0c.item_other_user_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.userList.size();
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the contents are replaced in
     * place and every row rebinds.
     */
    public void setUsers(List<AppGetOtherUserListResponse.User> users) {
        if (users != null) {
            this.userList.clear();
            this.userList.addAll(users);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the name text and the more button, each looked up once when the row view is created.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView moreButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.moreButton = (ImageView) itemView.findViewById(R.id.more);
        }
    }
}
