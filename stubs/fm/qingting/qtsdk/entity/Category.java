// Stand-in for the QingTing SDK's Category: a category of channels.
package fm.qingting.qtsdk.entity;

public class Category {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
