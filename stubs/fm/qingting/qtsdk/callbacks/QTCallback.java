// Stand-in for the QingTing SDK's QTCallback: how a data center request hands back its result or its failure.
package fm.qingting.qtsdk.callbacks;

import fm.qingting.qtsdk.QTException;

public interface QTCallback<T> {

    void done(T result, QTException e);
}
