package com.dormetec.Dormetec.utils;

import java.util.concurrent.TimeUnit;

public class DelayedTrigger {

	private io.reactivex.i<Integer> emitter;

	private class EmitterSource implements io.reactivex.j<Integer> {

		@Override
		public void subscribe(io.reactivex.i<Integer> e) throws Exception {
			emitter = e;
		}
	}

	public io.reactivex.h<Integer> delay(int delay) {
		return io.reactivex.h.g(new EmitterSource())
			.N(delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * emitter is set only when the stream from delay is subscribed, and each subscription replaces
	 * it. Calling this earlier throws NullPointerException.
	 */
	public void emitOne() {
		emitter.onNext(1);
	}
}
