/*
 * Holds the two drawable resource ids for one item: one for its selected state and one for its
 * normal state.
 */
package com.dormetec.Dormetec.view.fragment.game.view;

public class GameTypeItem {

    private int selectedIcon;
    private int normalIcon;
    /**
     * The constructor takes the selected icon first and the normal icon second.
     */
    public GameTypeItem(int selectedIcon, int normalIcon){
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }
}
