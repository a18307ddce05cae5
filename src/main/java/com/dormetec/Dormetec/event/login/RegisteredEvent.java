package com.dormetec.Dormetec.event.login;

/** Posted when a registration succeeds; the register page then shows the login toast. */
public class RegisteredEvent {
}
