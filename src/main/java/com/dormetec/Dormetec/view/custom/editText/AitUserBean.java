package com.dormetec.Dormetec.view.custom.editText;

/** An @mention of a user in an AitEditText: who, in which colour, and where in the text. */
public class AitUserBean extends RangBean {

    private int userId;
    private String userName;
    private int color;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The text the mention shows: "@name ". */
    public String showText() {
        return "@" + userName + " ";
    }
}
