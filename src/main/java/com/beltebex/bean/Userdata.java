/*
 * Holds a user's name, state and nickname, all fixed in the constructor with no setters; the name
 * and nickname can be read back, but the state cannot.
 */
package com.beltebex.bean;

public class Userdata {

	private String user_name;
	private String user_state;
	private String user_nick;

	public Userdata(String user_name, String user_state, String user_nick) {
		this.user_name = user_name;
		this.user_state = user_state;
		this.user_nick = user_nick;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_nick() {
		return user_nick;
	}
}
