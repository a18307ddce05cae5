/*
 * Wraps one chat Message together with the row type that the list adapter reads through
 * getItemType. The type stays the normal system type until setItemType changes it.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormetec.Dormetec.http.response.message.MessageSysJson;

import io.rong.imlib.model.Message;

/** One system message of the notice list; reported-content notices have their own row type. */
public class MessageSysItem implements MultiItemEntity {
    /**
     * Stays null until setMessage is called.
     */
    private Message message;
    private int itemType = MessageSysJson.MessageSysTypeNormal;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
