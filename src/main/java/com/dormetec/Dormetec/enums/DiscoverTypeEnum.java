/*
 * Four discovery categories, declared as plain constants with no attached values.
 */
package com.dormetec.Dormetec.enums;

public enum DiscoverTypeEnum {
    Draw,
    Music,
    Time,
    Skill;
}
