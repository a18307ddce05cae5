/*
 * Shows the customer's order history. standardLoad checks whether the model has a customer token.
 * Without one it shows a fixed message in the empty view; with one it sets up the list and calls
 * loadOrders. loadOrders asks ShopifyModel for orders, and its callback switches between the
 * loading, empty and list views. Tapping an order builds a multi-line text from its fields and
 * shows it in an AlertDialog.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.f_shopify_orders)
public class ShopifyOrdersFragment extends BaseFragment {
    private final ShopifyModel model = ShopifyModel.getInstance();
    private ShopifyOrdersAdapter adapter;

    @ViewInject(R.id.empty_view)
    TextView emptyView;

    @ViewInject(R.id.loading_view)
    ProgressBar loadingView;

    @ViewInject(R.id.orders_list)
    RecyclerView ordersListView;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean visible) {
        if (visible) {
            itb.setTitle("\u6211\u7684\u8ba2\u5355");
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitle("\u6211\u7684\u8ba2\u5355");
        itb.setTitleBarVisibility(View.VISIBLE);

        // Without a token the method returns before the adapter is created. On this path
        // loadOrders never runs and adapter stays null.
        if (!model.hasCustomerToken()) {
            emptyView.setVisibility(View.VISIBLE);
            // Replaces the empty view's layout text with a fixed message, shown instead of the
            // list.
            emptyView.setText("\u8bf7\u5148\u5b8c\u6210 Shopify \u767b\u5f55");
            ordersListView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            return;
        }

        // The adapter is set up before loadOrders because onSuccess calls replaceItems on it.
        adapter = new ShopifyOrdersAdapter();
        ordersListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ordersListView.setAdapter(adapter);
        adapter.setOnOrderClickListener(this::showOrderDetail);
        loadOrders();
    }

    private void loadOrders() {
        // Only the spinner shows until the model's callback arrives.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ordersListView.setVisibility(View.GONE);
        model.loadOrders(new ShopifyModel.OrdersCallback() {
            @Override
            public void onSuccess(List<ShopifyOrder> orders) {
                loadingView.setVisibility(View.GONE);
                adapter.replaceItems(orders);
                // A null or empty order list shows the empty view and hides the list.
                boolean emptyShown = orders == null || orders.isEmpty();
                emptyView.setVisibility(emptyShown ? View.VISIBLE : View.GONE);
                ordersListView.setVisibility(emptyShown ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String errorMessage) {
                // The list has stayed hidden since loadOrders began, so a failure shows the empty
                // view and a toast with the model's message.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void showOrderDetail(ShopifyOrder order, int position) {
        if (order == null) {
            return;
        }
        // Builds labelled lines for number, date, status and amount, then a blank line. After that
        // comes either a fixed no-items text or one bulleted line per item title.
        StringBuilder detail = new StringBuilder();
        detail.append("\u8ba2\u5355\u53f7: #").append(order.getOrderNumber()).append("\n");
        detail.append("\u65e5\u671f: ").append(order.getDate()).append("\n");
        detail.append("\u72b6\u6001: ").append(order.getStatus()).append("\n");
        detail.append("\u91d1\u989d: ").append(order.getTotalPrice()).append("\n\n");
        if (order.getItemTitles().isEmpty()) {
            detail.append("\u6682\u65e0\u5546\u54c1\u660e\u7ec6");
        } else {
            detail.append("\u5546\u54c1:\n");
            for (String title : order.getItemTitles()) {
                detail.append("\u2022 ").append(title).append("\n");
            }
        }
        // trim removes the newline that follows the last bullet: for titles "A" and "B" the
        // message ends with "• B", not "• B\n". The button has a null listener, so tapping it only
        // dismisses the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle("\u8ba2\u5355\u8be6\u60c5")
                .setMessage(detail.toString().trim())
                .setPositiveButton("\u786e\u5b9a", null)
                .show();
    }
}
