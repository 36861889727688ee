package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * The last answer of sp/mystat (the worker's statistics) as GlobalCache keeps it. No screen reads
 * more than its envelope.
 */
public class MyStat extends BaseBean {
}
