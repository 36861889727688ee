/*
 * Holds app update info parsed from JSON: version number, update content, download URL and update
 * type. The content is accepted under either the "udpateContent" key or the "updateContent" key.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class Version extends BaseBean implements Serializable {

  public String lastestDate;
  /**
   * Transient, so default Gson leaves it at 0 when parsing.
   */
  public transient int IsNeedUpdate;//0 不用更新 ，1 更新 3强制更新
  @SerializedName("versionNo")
  public String VersionCode;//版本号 长按
  @SerializedName(alternate = "updateContent", value = "udpateContent")
  public String UpdateContent;//更新内容
  @SerializedName("url")
  public String FileUrl;//文件地址
  @SerializedName("updateType")
  public int UpdateType; //是否强制跟新（1可选更新；2强制更新）
}
