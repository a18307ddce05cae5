package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class RegisterSuccessEvent {
    public String email;
    public String password;

    public RegisterSuccessEvent(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
