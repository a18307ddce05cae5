package com.dormetec.Dormetec.planner;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class PlannerMarkerD {
}
