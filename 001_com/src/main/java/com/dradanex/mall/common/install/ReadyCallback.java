/*
 * Called when checking ends, including when it fails or is skipped.
 */
package com.dradanex.mall.common.install;

/**
 * 当插件检查工作完毕，App即可启动。
 */
public interface ReadyCallback {
    void onReady();
}
