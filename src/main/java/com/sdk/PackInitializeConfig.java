/*
 * Collects settings as name, type, value triples and flattens them into the InitializeConfig
 * string array that Application.handleAction reads. Entries are kept in a HashMap keyed by name,
 * so a repeated name keeps only its last type and value, and toArray emits triples in no fixed
 * order.
 */
package com.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackInitializeConfig {
	
	// name, type, value
	Map<String,String[]> _args = new HashMap<String, String[]>();
	
	static String TAG = "SdkInvoker";
	
	public void addGlobalVar(String name, String type, String value){
		_args.put(name, new String[]{type, value});
	}
	
	// InitializeConfig,AppNeedPayOrder,Boolean,true, XXX, 
	public PackInitializeConfig addArgsFromArray(String[] args){
		if (args == null || args.length == 0)
			return this;
		List<String> list_args = new ArrayList<String>();
		for(String arg : args){
			if (arg.equals("InitializeConfig"))
				continue;
			list_args.add(arg);
		}
		if (list_args.size() % 3 != 0){
			throw new IllegalArgumentException("the length of array should be 3x but the act length is :: " + args.length);
		}
		for(int i=0;i<list_args.size(); i+=3){
			addGlobalVar(list_args.get(i), list_args.get(i+1), list_args.get(i+2));
		}
		
		return this;
	}
	
	public PackInitializeConfig setAgent(String type){
		// Stored as Number, so handleAction parses it with Integer.parseInt and a non-numeric
		// value fails there.
		addGlobalVar("Agent","Number",type);
		return this;
	}
	
	public PackInitializeConfig setChannel(String channel){
		addGlobalVar("Channel","Number",channel);
		return this;
	}
	
	public void useOfficialSDK(boolean isOfficial) {
		// Concatenation gives "true" or "false", which Boolean.parseBoolean in handleAction reads
		// back.
		addGlobalVar("NPC_SDK", "Boolean", "" + isOfficial);
	}

	public void AppWillCheckExit(boolean isAppWillCheckExit) {
		addGlobalVar("AppWillCheckExit", "Boolean", "" + isAppWillCheckExit);
	}
	
	public void AppNeedPayOrder(boolean isAppNeedPayOrder) {
		addGlobalVar("AppNeedPayOrder", "Boolean", "" + isAppNeedPayOrder);
	}
	
	public void EnablePayMessage(boolean isEnablePayMessage) {
		addGlobalVar("EnablePayMessage", "Boolean", "" + isEnablePayMessage);
	}
	
	public void HadLoginCacel(boolean isHadLoginCacelMenu) {
		addGlobalVar("HadLoginCacel", "Boolean", "" + isHadLoginCacelMenu);
	}
	
	public void EnableOfficalPay(boolean isHadOfficalPay) {
		addGlobalVar("EnableOfficalPay", "Boolean", "" + isHadOfficalPay);
	}
	
	public void AppNeedVerify(boolean isAppNeedVerify) {
		addGlobalVar("AppNeedVerify", "Boolean", "" + isAppNeedVerify);
	}
	
	
	public String[] toArray(){
		List<String> args_list = new ArrayList<String>();
		// The marker leads, so handleAction starts reading triples at index 1.
		args_list.add("InitializeConfig");
		Iterator<Map.Entry<String, String[]>> iter_ = _args.entrySet().iterator();
		while(iter_.hasNext()){
			Map.Entry<String, String[]> entry_ = iter_.next();
			args_list.add(entry_.getKey());
			args_list.add(entry_.getValue()[0]);
			args_list.add(entry_.getValue()[1]);
		}
		return args_list.toArray(new String[0]);
	}
}
