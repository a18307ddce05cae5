package com.dormetec.Dormetec.event.view;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ViewStubD {
}
