/*
 * Row data for the service-area lists: an area with its streets, or a service-type title.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;

public class ServeAreaRecyclerModel {
  public AreaBean areaBean;//区域
  public String productName;//服务类型title
}
