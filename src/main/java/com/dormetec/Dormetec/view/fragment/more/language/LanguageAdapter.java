/*
 * Binds each language entry to a list row that shows the entry's name and shows the check icon
 * only when the entry's code equals the adapter's selected code; changing the selection redraws
 * all rows.
 */
package com.dormetec.Dormetec.view.fragment.more.language;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageManager.LanguageItem, BaseViewHolder> {
    
    /**
     * Starts empty, so before setSelectedCode runs only an entry whose code is also empty is
     * checked.
     */
    private String selectedCode = "";
    
    public LanguageAdapter(List<LanguageManager.LanguageItem> data) {
        super(R.layout.language_list_item, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, LanguageManager.LanguageItem item) {
        helper.setText(R.id.tv_language_name, item.getName());
        helper.setVisible(R.id.iv_selected, item.getCode().equals(selectedCode));
    }
    
    public String getSelectedCode() {
        return selectedCode;
    }
    
    public void setSelectedCode(String code) {
        this.selectedCode = code;
        // Rebinds every row, so the old row hides its icon and the new one shows it.
        notifyDataSetChanged();
    }
}
