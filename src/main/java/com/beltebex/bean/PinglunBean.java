/*
 * Holds one comment as two strings, the user id and the content; it is Serializable, and both
 * fields are null until set.
 */
package com.beltebex.bean;

import java.io.Serializable;

public class PinglunBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String comment_content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
}
