/*
 * Holds the three string fields read from one ad response.
 */
package com.tellenix.ui.widget;

class AdInfo{
    public String qqGroup;
    public String joinKey;
    public String info;
}
