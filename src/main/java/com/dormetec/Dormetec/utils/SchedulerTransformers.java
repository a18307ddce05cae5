/*
 * Supplies a reusable transformer, applied with compose, that subscribes the upstream on RxJava's
 * io scheduler and delivers its items on the Android main thread. Blocking work therefore runs off
 * the UI thread while observers can still touch views; the doOnSubscribe step does nothing.
 */
package com.dormetec.Dormetec.utils;

public class SchedulerTransformers {
    public static <T> io.reactivex.ObservableTransformer<T, T> ioToMainTransformer() {
        return new io.reactivex.ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                            // nothing to do on subscribe
                        }

                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
}
