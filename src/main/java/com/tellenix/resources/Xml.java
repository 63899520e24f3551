/*
 * Holds four consecutive constant integer identifiers, one per XML resource.
 */
package com.tellenix.resources;

public final class Xml {
    public static final int chapterinfo=0x7f050000;
    public static final int compass=0x7f050001;
    public static final int everstarversion=0x7f050002;
    public static final int products=0x7f050003;
}
