package com.dormetec.Dormetec.event.config;

public class ValueProvider {
    
    // Not implemented; always throws
    public int getValue() {
        // Throwing null raises a NullPointerException, so that is what every caller receives.
        throw null;
    }
}
