// Stand-in for the QingTing SDK's RadioCategoryList: the categories of live radio.
package fm.qingting.qtsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryList {

    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }
}
