package com.gardalix.barter;

/**
 * Color resource IDs with type byte 0x07; for example, black is 2131165184 = 0x7f070000. An ID is
 * not an ARGB value. Resolve it through Resources before passing it to any setter that takes a
 * color int, or the ID bits are drawn as a color.
 */
public final class R$color {
    public static final int black = 2131165184;
    public static final int circle = 2131165185;
    public static final int deep_gray = 2131165186;
    public static final int font_gray = 2131165187;
    public static final int half_gray = 2131165188;
    public static final int head_gray = 2131165189;
    public static final int light_gray = 2131165190;
    public static final int pink = 2131165191;
    public static final int pink_mask = 2131165192;
    public static final int rc_conversation_top_bg = 2131165193;
    public static final int rc_draft_color = 2131165194;
    public static final int rc_input_bg = 2131165195;
    public static final int rc_message_user_name = 2131165196;
    public static final int rc_normal_bg = 2131165197;
    public static final int rc_notice_normal = 2131165198;
    public static final int rc_notice_text = 2131165199;
    public static final int rc_notice_warning = 2131165200;
    public static final int rc_notification_bg = 2131165201;
    public static final int rc_plugins_bg = 2131165202;
    public static final int rc_text_color_primary = 2131165203;
    public static final int rc_text_color_primary_inverse = 2131165204;
    public static final int rc_text_color_secondary = 2131165205;
    public static final int rc_text_color_tertiary = 2131165206;
    public static final int rc_text_voice = 2131165207;
    public static final int rc_voice_color = 2131165208;
    public static final int rect = 2131165209;
    public static final int shadow = 2131165210;
    public static final int systemcolor = 2131165211;
    public static final int systemcolor_half = 2131165212;
    public static final int systemcolor_light = 2131165213;
    public static final int systemcolor_mask = 2131165214;
    public static final int tab_gray = 2131165215;
    /**
     * These two are entries 39 and 40 (0x7f070027 and 0x7f070028), so they come after white at
     * entry 38. Field order in this class does not match ID order.
     */
    public static final int tab_switch_bg_color = 2131165223;
    public static final int tab_switch_text_color = 2131165224;
    public static final int tb_munion_item_force = 2131165216;
    public static final int text_deep_gray = 2131165217;
    public static final int text_light_gray = 2131165218;
    public static final int text_middle_gray = 2131165219;
    public static final int triangle = 2131165220;
    public static final int view_bg = 2131165221;
    public static final int white = 2131165222;

}
