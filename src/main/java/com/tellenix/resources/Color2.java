/*
 * Holds constant integer identifiers for two color resources, numbered consecutively.
 */
package com.tellenix.resources;

public final class Color2 {
    public static final int common=0x7f0f0000;
    public static final int doctor_text=0x7f0f0001;
}
