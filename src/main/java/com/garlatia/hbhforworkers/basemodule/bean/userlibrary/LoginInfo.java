/*
 * Holds a login response in which the nested Data carries a token and a permission map. Both list
 * getters derive their results from the map's "2" and "4" entries.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginInfo extends BaseBean implements Serializable {

  public String userid = "12";
  public String token;

  private Data data;

  public void setData(Data data) {
    this.data = data;
  }

  public Data getData() {
    return data;
  }

  public class Data {

    private String token;
    private HashMap<String,String> permitList;
    private List<String> userPermitList;
    private List<String> userIdList;


    /**
     * Also writes the outer LoginInfo.token, so the two copies match only when the token is set
     * through this method.
     */
    public void setToken(String token) {
      this.token = token;
      LoginInfo.this.token = token;
    }

    public String getToken() {
      return token;
    }

    /**
     * Builds a new list on each call from the keys present, "2" before "4". For example, a map
     * with only "4" gives ["4"], and a null map gives an empty list.
     */
    public List<String> getPermitList() {
      userPermitList = new ArrayList<>();
      if (permitList != null&&permitList.containsKey("2")) {
        userPermitList.add("2");
      }
      if (permitList != null&&permitList.containsKey("4")) {
        userPermitList.add("4");
      }

      return userPermitList;
    }

    /**
     * Uses the same checks and order as getPermitList but returns the mapped values instead of the
     * keys.
     */
    public List<String> getUserIdList() {
      userIdList = new ArrayList<>();

      if (permitList != null&&permitList.containsKey("2")) {
        userIdList.add(permitList.get("2"));
      }
     if (permitList != null&&permitList.containsKey("4")) {
       userIdList.add(permitList.get("4"));
      }

      return userIdList;
    }
  }
}
