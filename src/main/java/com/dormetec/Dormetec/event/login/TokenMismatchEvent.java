package com.dormetec.Dormetec.event.login;

/** A server answer's stale-token code; HomeActivity takes it as the ForceLogoutEvent that logs out. */
public class TokenMismatchEvent extends ForceLogoutEvent {

    public TokenMismatchEvent() {
    }
}
