package com.dormetec.Dormetec.enums;

/** Which list of a user's relations is shown. */
public enum CloudRelationshipEnum {
    FOLLOWIMG,
    FOLLOWERS
}
