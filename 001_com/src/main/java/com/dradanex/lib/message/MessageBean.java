/*
 * Plain holder for one message's fields, with a getter and a setter for each field and no other
 * logic.
 */
package com.dradanex.lib.message;

/**
 * 未读消息逻辑
 */
public class MessageBean {

	/**
	 * Boxed Long, so it stays null until set; the int fields message_type and read_status start at
	 * 0 instead, which is not a valid read state if 1 and 2 are the only codes used.
	 */
	private Long id;

	private int message_type;

	private String desc;

	private String title;

	private String jump;
	
	private Long u_t;

	private int read_status;

	public String getDesc() {
		return this.desc;
	}

	public Long getId() {
		return id;
	}

	public String getJump() {
		return this.jump;
	}

	public int getMessage_type() {
		return message_type;
	}

	public int getRead_status() {
		return read_status;
	}

	public String getTitle() {
		return this.title;
	}
	
	public Long getU_t() {
		return u_t;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setU_t(Long u_t) {
		this.u_t = u_t;
	}
}
