/*
 * Holds one update-check reply as strings; UpdatePresenter fills it from the network data entity
 * and passes it on to UpdatePresenter2. Most fields start as the empty string, but content and
 * packgeMd5 start as null. isSuccess counts the record as loaded only when version is non-empty.
 */
package com.dradanex.mall.update.entity;

import android.text.TextUtils;

/**
 * app更新数据模型
 */
public class UpdateBean{
    /**
     * These defaults make the getters return "" rather than null until a setter stores null.
     */
    private String updateUrl = "";
    private String version = "";
    private String minVersion = "";
    private String versonCode = "";
    private String minVersonCode = "";
    private String constraint = "";
    private String content;
    private String packgeMd5;

    @Override
    public String toString() {
        // Prints every field; an unset content or packgeMd5 shows as null.
        return "UpdateBean{" +
                "updateUrl='" + updateUrl + '\'' +
                ", version='" + version + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", versonCode='" + versonCode + '\'' +
                ", minVersonCode='" + minVersonCode + '\'' +
                ", constraint='" + constraint + '\'' +
                ", content='" + content + '\'' +
                ", packgeMd5='" + packgeMd5 + '\'' +
                '}';
    }

    //下载apk的地址
    public String getUpdateUrl() {
        return updateUrl;
    }
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public String getMinVersion() {
        return minVersion;
    }
    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getPackgeMd5() {
        return packgeMd5;
    }

    public void setPackgeMd5(String packgeMd5) {
        this.packgeMd5 = packgeMd5;
    }

    public String getVersonCode() {
        return versonCode;
    }

    public void setVersonCode(String versonCode) {
        this.versonCode = versonCode;
    }

    public String getMinVersonCode() {
        return minVersonCode;
    }

    public void setMinVersonCode(String minVersonCode) {
        this.minVersonCode = minVersonCode;
    }

    public String getConstraint() {
        return constraint;
    }
    public void setConstraint(String rawData) {
        this.constraint = rawData;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String rawData) {
        this.content = rawData;
    }

    /**
     * 加载数据是否成功
     */
    public boolean isSuccess() {
        // TextUtils.isEmpty is true for both null and "", so setVersion(null) also makes this
        // return false.
        return !TextUtils.isEmpty(version);
    }

}
