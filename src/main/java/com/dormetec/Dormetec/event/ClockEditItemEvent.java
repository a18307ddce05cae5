package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.clockEdit.ClockClassifyItemListResponse;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockEditItemEvent {
    public ClockClassifyItemListResponse.ClassifyListJson.ItemListJson item;

    public ClockEditItemEvent() {
    }
}
