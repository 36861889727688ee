package com.garlatia.hbhforworkers.usermodule.recycler.model;

/**
 * One result row of the help search: the page's title, content id and address.
 */
public class MyServiceSerchListModel {
    public String title;
    public String contentId;
    public String url;
}
