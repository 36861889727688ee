package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * Answer to checking the cached identity-check account against the worker's phone. showDialog "1"
 * asks the worker to choose; the other fields fill that dialog: its title, the text before and
 * after the highlighted phone number, and for each button a show flag ("1" shows it) and a label.
 */
public class MsfCheckInfo extends BaseBean {
    public String showDialog;
    public String title;
    public String beforePhone;
    public String phone;
    public String afterPhone;
    public String showBackBtn;
    public String backBtnStr;
    public String showChangeBtn;
    public String changeBtnStr;
    public String showNoChangeBtn;
    public String noChangeBtnStr;
}
