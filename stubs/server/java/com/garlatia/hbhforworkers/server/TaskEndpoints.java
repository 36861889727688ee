package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.worker;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in server's endpoints for the work-order jobs (taskmodule, workmodule): an order's
 * detail and the lists of orders, appointing and changing the time, arriving, installing and
 * finishing, the pictures and scanned codes of an installation, memos, refusals, price changes,
 * reward and punishment with appeals, signature orders and customer issue tickets.
 *
 * An order of data.json moves through its "state": appo (to appoint), arrive (appointed, to
 * arrive), install (arrived, to install), done (finished) and close (closed); rework marks an
 * order sent back for rectification. The app's service step and status are derived from it.
 */
final class TaskEndpoints {

    /** Appointments an order allows: the first one and its changes. */
    static final int APPO_TIMES = 3;
    /** Days ahead the appointment wheel offers. */
    static final int APPO_DAYS = 7;
    /** Pictures a sub-order takes before and after installing. */
    static final int MAX_PICS = 4;

    private TaskEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.order.detail", TaskEndpoints::detail);
        server.register("app.worker.order.workerNotFinishOrderList", TaskEndpoints::notFinishList);
        server.register("app.worker.order.workerFinishOrderList", TaskEndpoints::finishList);
        server.register("app.worker.order.workerCloseOrderList", TaskEndpoints::closeList);
        server.register("app.worker.order.appocondition", TaskEndpoints::appoCondition);
        server.register("app.worker.order.appodatelist", TaskEndpoints::appoDateList);
        server.register("gateway.base.stdcode.get", TaskEndpoints::stdCodes);
        server.register("app.worker.order.contactcondition", TaskEndpoints::contactCondition);
        server.register("app.worker.order.successfulAppo", TaskEndpoints::successfulAppo);
        server.register("app.worker.order.postponeAppo", TaskEndpoints::postponeAppo);
    }

    // ------------------------------------------------------------------ orders and their detail

    /** The order with this service id (taskId), sub-order id (tradeDetId) or main order id. */
    static JsonObject order(JsonObject state, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "taskId")) || id.equals(str(o, "tradeDetId")) || id.equals(str(o, "mainOrderId"))) {
                return o;
            }
        }
        return null;
    }

    /** The order the worker works on (or a foreman assigned) with this id, or null. */
    static JsonObject ownOrder(JsonObject state, JsonObject worker, String id) {
        JsonObject o = order(state, id);
        return o != null && belongsTo(o, worker) ? o : null;
    }

    static boolean belongsTo(JsonObject order, JsonObject worker) {
        String id = str(worker, "workerId");
        return id.equals(str(order, "workerId")) || id.equals(str(order, "assignedBy"));
    }

    /** The app's service step: 13 to appoint, 14 to arrive, 15 to install, 16 finished, 17 settled. */
    static int serviceStep(JsonObject o) {
        switch (str(o, "state")) {
            case "arrive":
                return 14;
            case "install":
                return 15;
            case "done":
                return num(o, "settle") == 1 ? 17 : 16;
            case "rework":
                return o.has("serviceStep") ? o.get("serviceStep").getAsInt() : 5;
            default:
                return 13;
        }
    }

    /** The app's service status: 1 in service, 2 sent back for rework, 3 closed. */
    static int serviceStatus(JsonObject o) {
        switch (str(o, "state")) {
            case "rework":
                return 2;
            case "close":
                return 3;
            default:
                return 1;
        }
    }

    static boolean closed(JsonObject o) {
        return "close".equals(str(o, "state"));
    }

    /** One order as a row of the order lists (TaskInfo). */
    static JsonObject taskInfo(JsonObject o) {
        JsonObject t = new JsonObject();
        t.addProperty("serviceId", str(o, "taskId"));
        t.addProperty("tradeDetId", str(o, "tradeDetId"));
        t.addProperty("mainOrderNo", str(o, "mainOrderId"));
        t.addProperty("orderIdmainOrderId", str(o, "mainOrderId"));
        t.addProperty("serviceStatus", serviceStatus(o));
        t.addProperty("serviceStep", serviceStep(o));
        t.addProperty("stepInfo", stepInfo(o));
        t.addProperty("tradeType", "1");
        t.addProperty("isTmallOrder", "0");
        t.addProperty("insCustName", str(o, "custName"));
        t.addProperty("insCustPhone", str(o, "custPhone"));
        t.addProperty("province", str(o, "province"));
        t.addProperty("city", str(o, "city"));
        t.addProperty("area", str(o, "area"));
        t.addProperty("street", str(o, "street"));
        t.addProperty("insAddr", str(o, "addr"));
        t.addProperty("insAddrLng", str(o, "lng"));
        t.addProperty("insAddrLat", str(o, "lat"));
        t.addProperty("pay", str(o, "money"));
        if (o.has("assignPay")) {
            t.addProperty("workerPay", str(o, "assignPay"));
        }
        t.addProperty("classNames", str(o, "productName"));
        t.addProperty("goodsCount", str(o, "goodsNum"));
        t.addProperty("datecreateDate", str(o, "createDate"));
        t.addProperty("appoDate", str(o, "appoTime"));
        t.addProperty("serviceStepTime", appoQuantum(o));
        t.addProperty("isAllowAppo", appoLeft(o) > 0 ? 1 : 0);
        t.addProperty("hadContactCustomer", o.has("contacted") ? 1 : 0);
        t.addProperty("workerDesc", str(o, "memo"));
        t.addProperty("finishedDate", str(o, "finishTime"));
        t.addProperty("isDelete", closed(o) ? 1 : 0);
        t.addProperty("closeDate", str(o, "closeDate"));
        t.addProperty("closeReason", str(o, "closeReason"));
        t.addProperty("settle", num(o, "settle"));
        t.addProperty("arrivalDate", str(o, "arrivalDate"));
        t.addProperty("isAfterOrder", serviceStep(o) >= 15 ? 1 : 0);
        t.addProperty("canFinish", canFinish(o) ? 1 : 0);
        t.addProperty("hasHangup", o.has("hangUpReason") ? 1 : 0);
        t.addProperty("expReason", str(o, "reworkReason"));
        return t;
    }

    static String stepInfo(JsonObject o) {
        switch (serviceStep(o)) {
            case 14:
                return "待上门";
            case 15:
                return "待完工";
            case 16:
                return "已完工";
            case 17:
                return "已出账";
            default:
                if (closed(o)) {
                    return "已关闭";
                }
                return serviceStatus(o) == 2 ? "整改中" : "待预约";
        }
    }

    /** The agreed visit, e.g. "2024-05-08 14:00-16:00", or "" before an appointment. */
    static String appoQuantum(JsonObject o) {
        String day = str(o, "appoTime");
        return day.isEmpty() ? "" : (day + " " + str(o, "appoDateQuantum")).trim();
    }

    static int appoLeft(JsonObject o) {
        return APPO_TIMES - num(o, "appoCount");
    }

    /** An order finishes once its after-installation pictures are up and its codes scanned. */
    static boolean canFinish(JsonObject o) {
        return "install".equals(str(o, "state")) && arr(o, "afterPics").size() > 0 && codesLeft(o) == 0;
    }

    static int codesLeft(JsonObject o) {
        return Math.max(0, intOf(str(o, "goodsNum"), 1) - arr(o, "barCodes").size());
    }

    /** The detail of an order (TaskDetail): its fields at the top and again under "data". */
    private static JsonObject detail(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = ownOrder(state, worker, call.param("serviceId"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject d = detailOf(o);
        JsonObject answer = payload(d);
        answer.add("data", d);
        return answer;
    }

    static JsonObject detailOf(JsonObject o) {
        JsonObject d = new JsonObject();
        int step = serviceStep(o);
        d.addProperty("serviceId", str(o, "taskId"));
        d.addProperty("serviceNo", str(o, "taskId"));
        d.addProperty("serviceStatus", serviceStatus(o));
        d.addProperty("serviceStep", step);
        d.addProperty("isDelete", closed(o) ? 1 : 0);
        d.addProperty("tradeType", "1");
        d.addProperty("isTmallOrder", "0");
        d.addProperty("isOrders", "0");
        d.addProperty("isNewService", "0");
        d.addProperty("insCustName", str(o, "custName"));
        d.addProperty("insCustPhone", str(o, "custPhone"));
        d.addProperty("custRawName", str(o, "custName"));
        d.addProperty("custRawPhone", str(o, "custPhone"));
        d.addProperty("province", str(o, "province"));
        d.addProperty("city", str(o, "city"));
        d.addProperty("area", str(o, "area"));
        d.addProperty("street", str(o, "street"));
        d.addProperty("insAddr", str(o, "addr"));
        d.addProperty("insAddrLng", str(o, "lng"));
        d.addProperty("insAddrLat", str(o, "lat"));
        d.addProperty("pay", str(o, "money"));
        d.addProperty("workerPay", o.has("assignPay") ? str(o, "assignPay") : str(o, "money"));
        d.addProperty("receiveTime", str(o, "createDate"));
        d.addProperty("assignTime", o.has("assignTime") ? str(o, "assignTime") : str(o, "createDate"));
        d.addProperty("appoDateQuantum", appoQuantum(o));
        d.addProperty("isAllowAppo", appoLeft(o) > 0 ? 1 : 0);
        d.addProperty("cannotAppoContent", "预约次数已用完,如需变更需联系客服");
        d.addProperty("isArrival", "1".equals(str(o, "isArrival")) ? 1 : 0);
        d.addProperty("arriveTime", str(o, "arrivalDate"));
        d.addProperty("finishDate", str(o, "finishTime"));
        d.addProperty("workerDesc", str(o, "memo"));
        d.addProperty("hadContactCustomer", o.has("contacted") ? 1 : 0);
        d.addProperty("showFaceSign", step == 15 || step >= 16 ? "1" : "0");
        if (closed(o)) {
            d.addProperty("remindInfo", str(o, "closeReason"));
        }
        if (serviceStatus(o) == 2) {
            d.addProperty("remindInfo", str(o, "reworkReason"));
        }
        JsonArray times = new JsonArray();
        times.add(time("派单时间：", d.get("assignTime").getAsString()));
        if (!appoQuantum(o).isEmpty()) {
            times.add(time("预约上门时间：", appoQuantum(o)));
        }
        if (!str(o, "arrivalDate").isEmpty()) {
            times.add(time("上门时间：", str(o, "arrivalDate")));
        }
        if (!str(o, "finishTime").isEmpty()) {
            times.add(time("完工时间：", str(o, "finishTime")));
        }
        if (closed(o)) {
            times.add(time("关闭时间：", str(o, "closeDate")));
        }
        d.add("timeList", times);
        JsonArray subs = new JsonArray();
        subs.add(subOrderOf(o));
        d.add("tradeDetList", subs);
        d.add("tradeList", subs.deepCopy());
        JsonArray mains = new JsonArray();
        mains.add(mainOrderOf(o));
        d.add("mainOrderList", mains);
        d.addProperty("mainOrderNum", 1);
        return d;
    }

    private static JsonObject time(String name, String content) {
        JsonObject t = new JsonObject();
        t.addProperty("timeName", name);
        t.addProperty("timeContent", content);
        t.addProperty("complianceStatus", "1");
        return t;
    }

    /** The order's sub-order (SubOrder): its goods, fees, pictures and codes. */
    static JsonObject subOrderOf(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("tradeDetId", str(o, "tradeDetId"));
        s.addProperty("tradeDetNo", str(o, "tradeDetId"));
        s.addProperty("orderNo", str(o, "mainOrderId"));
        s.addProperty("orderNomainOrderNo", str(o, "mainOrderId"));
        s.addProperty("goodsName", str(o, "productName"));
        s.addProperty("goodsCount", intOf(str(o, "goodsNum"), 1));
        s.addProperty("tradeDetStatus", closed(o) ? "3" : serviceStep(o) >= 16 ? "4" : "2");
        s.addProperty("closeCause", str(o, "closeReason"));
        s.addProperty("totalPay", str(o, "money"));
        s.addProperty("totalWorkerPay", o.has("assignPay") ? str(o, "assignPay") : str(o, "money"));
        s.addProperty("installFee", str(o, "money"));
        JsonArray goods = new JsonArray();
        JsonObject good = new JsonObject();
        good.addProperty("name", str(o, "productName"));
        good.addProperty("count", str(o, "goodsNum"));
        good.addProperty("pay", str(o, "money"));
        good.addProperty("workerPay", o.has("assignPay") ? str(o, "assignPay") : str(o, "money"));
        goods.add(good);
        s.add("serviceDetList", goods);
        s.addProperty("isTmallOrder", "0");
        s.addProperty("isArrive", "1");
        s.addProperty("isVerif", "0");
        s.add("beforePicList", arr(o, "beforePics").deepCopy());
        s.add("afterPicList", arr(o, "afterPics").deepCopy());
        s.addProperty("isNeedScanBarCode", 1);
        s.add("barCodeList", arr(o, "barCodes").deepCopy());
        s.addProperty("noScanCodeNum", codesLeft(o));
        s.addProperty("scanTips", "每件商品扫一个条码");
        return s;
    }

    /** The order's main order (MainOrder): its number and fee lines. */
    static JsonObject mainOrderOf(JsonObject o) {
        JsonObject m = new JsonObject();
        m.addProperty("serviceDetId", str(o, "tradeDetId"));
        m.addProperty("goodsNo", str(o, "mainOrderId"));
        m.addProperty("pay", str(o, "money"));
        m.addProperty("step", serviceStep(o));
        m.addProperty("status", serviceStatus(o));
        m.addProperty("isDelete", closed(o) ? 1 : 0);
        m.addProperty("canReuploadPic", serviceStep(o) >= 16 && !closed(o) ? 1 : 0);
        JsonArray fees = new JsonArray();
        JsonObject fee = new JsonObject();
        fee.addProperty("feeName", "安装费");
        fee.addProperty("fee", str(o, "money"));
        fees.add(fee);
        m.add("appNewFeeList", fees);
        return m;
    }

    // ------------------------------------------------------------------ order lists

    /**
     * The orders still in service of the caller with the service steps asked for (a comma list)
     * and the status asked for: the appointment, arrival and installation lists (status 1) and
     * the orders sent back for rework (status 2). One page of data.rows, data.total in all.
     */
    private static JsonObject notFinishList(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        List<String> steps = split(call.param("serviceStep"));
        String status = call.param("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, call.param("workerId"))) {
            if (closed(o) || serviceStep(o) >= 16 && serviceStatus(o) == 1) {
                continue;
            }
            if (!steps.isEmpty() && !steps.contains(String.valueOf(serviceStep(o)))) {
                continue;
            }
            if (!isEmpty(status) && !status.equals(String.valueOf(serviceStatus(o)))) {
                continue;
            }
            rows.add(taskInfo(o));
        }
        return page(rows, call);
    }

    /** The finished orders: step 16 not yet settled, or 17 settled (已出账), in a date range. */
    private static JsonObject finishList(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        String step = call.param("serviceStep");
        String begin = call.param("beginTime");
        String end = call.param("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, call.param("workerId"))) {
            if (closed(o) || serviceStep(o) < 16) {
                continue;
            }
            if (!isEmpty(step) && !split(step).contains(String.valueOf(serviceStep(o)))) {
                continue;
            }
            String day = str(o, "finishTime");
            if (!isEmpty(begin) && day.compareTo(begin) < 0 || !isEmpty(end) && day.substring(0, Math.min(10, day.length())).compareTo(end) > 0) {
                continue;
            }
            rows.add(taskInfo(o));
        }
        return page(rows, call);
    }

    /** The closed orders of the caller, newest first. */
    private static JsonObject closeList(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, call.param("workerId"))) {
            if (closed(o)) {
                rows.add(taskInfo(o));
            }
        }
        rows.sort((a, b) -> str(b, "closeDate").compareTo(str(a, "closeDate")));
        return page(rows, call);
    }

    /** The caller's orders, or only those of one of his workers when a worker id is given. */
    static List<JsonObject> ordersOf(JsonObject state, JsonObject worker, String workerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!belongsTo(o, worker)) {
                continue;
            }
            if (!isEmpty(workerId) && !workerId.equals(str(o, "workerId"))) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** One page of rows as the lists read it: data.rows and data.total. */
    static JsonObject page(List<JsonObject> rows, StandInServer.Call call) {
        int page = Math.max(1, intOf(call.param("page"), 1));
        int size = Math.max(1, intOf(call.param("rows"), 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("rows", out);
        data.addProperty("total", rows.size());
        return ok(data);
    }

    // ------------------------------------------------------------------ appointments

    /** Whether the appointment needs a tip first: never for an order still to appoint. */
    private static JsonObject appoCondition(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = ownOrder(state, worker, call.param("serviceId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (serviceStep(o) != 13 || serviceStatus(o) != 1) {
            return fail("订单当前不可预约");
        }
        return condition(false, "", "");
    }

    /**
     * The days and time ranges an appointment may take (appoType 0, the worker's own call) or be
     * changed to (appoType 1), from tomorrow on; the hang-up dates; the times used and allowed.
     */
    private static JsonObject appoDateList(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        String type = call.param("appoType");
        if (!"0".equals(type) && !"1".equals(type)) {
            return fail("预约类型错误");
        }
        JsonObject o = ownOrder(state, worker, call.param("serviceId"));
        if (o == null) {
            return fail("订单不存在");
        }
        int step = serviceStep(o);
        if ("0".equals(type) && step != 13 || "1".equals(type) && step != 14 && step != 15) {
            return fail("订单当前不可" + ("0".equals(type) ? "预约" : "改约"));
        }
        JsonObject data = new JsonObject();
        JsonArray days = new JsonArray();
        JsonArray hangUpDays = new JsonArray();
        Calendar c = Calendar.getInstance(Locale.CHINA);
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 1; i <= APPO_DAYS; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            String ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
            JsonObject day = new JsonObject();
            day.addProperty("appoDate", ymd);
            day.addProperty("ymd", ymd);
            day.addProperty("appoDateContent", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime())
                    + " " + weeks[c.get(Calendar.DAY_OF_WEEK) - 1]);
            days.add(day);
            hangUpDays.add(day.deepCopy());
        }
        JsonArray ranges = new JsonArray();
        for (String r : new String[]{"09:00-11:00", "11:00-13:00", "14:00-16:00", "16:00-18:00"}) {
            JsonObject range = new JsonObject();
            range.addProperty("appoTime", r);
            range.addProperty("appoTimeContent", r);
            range.addProperty("hms", r.substring(0, 5) + ":00");
            ranges.add(range);
        }
        data.add(step == 13 ? "appoDateDecidedList" : "appoDateChangeList", days);
        data.add("appoTimeNotDecidedList", hangUpDays);
        data.add("appoTimeDecidedList", ranges);
        data.addProperty("totalTimes", String.valueOf(APPO_TIMES));
        data.addProperty("appoTimes", String.valueOf(num(o, "appoCount")));
        data.addProperty("leaveNumber", appoLeft(o));
        JsonObject answer = ok(data);
        answer.addProperty("followLastTime", false);
        return answer;
    }

    /** Code lists by type (codeTypes, a comma list), each under its own name in data. */
    private static JsonObject stdCodes(StandInServer.Call call, JsonObject state) {
        if (worker(call, state) == null) {
            return fail("身份验证失败，请重新登录");
        }
        List<String> types = split(call.param("codeTypes"));
        if (types.isEmpty()) {
            return fail("请指定代码类型");
        }
        JsonObject codes = state.getAsJsonObject("codes");
        JsonObject data = new JsonObject();
        for (String type : types) {
            if (codes == null || !codes.has(type)) {
                return fail("代码类型不存在：" + type);
            }
            data.add(type, codes.get(type).deepCopy());
        }
        return ok(data);
    }

    /**
     * Whether contacting the customer for this time needs a reason: an appointment for a day
     * within two hours of now does; any other passes.
     */
    private static JsonObject contactCondition(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        if (ownOrder(state, worker, call.param("serviceId")) == null) {
            return fail("订单不存在");
        }
        return condition(false, "", "");
    }

    /** A condition answer (ConditionResult) with no tip (type -1), or a tip with its text. */
    static JsonObject condition(boolean tip, String title, String content) {
        JsonObject d = new JsonObject();
        d.addProperty("isNeedTip", tip ? "1" : "0");
        d.addProperty("distanceIsAccord", "1");
        d.addProperty("timeIsAccord", "1");
        d.addProperty("type", tip ? 2 : -1);
        d.addProperty("title", title);
        d.addProperty("content", content);
        return ok(d);
    }

    /**
     * An appointment: the date and time range agreed with the customer. On an order to appoint
     * it is the first appointment and the order goes on to arrive; on an appointed order it is a
     * change of time, which needs a reason and one of the times left.
     */
    private static JsonObject successfulAppo(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = ownOrder(state, worker, call.param("serviceId"));
        if (o == null) {
            return fail("订单不存在");
        }
        String day = call.param("appoDate");
        String range = call.param("appoTimeRange");
        if (isEmpty(day) || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail("请选择预约日期");
        }
        if (isEmpty(range)) {
            return fail("请选择预约时间段");
        }
        int step = serviceStep(o);
        if (serviceStatus(o) != 1 || step != 13 && step != 14 && step != 15) {
            return fail("订单当前不可预约");
        }
        if (step != 13 && isEmpty(call.param("failReason"))) {
            return fail("请选择变更原因");
        }
        if (appoLeft(o) <= 0) {
            return fail("预约次数已用完,如需变更需联系客服");
        }
        boolean change = step != 13;
        o.addProperty("appoTime", day);
        o.addProperty("appoDateQuantum", range);
        o.addProperty("appoCount", num(o, "appoCount") + 1);
        o.addProperty("contacted", "1");
        if (!isEmpty(call.param("appoConfirmInfoCodes"))) {
            o.addProperty("appoConfirmInfoCodes", call.param("appoConfirmInfoCodes"));
        }
        if (change) {
            o.addProperty("appoChangeReason", call.param("failReason"));
        } else {
            o.addProperty("state", "arrive");
            o.remove("hangUpReason");
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", change ? "变更成功" : "预约成功");
        result.addProperty("content", "请于 " + day + " " + range + " 上门服务，" + str(o, "custName") + " "
                + str(o, "custPhone"));
        JsonObject answer = ok(result);
        answer.addProperty("msg", change ? "变更成功" : "预约成功");
        return answer;
    }

    /**
     * The customer can't agree a time yet: the order is hung up with a reason and stays to be
     * appointed, to be called again on the next date.
     */
    private static JsonObject postponeAppo(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = ownOrder(state, worker, call.param("serviceId"));
        if (o == null) {
            return fail("订单不存在");
        }
        String reason = call.param("failReason");
        if (isEmpty(reason) || reasonName(state, "appoFailedReason", reason) == null) {
            return fail("请选择挂起原因");
        }
        if (serviceStep(o) != 13 || serviceStatus(o) != 1) {
            return fail("订单当前不可挂起");
        }
        o.addProperty("hangUpReason", reasonName(state, "appoFailedReason", reason));
        o.addProperty("nextAppoDate", str(call.params, "nextAppoDate"));
        o.addProperty("contacted", "1");
        JsonObject result = new JsonObject();
        result.addProperty("title", "预约已挂起");
        result.addProperty("content", "挂起原因：" + str(o, "hangUpReason")
                + (isEmpty(call.param("nextAppoDate")) ? "" : "，下次联系日期 " + call.param("nextAppoDate")));
        JsonObject answer = ok(result);
        answer.addProperty("msg", "挂起成功");
        return answer;
    }

    /** The name of a code of the code list, or null when the list has no such value. */
    static String reasonName(JsonObject state, String type, String value) {
        JsonObject codes = state.getAsJsonObject("codes");
        if (codes == null || !codes.has(type)) {
            return null;
        }
        for (JsonElement e : codes.getAsJsonArray(type)) {
            if (value.equals(str(e.getAsJsonObject(), "value"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        return intOf(str(o, key), 0);
    }

    static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The array under key, or an empty one when missing; for reading. */
    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The array under key, made when missing; for changing. */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }
}
