package com.gardalix.barter;

/**
 * Dimension resource IDs with type byte 0x09. For example, all_margintop is 2131296256 =
 * 0x7f090000, and wheel_item_height is 2131296345 = 0x7f090059, entry 89. Each int names a size
 * but is not a size. Resolve it with Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, which convert dp and sp values using the screen density. Used directly
 * as pixels, the raw int would mean more than two billion pixels.
 */
public final class R$dimen {
    /**
     * The ninety entries here are contiguous from 0x7f090000 to 0x7f090059 and happen to be in
     * name order. Still refer to each one by name, because adding or removing a dimension can
     * renumber the entries that follow it.
     */
    public static final int all_margintop = 2131296256;
    public static final int checkbox_paddingleft = 2131296257;
    public static final int comment_drawpadding = 2131296258;
    public static final int comment_text_minheight = 2131296259;
    public static final int comment_text_padding = 2131296260;
    public static final int common_btn_height = 2131296261;
    public static final int date_drawable_padding = 2131296262;
    public static final int default_dialog_height = 2131296263;
    public static final int default_dialog_title_height = 2131296264;
    public static final int draw_padding = 2131296265;
    public static final int filter_list_item_height = 2131296266;
    public static final int filter_list_item_padding = 2131296267;
    public static final int filter_select_padding = 2131296268;
    public static final int filter_select_paddingtop = 2131296269;
    public static final int filter_select_space = 2131296270;
    public static final int font_big = 2131296271;
    public static final int font_middle = 2131296272;
    public static final int font_mini = 2131296273;
    public static final int font_small = 2131296274;
    public static final int form_horizontal_margin = 2131296275;
    public static final int get_vcode_btn_padding = 2131296276;
    public static final int goods_detail_interact_height = 2131296277;
    public static final int grid_margin = 2131296278;
    public static final int grid_spacing = 2131296279;
    public static final int header_footer_left_right_padding = 2131296280;
    public static final int header_footer_top_bottom_padding = 2131296281;
    public static final int hobby_icon_diameter = 2131296282;
    public static final int hobby_icon_edge = 2131296283;
    public static final int home_item_date_margin_right = 2131296284;
    public static final int home_item_interact_height = 2131296285;
    public static final int home_item_margin = 2131296286;
    public static final int home_list_item_avatar_scale = 2131296287;
    public static final int home_list_item_city_magin_top = 2131296288;
    public static final int home_list_item_common_margint = 2131296289;
    public static final int home_list_item_thumbnail = 2131296290;
    public static final int home_list_item_thumbnails = 2131296291;
    public static final int home_list_item_thumbnails_padding_right = 2131296292;
    public static final int home_tab_cursor_bg_line = 2131296293;
    public static final int home_tab_cursor_height = 2131296294;
    public static final int home_tab_cursor_parent_height = 2131296295;
    public static final int home_tab_height = 2131296296;
    public static final int home_tab_width = 2131296297;
    public static final int improve_industry_btn_margin_top = 2131296298;
    public static final int improve_profile_avatar_scale = 2131296299;
    public static final int indicator_corner_radius = 2131296300;
    public static final int indicator_internal_padding = 2131296301;
    public static final int indicator_right_padding = 2131296302;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296303;
    public static final int label_icon_space = 2131296304;
    public static final int location_city_margintop = 2131296305;
    public static final int location_city_padding = 2131296306;
    public static final int login_ok_btn_margintop = 2131296307;
    public static final int login_weixin_and_register_href_marginbottom = 2131296308;
    public static final int login_weixin_and_register_splite_height = 2131296309;
    public static final int login_weixin_or_register_space = 2131296310;
    public static final int navbar_height = 2131296311;
    public static final int navbar_icon_padding = 2131296312;
    public static final int rc_conversation_item_data_size = 2131296313;
    public static final int rc_conversation_item_name_size = 2131296314;
    public static final int rc_message_send_status_image_size = 2131296315;
    public static final int register_form_marginbottom = 2131296316;
    public static final int register_form_margintop = 2131296317;
    public static final int register_login_btn_margintbottom = 2131296318;
    public static final int register_logo_margintop = 2131296319;
    public static final int register_next_btn_margintop = 2131296320;
    public static final int release_address_marginleft = 2131296321;
    public static final int release_btn_margint_bottom = 2131296322;
    public static final int release_checkbox_margin = 2131296323;
    public static final int release_horizontal_margin = 2131296324;
    public static final int release_idle_step1_camera_area = 2131296325;
    public static final int release_idle_step1_camera_icon_padding = 2131296326;
    public static final int release_location_margintop = 2131296327;
    public static final int release_location_padding = 2131296328;
    public static final int release_step3_form_margintop = 2131296329;
    public static final int right_pop_height = 2131296330;
    public static final int right_pop_height_disable_share = 2131296331;
    public static final int right_pop_item_height = 2131296332;
    public static final int right_pop_width = 2131296333;
    public static final int search_bar_input_and_cancel_space = 2131296334;
    public static final int search_bar_input_and_icon_space = 2131296335;
    public static final int search_bar_min_height = 2131296336;
    public static final int search_bar_padding = 2131296337;
    public static final int search_by_keyword_margin_right = 2131296338;
    public static final int search_filter_range_pop_height = 2131296339;
    public static final int search_filter_range_pop_width = 2131296340;
    public static final int splash_dot_banner_margintbottom = 2131296341;
    public static final int text_area_margin = 2131296342;
    public static final int text_area_ok_margintop = 2131296343;
    public static final int text_area_padding = 2131296344;
    public static final int wheel_item_height = 2131296345;

}
