package com.gardalix.barter;

/**
 * Boolean resource ID 0x7f060000. Read its value with Resources.getBoolean; the int itself is not
 * the flag.
 */
public final class R$bool {
    public static final int rc_is_show_warning_notification = 2131099648;

}
