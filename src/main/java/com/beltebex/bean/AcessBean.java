/*
 * Holds one comment record as four strings: the commenting user's id, the star value, the text and
 * the add time. All fields start null, and the accessors store and return values unchanged, with
 * no parsing or checks.
 */
package com.beltebex.bean;

public class AcessBean {

	private String user_id;
	private String comment_star;
	private String comment_content;
	private String comment_addtime;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComment_star() {
		return comment_star;
	}

	public void setComment_star(String comment_star) {
		this.comment_star = comment_star;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_addtime() {
		return comment_addtime;
	}

	public void setComment_addtime(String comment_addtime) {
		this.comment_addtime = comment_addtime;
	}
}
