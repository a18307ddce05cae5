package com.dormetec.Dormetec.event.login;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LoginFinishEvent {
}
