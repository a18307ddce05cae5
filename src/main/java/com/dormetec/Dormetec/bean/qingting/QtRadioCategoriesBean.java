package com.dormetec.Dormetec.bean.qingting;

/** A QingTing radio category. AllId is the id of the category that lists all radios. */
public class QtRadioCategoriesBean {
    public static final int AllId = 0;

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
