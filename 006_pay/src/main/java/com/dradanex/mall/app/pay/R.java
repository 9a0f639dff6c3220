package com.dradanex.mall.app.pay;

public final class R {
    public static final class color {
        public static final int delivery_type_text_color=0x1b070008;
        public static final int pay_bottom_bar_background_color=0x1b070000;
        public static final int pay_bottom_price_color=0x1b070001;
        public static final int pay_btn_status=0x1b070009;
        public static final int pay_color=0x1b070002;
        public static final int pay_confirm_bg=0x1b070003;
        public static final int pay_div_color=0x1b070004;
        public static final int pay_method_btn_color=0x1b070005;
        public static final int pay_result_success_green_bg=0x1b070006;
        public static final int pay_ticket_layout_bg=0x1b070007;
    }
    public static final class dimen {
        public static final int pay_bottom_bar_button_width=0x1b050000;
        public static final int pay_bottom_bar_height=0x1b050001;
    }
    public static final class drawable {
        public static final int delivery_type_left=0x1b020000;
        public static final int delivery_type_right=0x1b020001;
        public static final int icon_c25dengdaizhifu=0x1b020002;
        public static final int icon_weixinzhifu=0x1b020003;
        public static final int icon_yunfei=0x1b020004;
        public static final int order_pick_code_bg=0x1b020005;
        public static final int pay_more_goods=0x1b020006;
        public static final int pay_order_num=0x1b020007;
        public static final int pic_c24ziti=0x1b020008;
        public static final int pic_c51zeng=0x1b020009;
        public static final int pic_d18daishouhuo=0x1b02000a;
        public static final int pic_d39xuhao=0x1b02000b;
    }
    public static final class id {
        public static final int btn_pay=0x1b080047;
        public static final int btn_see_more=0x1b08001d;
        public static final int delivery_type_delivery=0x1b080033;
        public static final int delivery_type_pickup=0x1b080032;
        public static final int layout_net_stat=0x1b080011;
        public static final int layout_sn_id=0x1b080017;
        public static final int layout_unpicked=0x1b08003c;
        public static final int order_confirm_calculate_name=0x1b080028;
        public static final int order_confirm_calculate_price=0x1b080029;
        public static final int order_confirm_delivery_address_title=0x1b080034;
        public static final int order_confirm_pickup_store_address=0x1b080035;
        public static final int order_confirm_placeholder=0x1b080006;
        public static final int order_confirm_ticket_arrow=0x1b080043;
        public static final int order_confirm_ticket_tips=0x1b080042;
        public static final int order_pick_code=0x1b08001c;
        public static final int order_serial_num=0x1b080019;
        public static final int pay_amount_activity=0x1b080000;
        public static final int pay_amount_coupon=0x1b080001;
        public static final int pay_amount_delivery=0x1b080002;
        public static final int pay_amount_normal=0x1b080003;
        public static final int pay_bottom_bar=0x1b08002d;
        public static final int pay_confirm_arrow=0x1b08003a;
        public static final int pay_confirm_delivery=0x1b080030;
        public static final int pay_confirm_delivery_addr=0x1b08003b;
        public static final int pay_confirm_delivery_deli=0x1b080036;
        public static final int pay_confirm_delivery_info=0x1b080037;
        public static final int pay_confirm_delivery_person=0x1b080038;
        public static final int pay_confirm_delivery_phone=0x1b080039;
        public static final int pay_confirm_delivery_time=0x1b08003f;
        public static final int pay_confirm_delivery_time_title=0x1b08003e;
        public static final int pay_confirm_delivery_type=0x1b080031;
        public static final int pay_confirm_layout=0x1b080044;
        public static final int pay_confirm_list=0x1b080040;
        public static final int pay_confirm_ticket=0x1b080041;
        public static final int pay_confirm_time=0x1b08003d;
        public static final int pay_get_order_num=0x1b08001b;
        public static final int pay_get_order_num_rl=0x1b08001a;
        public static final int pay_gift_count=0x1b08001f;
        public static final int pay_gift_div=0x1b080020;
        public static final int pay_gift_name=0x1b08001e;
        public static final int pay_goods_count=0x1b080025;
        public static final int pay_goods_div=0x1b080026;
        public static final int pay_goods_image=0x1b080021;
        public static final int pay_goods_name=0x1b080022;
        public static final int pay_goods_single_price=0x1b080024;
        public static final int pay_goods_tips=0x1b080023;
        public static final int pay_list_order_time=0x1b080027;
        public static final int pay_method_make_sure=0x1b08000e;
        public static final int pay_method_make_sure_price=0x1b080010;
        public static final int pay_method_make_sure_text=0x1b08000f;
        public static final int pay_method_num=0x1b08000a;
        public static final int pay_method_price=0x1b08000b;
        public static final int pay_method_sn=0x1b080009;
        public static final int pay_method_wechat=0x1b08000d;
        public static final int pay_method_wechat_layout=0x1b08000c;
        public static final int pay_obtain_ticket=0x1b080048;
        public static final int pay_order_num=0x1b080018;
        public static final int pay_order_rest_time=0x1b080008;
        public static final int pay_order_rest_time_layout=0x1b080007;
        public static final int pay_result_addr=0x1b080014;
        public static final int pay_result_addr_title=0x1b080013;
        public static final int pay_result_time=0x1b080016;
        public static final int pay_result_time_title=0x1b080015;
        public static final int pay_success_tv=0x1b080012;
        public static final int pay_weight=0x1b080004;
        public static final int rotate_header_grid_view_frame=0x1b08002c;
        public static final int scroll_content=0x1b08002e;
        public static final int scroll_content_layout=0x1b08002f;
        public static final int ticket_des=0x1b08002b;
        public static final int ticket_tag=0x1b08002a;
        public static final int title_bar=0x1b080005;
        public static final int tv_pay_count=0x1b080045;
        public static final int tv_pay_total_amount=0x1b080046;
    }
    public static final class layout {
        public static final int activity_pay=0x1b030000;
        public static final int activity_pay_method=0x1b030001;
        public static final int activity_pay_result=0x1b030002;
        public static final int pay_list_item_gift=0x1b030003;
        public static final int pay_list_item_goods=0x1b030004;
        public static final int pay_list_item_order_time=0x1b030005;
        public static final int pay_price_item=0x1b030006;
        public static final int pay_ticket_item=0x1b030007;
        public static final int views_order_confirm=0x1b030008;
    }
    public static final class string {
        public static final int pay_commit=0x1b040000;
        public static final int pay_confirm_delivery_address=0x1b040001;
        public static final int pay_confirm_delivery_deli=0x1b040002;
        public static final int pay_confirm_delivery_pick=0x1b040003;
        public static final int pay_confirm_delivery_time=0x1b040004;
        public static final int pay_confirm_delivery_type=0x1b040005;
        public static final int pay_confirm_fill_pick_info=0x1b040006;
        public static final int pay_confirm_pick_address=0x1b040007;
        public static final int pay_confirm_pick_info=0x1b040008;
        public static final int pay_confirm_pick_time=0x1b040009;
        public static final int pay_confirm_store=0x1b04000a;
        public static final int pay_confirm_ticket=0x1b04000b;
        public static final int pay_confirm_ticket_can_use=0x1b04000c;
        public static final int pay_confirm_ticket_none=0x1b04000d;
        public static final int pay_confirm_ticket_type_1=0x1b04000e;
        public static final int pay_confirm_ticket_type_3=0x1b04000f;
        public static final int pay_confirm_ticket_uncheck=0x1b040010;
        public static final int pay_confirm_ticket_using=0x1b040011;
        public static final int pay_count=0x1b040012;
        public static final int pay_get_goods_time=0x1b040013;
        public static final int pay_get_order_num=0x1b040014;
        public static final int pay_gift_tips=0x1b040015;
        public static final int pay_goods_num=0x1b040016;
        public static final int pay_method_choose=0x1b040017;
        public static final int pay_method_make_sure=0x1b040018;
        public static final int pay_method_num=0x1b040019;
        public static final int pay_method_price=0x1b04001a;
        public static final int pay_method_rest_time=0x1b04001b;
        public static final int pay_method_sn=0x1b04001c;
        public static final int pay_method_wechat=0x1b04001d;
        public static final int pay_now=0x1b04001e;
        public static final int pay_order_confirm=0x1b04001f;
        public static final int pay_order_method=0x1b040020;
        public static final int pay_payer_address=0x1b040021;
        public static final int pay_pickup_store_send=0x1b040022;
        public static final int pay_see_more=0x1b040023;
        public static final int pay_success=0x1b040024;
        public static final int pay_success_desc=0x1b040025;
        public static final int pay_success_tips=0x1b040026;
        public static final int pay_total_amount=0x1b040027;
    }
    public static final class style {
        public static final int AppTheme=0x1b060000;
        public static final int mx_Theme_Translucent=0x1b060001;
    }
}
