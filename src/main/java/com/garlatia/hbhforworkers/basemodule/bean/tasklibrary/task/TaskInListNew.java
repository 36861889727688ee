package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an order list: data.rows holds the orders of the page and data.total the number of
 * orders in the whole list. The day lists (app.worker.order.workerTodayOrderList) send the orders
 * as a plain list under data, as TaskInList reads them; that list is read as one whole page.
 */
public class TaskInListNew extends BaseBean {
    @JsonAdapter(PageReader.class)
    private Data data;

    /**
     * Never null: an answer without rows gives an empty list.
     */
    public List<TaskInfo> getTaskList() {
        if (data == null || data.rows == null) {
            return new ArrayList<>();
        }
        return data.rows;
    }

    public int getTaskNum() {
        return data == null ? 0 : data.total;
    }

    private static class Data implements Serializable {
        private List<TaskInfo> rows;
        private int total;
    }

    /** Reads data as a page (rows and total) or as a plain list of orders. */
    private static class PageReader implements JsonDeserializer<Data> {
        private static final Type ROWS = new TypeToken<List<TaskInfo>>() {
        }.getType();

        @Override
        public Data deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            Data page = new Data();
            if (json.isJsonArray()) {
                page.rows = context.deserialize(json, ROWS);
                page.total = page.rows.size();
            } else if (json.isJsonObject()) {
                JsonObject o = json.getAsJsonObject();
                page.rows = o.has("rows") ? context.<List<TaskInfo>>deserialize(o.get("rows"), ROWS) : null;
                page.total = o.has("total") && !o.get("total").isJsonNull() ? o.get("total").getAsInt() : 0;
            }
            return page;
        }
    }
}
