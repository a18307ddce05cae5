/*
 * Debounces emitOne calls. Subscribing to delay() captures the emitter, which must happen before
 * emitOne is called, and a value passes only after delay ms with no newer call: with delay 500,
 * calls at 0 and 300 ms emit once, at 800 ms.
 */
package com.dormetec.Dormetec.utils;

import java.util.concurrent.TimeUnit;

public class DelayedTrigger {

	private io.reactivex.ObservableEmitter<Integer> emitter;

	private class EmitterSource implements io.reactivex.ObservableOnSubscribe<Integer> {

		@Override
		public void subscribe(io.reactivex.ObservableEmitter<Integer> e) throws Exception {
			emitter = e;
		}
	}

	public io.reactivex.Observable<Integer> delay(int delay) {
		return io.reactivex.Observable.create(new EmitterSource())
			.throttleWithTimeout(delay, TimeUnit.MILLISECONDS);
	}

	public void emitOne() {
		emitter.onNext(1);
	}
}
