/*
 * Holds a worker's profile as parsed from JSON, plus class-wide static state about the worker's
 * role. The static fields are shared by every instance and are not per-profile data. Gson by
 * default, and Java serialization, skip static and transient fields. setTotalAddress builds
 * totalAddress from the address parts, and the two boolean getters turn string flags into
 * booleans.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.io.Serializable;

public class UserInfo extends BaseBean implements Serializable {

  /**
   * Static, so there is one value for the whole process. Changing it affects every UserInfo and
   * every reader of it.
   */
  public static transient int userType = 0;//工人权限等级 0普通工人（只有普通工人需要根据userTypeValue判断）
  public static transient int userTypeValue;//根据userId判断权限等级 1组长权限 2助理 3公单
  public static transient boolean isWorkerLeader = false;//工人是否为组长（没子工人为false）
  public static transient boolean isWorkerLeadertest = false;//是判断所以工人都有组长权限，true为都有组长权限，false为只是有接单权限（助理和公单）
  public static final transient int USER_TYPE_NORMAL = 0;//普通工人
  public static final transient int USER_TYPE_HEADMAN = 1;//组长
  public static final transient int USER_TYPE_AUXILIARY = 2;//助理权限
  public static final transient int USER_TYPE_FACILITATOR = 3;//公单权限
  public static final transient int SUB_CAN_NOT_SEE_MONEY = 0;
  public static final transient int SUB_CAN_SEE_MONEY = 1;
  public static transient boolean curruntIsFacilitator = false;//是否当前的权限为公单权限
  public String isDirectFacilitator;//是否具有直营/平台服务商权限  0没有 1有
  public String canChangePrice;//是否可以编辑价格 0不可以 1可以
  public String isUnkown;// 1为临时用户，其它为注册用户

  //用户信息
  public String workerNo;//工号
  public String workerId = "12";
  public String name = "测试";   //名字
  public String userid; //和人员id一样
  public String uid;
  public String idenNo;   //身份证号
  public String sex;
  /**
   * Transient, so default Gson does not fill it. It stays null until setTotalAddress is called.
   */
  public transient String totalAddress;//  总服务区域
  public String province;
  public String city;
  public String area;//区域
  public String street;//街道
  public String addrTag;//地址标签
  public String addr;
  public String company;//公司
  public String phone;  //联系电话
  public double latitude;//纬度
  public double longitude;//经度
  public String relaTel; //联系人电话
  public String authStatus; //1认证通过 0为认证失败 2为认证中 -1未填写基本资料
  public String isSetPass;
  public String facilitatorId;//公单
  @SerializedName("headImg")
  public String headUrl;//头像
  public String workStartDate;
  @SerializedName("auditStatus")
  public String newStatus; // 1待审核；2审核通过（已认证工人）；3审核未通过(未通过的时候要显示 说明： 审核未通过原因： applyMessage)；
  public String rejectReason; //审核未通过原因
  public String workerSignImg;//	签字图片
  public String workCardImg;//工卡
  public String data1Url;//证件
  public String data2Url;
  public String score;//信誉分
  /**
   * Being transient, it is skipped by default Gson and Java serialization. It holds its initial
   * true unless code assigns it.
   */
  @SerializedName("nohideCustomPhone")
  public transient boolean hideCustomPhone = true; // 0为不显示

  public String workType;

  public String hasNewRewardPunish;

  public String showAnnualStatis;//是否显示年度统计

  public String approRemark;//审核不通过的原因

  public String showAuthDesc; //是否展示认证说明

  public String authDesc;//认证详情

  public int isParent;// 0位没有子工人

  public String parentWorkerId;//父工人编号

  public String isReviceOrder;//是否接单状态 0不接单 1接单

  public String wallet;//是否进行钱包开通

  public String parentWorkerName;//组长姓名
  public String parentWorkerPhone;//组长电话
  public int subWorkerCanViewMoney;//组长是否可查看子工人金额
  public String finishNum;

  public String promotionCodeUrl;//邀请二维码地址

  public String getTotalAddress() {
    return totalAddress;
  }

  // 街道不计入总服务区域
  public void setTotalAddress(String province, String city, String area, String street, String addr) {
    // Each part that CheckUtil.isEmpty reports empty is replaced by "" before the parts are
    // joined.
    if (CheckUtil.isEmpty(province)) {
      province = "";
    }
    if (CheckUtil.isEmpty(city)) {
      city = "";
    }
    if (CheckUtil.isEmpty(area)) {
      area = "";
    }
    // street is normalized like the other parts but is left out of the join below.
    if (CheckUtil.isEmpty(street)) {
      street = "";
    }
    if (CheckUtil.isEmpty(addr)) {
      addr = "";
    }
    // Parts are joined with no separator. For example, province "P", city "C", area "" and addr
    // "No.5" give "PCNo.5".
    this.totalAddress = province + city + area + addr;
  }

  /**
   * True only for the exact string "1". An empty value returns false before equals is reached, and
   * "0" or any other text also gives false.
   */
  public boolean isCanChangePrice() {
    if (CheckUtil.isEmpty(canChangePrice)) {
      return false;
    } else {
      return canChangePrice.equals("1");
    }
  }

  /**
   * Uses the same rule as isCanChangePrice: only "1" yields true.
   */
  public boolean getIsDirectFacilitator() {
    if (CheckUtil.isEmpty(isDirectFacilitator)) {
      return false;
    } else {
      return isDirectFacilitator.equals("1");
    }
  }

  /**
   * Includes the static userType and isWorkerLeader, so those two show class-wide values that are
   * the same for every instance printed.
   */
  @Override
  public String toString() {
    return "UserInfo{" +
        "userType=" + userType +
        ", isWorkerLeader=" + isWorkerLeader +
        ", name='" + name + '\'' +
        ", userid='" + userid + '\'' +
        ", uid='" + uid + '\'' +
        ", relaTel='" + relaTel + '\'' +
        ", idenNo='" + idenNo + '\'' +
        ", sex=" + sex +
        ", authStatus=" + authStatus +
        ", phone='" + phone + '\'' +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        ", area='" + area + '\'' +
        ", street='" + street + '\'' +
        ", addr='" + addr + '\'' +
        ", headUrl='" + headUrl + '\'' +
        ", isReviceOrder=" + isReviceOrder +
        ", isSetPass=" + isSetPass +
        ", isParent=" + isParent +
        ", parentWorkerId='" + parentWorkerId + '\'' +
        ", parentWorkerName='" + parentWorkerName + '\'' +
        ", parentWorkerPhone='" + parentWorkerPhone + '\'' +
        ", isUnkown=" + isUnkown +
        ", score=" + score +
        ", workStartDate='" + workStartDate + '\'' +
        ", workType=" + workType +
        ", workerId='" + workerId + '\'' +
        ", data1Url='" + data1Url + '\'' +
        ", data2Url='" + data2Url + '\'' +
        '}';
  }
}
