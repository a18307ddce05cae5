/*
 * Callback for a view that can be told to redraw its content.
 */
package com.dormetec.Dormetec.view.fragment.tomato.view;

public interface ITomatoFocusEditView {
    void refresh();
}
