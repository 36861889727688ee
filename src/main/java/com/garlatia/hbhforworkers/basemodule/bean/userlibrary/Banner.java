/*
 * Holds one banner entry: an image URL read from JSON key "image" and a link from key "url". The
 * one-argument constructor leaves linkUrl null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
  @SerializedName(value = "image")
  public String icon;///图片url
  @SerializedName(value = "url")
  public String linkUrl;//跳转地址

  public Banner(String icon, String linkUrl) {
    this.icon = icon;
    this.linkUrl = linkUrl;
  }

  public Banner(
      String icon) {
    this.icon = icon;
  }
}
