package com.dradanex.mall.app.main;

public final class R {
    public static final class id {
        public static final int activity_1_iv_1 = 0x77090013;
        public static final int activity_2_iv_1 = 0x77090015;
        public static final int activity_2_iv_2 = 0x77090016;
        public static final int bottom_bar = 0x77090014;
        public static final int cart_bottom_ll = 0x77090007;
        public static final int cart_bottom_total = 0x77090008;
        public static final int center_base = 0x7709000e;
        public static final int city_list_item_img = 0x7709002f;
        public static final int city_list_item_line = 0x77090030;
        public static final int city_list_item_ll = 0x7709002d;
        public static final int city_list_item_rl = 0x7709002e;
        public static final int city_list_tips = 0x77090002;
        public static final int city_list_title = 0x77090000;
        public static final int city_name_label = 0x77090001;
        public static final int content_frame = 0x7709000d;
        public static final int content_web = 0x7709000c;
        public static final int convenientBanner = 0x77090017;
        public static final int footer_more = 0x7709002c;
        public static final int goods_detail_add = 0x7709000b;
        public static final int goods_detail_total = 0x77090009;
        public static final int goods_detail_total_weight = 0x7709000a;
        public static final int goods_tv_title_name_desc = 0x7709001c;
        public static final int hot_count_change_view = 0x77090021;
        public static final int hot_goods_content = 0x77090019;
        public static final int hot_goods_format = 0x7709001d;
        public static final int hot_goods_image = 0x7709001a;
        public static final int hot_goods_invalid_tips = 0x77090023;
        public static final int hot_goods_invalid_title = 0x77090024;
        public static final int hot_goods_left = 0x77090025;
        public static final int hot_goods_price = 0x7709001f;
        public static final int hot_goods_price_layout = 0x7709001e;
        public static final int hot_goods_right = 0x77090027;
        public static final int hot_goods_title = 0x7709001b;
        public static final int hot_goods_trick_price = 0x77090020;
        public static final int hot_invalid_layout = 0x77090022;
        public static final int item_menu_content_layout = 0x77090028;
        public static final int ll_body_title = 0x7709003a;
        public static final int ll_seach_ll = 0x7709003b;
        public static final int ll_seach_title = 0x7709003c;
        public static final int ll_titlebg = 0x77090039;
        public static final int lv_main = 0x77090011;
        public static final int main_city_list_city = 0x77090031;
        public static final int main_city_list_list = 0x77090004;
        public static final int menu_corner = 0x7709002b;
        public static final int menu_icon = 0x77090029;
        public static final int menu_title = 0x7709002a;
        public static final int nav_arrow = 0x77090034;
        public static final int nav_choose_pickup_store = 0x77090035;
        public static final int nav_city = 0x77090033;
        public static final int nav_city_sel = 0x77090032;
        public static final int nav_main_icon = 0x77090036;
        public static final int nav_main_title = 0x77090037;
        public static final int nav_search = 0x77090038;
        public static final int net_stat_layout = 0x77090003;
        public static final int net_state_layout = 0x7709000f;
        public static final int pull_refresh_view = 0x77090010;
        public static final int title_bar = 0x77090005;
        public static final int tv_main_activity_title = 0x77090012;
        public static final int tv_main_hot_title = 0x77090018;
        public static final int vertical_div_line = 0x77090026;
        public static final int web_progress = 0x77090006;
    }


    public static final class color {
        public static final int black = 0x77080000;
        public static final int cart_bottom_bar_background_color = 0x77080001;
        public static final int mx_main_bg_color = 0x77080002;
        public static final int mx_main_menu_icon_bg_color = 0x77080003;
        public static final int mx_main_theme_color = 0x77080004;
        public static final int test = 0x77080005;
        public static final int trans_title_bg = 0x77080006;
    }


    public static final class style {
        public static final int AppTheme = 0x77070000;
        public static final int mx_Theme_Translucent = 0x77070001;
    }


    public static final class dimen {
        public static final int activity_horizontal_margin = 0x77060000;
        public static final int activity_vertical_margin = 0x77060001;
        public static final int main_item_menu_icon_len = 0x77060002;
    }


    public static final class string {
        public static final int acay_text = 0x77050000;
        public static final int cart_goto_charge = 0x77050001;
        public static final int cart_invalid_status_1 = 0x77050002;
        public static final int cart_invalid_status_2 = 0x77050003;
        public static final int cart_invalid_status_3 = 0x77050004;
        public static final int cart_invalid_status_4 = 0x77050005;
        public static final int cart_total = 0x77050006;
        public static final int cart_weight = 0x77050007;
        public static final int city_list_title = 0x77050008;
        public static final int evaluate_last_time = 0x77050009;
        public static final int evaluate_one_start = 0x7705000a;
        public static final int evaluate_shake = 0x7705000b;
        public static final int mall_main_city_tip = 0x7705000c;
        public static final int mall_main_invalid = 0x7705000d;
        public static final int mall_main_more = 0x7705000e;
        public static final int mall_main_tab1 = 0x7705000f;
        public static final int mall_main_tab2 = 0x77050010;
        public static final int mall_main_tab3 = 0x77050011;
        public static final int mall_main_tab4 = 0x77050012;
    }


    public static final class layout {
        public static final int activity_city_list = 0x77040000;
        public static final int activity_goods_detail_web_view = 0x77040001;
        public static final int activity_main = 0x77040002;
        public static final int activity_web_view = 0x77040003;
        public static final int cart_progress_bar = 0x77040004;
        public static final int fragment_main = 0x77040005;
        public static final int list_item_activity = 0x77040006;
        public static final int list_item_activity_1 = 0x77040007;
        public static final int list_item_activity_2 = 0x77040008;
        public static final int list_item_banner = 0x77040009;
        public static final int list_item_hot = 0x7704000a;
        public static final int list_item_hot_goods = 0x7704000b;
        public static final int list_item_hot_goods_line = 0x7704000c;
        public static final int list_item_menu = 0x7704000d;
        public static final int list_item_menu_child_layout = 0x7704000e;
        public static final int list_item_more = 0x7704000f;
        public static final int main_city_list_item = 0x77040010;
        public static final int main_title_bar = 0x77040011;
        public static final int main_titlebar_new = 0x77040012;
    }


    public static final class mipmap {
        public static final int arrow_down = 0x77030000;
        public static final int nav_zitidian = 0x77030001;
        public static final int tab_1 = 0x77030002;
        public static final int tab_1_sel = 0x77030003;
        public static final int tab_2 = 0x77030004;
        public static final int tab_2_sel = 0x77030005;
        public static final int tab_3 = 0x77030006;
        public static final int tab_3_sel = 0x77030007;
        public static final int tab_4 = 0x77030008;
        public static final int tab_4_sel = 0x77030009;
    }


    public static final class drawable {
        public static final int arrow_down_gzitidian_copy = 0x77020000;
        public static final int arrow_down_wzitidian = 0x77020001;
        public static final int arrow_up_g = 0x77020002;
        public static final int cart_tips = 0x77020003;
        public static final int city131 = 0x77020004;
        public static final int menu_icon_corner_bg = 0x77020005;
        public static final int nav_search_w = 0x77020006;
        public static final int pic_c_banija = 0x77020007;
        public static final int pic_c_chaodijia = 0x77020008;
        public static final int pic_c_tejia = 0x77020009;
        public static final int pic_c_xianliang = 0x7702000a;
        public static final int pic_c_xianshi = 0x7702000b;
        public static final int pic_d18daishouhuo = 0x7702000c;
        public static final int pic_loading_banner = 0x7702000d;
        public static final int pic_loading_huodong1_1 = 0x7702000e;
        public static final int pic_loading_huodong2_1 = 0x7702000f;
        public static final int progressbar_color = 0x77020010;
        public static final int select_title = 0x77020011;
        public static final int select_title_bg = 0x77020012;
        public static final int shape_road_cercle_bg = 0x77020013;
        public static final int shape_road_transparen_bg = 0x77020014;
        public static final int tab_cart_selector = 0x77020015;
        public static final int tab_goods_selector = 0x77020016;
        public static final int tab_main_selector = 0x77020017;
        public static final int tab_mine_selector = 0x77020018;
    }

}
