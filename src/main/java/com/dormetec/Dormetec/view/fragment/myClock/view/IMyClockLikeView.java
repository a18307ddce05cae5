/*
 * Callback that receives a new like status for the list item at a position.
 */
package com.dormetec.Dormetec.view.fragment.myClock.view;

public interface IMyClockLikeView {
    void onLikeChanged(int position, int likeStatus);
}
