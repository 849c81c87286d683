/*
 * Holds one user's record as strings: id, name, password, state, nickname and add time. Only the
 * name and nickname can be read back; the id, password, state and add time have setters but no
 * getters.
 */
package com.beltebex.bean;

public class UserBean {

	private String user_id;
	private String user_name;
	private String user_pwd;
	private String user_state;
	private String user_nick;
	private String user_addtime;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public void setUser_addtime(String user_addtime) {
		this.user_addtime = user_addtime;
	}
}
