package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * Answer to a withdrawal; only its flag and msg are read.
 */
public class WithdrawResponse extends BaseBean {
}
