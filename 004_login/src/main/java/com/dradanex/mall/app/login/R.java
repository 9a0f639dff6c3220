package com.dradanex.mall.app.login;

public final class R {
	public static final class id {
		public static final int account_phone_right_arrow = 0x44080005;
		public static final int account_phone_rl = 0x44080004;
		public static final int account_phone_tv = 0x44080006;
		public static final int account_title = 0x44080000;
		public static final int account_weixin_arrow = 0x44080008;
		public static final int account_weixin_rl = 0x44080007;
		public static final int account_weixin_tv = 0x44080009;
		public static final int ll_bottom = 0x44080018;
		public static final int ll_center_content = 0x4408001a;
		public static final int ll_jsyzm = 0x44080011;
		public static final int login_account_loading = 0x4408000a;
		public static final int login_btn = 0x44080019;
		public static final int login_by_wechat = 0x4408001b;
		public static final int login_close = 0x44080016;
		public static final int login_forget_pwd_tv = 0x44080024;
		public static final int login_logo = 0x44080017;
		public static final int login_password = 0x44080014;
		public static final int login_pwd_cancle = 0x44080021;
		public static final int login_pwd_phone_et = 0x44080023;
		public static final int login_pwd_phone_tv = 0x44080022;
		public static final int login_register_get_authcode = 0x4408000c;
		public static final int login_register_pwd_et = 0x44080015;
		public static final int login_register_sure = 0x44080013;
		public static final int login_register_title = 0x4408000b;
		public static final int login_user_cancle = 0x4408001f;
		public static final int login_user_phone_et = 0x44080020;
		public static final int login_user_phone_tv = 0x4408000d;
		public static final int login_yan_zheng_code = 0x4408000f;
		public static final int login_yan_zheng_et = 0x44080010;
		public static final int tv_use_pwd = 0x4408001c;
		public static final int tv_wxts = 0x44080026;
		public static final int tv_yzm = 0x44080025;
		public static final int tv_yzms = 0x44080012;
		public static final int register_cong_success = 0x4408001e;
        public static final int register_success_not_binding = 0x4408001d;
		public static final int register_user_phone_et = 0x4408000e;

		public static final int rl_edit_nc = 0x44080001;
		public static final int rl_edit_pwd = 0x44080002;
		public static final int tv_editpwd = 0x44080003;
	}

	public static final class color {
		public static final int account_line = 0x44070000;
		public static final int account_main_defalt = 0x44070001;
		public static final int address_disable = 0x44070002;
		public static final int address_item_9b = 0x44070003;
		public static final int address_item_d3 = 0x44070004;
		public static final int login_blue = 0x44070005;
		public static final int login_gray = 0x44070006;
		public static final int register_getauth_color = 0x44070007;
		public static final int register_main_theme = 0x44070008;
		public static final int user_coupon_black_4a = 0x44070009;
		public static final int white = 0x4407000a;
	}

	public static final class style {
		public static final int AppTheme = 0x44060000;
		public static final int mx_Theme_Translucent = 0x44060001;
	}

	public static final class dimen {
        public static final int activity_horizontal_margin = 0x44050000;
        public static final int activity_vertical_margin = 0x44050001;
		public static final int login_margin_bottom = 0x44050002;
		public static final int register_item_height = 0x44050003;
		public static final int register_item_marginleft = 0x44050004;
	}
	public static final class string {
		public static final int account_bind = 0x44040000;
		public static final int account_bind_nc = 0x44040001;
		public static final int account_bind_phone = 0x44040002;
		public static final int account_bind_wechat = 0x44040003;
		public static final int account_edit_pwd = 0x44040004;
		public static final int account_information = 0x44040005;
		public static final int account_unbind = 0x44040006;

		public static final int action_settings = 0x44040007;
		public static final int hello_world = 0x44040008;
		public static final int login_bind_success = 0x44040009;
		public static final int login_change_success = 0x4404000a;
		public static final int login_forget_pwd = 0x4404000b;
		public static final int login_get_verify = 0x4404000c;
		public static final int login_input_authcode = 0x4404000d;
		public static final int login_input_phone = 0x4404000e;
		public static final int login_input_pwd = 0x4404000f;
		public static final int login_login = 0x44040010;
		public static final int login_login_success = 0x44040011;
		public static final int login_new_pwd_not_null = 0x44040012;
		public static final int login_new_user_bind = 0x44040013;
		public static final int login_new_user_register = 0x44040014;
		public static final int login_password = 0x44040015;
		public static final int login_phone_not_null = 0x44040016;
		public static final int login_pwd_not_null = 0x44040017;
		public static final int login_username = 0x44040018;
		public static final int login_verify_code = 0x44040019;
		public static final int login_verify_not_null = 0x4404001a;
		public static final int login_wait_get_again = 0x4404001b;
		public static final int login_wechat_login = 0x4404001c;
		public static final int register_sure = 0x4404001d;
        public static final int success_binding_weixin = 0x4404001e;

        public static final int success_congratulations = 0x4404001f;
        public static final int success_jump_wechat_binding = 0x44040020;
        public static final int success_not_binding = 0x44040021;
	}

	public static final class layout {
		public static final int activity_account = 0x44030000;
		public static final int activity_bind = 0x44030001;
		public static final int activity_forgetpwd = 0x44030002;
		public static final int activity_login_main = 0x44030003;

        public static final int activity_register_success = 0x44030004;
		public static final int holder_pwd_layout = 0x44030005;
		public static final int holder_verily_layout = 0x44030006;
	}

	public static final class drawable {
		public static final int bg_login = 0x44020000;
		public static final int btn_wechat = 0x44020001;
		public static final int btn_wechat_sel = 0x44020002;
		public static final int login_close_btn = 0x44020003;
		public static final int login_login_btn = 0x44020004;
		public static final int logo_login = 0x44020005;
		public static final int nav_close = 0x44020006;
		public static final int nav_close_sel = 0x44020007;
		public static final int selector_login_jy = 0x44020008;
		public static final int selector_login_jy_pre = 0x44020009;
		public static final int text_click_bg_color = 0x4402000a;
	}
}
