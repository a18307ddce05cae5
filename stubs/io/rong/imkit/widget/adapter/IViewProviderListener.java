// Stand-in for RongCloud IMKit 5.x's IViewProviderListener: a click on part of a conversation row.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
