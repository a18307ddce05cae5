/*
 * A lifecycle view model with no state of its own; it only passes the SavedStateHandle to
 * BaseModel2.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.model;

import androidx.lifecycle.SavedStateHandle;

import com.dormetec.Dormetec.view.base.BaseModel2;

public class MessageGroupViewModel extends BaseModel2 {

    public MessageGroupViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }
}
