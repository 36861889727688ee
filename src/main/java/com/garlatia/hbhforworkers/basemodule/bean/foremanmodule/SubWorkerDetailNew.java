/*
 * Holds a sub-worker's detail response: a nested Data object with the worker profile and three
 * review statuses, plus order count, task list and address fields on the outer bean. Status
 * getters on Data translate raw server codes into the values callers read, and outer helpers such
 * as getServiceRate, getSubWorkerCanViewMoney and getTotleAddr reach through
 * getData().getWorkerInfo(). getData returns the stored field as is with no lazy default, so those
 * helpers need data and its workerInfo to be set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.List;

public class SubWorkerDetailNew extends BaseBean {

    /**
     * Chains through data and workerInfo with no null checks, so either being absent throws
     * NullPointerException; getSubWorkerCanViewMoney below works the same way.
     */
    public String getServiceRate() {
        return getData().getWorkerInfo().serviceRate;
    }

    public int getSubWorkerCanViewMoney() {
        return getData().getWorkerInfo().subWorkerCanViewMoney;
    }

    /**
     * Payload object; the three status fields are stored raw and remapped only on read.
     */
    public static class Data {
        private WorkerInfo workerInfo;
        /**
         * Raw review codes from the response; read them through the remapping getters below rather
         * than directly.
         */
        private int authStatus;
        private int areaStatus;
        private int productClassStatus;

        public void setWorkerInfo(WorkerInfo workerInfo) {
            this.workerInfo = workerInfo;
        }

        public WorkerInfo getWorkerInfo() {
            return workerInfo;
        }

        /**
         * 认证不通过的状态码
         */
        private static final int AUTH_FAILURE = 3;
        /**
         * 认证审核中的状态码
         */
        private static final int AUTH_CHECKING = 1;
        /**
         * 未认证的状态码
         */
        private static final int AUTH_UNAUTH = 0;

        /**
         * Stores the raw code, while getAuthStatus returns a remapped value, so a set followed by
         * a get need not give back the same number.
         */
        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        /**
         * Maps raw codes 0 to 1, 3 to 5 and 1 to 2, passing any other code through unchanged. For
         * example raw 2 also returns 2, so raw 1 and raw 2 both read as 2, and raw 4 returns 4.
         */
        public int getAuthStatus() {
            if (authStatus == AUTH_UNAUTH) {
                return 1;
            } else if (authStatus == AUTH_FAILURE) {
                return 5;
            } else if (authStatus == AUTH_CHECKING) {
                return 2;
            } else {
                return authStatus;
            }
        }

        /**
         * Same mapping as getAuthStatus, reusing the auth constants for the area review status;
         * with no setter, the value comes only from deserialization.
         */
        public int getAreaStatus() {
            if (areaStatus == AUTH_UNAUTH) {
                return 1;
            } else if (areaStatus == AUTH_FAILURE) {
                return 5;
            } else if (areaStatus == AUTH_CHECKING) {
                return 2;
            } else {
                return areaStatus;
            }
        }

        /**
         * Same mapping again for the product class review status, also without a setter.
         */
        public int getProductClassStatus() {
            if (productClassStatus == AUTH_UNAUTH) {
                return 1;
            } else if (productClassStatus == AUTH_FAILURE) {
                return 5;
            } else if (productClassStatus == AUTH_CHECKING) {
                return 2;
            } else {
                return productClassStatus;
            }
        }

        /**
         * Worker profile; most fields are private with getter and setter pairs, while
         * subWorkerCanViewMoney and serviceRate are public fields with getters only.
         */
        public static class WorkerInfo {
            private int workerId;
            private String headImg;
            private String workerName;
            private String addr;
            private String mobile;
            private String idenNo;
            private String accountStatus;
            private String remark;
            private String provinceNo;
            private String province;
            private String cityNo;
            private String city;
            private String areaNo;
            private String area;
            private String streetNo;
            private String street;

            /**
             * 子工人可查看分包费用
             */
            public int subWorkerCanViewMoney;


            /**
             * 服务费
             */
            public String serviceRate;


            /**
             * Returned as the raw int from the response; no flag interpretation happens here.
             */
            public int getSubWorkerCanViewMoney() {
                return subWorkerCanViewMoney;
            }

            /**
             * Kept as text and never parsed within this class.
             */
            public String getServiceRate() {
                return serviceRate;
            }

            public void setWorkerId(int workerId) {
                this.workerId = workerId;
            }

            public int getWorkerId() {
                return workerId;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setWorkerName(String workerName) {
                this.workerName = workerName;
            }

            public String getWorkerName() {
                return workerName;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getAddr() {
                return addr;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            public void setIdenNo(String idenNo) {
                this.idenNo = idenNo;
            }

            public String getIdenNo() {
                return idenNo;
            }

            public void setAccountStatus(String accountStatus) {
                this.accountStatus = accountStatus;
            }

            public String getAccountStatus() {
                return accountStatus;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark() {
                return remark;
            }

            public void setProvinceNo(String provinceNo) {
                this.provinceNo = provinceNo;
            }

            public String getProvinceNo() {
                return provinceNo;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvince() {
                return province;
            }

            public void setCityNo(String cityNo) {
                this.cityNo = cityNo;
            }

            public String getCityNo() {
                return cityNo;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCity() {
                return city;
            }

            public void setAreaNo(String areaNo) {
                this.areaNo = areaNo;
            }

            public String getAreaNo() {
                return areaNo;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getArea() {
                return area;
            }

            public void setStreetNo(String streetNo) {
                this.streetNo = streetNo;
            }

            public String getStreetNo() {
                return streetNo;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getStreet() {
                return street;
            }
        }
    }

    /**
     * Nested payload; null until set or deserialized, since getData returns it without creating a
     * default.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }


    private int orderNum;//出单数
    /**
     * Gson fills taskList from the JSON key orderList.
     */
    @SerializedName("orderList")
    private List<SubWorkerTaskInfo> taskList;
    /**
     * Outer-level address fields; getTotleAddr does not read these but the matching fields inside
     * WorkerInfo.
     */
    private String province;
    private String city;
    private String area;
    private String street;
    private String addrTag;
    private String addr;

    public List<SubWorkerTaskInfo> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SubWorkerTaskInfo> taskList) {
        this.taskList = taskList;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddrTag() {
        return addrTag;
    }

    public void setAddrTag(String addrTag) {
        this.addrTag = addrTag;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Concatenates province, city, area, street and addr from WorkerInfo in that order, each
     * passed through StringUtils.getStringWithWord with an empty second argument and no separator
     * between parts; requires data and workerInfo to be present.
     */
    public String getTotleAddr() {
        return StringUtils.getStringWithWord(getData().getWorkerInfo().getProvince(), "") +
                StringUtils.getStringWithWord(getData().getWorkerInfo().getCity(), "") +
                StringUtils.getStringWithWord(getData().getWorkerInfo().getArea(), "") +
                StringUtils.getStringWithWord(getData().getWorkerInfo().getStreet(), "") +
                StringUtils.getStringWithWord(getData().getWorkerInfo().getAddr(), "");
    }


}
