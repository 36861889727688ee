package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.util.List;

/**
 * The product class numbers chosen on the category screen, and how many there are.
 */
public class SearchData {
    private int count;
    private List<String> ids;

    public SearchData(int count, List<String> ids) {
        this.count = count;
        this.ids = ids;
    }
}
