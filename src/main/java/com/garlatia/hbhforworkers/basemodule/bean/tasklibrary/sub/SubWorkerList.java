/*
 * Wraps a worker list response whose Data holds the rows and a total, and derives views from those
 * rows: groups by SubWorker's renumbered auth status, a name list, and lists with a given name or
 * id removed. Every view goes through getWorkers(), which reads data's rows, so data must be set
 * first. The grouping and name methods build new lists and return an empty list when rows is null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class SubWorkerList extends BaseBean {

    private Data data;

    public List<SubWorker> getWorkers() {
        return getData().getRows();
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<SubWorker> getWorker1() {
        List<SubWorker> worker1 = new ArrayList<>();
        if (getWorkers() == null) {
            return worker1;
        }
        for (SubWorker worker : getWorkers()) {
            // Status 1 is the renumbered value, which SubWorker produces from raw audit code 0.
            if (worker.getAuthStatus() == 1) {
                worker1.add(worker);
            }
        }
        return worker1;
    }

    public List<SubWorker> getWorker2() {
        List<SubWorker> worker2 = new ArrayList<>();
        if (getWorkers() == null) {
            return worker2;
        }
        for (SubWorker worker : getWorkers()) {
            // Renumbered 2 comes from raw code 3, and also from raw code 2, which getAuthStatus
            // passes through unchanged.
            if (worker.getAuthStatus() == 2) {
                worker2.add(worker);
            }
        }
        return worker2;
    }

    public List<SubWorker> getWorker3() {
        List<SubWorker> worker3 = new ArrayList<>();
        if (getWorkers() == null) {
            return worker3;
        }
        for (SubWorker worker : getWorkers()) {
            // Renumbered 3 comes only from raw code 1, since raw 3 is mapped to 2.
            if (worker.getAuthStatus() == 3) {
                worker3.add(worker);
            }
        }
        return worker3;
    }

    public List<SubWorker> getCanAssignWorkerList() {
        return getWorkers();
    }

    public List<String> getCanAssignWorkerNames() {
        List<String> names = new ArrayList<>();
        if (getWorkers() == null) {
            return names;
        }
        for (SubWorker bean : getWorkers()) {
            names.add(bean.getWorkerName());
        }
        return names;
    }

    //减掉某个名字的
    public List<SubWorker> getCanAssignWithoutName(String withoutName) {

        // This is data's own rows list, not a copy, so the removals below shorten the list that
        // getWorkers and later calls return.
        List<SubWorker> workers = getCanAssignWorkerList();

        if (CheckUtil.isEmpty(withoutName)) {
            return workers;
        }
        // After a removal the next element shifts into index i, so i-- makes the loop check it
        // again: with names [A, B, B, C] and B excluded, both Bs go and [A, C] remains.
        for (int i = 0; i < workers.size(); i++) {
            if (withoutName.equals(workers.get(i).getWorkerName())) {
                workers.remove(i--);
            }
        }
        return workers;
    }

    //减掉某个名字的
    public List<String> getCanAssignNamesWithoutName(String withoutName) {

        // names is a fresh list, so removals here leave data untouched.
        List<String> names = getCanAssignWorkerNames();
        if (CheckUtil.isEmpty(withoutName)) {
            return names;
        }
        for (int i = 0; i < names.size(); i++) {
            if (withoutName.equals(names.get(i))) {
                names.remove(i--);
            }
        }
        return names;
    }

    public List<SubWorker> getCanAssignWithoutId(String withoutId) {

        // This works on the same shared list and uses the same i-- removal as the name variant,
        // matching on workerId; if rows is null, workers.size() throws NullPointerException once
        // the loop is reached.
        List<SubWorker> workers = getCanAssignWorkerList();

        if (CheckUtil.isEmpty(withoutId)) {
            return workers;
        }
        for (int i = 0; i < workers.size(); i++) {
            if (withoutId.equals(workers.get(i).getWorkerId())) {
                workers.remove(i--);
            }
        }
        return workers;
    }

    public static class Data {
        private int total;

        public void setRows(List<SubWorker> rows) {
            this.rows = rows;
        }

        public List<SubWorker> getRows() {
            return rows;
        }

        private List<SubWorker> rows;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }
    }
}
