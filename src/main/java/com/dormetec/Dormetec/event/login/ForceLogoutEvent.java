package com.dormetec.Dormetec.event.login;

/** Asks HomeActivity to show the dialog whose only button logs out. */
public class ForceLogoutEvent {
}
