/*
 * Counts events in one shared instance and offers the rating dialog on every twentieth one.
 */
package com.dormetec.Dormetec.view.fragment.rating.model;

import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.view.fragment.rating.RatingDialogFragment;

public class RatingModel {
    private int clickCount=0;
    public static RatingModel getInstance(){
        return RatingModel.SingletonInstance.get();
    }

    /**
     * Holder idiom: INSTANCE is created when get() first loads this class, and the JVM makes that
     * initialization thread-safe.
     */
    private static class SingletonInstance {
        private static final RatingModel INSTANCE = new RatingModel();
        static RatingModel get() {
            return RatingModel.SingletonInstance.INSTANCE;
        }
    }
    private RatingModel() {
    }

    public void countEvent(FragmentManager fragmentManager){
        clickCount++;
        // Resetting to 0 makes the 20th, 40th, 60th… events trigger; showIfDue may still decide
        // not to show.
        if (clickCount==20){
            clickCount=0;
            RatingDialogFragment.showIfDue(fragmentManager);
        }
    }
}
