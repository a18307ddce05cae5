package com.dormetec.Dormetec.event.settings;

/** Event posted on EventBus; UpdateController stops the running firmware send and closes its dialog. */
public class StopUpdateSendEvent {
}
