// Stand-in for the QingTing SDK's PagedResponse: an ApiResponse holding one page of a list.
package fm.qingting.qtsdk.api;

import java.util.List;

public class PagedResponse<T> extends ApiResponse<List<T>> {

    private int page;
    private int pagesize;
    private int total;

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }
}
