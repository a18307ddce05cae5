// Stand-in for the QingTing SDK's ChannelProgram: a program of an on-demand channel.
package fm.qingting.qtsdk.entity;

public class ChannelProgram {

    private int id;
    private String title;
    private Integer duration;
    private String updateTime;
    private boolean isFree;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isFree() {
        return isFree;
    }
}
