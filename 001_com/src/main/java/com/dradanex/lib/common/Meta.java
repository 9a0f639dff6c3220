/*
 * Holds the app's shared constants and mutable global state in static fields only, with no
 * methods. Int codes label login clicks, broadcasts, start-up loading steps, payment and
 * third-party login events. String constants serve as storage keys and request header values.
 * Non-final fields carry runtime state that any class can read or overwrite: the logged-in user,
 * locations, screen size, the main activity and the list of live activities. Nothing here guards
 * concurrent access, so writers and readers must agree on when these values are set.
 */
package com.dradanex.lib.common;

import android.app.Activity;

import com.dradanex.lib.location.Location;
import com.dradanex.lib.user.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Not meant to be instantiated; every member is reached statically, e.g. Meta.COMMON_USER, and all
 * callers share one copy of each field.
 */
public class Meta {
	/**
	 * 清除后台图片
	 */
	public static boolean isClear = false;
	/** app登陆后的用户信息 */
	public static UserBean COMMON_USER = null;

	/**
	 * true 为debug模式just/false 为线上包
	 */
	public final static boolean DEBUG = false;

	/**
	 * 获取验证码点击
	 */
	public static final int LOGIN_YZM_CLICK = 1;
	/**
	 * 验证码登陆按钮点击
	 */
	public static final int LOGIN_YZM_PHONE_CLICK = 2;

	/**
	 * 微信登陆点击
	 */
	public static final int LOGIN_WXDL_CLICK = 3;

	/**
	 * 密码登陆 点击
	 */
	public static final int LOGIN_MMDL_CLICK = 4;

	/**
	 * 普通登陆
	 */
	public static final int LOGIN_NONAL = 0;
	/**
	 * 普通登陆
	 */
	public static final int LOGIN_PTDL_CLICK = 5;

	/**
	 * 是否首次启动app
	 */
	public static final String IS_FIRST_APP = "IS_FIRST_APP";

	/**
	 * 登陆页面状态
	 */
	public static int LOGIN_PAGE_STATE = 0;

	/**
	 * Value of LOGIN_PAGE_STATE for the normal login view; LOGIN_PAGE_STATE starts at 0, so the
	 * page begins in this state.
	 */
	public static int LOGIN_PAGE_STATE_PT = 0;
	/**
	 * Value of LOGIN_PAGE_STATE for the password login view.
	 */
	public static int LOGIN_PAGE_STATE_PWD = 1;
	/**
	 * 登陆页面的倒计时
	 */
	public static String LOGIN_PAGE_DJS = "LOGIN_PAGE_DJS";

	/**
	 * Paired key for the login countdown. The find and bind pages below repeat this pattern of a
	 * base key and a _STATE key, each string equal to its field's name.
	 */
	public static String LOGIN_PAGE_DJS_STATE = "LOGIN_PAGE_DJS_STATE";

	/**
	 * 找回页面的倒计时
	 */
	public static String FIND_PAGE_DJS = "FIND_PAGE_DJS";

	/**
	 * Paired _STATE key for the find-page countdown, spelled the same as its field name.
	 */
	public static String FIND_PAGE_DJS_STATE = "FIND_PAGE_DJS_STATE";

	/**
	 * 绑定页面的倒计时
	 */
	public static String BIND_PAGE_DJS = "BIND_PAGE_DJS";
	/**
	 * Paired _STATE key for the bind-page countdown, kept distinct from the login and find keys so
	 * the three countdowns do not share stored values.
	 */
	public static String BIND_PAGE_DJS_STATE = "BIND_PAGE_DJS_STATE";

	/**
	 * 用户城市选择
	 */
	public static final int USER_CITY_CHOOSING = 1050;

	/**
	 * 登陆成功广播code
	 */
	public static final int LOGIN_SUCCESS_CODE = 1056;

	/**
	 * 登陆失败广播code
	 */
	public static final int LOGIN_AUTH_FAILURE = 1057;
	
	/**
	 * 修改昵称code
	 */
	public static final int ALTER_NICK_NAME_CODE = 1301;

	/**
	 * 退出登录广播code
	 */
	public static final int LOGOUT_SUCCESS_CODE = 1060;
	/**
	 * 首页 - 商品点击
	 */
	public static final int OPEN_GOODS_CODE = 1100;
	/**
	 * 切换 - 首页
	 */
	public static final int OPEN_MAIN_CODE = 1101;

	/**
	 * 展开店家列表
	 */
	public static final int INIT_TRIGGER = 1000;

	/**
	 * 加载首次信息规则
	 */
	public static final int INIT_ARG = 1010;
	/**
	 * 第二次加载 城市
	 */
	public static final int INIT_ARG2_CITY = 1012;

	/**
	 * 第二次加载 首次店铺列表
	 */
	public static final int INIT_ARG2_STORE = 1013;

	/**
	 * 第二次加载 插件数据
	 */
	public static final int INIT_ARG2_PLUGINS = 1014;

	/**
	 * 第二次加载 启动图
	 */
	public static final int INIT_ARG2_STARTED = 1015;

	/**
	 * 设置未知空间不响应 刷新空间逻辑
	 */
	public static final int INIT_SHOW_START = 1001;

	/**
	 * 执行成功
	 */
	public static final int INIT_SUCCESS = 1030;

	/**
	 * 城市未知
	 */
	public static final int INIT_CITY_UNKNOWN = 1032;

	/**
	 * 用户未知
	 */
	public static final int INIT_USER_UNKNOWN = 1031;

	/**
	 * 商户未知
	 */
	public static final int INIT_STORE_UNKNOWN = 1033;

	/**
	 * web模块完成
	 */
	public static final int INIT_WEB_FINISH = 1034;

	/**
	 * 开始加载 原生首页
	 */
	public static final int INIT_BEGIN = -1031;

	/**
	 * 结束加载 原生首页
	 */
	public static final int INIT_FINISH = -1032;

	/** 第三方登录 发送授权信息 */
	public static final int LOGIN_WECHAT_SEND_REQ = 1043;
	/** 第三方登录 收到授权信息 */
	public static final int LOGIN_WECHAT_SEND_RESP = 1044;

	/**
	 * 支付sdk 收到返回 渠道
	 */
	public static final int PAY_WECHAT_RECV_RESP = 1042;
	/**
	 * 支付sdk 发送请求
	 */
	public static final int PAY_WECHAT_SEND_REQ = 1041;

	/**
	 * 广播消息结果 消息状态 （1：未读，2：已读）
	 */
	public static final int MESSAGE_BROADCAST = 1200;
	/**
	 * 消息未读广播
	 */
	public static final int SYSTEM_MESSAGE_BROADCAST = 1201;
	
	/**
	 * 广播初始化校验消息状态
	 */
	public static final int SYSTEM_MESSAGE_BROADCAST_CHECK_STATUS = 5100;

	/**
	 * 头部状态信息
	 */
	public static final String PARAMS_PROJECT_NAME = "com.dradanex.mall";
	/**
	 * Further request header values, all fixed strings; the numeric-looking ones stay strings, so
	 * callers must not compare them as ints.
	 */
	public static final String PARAMS_PHONE_TYPE = "5";
	public static final String PARAMS_ANDROID = "2";
	public static final String PARAMS_VERSION = "1.2.0";
	public static final String PARAMS_IP = "";

	/**
	 * Key whose value is its own name, like IS_FIRST_APP.
	 */
	public static final String BEFORE_PAY_TIP = "BEFORE_PAY_TIP";

	/**
	 * 当前位置(定位所在)
	 */
	public static Location currentLocation = null;
	/**
	 * 历史位置(当前mx城市)
	 */
	public static Location histroyLocation = null;
	/**
	 * 历史位置的更新时间
	 */
	public static long histroyLocationTime = 0L;

	/**
	 * app启动时会push注册
	 */
	public static String JPUSH_REGISTRATION_ID = "";

	/**
	 * 收货方式 (1：自取，2：配送)
	 */
	public static final int DELIVER_TYPE_PICK = 1;
	/**
	 * Matches code 2 in the delivery-type note above; DELIVER_TYPE_PICK covers code 1.
	 */
	public static final int DELIVER_TYPE_DELI = 2;

	/**
	 * 三方登录降级使用
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 三方登录降级使用
	 */
	public static final String APP_STATE = "mx_mall_auth_code:" + System.currentTimeMillis();

	/**
	 * 设备ID
	 */
	public static String PARAMS_DEVICEID = "";

	/**
	 * 货币符号
	 */
	public static final String CURY_RMB = "¥";

	/**
	 * 屏幕的宽度
	 */
	public static int mScreen_width = 0;
	/**
	 * 屏幕的高度
	 */
	public static int mScreen_height = 0;

	/**
	 * 点击间隔
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * 主页面
	 */
	public static Activity MAIN_PAGE = null;

	/**
	 * 储存了所有存活的activity
	 */
	public static final List<Activity> ACTIVITY_LIST = new ArrayList<>();

	/**
	 * 是否加载页面 或者加载Web
	 */
	public static final int MODULE_TYPE_LOCALE = 1;
	/**
	 * Pairs with MODULE_TYPE_LOCALE (1): 2 selects the web module, 1 the local page.
	 */
	public static final int MODULE_TYPE_WEB = 2;

	/**
	 * 分享事务ID
	 */
	public static int shareTransactionCode = 100001;
}
