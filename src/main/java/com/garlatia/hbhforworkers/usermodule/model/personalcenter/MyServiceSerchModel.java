package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * Searches the help pages by keyword (wpm/cmssearch, no sign-in needed). Flag 1 passes the raw
 * answer on; any other flag passes the server message to fail.
 */
public class MyServiceSerchModel extends BaseModel {

    public void cmsSearch(String tag, String key) {
        HbhRequest.getInst().getUserRequest(this).cmsSearch(tag, key);
    }

    @Override
    public void callBack(String tag, int flag, String msg, String response) {
        switch (tag) {
            case "wpm/cmssearchMyServiceSerchActivity":
                if (flag == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            default:
                break;
        }
    }
}
