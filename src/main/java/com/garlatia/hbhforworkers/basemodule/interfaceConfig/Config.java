/*
 * Holds build switches and base addresses. IP1 to IP5 are the API bases SwitchIp chooses between,
 * and WEBIP1 to WEBIP3 are web bases. Every flag is compile-time false.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

public class Config {
	/**
	 * 0：生产环境 1:测试环境
	 */
 	public static final boolean isTestEnvironment = false;
 	public static final boolean isPreviewEnvironment = false;
 
	/**
	 * 0：正常网络环境 1:不打电话
	 */
 	public static final boolean isNoCall = false;
 	public static final boolean isTestMsf = false;
 
	public static final String IP1 = "https://gw.workorder.example/";

	public static final String IP2 = "http://192.168.1.14:8000/";
	public static final String IP3 = "http://dev.workorder-test.example:9004/api/v2/";

	public static final String IP4 = "http://dev.workorder-test.example:9004/apis/v2/";
	public static final String IP5 = "http://beta.workorder-test.example:9004/apis/v2/";

	public static final String WEBIP1 = "http://account.workorder.example/";
	public static final String WEBIP2 = "http://account.14.workorder-test.example/";

	public static final String WEBIP3 = "http://dev.workorder-test.example:8082/";

	/**
	 * Does not read the field of the same name; it returns false whatever that field holds, and
	 * isTestEnvironmentOSS does likewise.
	 */
	public static boolean isTestEnvironment(){
		return false;
	}

	public static boolean isTestEnvironmentOSS(){
		return false;
	}

}
