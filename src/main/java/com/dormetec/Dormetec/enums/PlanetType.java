package com.dormetec.Dormetec.enums;

/**
 * Planet picture types, one per type button of the planet editor. The value is the button
 * index, stored in PixelBean's scrollMode and read back with values()[value].
 */
public enum PlanetType {
    PlanetColorType,
    PlanetType1,
    PlanetType2,
    PlanetType3,
    PlanetType4,
    PlanetType5,
    PlanetType6,
    PlanetType7,
    PlanetType8,
    PlanetType9,
    PlanetType10,
    PlanetType11,
    PlanetType12,
    PlanetType13;

    public int getValue() {
        return ordinal();
    }
}
