package com.dormetec.Dormetec.event.gallery;

/**
 * Posted sticky when the login dialog opens LoginFragment; after login the pages remove it
 * instead of going home.
 */
public class LoginRequestEvent {
}
