/*
 * Holds a constant integer identifier for the raw beep resource.
 */
package com.tellenix.resources;

public final class Raw {
    public static final int beep=0x7f060000;
}
