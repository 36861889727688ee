/*
 * Facilitator wallet response. A Data object carries worker and finish counts plus a list of
 * BillList entries, one per worker. Each entry has its own counts and amounts and a list of typed
 * Bill amounts. Fields are private and are reached only through the accessors. All counts and
 * amounts are int and stay 0 when the JSON omits them. Nothing here computes or sums them, so
 * totals at the Data level are whatever the server sent.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FacilitatorWalletBean extends BaseBean {
    private Data data;

    private String detailMsg;

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Totals for the whole response. They are separate fields from the same-named ones in each
     * BillList and are not derived from them.
     */
    public static class Data implements Serializable {
        private List<BillList> billList;

        private int workerNum;

        private int workerFinishAmount;

        private int finishNum;

        public void setWorkerFinishAmount(int workerFinishAmount) {
            this.workerFinishAmount = workerFinishAmount;
        }

        public int getWorkerFinishAmount() {
            return workerFinishAmount;
        }

        public void setBillList(List<BillList> billList) {
            this.billList = billList;
        }

        public List<BillList> getBillList() {
            return billList;
        }


        public void setWorkerNum(int workerNum) {
            this.workerNum = workerNum;
        }

        public int getWorkerNum() {
            return workerNum;
        }


        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

    }

    /**
     * One worker's entry, identified by workerId and workerName, holding that worker's finish
     * count and the worker and facilitator amounts.
     */
    public static class BillList implements Serializable {
        private String workerName;

        private String workerId;

        private int finishNum;

        private int workerFinishAmount;

        private List<Bill> bill;

        private int facilitatorFinishAmount;

        public void setWorkerFinishAmount(int workerFinishAmount) {
            this.workerFinishAmount = workerFinishAmount;
        }

        public int getWorkerFinishAmount() {
            return workerFinishAmount;
        }

        public void setBill(List<Bill> bill) {
            this.bill = bill;
        }

        public List<Bill> getBill() {
            return bill;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getWorkerName() {
            return workerName;
        }


        /**
         * workerId has a getter but no setter, so it is only ever set from deserialized data.
         */
        public String getWorkerId() {
            return workerId;
        }


        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public int getFinishNum() {
            return finishNum;
        }


        public void setFacilitatorFinishAmount(int facilitatorFinishAmount) {
            this.facilitatorFinishAmount = facilitatorFinishAmount;
        }

        public int getFacilitatorFinishAmount() {
            return facilitatorFinishAmount;
        }

        /**
         * A single amount tagged with a type string; the type values are not checked here.
         */
        public static class Bill implements Serializable {
            private String type;

            private int amount;

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getAmount() {
                return amount;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }

        }
    }
}
