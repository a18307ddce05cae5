package com.dormetec.Dormetec.view.fragment.tomato.view;

/**
 * Callback TomatoModel uses once a tomato task has been saved.
 */
public interface ITomatoAddView {
    void onSaved();
}
