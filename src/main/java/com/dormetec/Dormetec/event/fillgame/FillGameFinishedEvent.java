package com.dormetec.Dormetec.event.fillgame;

/** Posted when a fill game is finished; the task list marks its remembered row as finished. */
public class FillGameFinishedEvent {
}
