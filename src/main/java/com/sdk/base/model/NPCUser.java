/*
 * A signed-in user: the SDK's uid and its token.
 */
package com.sdk.base.model;

public class NPCUser {
	private String uid;
	private String token;

	public NPCUser() {
	}

	public NPCUser(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
