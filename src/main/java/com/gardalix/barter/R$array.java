package com.gardalix.barter;

/**
 * Array resource IDs with type byte 0x05. For example, emoji_code is 2131034112 = 0x7f050000.
 */
public final class R$array {
    public static final int emoji_code = 2131034112;
    public static final int emoji_res = 2131034113;
    public static final int gender = 2131034114;
    public static final int grade = 2131034115;
    public static final int post = 2131034116;
    public static final int quality = 2131034117;
    public static final int view_range = 2131034118;

}
