/*
 * Holds credentials; through SetGetJson.setjson, name, pass and action go out as parameters.
 */
package com.example.job.bean;

/**
 * Login request; the callers never set action, so it defaults to "login".
 */
public class Login {
	private String action="login";
	private String name,pass;
	public void setName(String name) {
		this.name = name;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
}
