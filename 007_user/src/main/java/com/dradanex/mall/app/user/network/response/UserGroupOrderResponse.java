/*
 * Models a paged reply of order rows: a ret code and a DataEntity that holds paging counters and a
 * list of RowsEntity records, with error details inherited from BaseErrorBean. The three nested
 * levels only store and return what they are given, so values reach callers exactly as set.
 * Nothing is parsed, checked or defaulted beyond Java's null and zero. Each level's toString
 * prints its own fields and then calls toString on the level below, so logging the outer object
 * dumps every row. Almost every row value is a String, so anything numeric must be parsed by the
 * caller.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

import java.util.List;

public class UserGroupOrderResponse extends BaseErrorBean{
    /**
     * Zero when never set, and nothing here checks its value.
     */
    private int ret;
    /**
     * Null until set, so getData().getRows() needs a null check at each level.
     */
    private DataEntity data;
    public void setRet(int ret) {
        this.ret = ret;
    }
    public void setData(DataEntity data) {
        this.data = data;
    }
    public int getRet() {
        return ret;
    }
    public DataEntity getData() {
        return data;
    }
    /**
     * Prints ret and then data, which DataEntity.toString renders along with each RowsEntity in
     * turn, so the output grows with the number of rows.
     */
    @Override
    public String toString() {
        return "UserGroupOrderResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }

    /**
     * Paging block in which page and total_pages are ints that default to 0, while total is a
     * String that must be parsed before any arithmetic. For example, a total of "45" must become
     * 45 before it can be compared with a row count.
     */
    public static class DataEntity {
        private int page;
        private int total_pages;
        /**
         * Kept as a String, unlike page and total_pages, and it may be null or non-numeric because
         * nothing here validates it.
         */
        private String total;
        /**
         * The same list reference that setRows receives and getRows returns; it is null until set
         * and may be empty.
         */
        private List<RowsEntity> rows;
        public void setPage(int page) {
            this.page = page;
        }
        public void setTotal_pages(int total_pages) {
            this.total_pages = total_pages;
        }
        public void setTotal(String total) {
            this.total = total;
        }
        /**
         * Stores the caller's list itself, so later changes to that list are seen here.
         */
        public void setRows(List<RowsEntity> rows) {
            this.rows = rows;
        }
        public int getPage() {
            return page;
        }
        public int getTotal_pages() {
            return total_pages;
        }
        public String getTotal() {
            return total;
        }
        /**
         * Returns the stored list itself, not a copy, so a caller editing it changes this object.
         */
        public List<RowsEntity> getRows() {
            return rows;
        }

        /**
         * Puts quotes around total but not around page or total_pages, and prints rows through
         * each RowsEntity.toString; a null rows prints as null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "page=" + page +
                    ", total_pages=" + total_pages +
                    ", total='" + total + '\'' +
                    ", rows=" + rows +
                    '}';
        }

        /**
         * One record of the row list. All twenty-four fields are Strings that default to null,
         * including numeric-looking ones such as goods_price, goods_num and join_num, so callers
         * must null-check and parse them.
         */
        public static class RowsEntity {
            private String id;
            private String user_id;
            private String pickup_store_id;
            private String city_id;
            private String phone;
            private String goods_id;
            private String goods_name;
            private String goods_group_id;
            /**
             * A String, so a value such as "12.50" must be parsed, for example with BigDecimal,
             * before arithmetic; nothing here guarantees it is numeric.
             */
            private String goods_price;
            /**
             * Also a String, so it must be parsed before any numeric use, and it is null when
             * never set.
             */
            private String goods_num;
            /**
             * Stored exactly as received, with no date parsing or format check here.
             */
            private String pay_time;
            /**
             * A String like goods_num, so it must be parsed before numeric comparisons.
             */
            private String join_num;
            private String serial_number;
            private String invitation_code;
            private String parent_id;
            /**
             * status and status_name are separate fields with no link enforced here, so setting
             * one never updates the other.
             */
            private String status;
            private String c_t;
            private String u_t;
            private String class_name;
            private String sn_id;
            private String status_name;
            private String goods_format;
            private String goods_unit;
            private String goods_img;
            /**
             * Setters store the value as is, with no trimming, null check or validation, so null
             * or empty strings pass straight through to the getters.
             */
            public void setId(String id) {
                this.id = id;
            }
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
            public void setPickup_store_id(String pickup_store_id) {
                this.pickup_store_id = pickup_store_id;
            }
            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }
            public void setPhone(String phone) {
                this.phone = phone;
            }
            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }
            public void setGoods_group_id(String goods_group_id) {
                this.goods_group_id = goods_group_id;
            }
            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }
            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }
            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }
            public void setJoin_num(String join_num) {
                this.join_num = join_num;
            }
            public void setSerial_number(String serial_number) {
                this.serial_number = serial_number;
            }
            public void setInvitation_code(String invitation_code) {
                this.invitation_code = invitation_code;
            }
            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }
            public void setStatus(String status) {
                this.status = status;
            }
            public void setC_t(String c_t) {
                this.c_t = c_t;
            }
            public void setU_t(String u_t) {
                this.u_t = u_t;
            }
            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }
            public void setSn_id(String sn_id) {
                this.sn_id = sn_id;
            }
            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }
            public void setGoods_format(String goods_format) {
                this.goods_format = goods_format;
            }
            public void setGoods_unit(String goods_unit) {
                this.goods_unit = goods_unit;
            }
            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }
            /**
             * Getters return the stored value unchanged, so any field that was never set returns
             * null.
             */
            public String getId() {
                return id;
            }
            public String getUser_id() {
                return user_id;
            }
            public String getPickup_store_id() {
                return pickup_store_id;
            }
            public String getCity_id() {
                return city_id;
            }
            public String getPhone() {
                return phone;
            }
            public String getGoods_id() {
                return goods_id;
            }
            public String getGoods_name() {
                return goods_name;
            }
            public String getGoods_group_id() {
                return goods_group_id;
            }
            public String getGoods_price() {
                return goods_price;
            }
            public String getGoods_num() {
                return goods_num;
            }
            public String getPay_time() {
                return pay_time;
            }
            public String getJoin_num() {
                return join_num;
            }
            public String getSerial_number() {
                return serial_number;
            }
            public String getInvitation_code() {
                return invitation_code;
            }
            public String getParent_id() {
                return parent_id;
            }
            public String getStatus() {
                return status;
            }
            public String getC_t() {
                return c_t;
            }
            public String getU_t() {
                return u_t;
            }
            public String getClass_name() {
                return class_name;
            }
            public String getSn_id() {
                return sn_id;
            }
            public String getStatus_name() {
                return status_name;
            }
            public String getGoods_format() {
                return goods_format;
            }
            public String getGoods_unit() {
                return goods_unit;
            }
            public String getGoods_img() {
                return goods_img;
            }

            /**
             * Quotes every field, so a null prints as 'null' and an empty string as '', which
             * tells the two apart in logs; phone and invitation_code are printed too.
             */
            @Override
            public String toString() {
                return "RowsEntity{" +
                        "id='" + id + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", pickup_store_id='" + pickup_store_id + '\'' +
                        ", city_id='" + city_id + '\'' +
                        ", phone='" + phone + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_name='" + goods_name + '\'' +
                        ", goods_group_id='" + goods_group_id + '\'' +
                        ", goods_price='" + goods_price + '\'' +
                        ", goods_num='" + goods_num + '\'' +
                        ", pay_time='" + pay_time + '\'' +
                        ", join_num='" + join_num + '\'' +
                        ", serial_number='" + serial_number + '\'' +
                        ", invitation_code='" + invitation_code + '\'' +
                        ", parent_id='" + parent_id + '\'' +
                        ", status='" + status + '\'' +
                        ", c_t='" + c_t + '\'' +
                        ", u_t='" + u_t + '\'' +
                        ", class_name='" + class_name + '\'' +
                        ", sn_id='" + sn_id + '\'' +
                        ", status_name='" + status_name + '\'' +
                        ", goods_format='" + goods_format + '\'' +
                        ", goods_unit='" + goods_unit + '\'' +
                        ", goods_img='" + goods_img + '\'' +
                        '}';
            }
        }
    }
}
