package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class WifiCredentials {
    public String name;
    public String password;

    public WifiCredentials(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
