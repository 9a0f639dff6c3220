/*
 * Response envelope for the app update check. It holds an int ret, a DataEntity of version and
 * package details, and a new_token string. toString nests DataEntity.toString so the whole reply
 * can be printed in one line.
 */
package com.dradanex.mall.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class UpdateAppResponse extends BaseErrorBean {
    private int ret;
    private DataEntity data;
    /**
     * Sits beside data at the top level rather than inside DataEntity.
     */
    private String new_token;

    public DataEntity getData() {
        return data;
    }

    public String getNew_token() {
        return new_token;
    }

    public int getRet() {
        return ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setNew_token(String new_token) {
        this.new_token = new_token;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * data is appended through DataEntity.toString, so shareConfig never appears in this output.
     */
    @Override
    public String toString() {
        return "UpdateAppResponse{" +
                "ret=" + ret +
                ", data=" + data +
                ", new_token='" + new_token + '\'' +
                '}';
    }

    /**
     * Every version-related value here is a String. Comparing versions needs parsing first: as
     * text, "10" sorts before "9", but as numbers 10 is greater.
     */
    public static class DataEntity {
        /**
         * Ten String fields share one declaration. The spellings packgeName and packgeMd5 also
         * appear in the accessor names, so both must change together.
         */
        private String minContent,constraint,content,version,minVersion,versionCode,minVersionCode,packgeName,packgeMd5,updateUrl;
        /**
         * Nested ShareBean; it is the only field here that is not a String, and toString leaves it
         * out.
         */
        private ShareBean shareConfig;

        public String getConstraint() {
            return constraint;
        }

        public String getContent() {
            return content;
        }

        public String getMinContent() {
            return minContent;
        }

        public String getMinVersion() {
            return minVersion;
        }

        public String getMinVersionCode() {
            return minVersionCode;
        }

        public String getPackgeMd5() {
            return packgeMd5;
        }

        public String getPackgeName() {
            return packgeName;
        }

        public ShareBean getShareConfig() {
            return shareConfig;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setConstraint(String constraint) {
            this.constraint = constraint;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMinContent(String minContent) {
            this.minContent = minContent;
        }

        public void setMinVersion(String minVersion) {
            this.minVersion = minVersion;
        }

        public void setMinVersionCode(String minVersionCode) {
            this.minVersionCode = minVersionCode;
        }

        public void setPackgeMd5(String packgeMd5) {
            this.packgeMd5 = packgeMd5;
        }

        public void setPackgeName(String packgeName) {
            this.packgeName = packgeName;
        }

        public void setShareConfig(ShareBean shareConfig) {
            this.shareConfig = shareConfig;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Each field is wrapped in single quotes, so an unset field prints as 'null' rather than
         * being skipped.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "minContent='" + minContent + '\'' +
                    ", constraint='" + constraint + '\'' +
                    ", content='" + content + '\'' +
                    ", version='" + version + '\'' +
                    ", minVersion='" + minVersion + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    ", minVersionCode='" + minVersionCode + '\'' +
                    ", packgeName='" + packgeName + '\'' +
                    ", packgeMd5='" + packgeMd5 + '\'' +
                    ", updateUrl='" + updateUrl + '\'' +
                    '}';
        }
    }
}
