/*
 * Callback contract through which SDK adapters report login success, login failure and logout.
 */
package com.sdk.base.interfaces;

import com.sdk.base.model.NPCUser;

public interface  NPCUserListener {
	
	public void onLoginSuccess(NPCUser User, Object ObjArgs);
	
	public void onLoginFailed(String ErrMsg, Object ObjArgs);
	
	public void onLogout(Object ObjArgs);
}
