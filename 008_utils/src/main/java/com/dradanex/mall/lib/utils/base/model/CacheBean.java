/*
 * One row of the CACHE table: a JSON text stored under a key (the home page rows, the theme tab
 * icons) with the time it was last written.
 */
package com.dradanex.mall.lib.utils.base.model;

public class CacheBean {

    private Long id;
    private String key;
    private String content;
    private long update_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
