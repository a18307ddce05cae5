/*
 * Describes one theme entry by forum id, image id and title, and is the element type of
 * DiscoverGetThemeResponse's list. It carries no JSON annotations, so key mapping follows whatever
 * defaults the parser applies.
 */
package com.dormetec.Dormetec.http.response.discover;

public class ThemeListItem {

    private int ForumId;
    private String ImageId;
    private String Title;

    public int getForumId() {
        return ForumId;
    }

    public void setForumId(int ForumId) {
        this.ForumId = ForumId;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
