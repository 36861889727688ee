package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of a main screen, in display order.
 */
public class BannerList implements Serializable {
    public List<Banner> bannerList;
}
