/*
 * An eager singleton that holds one environment code and maps it to a base: 12 to IP3, 13 to IP2,
 * 0 to IP1, 14 to IP4, 15 to IP5, and any other value to IP1. The code starts at 0, so getBaseUrl
 * returns IP1 before setCode is called.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

import java.io.Serializable;

public class SwitchIp implements Serializable {
	private static SwitchIp mSwitchIp = new SwitchIp();
	private SwitchIp(){};
	public static SwitchIp getInstance(){
		return mSwitchIp;
	}

	int code;
	public void setCode(int code) {
		this.code = code;
	}

	public String getBaseUrl(){
		if (code == APICode.URL_12){
			return Config.IP3;
		}else if (code == APICode.URL_13){
			return Config.IP2;
		}else if (code == APICode.URL_FORMAL){
			return Config.IP1;
		}else if (code == APICode.URL_14){
			return Config.IP4;
		}else if (code == APICode.URL_15){
			return Config.IP5;
		}else {
			return Config.IP1;
		}
	}
}
