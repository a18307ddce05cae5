package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class TwitterOauthToken {
    public String token;
    public String verity;

    public TwitterOauthToken(String token, String verity) {
        this.token = token;
        this.verity = verity;
    }
}
