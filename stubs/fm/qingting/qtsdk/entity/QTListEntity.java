// Stand-in for the QingTing SDK's QTListEntity: one page of a list the data center returns.
package fm.qingting.qtsdk.entity;

import java.util.List;

public class QTListEntity<T> {

    private List<T> data;
    private int page;
    private int pagesize;
    private int total;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
