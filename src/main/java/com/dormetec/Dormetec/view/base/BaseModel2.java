package com.dormetec.Dormetec.view.base;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Base of the pages' view models that ViewModelProvider makes: it keeps the SavedStateHandle the
 * provider passes, so what a model saves there survives the page being recreated.
 */
public class BaseModel2 extends ViewModel {

    protected final SavedStateHandle savedStateHandle;

    public BaseModel2(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }
}
