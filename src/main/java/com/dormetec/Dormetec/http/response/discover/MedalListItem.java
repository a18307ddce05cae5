/*
 * Pairs an integer ForumId with a Title string; DiscoverGetTopNewResponse uses it as the element
 * type of its NewList.
 */
package com.dormetec.Dormetec.http.response.discover;

public class MedalListItem {

    private int ForumId;
    private String Title;

    public int getForumId() {
        return ForumId;
    }

    public void setForumId(int ForumId) {
        this.ForumId = ForumId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
