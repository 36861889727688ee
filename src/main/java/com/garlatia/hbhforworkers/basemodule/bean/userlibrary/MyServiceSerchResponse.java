package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a help search: the matching help pages.
 */
public class MyServiceSerchResponse extends BaseBean {
    public List<MyServiceIssues> issuesUrlList;

    /**
     * One help page: its title, content id and address.
     */
    public static class MyServiceIssues implements Serializable {
        public String title;
        public String contentId;
        public String url;
    }
}
