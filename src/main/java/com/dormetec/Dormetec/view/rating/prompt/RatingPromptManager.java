/*
 * Process-wide singleton that counts calls to countAndPrompt and, on every 20th call, resets the
 * count and lets RatingDialogFragment.showIfDue decide whether to show the dialog. The count lives
 * only in memory and starts at zero in each process.
 */
package com.dormetec.Dormetec.view.rating.prompt;

import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.view.rating.RatingDialogFragment;

public class RatingPromptManager {

    private int promptCounter;

    private static class InstanceHolder{
        private static final RatingPromptManager INSTANCE = new RatingPromptManager();
    }

    public static RatingPromptManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private RatingPromptManager(){

    }

    public void countAndPrompt(FragmentManager fragmentManager){
        promptCounter++;
        if (promptCounter == 20){
            promptCounter = 0;
            RatingDialogFragment.showIfDue(fragmentManager);
        }
    }
}
