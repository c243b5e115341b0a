/*
 * The part of a pay request shared by the SDKs: the role, a description and two ext strings.
 */
package com.sdk.base.model;

public class NPCBasePayInfo {
	private NPCRoleInfo roleInfo;
	private String desc;
	private String ext;
	private String ext2;

	public void setRoleInfo(NPCRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	@Override
	public String toString() {
		return "desc='" + desc + "', ext='" + ext + "', ext2='" + ext2 + "'";
	}
}
