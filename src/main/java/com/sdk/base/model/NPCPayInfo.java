/*
 * Pay request model built from the game's raw Object[] arguments. The constructor or setArgs
 * stores the array, and parseArgs unpacks it by position into string fields. It then derives a
 * total in hundredths of the price, a diamond count, a description and two ext strings. Parsing
 * happens only when Platform.GAME_TYPE is 1; for other types these fields stay null or 0 and only
 * args is kept.
 */
package com.sdk.base.model;

import android.util.Log;

import platform.Platform;

/**
 * <p>
 * 用户支付信息
 * </p>
 * 
 */
public class NPCPayInfo extends NPCBasePayInfo {
	
	private static final String TAG = "SdkInvoker";

	/**
	 * 总金额
	 */
	private int mTotal;

	/**
	 * 商品名称
	 */
	private String mItemName;

	/**
	 * 购买的商品数量
	 */
	private int mCount;

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		this.mTotal = total;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String item) {
		this.mItemName = item;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	@Override
	public String toString() {
		return "mTotal=" + mTotal + ", mItemName=" + "'" + mItemName
				+ '\'' + ", mCount=" + mCount + ", " + super.toString();
	}

	/**
	 * The role info is set before parsing. When GAME_TYPE is 1, args must hold at least 13 String
	 * elements, or parsing throws ArrayIndexOutOfBoundsException or ClassCastException.
	 */
	public NPCPayInfo(NPCRoleInfo roleInfo, Object[] arg) {
		this.setRoleInfo(roleInfo);
		this.args = arg;
		parseArgs();
	}
	
	/**
	 * Re-parses on each call, overwriting every field that parseArgs sets.
	 */
	public void setArgs(Object[] arg){
		this.args = arg;
		parseArgs();
	}
	
	private String payToken;
	
	private String order;
	
	private String productid;
	
	private String price;
	
	private String jiaosePK;
	
	private String jiaoseName;
	
	private String serverid;
	
	private String servername;
	
	private String model;
	
	private String basePrice;
	
	private String num;
	
	private String accName;
	
	private String appkey;
	
	/**
	 * Holds the array exactly as passed; getArgs returns this same reference.
	 */
	private Object[] args;

	public String getPayToken() {
		return payToken;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getJiaosePK() {
		return jiaosePK;
	}

	public void setJiaosePK(String jiaosePK) {
		this.jiaosePK = jiaosePK;
	}

	public String getJiaoseName() {
		return jiaoseName;
	}

	public void setJiaoseName(String jiaoseName) {
		this.jiaoseName = jiaoseName;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public Object[] getArgs(){
		return this.args;
	}
	
	private void parseArgs() {

		/**
		 * GAME_TYPE=1 args[0]=payToken
		 * args[1]=order[2]=productid[3]=price[4]=jiaosePK[5]=jiaoseName[6]=serverid[7]=servername
		 * args[8]=model[9]=basePrice[10]=num[11]=accName[12]=appkey
		 */
		int amount;
		String extmsg;
		String extmsg2;
		if (Platform.GAME_TYPE == 1) {
			// Each index maps to one field in the order listed in the comment above.
			payToken = (String) args[0];
			order = (String) args[1];
			productid = (String) args[2];
			price = (String) args[3];
			jiaosePK = (String) args[4];
			jiaoseName = (String) args[5];
			serverid = (String) args[6];
			servername = (String) args[7];
			model = (String) args[8];
			basePrice = (String) args[9];
			num = (String) args[10];
			accName = (String) args[11];
			appkey = (String) args[12];

			// The price string is scaled to hundredths and rounded. For example, "6.0" gives
			// 600. A non-numeric price throws NumberFormatException.
			amount = Math.round(Float.parseFloat((String) args[3]) * 100);
			// Joins payToken, productid, jiaosePK and serverid with underscores; extmsg2 also
			// appends accName. For example, t, p, r, s and acc give "t_p_r_s" and "t_p_r_s_acc". A
			// null element appears as "null".
			extmsg = "" + args[0] + "_" + args[2] + "_" + args[4] + "_" + args[6];
			extmsg2 = "" + args[0] + "_" + args[2] + "_" + args[4] + "_" + args[6] + "_" + args[11];
			
			this.setTotal(amount);
			this.setItemName("钻石");
			// Uses integer division by 10: amount 600 gives 60 diamonds, and 605 also gives 60.
			this.setCount(amount / 10);
			this.setDesc("购买" + (amount / 10) + "钻石");
			this.setExt(extmsg);
			this.setExt2(extmsg2);
			Log.i(TAG, "ext2:" + extmsg2);
		}
	}

}
