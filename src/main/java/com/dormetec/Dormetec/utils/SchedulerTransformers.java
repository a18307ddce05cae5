package com.dormetec.Dormetec.utils;

public class SchedulerTransformers {
    /**
     * Returns a new transformer on each call that applies the same chain to any upstream. The
     * subscribe callback in it does nothing.
     */
    public static <T> io.reactivex.l<T, T> ioToMainTransformer() {
        return new io.reactivex.l<T, T>() {
            @Override
            public io.reactivex.k<T> a(io.reactivex.h<T> upstream) {
                return upstream.J(io.reactivex.w.a.c())
                    .l(new io.reactivex.s.d_2<io.reactivex.disposables.b>() {
                        @Override
                        public void accept(io.reactivex.disposables.b disposable) throws Exception {
                            // nothing to do on subscribe
                        }

                    })
                    .B(io.reactivex.r.b.a.a());
            }
        };
    }
}
