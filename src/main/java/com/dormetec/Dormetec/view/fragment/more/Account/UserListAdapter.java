/*
 * Displays a list of other users in a RecyclerView, where each row shows a name and a remove icon.
 * Tapping the icon opens a TimeBoxDialog. Confirming it calls AccountServer.updateUser, and G
 * subscribes to the result with a success consumer and an error consumer. A true result posts a
 * UserListChangedEvent on the event bus. A false result or an error shows a toast and calls
 * hideLoading on the FragmentHost. The StatsTracker active flag picks both the dialog title and
 * which user id is sent.
 */
package com.dormetec.Dormetec.view.fragment.more.Account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.user.AppGetOtherUserListResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountServer;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.R;

import java.util.List;

import com.dormetec.Dormetec.utils.StatsTracker;

import com.dormetec.Dormetec.event.UserListChangedEvent;

import io.reactivex.functions.Consumer;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * Raw list whose elements must be AppGetOtherUserListResponse.User. setItems changes it in
     * place, so the list given to the constructor must be mutable and stays shared with the
     * caller.
     */
    private List items;
    private FragmentHost callback;
    private Context context;

    public UserListAdapter(List items, FragmentHost callback, Context context) {
        this.items = items;
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any element that is not a User throws ClassCastException here.
        holder.nameView.setText(((AppGetOtherUserListResponse.User) (items.get(position))).getUserName());
        // The listener is set again on every bind, so a recycled holder never keeps the previous
        // row's handler. It captures the bound position and reads items only when the dialog is
        // confirmed.
        holder.removeView.setOnClickListener(v -> {
            // The negative button's handler is empty and does no work.
            new TimeBoxDialog(context).builder().setTitle(ResourceUtils.getStringRes(StatsTracker.getInstance().isActive() ? R.string12.user_list_adapter_title_2 : R.string12.user_list_adapter_title)).setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_channel_photo_album_fragment_negative_button), view -> {

            }).setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_channel_photo_album_fragment_positive_button_2), view -> {
                if (StatsTracker.getInstance().isActive()) {
                    // Sends the tapped row's user id. The two Consumers passed to G handle the
                    // emitted value and the error respectively.
                    AccountServer.getInstance().updateUser(((AppGetOtherUserListResponse.User) (items.get(position))).getUserId(), callback).G(new Consumer() {
                        // On true, only the event is posted, and hideLoading is not called in this
                        // handler.
                        public void onResult(Boolean result) {
                            if (result) {
                                EventBusUtils.post(new UserListChangedEvent());
                            } else {
                                ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string12.user_list_adapter_show));
                                callback.hideLoading();
                            }
                        }

                        // Bridges the raw Consumer to the typed method. A non-Boolean value would
                        // throw ClassCastException.
                        @Override
                        public void accept(Object o) {
                            onResult((Boolean) o);
                        }
                    }, new Consumer() {
                        public void onError(Throwable e) {
                            ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string12.user_list_adapter_show));
                            callback.hideLoading();
                        }

                        @Override
                        public void accept(Object o) {
                            onError((Throwable) o);
                        }
                    });
                } else {
                    // Without the flag, the current user's own id is sent instead
                    BaseRequestJson baseRequestJson = new BaseRequestJson();
                    // The row's position is not used on this path. Result and error handling match
                    // the branch above.
                    AccountServer.getInstance().updateUser(baseRequestJson.getUserId(), callback).G(new Consumer() {
                        public void onResult(Boolean result) {
                            if (result) {
                                EventBusUtils.post(new UserListChangedEvent());
                            } else {
                                ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string12.user_list_adapter_show));
                                callback.hideLoading();
                            }
                        }

                        @Override
                        public void accept(Object o) {
                            onResult((Boolean) o);
                        }
                    }, new Consumer() {
                        public void onError(Throwable e) {
                            ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string12.user_list_adapter_show));
                            callback.hideLoading();
                        }

                        @Override
                        public void accept(Object o) {
                            onError((Throwable) o);
                        }
                    });
                }
            }).show();
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout0c.item_user_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * A null argument is ignored and the current rows stay. Clearing before addAll means that
     * passing the adapter's own list leaves it empty.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the same list that setItems changes, so the count matches the rows after
        // notifyDataSetChanged.
        return items.size();
    }

    /**
     * Looks up the name and remove views once per inflated row so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView removeView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            removeView = (ImageView) itemView.findViewById(R.id.remove);
        }
    }
}
