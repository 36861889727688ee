package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer listing the guide pages shown on first start: data.guide. Serializable, so it travels to
 * the guide screen in the Intent.
 */
public class GuideList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The guide pages, in order.
     */
    public static class Data implements Serializable {
        private List<Guide> guide;

        public List<Guide> getGuide() {
            return guide;
        }
    }

    /**
     * One guide page. The guide screen shows its own pictures, one per page, so no field of a
     * page is read.
     */
    public static class Guide implements Serializable {
    }
}
