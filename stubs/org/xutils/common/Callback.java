// Stand-in for xUtils 3's Callback: the result callback of x.image() loads.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
