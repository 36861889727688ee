package com.garlatia.hbhforworkers.usermodule.recycler.model;

/**
 * Head row of the serve-area list: the text naming the worker's serving city.
 */
public class ServeAreaRecyclerHeadModel {
    public String city;
}
