package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * The data part of the wallet tips answer; the wallet model reads only its flag and msg.
 */
public class MyWalletTips extends BaseBean {
}
