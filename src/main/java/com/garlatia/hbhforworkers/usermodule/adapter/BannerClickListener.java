package com.garlatia.hbhforworkers.usermodule.adapter;

/**
 * Told which link a tapped banner page points to.
 */
public interface BannerClickListener {
    void bannerClick(String action);
}
