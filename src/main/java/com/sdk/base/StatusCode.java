/*
 * Integer result codes shared by the SDK layer. Small values cover general outcomes and exit flow,
 * 5xx values cover packing, login, network and parameter errors, and 11 to 13 cover anti-addiction
 * query results.
 */
package com.sdk.base;

public class StatusCode {

	/**
	 * Agent_impl reports SUCCESS and FAILED as the pay results.
	 */
	public final static int    SUCCESS 					= 0;
	
	public final static int    FAILED  					= 1;
	
	/**
	 * FINISH and the two SDK_EXIT values are distinct codes for finish and exit outcomes.
	 */
	public final static int	   FINISH            		= 2;
	
	public final static int	   SDK_EXIT_CONTINUE  		= 3;
	
	public final static int	   SDK_EXIT                 = 4;
	
	/**
	 * 未知类型
	 */
	public final static int ERR_UNKNOW_TYPE             = -1;
	
	/**
	 * 打包失败
	 */
	public final static int ERR_PACKAGE_FAILED          = 501;
	
	/**
	 * 解包失败
	 */
	public final static int ERR_UNPACKAGE_FAILED        = 502;
	
	/**
	 * SDK登录失败
	 */
	public final static int ERR_CHANNEL_LOGIN_FAILED    = 503;
	/**
	 * 网络失败
	 */
	public final static int ERR_NETWORK_FAILED          = 504;
	
	/**
	 * 未登录
	 */
	public final static int ERR_NOT_LOGIN               = 505;
	
	/**
	 * 参数错误
	 */
	public final static int ERR_INIT_PARAMS             = 506;
	
	/**
	 * 防沉迷查询成年用户
	 */
	public final static int ANTI_ADDICTION_QUERY_ADULT 			= 12;
	
	/**
	 * 防沉迷查询未成年用户
	 */
	public final static int ANTI_ADDICTION_QUERY_UNADULT 		= 13;
	
	/**
	 * 防沉迷查询未实名注册用户
	 */
	public final static int ANTI_ADDICTION_QUERY_UNREALNAME_REGIST 		= 11;
}
