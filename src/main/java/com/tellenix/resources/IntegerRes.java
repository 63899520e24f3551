/*
 * Defines named integer constants, each a distinct identifier value read through static fields.
 */
package com.tellenix.resources;

/**
 * Compile-time constants get inlined into callers, so changing a value means recompiling every
 * class that uses it.
 */
public final class IntegerRes {
    public static final int abc_config_activityDefaultDur=0x7f0a0001;
    public static final int abc_config_activityShortDur=0x7f0a0000;
    public static final int abc_max_action_buttons=0x7f0a0004;
    public static final int cancel_button_image_alpha=0x7f0a0003;
    public static final int status_bar_notification_info_maxnum=0x7f0a0002;
}
