package com.dormetec.Dormetec.event.login;

/**
 * Posted by LoginFragment once the user is logged in; GlobalApplication then loads the device
 * list, sets the device mode and posts DeviceChangeEvent, on which the home tabs are built.
 */
public class GoHomeEvent {
}
