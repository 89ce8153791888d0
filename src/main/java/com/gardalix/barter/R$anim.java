package com.gardalix.barter;

/**
 * Animation resource IDs with type byte 0x04. For example, alert_diss is 2130968576 = 0x7f040000,
 * and the fifteen entries run through 0x7f04000e. Each value only names an animation; load it
 * through the resource APIs.
 */
public final class R$anim {
    public static final int alert_diss = 2130968576;
    public static final int alert_show = 2130968577;
    public static final int alpha_pop_show = 2130968578;
    public static final int collect_anim = 2130968579;
    public static final int filter_pop_diss = 2130968580;
    public static final int filter_pop_show = 2130968581;
    public static final int popup_diss = 2130968582;
    public static final int popup_show = 2130968583;
    public static final int pull_to_refresh_slide_in_from_bottom = 2130968584;
    public static final int pull_to_refresh_slide_in_from_top = 2130968585;
    public static final int pull_to_refresh_slide_out_to_bottom = 2130968586;
    public static final int pull_to_refresh_slide_out_to_top = 2130968587;
    public static final int release_pop_anim = 2130968588;
    public static final int wheel_dialog_enter = 2130968589;
    public static final int wheel_dialog_exit = 2130968590;

}
