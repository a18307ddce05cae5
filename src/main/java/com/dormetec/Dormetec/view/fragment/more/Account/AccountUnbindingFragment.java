/*
 * Lists the user's third-party account bindings and lets a bound row be unbound after a
 * confirmation dialog. standardLoad first fills the adapter with items built from an empty
 * UserGetBindInfoResponse, then asks AccountUnbindingMode to load the bind info, passing this
 * fragment as the IAccountUnbindingView. Through that interface the list is replaced by
 * showAccounts and an unbind result is applied by setLoading. selectedPosition connects a
 * confirmed unbind to the row that setLoading later changes.
 */
package com.dormetec.Dormetec.view.fragment.more.Account;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.user.UserGetBindInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.Account.adapter.AccountUnbindingAdapter;
import com.dormetec.Dormetec.view.fragment.more.Account.adapter.AccountUnbindingItem;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountUnbindingMode;
import com.dormetec.Dormetec.view.fragment.more.Account.view.IAccountUnbindingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_account_unbinding)
public class AccountUnbindingFragment extends BaseFragment implements IAccountUnbindingView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private AccountUnbindingAdapter adapter;
    /**
     * This is the row whose unbind was last confirmed. setLoading(true) resets the item at this index, so the index
     * must still point to the same item when the unbind result arrives.
     */
    private int selectedPosition;

    /**
     * Shows the title bar and hides the bottom bar. Close goes back inside an import activity and
     * otherwise closes through FragmentUtils.
     */
    @Override
    public void returnLoad(boolean isResume) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.account_manage_title));
        itb.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created from an empty response, so the list has an adapter and data
        // before loadBindInfo answers.
        adapter = new AccountUnbindingAdapter(AccountUnbindingMode.getInstance().buildItems(new UserGetBindInfoResponse()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                AccountUnbindingItem item = AccountUnbindingFragment.this.adapter.getItem(position);

                // Only rows with status 1 react to a tap. A row with bound 0 shows a not-bound
                // toast instead of the dialog.
                if (item.getStatus() == 1) {
                    if (item.getBound() == 0)
                    {
                        ToastUtil.showToast(getString(R.string.account_manage_not_bind_yet));
                        return;
                    }

                    // the first row is unbound with type 2, any other row with type 3
                    int index = position == 0 ? 2 : 3;

                    showUnbindConfirm(index, item);
                }
            }
        });
        rv_list.setAdapter(adapter);
        AccountUnbindingMode.getInstance().loadBindInfo(this);
    }

    /**
     * The position parameter here is the unbind type (2 or 3) handed to unbindThird, not a row
     * index.
     */
    private void showUnbindConfirm(int position, AccountUnbindingItem item) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setMsg(getString(R.string.account_manage_unbind_confirm)).
                setNegativeButton(getString(R.string.ble_str_cancel), null).
                setPositiveButton(getString(R.string.ble_str_ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is looked up from the item when OK is tapped, so it
                        // matches the adapter data at the moment the request starts.
                        selectedPosition = adapter.getData().indexOf(item);
                        AccountUnbindingMode.getInstance().unbindThird(AccountUnbindingFragment.this, position);
                    }
                }).show();
    }

    /**
     * setNewData replaces the whole list with the loaded accounts.
     */
    @Override
    public void showAccounts(List accounts) {
        adapter.setNewData(accounts);
    }

    /**
     * On success the selected row's bound and status are both set to 0, so the status check in the
     * click handler ignores later taps on it. On failure only a toast is shown and the row keeps
     * its values.
     */
    @Override
    public void setLoading(boolean success) {
        if (success) {
            AccountUnbindingItem item = adapter.getItem(selectedPosition);
            item.setBound(0);
            item.setStatus(0);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getString(R.string.account_manage_unbind_succeed));
        } else {
            ToastUtil.showToast(getString(R.string.account_manage_unbind_failed));
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
