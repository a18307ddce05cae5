package com.dormetec.Dormetec.share;

/**
 * Empty class; it carries no state.
 */
public class ShareTag {
}
