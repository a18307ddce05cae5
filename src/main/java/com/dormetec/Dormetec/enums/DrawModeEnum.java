package com.dormetec.Dormetec.enums;

/** Kind of picture the drawing board edits. */
public enum DrawModeEnum {
    DrawNormal,
    DrawScroll,
    DrawSand
}
