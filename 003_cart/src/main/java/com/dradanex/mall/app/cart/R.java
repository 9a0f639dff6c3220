package com.dradanex.mall.app.cart;

public final class R {
    public static final class style {
        public static final int AppTheme = 1007026176;
        public static final int mx_Theme_Translucent = 1007026177;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 1006960640;
        public static final int mx_common_bar_height = 1006960641;
        public static final int mx_margin_bottom = 1006960642;
        public static final int mx_margin_left = 1006960643;
        public static final int mx_margin_right = 1006960644;
        public static final int mx_margin_top = 1006960645;
        public static final int mx_text_margin = 1006960646;
        public static final int style_dimen = 1006960647;
    }
    public static final class color {
        public static final int cart_bottom_bar_background_color = 1007091712;
        public static final int cart_font_darkblack_text = 1007091713;
        public static final int cart_goods_iv_border = 1007091714;
        public static final int cart_limit_multiple_color = 1007091715;
        public static final int cart_limit_single_color = 1007091716;
        public static final int pay_ticket_layout_bg = 1007091717;
    }
    public static final class layout {
        public static final int activity_main = 1006829568;
        public static final int cart_empty_layout = 1006829569;
        public static final int cart_fragment = 1006829570;
        public static final int cart_list_item_activity = 1006829571;
        public static final int cart_list_item_invalid = 1006829572;
        public static final int cart_list_item_invalid_title = 1006829573;
        public static final int cart_list_item_unsupport = 1006829574;
        public static final int cart_list_item_unsupport_title = 1006829575;
        public static final int cart_list_item_valid = 1006829576;
    }
    public static final class drawable {
        public static final int arrow_down_wzitidian = 1006764032;
        public static final int bg_c06gouwuche = 1006764033;
        public static final int btn_minus = 1006764034;
        public static final int btn_minus_sel = 1006764035;
        public static final int btn_plus = 1006764036;
        public static final int btn_plus_sel = 1006764037;
        public static final int cart_btn_minus = 1006764038;
        public static final int cart_btn_plus = 1006764039;
        public static final int cart_limit_title_shap_orange = 1006764040;
        public static final int cart_limit_title_shap_red = 1006764041;
        public static final int cart_nav_back = 1006764042;
        public static final int limit_back_bg = 1006764043;
        public static final int limit_buy_bg = 1006764044;
        public static final int limit_give_bg = 1006764045;
        public static final int limit_minus_bg = 1006764046;
        public static final int nav_back = 1006764047;
        public static final int nav_back_sel = 1006764048;
        public static final int nav_search = 1006764049;
        public static final int nav_search_sel = 1006764050;
        public static final int pic_c18gouwuche_empty = 1006764051;
        public static final int pic_c51loading = 1006764052;
        public static final int pic_c_banija = 1006764053;
        public static final int pic_c_chaodijia = 1006764054;
        public static final int pic_c_tejia = 1006764055;
        public static final int pic_c_xianliang = 1006764056;
        public static final int pic_c_xianshi = 1006764057;
        public static final int pic_d39xuhao = 1006764058;
        public static final int search_empty_btn_bg = 1006764059;
    }
    public static final class id {
        public static final int car_notify_point = 1007157257;
        public static final int cart_back = 1007157291;
        public static final int cart_back_desc = 1007157292;
        public static final int cart_bottom_check = 1007157263;
        public static final int cart_bottom_ll = 1007157259;
        public static final int cart_bottom_total = 1007157264;
        public static final int cart_count_change_view = 1007157287;
        public static final int cart_empty = 1007157249;
        public static final int cart_empty_bottom_ll = 1007157251;
        public static final int cart_empty_goto_login = 1007157252;
        public static final int cart_frame = 1007157248;
        public static final int cart_give = 1007157293;
        public static final int cart_give_desc = 1007157294;
        public static final int cart_good_list = 1007157262;
        public static final int cart_invalid_desc = 1007157275;
        public static final int cart_invalid_image = 1007157273;
        public static final int cart_invalid_name = 1007157274;
        public static final int cart_item_check = 1007157279;
        public static final int cart_item_danwei = 1007157284;
        public static final int cart_item_img = 1007157280;
        public static final int cart_item_orig_price = 1007157286;
        public static final int cart_item_tejia = 1007157285;
        public static final int cart_item_title = 1007157282;
        public static final int cart_limit = 1007157271;
        public static final int cart_limit_desc = 1007157288;
        public static final int cart_limit_title = 1007157272;
        public static final int cart_marking_item = 1007157281;
        public static final int cart_minus = 1007157289;
        public static final int cart_minus_desc = 1007157290;
        public static final int cart_nav_back = 1007157253;
        public static final int cart_nav_choose_pickup_store = 1007157254;
        public static final int cart_nav_main_title = 1007157255;
        public static final int cart_nav_other = 1007157256;
        public static final int cart_obtain_ticket = 1007157269;
        public static final int cart_privilege_price = 1007157266;
        public static final int cart_total_price = 1007157265;
        public static final int cart_total_weight = 1007157267;
        public static final int cart_valid_div = 1007157276;
        public static final int clear_invalid_goods = 1007157277;
        public static final int confirm_to_pay = 1007157268;
        public static final int divider_line = 1007157270;
        public static final int goods_tv_title_name_desc = 1007157283;
        public static final int net_stat_layout = 1007157261;
        public static final int refresh_container = 1007157260;
        public static final int rotate_header_grid_view_frame = 1007157258;
        public static final int search_empty_tips = 1007157250;
        public static final int unsupport_title = 1007157278;
    }
    public static final class string {
        public static final int cart_cannot_pay_because_limit = 1006895104;
        public static final int cart_check_all = 1006895105;
        public static final int cart_choose_shop = 1006895106;
        public static final int cart_delete = 1006895107;
        public static final int cart_go_to_change = 1006895108;
        public static final int cart_goto_charge = 1006895109;
        public static final int cart_goto_login = 1006895110;
        public static final int cart_invalid_status_1 = 1006895111;
        public static final int cart_invalid_status_2 = 1006895112;
        public static final int cart_invalid_status_3 = 1006895113;
        public static final int cart_invalid_status_4 = 1006895114;
        public static final int cart_limit_back = 1006895115;
        public static final int cart_limit_buy = 1006895116;
        public static final int cart_limit_give = 1006895117;
        public static final int cart_limit_minus = 1006895118;
        public static final int cart_main_title = 1006895119;
        public static final int cart_privilege = 1006895120;
        public static final int cart_search_empty = 1006895121;
        public static final int cart_search_empty_tips = 1006895122;
        public static final int cart_single_limit = 1006895123;
        public static final int cart_single_limit_num = 1006895124;
        public static final int cart_target_shop = 1006895125;
        public static final int cart_total = 1006895126;
        public static final int cart_type_invalid = 1006895127;
        public static final int cart_type_invalid_clear = 1006895128;
        public static final int cart_type_limit = 1006895129;
        public static final int cart_type_unsupport = 1006895130;
        public static final int cart_unlogin_tips = 1006895131;
        public static final int cart_weight = 1006895132;
    }
}
