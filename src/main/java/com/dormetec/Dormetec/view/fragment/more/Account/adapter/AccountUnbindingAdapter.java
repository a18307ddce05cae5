/*
 * Binds each AccountUnbindingItem to an item_account_unbinding row, showing its name and one of
 * two status strings chosen by its bind state.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class AccountUnbindingAdapter extends BaseQuickAdapter<AccountUnbindingItem, BaseViewHolder> {
  public AccountUnbindingAdapter(List<AccountUnbindingItem> list) {
    super(R.layout.item_account_unbinding, list);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, AccountUnbindingItem accountUnbindingItem) {
    baseViewHolder.setText(R.id.title, accountUnbindingItem.getName());
    // A bind state of exactly 1 shows account_unbinding_adapter_text. Any other value, such as 0
    // or 2, shows account_unbinding_adapter_text_2.
    baseViewHolder.setText(R.id.tv_status, ResourceUtils.getStringRes(accountUnbindingItem.getBindState() == 1 ? R.string.account_unbinding_adapter_text : R.string.account_unbinding_adapter_text_2));
  }
}
