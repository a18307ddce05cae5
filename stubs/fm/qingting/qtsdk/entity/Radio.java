// Stand-in for the QingTing SDK's Radio: a live radio channel.
package fm.qingting.qtsdk.entity;

public class Radio {

    private int id;
    private String title;
    private String thumbs;
    private String description;
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
