package com.dormetec.Dormetec.view.fragment.more.personal.adapter;

/**
 * One kind of collected personal data: its title, category, detail and how many records are held.
 */
public class PersonalCollectItem {
    private String title;
    private String category;
    private String detail;
    private int count;

    public PersonalCollectItem(String title, String category, String detail, int count) {
        this.title = title;
        this.category = category;
        this.detail = detail;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }
}
