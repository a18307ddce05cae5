/*
 * Base for draggable list adapters whose items expose a long id through ItemIdProvider. Both full
 * binds and payload binds are routed to the single convertItem method that subclasses implement.
 */
package com.dormetec.Dormetec.view.base.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T extends BaseLoadMoreAdapter.ItemIdProvider> extends BaseItemDraggableAdapter<T, BaseViewHolder> {
    public static long UNSET_ITEM_ID = -1048575L;

    public interface ItemIdProvider {
        long provideItemId();
    }
    public BaseLoadMoreAdapter(int layoutResId) {
        super(layoutResId, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // A full bind passes null payloads, so convertItem has to treat null as a request to draw
        // the whole item.
        convertItem(helper, item, null);

    }
    @Override
    protected void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
        convertItem(helper, item, payloads);
    }

    public abstract void convertItem(BaseViewHolder viewHolder, T item, List<Object> payloads);

}
