package com.dradanex.mall;

/**
 * 敏感权限常量列表
 */
public final class PermissionConstants {
    /**
     * 极光推送特殊消息接收或处理权限
     */
    public static final String JPUSH_MESSAGE_PERMISSION = "com.dradanex.mall.permission.JPUSH_MESSAGE";
}
