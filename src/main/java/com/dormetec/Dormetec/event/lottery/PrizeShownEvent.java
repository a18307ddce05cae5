package com.dormetec.Dormetec.event.lottery;

/** Posted when the prize dialog shows the result; the wheel may be spun again. */
public class PrizeShownEvent {
}
