/*
 * Role state model fed by the game's raw Object[] argument arrays. Each set*Args method stores its
 * array and, when Platform.GAME_TYPE is 1, the inner RoleInfo_80s unpacks it by position into the
 * outer fields. State therefore builds up across events: submit sets all ten fields, register sets
 * only accName, create-role sets a subset, and level-up sets the level. Later calls overwrite
 * earlier values. setBalance adds purchased diamonds using the same price rule as NPCPayInfo.
 */
package com.sdk.base.model;

import android.util.Log;

import java.util.Arrays;

import platform.Platform;

public class NPCRoleInfo {
	
	static String TAG = "SdkInvoker";

	public final static int AT_ENTER_GAME = 1;
	public final static int AT_LEVEL_UP = 2;
	public final static int AT_CREATE_ROLE = 3;
	public final static int AT_REGISTER = 4;

	private String roleId;
	
	private String roleName;

	private int roleLevel;

	private String serverId;

	private String serverName;
	
	private String club;

	private String gameName;

	/**
	 * Starts at 0 and grows through setBalance, or is replaced by a submit.
	 */
	private int balance = 0;

	private String accName;
	
	private String vip;
	
	private Object[] submitArgs;
	
	private Object[] registerArgs;

	private Object[] createRoleArgs;
	
	private Object[] levelupArgs;
	
	private RoleInfo_80s roleInfo_80s = new RoleInfo_80s();
	
	/**
	 * A non-static inner class, so its methods write the enclosing role's fields directly.
	 */
	class RoleInfo_80s{
		
        public void updateSubmit(Object[] args){
		
			// Expects at least ten String elements. args[2] and args[7] must be integer strings,
			// or parsing throws NumberFormatException.
			roleId = (String) args[0];

			roleName = (String) args[1];

			roleLevel = Integer.parseInt((String) args[2]);

			serverId = (String) args[3];

			serverName = (String) args[4];
			
			club = (String) args[5];

			gameName = (String) args[6];

			balance = Integer.parseInt((String) args[7]);

			accName = (String) args[8];
			
			vip = (String) args[9];
		}
        
        public void updateRegister(Object[] args){
        	
        	// Only accName changes on register; all other fields keep their values.
        	accName = (String) args[0];
        }
        
        
        public void updateLevelUp(Object[] args){
        	
        	int level = Integer.parseInt((String) args[0]);
        	
        	// Stores the given level plus one; for example, "9" becomes 10.
        	roleLevel = level + 1;
        }
        
        public void updateCreateRole(Object[] args){
        	
        	Log.i(TAG, Arrays.toString(args));
        	
        	// Reads the same positions as updateSubmit (1, 3, 4, 6 and 8), leaving roleId, level,
        	// club, balance and vip untouched.
        	roleName = (String) args[1];

			serverId = (String) args[3];

			serverName = (String) args[4];
			
			gameName = (String) args[6];
			
			accName = (String) args[8];
        }
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public String getClub() {
		return club;
	}

	public void setClub(String club) {
		this.club = club;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getBalance() {
		return balance;
	}

	/**
	 * Takes the pay argument array, not a balance, and adds the diamonds bought. For example, a
	 * balance of 100 with args[3] "6.0" gives amount 600, plus 60, for 160. When GAME_TYPE is not
	 * 1, the balance is unchanged.
	 */
	public void setBalance(Object[] args) {
		if (Platform.GAME_TYPE == 1){
			int amount = Math.round(Float.parseFloat((String) args[3]) * 100);
			this.balance = this.balance + amount/10;
		}
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}
	
	

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public RoleInfo_80s getRoleInfo_80s() {
		return roleInfo_80s;
	}

	public void setRoleInfo_80s(RoleInfo_80s roleInfo_80s) {
		this.roleInfo_80s = roleInfo_80s;
	}

	public void setSubmitArgs(Object[] args){
		// The array is stored even when GAME_TYPE is not 1 and nothing is parsed.
		this.submitArgs = args;
		if (Platform.GAME_TYPE == 1){
			this.roleInfo_80s.updateSubmit(args);
		}
	}
	
	public void setRegisterArgs(Object[] args){
		this.registerArgs = args;
		if (Platform.GAME_TYPE == 1){
			this.roleInfo_80s.updateRegister(args);
		}
	}
	
	public void setCreateRoleArgs(Object[] args){
		this.createRoleArgs = args;
		if (Platform.GAME_TYPE == 1){
			this.roleInfo_80s.updateCreateRole(args);
		}
	}
	
	public void setLevelupArgs(Object[] args){
		this.levelupArgs = args;
		if (Platform.GAME_TYPE == 1){
			// Passes the field just assigned, which is the same array as args.
			this.roleInfo_80s.updateLevelUp(levelupArgs);
		}
	}
	
	public Object[] getSubmitArgs() {
		return submitArgs;
	}

	public Object[] getRegisterArgs() {
		return registerArgs;
	}

	public Object[] getCreateRoleArgs() {
		return createRoleArgs;
	}

	public Object[] getLevelupArgs() {
		return levelupArgs;
	}
}
