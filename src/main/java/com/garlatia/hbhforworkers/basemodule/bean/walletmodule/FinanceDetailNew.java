package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one finance record: data is a list of entries, each an amount with the lines that
 * describe it and, when it belongs to an order, that order's service id.
 */
public class FinanceDetailNew extends BaseBean {
    private List<Data> data;

    /**
     * Never null: an answer without entries gives an empty list.
     */
    public List<Data> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * One entry of the record.
     */
    public static class Data implements Serializable {
        private String money;
        private List<String> string;
        private String serviceId;

        public String getMoney() {
            return money;
        }

        /**
         * The description lines; never null.
         */
        public List<String> getString() {
            if (string == null) {
                string = new ArrayList<>();
            }
            return string;
        }

        public String getServiceId() {
            return serviceId;
        }
    }
}
