/*
 * Serializable message record that MessageDelegate and MessageOption pass around. It holds a
 * storage key, a message id, read state, display text, a jump target, classification strings, an
 * order id and a sort timestamp, each reached through plain getters and setters. id and order_id
 * are boxed Long and stay null until set, while message_id and timestamp are primitive longs that
 * default to 0.
 */
package com.dradanex.lib.message;

import java.io.Serializable;

/**
 * 消息实体
 */
public class MessageLibBean implements Serializable {

	/**
	 * 主键
	 */
	private Long id;
	/**
	 * 消息ID
	 */
	private long message_id;
	/**
	 * 消息状态 1：未读，2：已读
	 */
	private int read_status;
	/**
	 * 消息配置
	 */
	private String message_title;
	/**
	 * The description and jump target sit under the same message configuration as the title.
	 */
	private String message_desc;
	private String jump_to;

	/**
	 * Classification strings, read and written only through the setters and getters below.
	 */
	private String first_class;
	private String sub_class;
	private String groupon_page;

	/**
	 * Public, unlike the other fields, so code can set it directly as well as through
	 * setSerial_number.
	 */
	public String serial_number;
	/** 订单ID */
	private Long order_id;
	/**
	 * 存储时间戳(时间戳排序)
	 */
	private long timestamp;

	/**
	 * This is the only constructor, so every field is filled through setters after creation.
	 */
	public MessageLibBean() {
	}

	/**
	 * Although declared after the constructor, version and u_t are ordinary fields that start at
	 * null.
	 */
	private String version;
	private Long u_t;

	/**
	 * Accessor is camel-case (FirstClass) while the field and the other accessors keep
	 * underscores, so any name-based mapping must use this spelling.
	 */
	public String getFirstClass() {
		return this.first_class;
	}

	public String getGroupon_page() {
		return this.groupon_page;
	}

	public Long getId() {
		return id;
	}

	public String getJump_to() {
		return this.jump_to;
	}

	public String getMessage_desc() {
		return this.message_desc;
	}

	public long getMessage_id() {
		return this.message_id;
	}

	public String getMessage_title() {
		return this.message_title;
	}

	public Long getOrder_id() {
		return this.order_id;
	}

	public int getRead_status() {
		return this.read_status;
	}

	public String getSerial_number() {
		return this.serial_number;
	}

	public String getSub_class() {
		return this.sub_class;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public Long getU_t() {
		return this.u_t;
	}

	public String getVersion() {
		return this.version;
	}

	public void setFirstClass(String first_class) {
		this.first_class = first_class;
	}

	public void setGroupon_page(String groupon_page) {
		this.groupon_page = groupon_page;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJump_to(String jump_to) {
		this.jump_to = jump_to;
	}

	public void setMessage_desc(String message_desc) {
		this.message_desc = message_desc;
	}

	public void setMessage_id(long message_id) {
		this.message_id = message_id;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public void setSub_class(String sub_class) {
		this.sub_class = sub_class;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setU_t(Long u_t) {
		this.u_t = u_t;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
