package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.forOrder;
import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.Endpoints.worker;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in server's endpoints for the work-order jobs (taskmodule, workmodule): an order's
 * detail and the lists of orders, appointing and changing the time, arriving (with the outside
 * sign-in app's results and account checks), installing and finishing, the SMS asking for a
 * rating, the pictures and scanned codes of an installation, memos, refusals, price changes,
 * reward and punishment with appeals, signature orders and customer issue tickets.
 *
 * An order of data.json moves through its "state": appo (to appoint), arrive (appointed, to
 * arrive), install (arrived, to install), done (finished) and close (closed); offer marks a
 * quotation order waiting for the worker's price. The app's service step and status are derived
 * from it, as MainEndpoints derives them for the main screen's lists. "goodsArrivalDate" is when an
 * order's goods reached the customer (已到货 and its time), apart from the worker's own sign-in
 * ("isArrival", "arrivalDate").
 */
final class TaskEndpoints {

    /** Appointments an order allows: the first one and its changes. */
    static final int APPO_TIMES = 3;
    /** Days ahead the appointment wheel offers. */
    static final int APPO_DAYS = 7;
    /** Metres from the customer's address within which a sign-in needs no confirmation. */
    static final int SIGN_IN_METRES = 500;
    /** Pictures a sub-order takes before and after installing. */
    static final int MAX_PICS = 4;

    private TaskEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.order.detail", forOrder("serviceId", TaskEndpoints::detail));
        server.register("app.worker.order.workerNotFinishOrderList", TaskEndpoints::notFinishList);
        server.register("app.worker.order.appocondition", forOrder("serviceId", TaskEndpoints::appoCondition));
        server.register("app.worker.order.contactcondition", forOrder("serviceId", TaskEndpoints::contactCondition));
        server.register("app.worker.order.signincondition", forOrder("tradeId", TaskEndpoints::signInCondition));
        server.register("app.worker.order.arrivemainorder", forOrder("tradeId", TaskEndpoints::arriveMainOrder));
        server.register("app.worker.order.signresult", forOrder("tradeDetId", TaskEndpoints::signResult));
        server.register("odm/tmallPhoneCheck", signedIn(TaskEndpoints::phoneCheck));
        server.register("odm/tmallSMSEvaluate", forOrder("serviceId", TaskEndpoints::smsEvaluate));
        server.register("app.worker.order.reject", forOrder("serviceId", TaskEndpoints::reject));
        server.register("app.worker.order.workerFinishOrderList", signedIn(TaskEndpoints::finishList));
        server.register("app.worker.order.workerCloseOrderList", signedIn(TaskEndpoints::closeList));
        server.register("app.worker.order.appodatelist", signedIn(TaskEndpoints::appoDateList));
        server.register("gateway.base.stdcode.get", signedIn(TaskEndpoints::stdCodes));
        server.register("app.worker.order.successfulAppo", forOrder("serviceId", TaskEndpoints::successfulAppo));
        server.register("app.worker.order.postponeAppo", forOrder("serviceId", TaskEndpoints::postponeAppo));
        server.register("app.worker.order.vericondition", forOrder("tradeId", TaskEndpoints::verCondition));
        server.register("app.worker.order.sendconf", forOrder("tradeId", TaskEndpoints::sendConf));
        server.register("app.worker.order.verifTradeDet", forOrder("tradeId", TaskEndpoints::verifTradeDet));
        server.register("odm/scrathOff", forOrder("serviceId", TaskEndpoints::scrathOff));
        server.register("odm/hangup", forOrder("serviceId", TaskEndpoints::hangUp));
        server.register("odm/scancode", forOrder("orderId", TaskEndpoints::scanCode));
        server.register("app.worker.order.chgmemo", forOrder("serviceId", TaskEndpoints::chgMemo));
        server.register("app.worker.order.addBeforPicList", forOrder("tradeDetId", TaskEndpoints::addBeforePics));
        server.register("app.worker.order.deleteInsPic", forOrder("serviceId", "mainOrderId", TaskEndpoints::deleteInsPic));
        server.register("odm/reuploadPicList", forOrder("serviceId", "mainOrderId", TaskEndpoints::reuploadPicList));
        server.register("app.worker.order.offerInfo", signedIn(TaskEndpoints::offerInfo));
        server.register("app.worker.order.offer", signedIn(TaskEndpoints::offer));
        server.register("app.worker.order.priceadjustmenttype", forOrder("orderId", TaskEndpoints::priceAdjustmentTypes));
        server.register("app.worker.order.submitpriceadjustment", forOrder("orderId", TaskEndpoints::submitPriceAdjustment));
        server.register("app.worker.order.undopriceadjustmentrecord", forOrder("appId", TaskEndpoints::undoPriceAdjustment));
        server.register("/odm/readPriceAdjustmentRecord", signedIn(TaskEndpoints::readPriceAdjustment));
        server.register("app.worker.order.priceadjustmentrecord", forOrder("serviceId", "mainOrderId", TaskEndpoints::priceAdjustmentRecord));
        server.register("app.worker.order.workerSearchOrderList", signedIn(TaskEndpoints::searchList));
        server.register("odm/alarmList", signedIn(TaskEndpoints::alarmList));
        server.register("odm/getTodoOrderList", signedIn(TaskEndpoints::todoList));
        server.register("app.worker.rewards.list", signedIn(TaskEndpoints::rewardList));
        server.register("app.worker.rewards.detail", signedIn(TaskEndpoints::rewardDetail));
        server.register("app.worker.wkm.appeal", signedIn(TaskEndpoints::appeal));
        server.register("app.worker.wkm.appeallist", signedIn(TaskEndpoints::appealList));
        server.register("app.worker.wkm.getfacesigntype", forOrder("serviceId", TaskEndpoints::faceSignTypes));
        server.register("app.worker.wkm.savefacesign", forOrder("serviceId", TaskEndpoints::saveFaceSign));
        server.register("wpm/appwork2", signedIn(TaskEndpoints::appWork));
    }

    // ------------------------------------------------------------------ orders and their detail

    /** The order the worker works on (or a foreman assigned) with this id, or null. */
    static JsonObject ownOrder(JsonObject state, JsonObject worker, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (belongsTo(o, worker) && (id.equals(str(o, "taskId")) || id.equals(str(o, "tradeDetId"))
                    || id.equals(str(o, "mainOrderId")))) {
                return o;
            }
        }
        return null;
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
            default:
                return 13;
        }
    }

    /** The app's service status: 1 in service (or finished), 3 closed. */
    static int serviceStatus(JsonObject o) {
        return closed(o) ? 3 : 1;
    }

    static boolean closed(JsonObject o) {
        return "close".equals(str(o, "state"));
    }

    /** Whether the order is in service (not closed) at this service step. */
    static boolean atStep(JsonObject o, int step) {
        return serviceStep(o) == step && !closed(o);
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
        t.addProperty("isTmallOrder", flag(o, "isTmallOrder"));
        if (o.has("srcOrderNo")) {
            // The platform's numbers, which the rows hand to the outside sign-in app.
            t.add("srcOrderNo", o.get("srcOrderNo"));
            t.add("tmallOuterId", o.get("tmallOuterId"));
            t.add("orderIdmainOrderId", o.get("tmallOuterId"));
        }
        t.addProperty("isOrders", flag(o, "isOrders"));
        t.addProperty("isNewService", flag(o, "isNewService"));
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
        t.addProperty("datecreateDate", millis(str(o, "createDate")));
        t.addProperty("appoDate", str(o, "appoTime"));
        t.addProperty("serviceStepTime", closed(o) ? str(o, "closeDate") : serviceStep(o) >= 16 ? str(o, "finishTime") : appoQuantum(o));
        // The finished and closed rows read this as their finish and close time.
        t.addProperty("timeInfo", closed(o) ? str(o, "closeDate") : str(o, "finishTime"));
        t.addProperty("isAllowAppo", appoLeft(o) > 0 ? 1 : 0);
        t.addProperty("hadContactCustomer", num(o, "hadContactCustomer") == 1 ? 1 : 0);
        t.addProperty("workerDesc", str(o, "memo"));
        t.addProperty("finishedDate", str(o, "finishTime"));
        t.addProperty("isDelete", closed(o) ? 1 : 0);
        t.addProperty("closeDate", str(o, "closeDate"));
        t.addProperty("closeReason", str(o, "closeReason"));
        t.addProperty("settle", num(o, "settle"));
        t.addProperty("arrivalDate", str(o, "goodsArrivalDate"));
        t.addProperty("logisticsStatus", isEmpty(str(o, "goodsArrivalDate")) ? "0" : "1");
        t.addProperty("isAfterOrder", serviceStep(o) >= 15 ? 1 : 0);
        t.addProperty("canFinish", canFinish(o) ? 1 : 0);
        t.addProperty("hasHangup", o.has("hangUpReason") ? 1 : 0);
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
                return "offer".equals(str(o, "state")) ? "待报价" : "待预约";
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
    private static JsonObject detail(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        JsonObject d = detailOf(o, call, state);
        JsonObject answer = payload(d);
        answer.add("data", d);
        return answer;
    }

    static JsonObject detailOf(JsonObject o, StandInServer.Call call, JsonObject state) {
        JsonObject d = new JsonObject();
        int step = serviceStep(o);
        d.addProperty("serviceId", str(o, "taskId"));
        d.addProperty("serviceNo", str(o, "taskId"));
        d.addProperty("serviceStatus", serviceStatus(o));
        d.addProperty("serviceStep", step);
        d.addProperty("isDelete", closed(o) ? 1 : 0);
        d.addProperty("tradeType", "1");
        d.addProperty("isTmallOrder", flag(o, "isTmallOrder"));
        d.addProperty("isOrders", flag(o, "isOrders"));
        d.addProperty("isNewService", flag(o, "isNewService"));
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
        if (!isEmpty(str(o, "assignedBy"))) {
            // The worker of the team who runs an order his foreman handed on.
            ForemanEndpoints.addRunWorker(d, state, o);
        }
        d.addProperty("distance", homeDistance(ForemanEndpoints.byId(state, str(o, "workerId")), o));
        d.addProperty("longRangePrice", o.has("longRangePrice") ? str(o, "longRangePrice") : "0.00");
        d.addProperty("insurancePrice", o.has("insurancePrice") ? str(o, "insurancePrice") : "0.00");
        d.addProperty("receiveTime", millis(str(o, "createDate")));
        d.addProperty("assignTime", o.has("assignTime") ? str(o, "assignTime") : str(o, "createDate"));
        d.addProperty("appoDateQuantum", appoQuantum(o));
        d.addProperty("isAllowAppo", appoLeft(o) > 0 ? 1 : 0);
        d.addProperty("cannotAppoContent", "预约次数已用完,如需变更需联系客服");
        d.addProperty("isArrival", "1".equals(str(o, "isArrival")) ? 1 : 0);
        d.addProperty("arriveTime", str(o, "arrivalDate"));
        d.addProperty("arrivalDate", millis(str(o, "goodsArrivalDate")));
        d.addProperty("logisticsStatus", isEmpty(str(o, "goodsArrivalDate")) ? "0" : "1");
        d.addProperty("finishDate", millis(str(o, "finishTime")));
        d.addProperty("workerDesc", str(o, "memo"));
        d.addProperty("hadContactCustomer", num(o, "hadContactCustomer") == 1 ? 1 : 0);
        d.addProperty("showFaceSign", step == 15 || step >= 16 ? "1" : "0");
        if (step >= 16) {
            // The code the customer scans to rate the service: a picture of the order's number.
            d.addProperty("qrCodeUrl", "data:image/png;base64," + CodePicture.base64Png(str(o, "taskId").replaceAll("\\D", "")));
            d.addProperty("qrCodeContent", "请客户扫码评价本次服务，评价单号 " + str(o, "taskId"));
        }
        if (closed(o)) {
            d.addProperty("remindInfo", str(o, "closeReason"));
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
        subs.add(subOrderOf(o, call, state));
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

    /** The order's sub-order (SubOrder): its goods, fees, pictures (their addresses) and codes. */
    static JsonObject subOrderOf(JsonObject o, StandInServer.Call call, JsonObject state) {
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
        good.addProperty("serviceDetId", ForemanEndpoints.digits(str(o, "taskId")));
        goods.add(good);
        s.add("serviceDetList", goods);
        s.addProperty("isTmallOrder", flag(o, "isTmallOrder"));
        if (o.has("srcOrderNo")) {
            // The platform's numbers, which the detail hands to the outside sign-in app.
            s.add("tmallMainOrderNo", o.get("srcOrderNo"));
            s.add("tmallOuterId", o.get("tmallOuterId"));
        }
        s.addProperty("isArrive", flag(o, "isArrival"));
        s.addProperty("isVerif", serviceStep(o) >= 16 ? "1" : "0");
        s.add("beforePicList", addresses(call, state, arr(o, "beforePics")));
        s.add("afterPicList", addresses(call, state, arr(o, "afterPics")));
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
        if (o.has("priceAdjustment")) {
            JsonObject a = o.getAsJsonObject("priceAdjustment");
            m.addProperty("isExistPriceAdjustment", 1);
            m.addProperty("priceAdjustmentContent", "调价申请：" + str(a, "typeName") + " ￥" + str(a, "amount")
                    + "（" + str(a, "status") + "）");
        }
        return m;
    }

    // ------------------------------------------------------------------ order lists

    /** The finished orders: step 16 not yet settled, or 17 settled (已出账), in a date range. */
    static JsonObject finishList(StandInServer.Call call, JsonObject state, JsonObject worker) {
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
    static JsonObject closeList(StandInServer.Call call, JsonObject state, JsonObject worker) {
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

    /**
     * The days and time ranges an appointment may take (appoType 0, the worker's own call) or be
     * changed to (appoType 1), from tomorrow on; the hang-up dates; the times used and allowed.
     */
    private static JsonObject appoDateList(StandInServer.Call call, JsonObject state, JsonObject worker) {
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
    private static JsonObject stdCodes(StandInServer.Call call, JsonObject state, JsonObject worker) {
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
    private static JsonObject successfulAppo(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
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
        o.addProperty("hadContactCustomer", 1);
        if (!isEmpty(call.param("appoConfirmInfoCodes"))) {
            o.addProperty("appoConfirmInfoCodes", call.param("appoConfirmInfoCodes"));
        }
        if (change) {
            o.addProperty("appoChangeReason", call.param("failReason"));
        } else {
            o.addProperty("state", "arrive");
            o.addProperty("stepInfo", "待上门");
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
    private static JsonObject postponeAppo(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String reason = call.param("failReason");
        if (isEmpty(reason) || reasonName(state, "appoFailedReason", reason) == null) {
            return fail("请选择挂起原因");
        }
        if (!atStep(o, 13)) {
            return fail("订单当前不可挂起");
        }
        o.addProperty("hangUpReason", reasonName(state, "appoFailedReason", reason));
        o.addProperty("nextAppoDate", str(call.params, "nextAppoDate"));
        o.addProperty("hadContactCustomer", 1);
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

    // ------------------------------------------------------------------ the order lists' rows and row actions

    /**
     * The orders still in service of the caller at a service step (13 to appoint, 14 to arrive,
     * 15 installing; a comma list is allowed), of a trade type (tradeType "1" service orders,
     * "2" quotation orders, none both), kept to the caller's own (allocateStatus "0") or to
     * those a foreman handed down ("2"). One page of data.rows, rows as MainEndpoints.row makes
     * them for the main screen's lists.
     */
    private static JsonObject notFinishList(StandInServer.Call call, JsonObject state) {
        JsonObject worker = worker(call, state);
        if (worker == null) {
            return fail("身份验证失败，请重新登录");
        }
        // The search of orders still to hand on (SubWorkerRequest.searchUnAssignTaskList) names
        // the steps to appoint and to arrive by their older codes, "8,4", and sends a "key".
        String key = call.param("key");
        List<String> steps = new ArrayList<>();
        for (String step : split(call.param("serviceStep"))) {
            steps.add("8".equals(step) ? "13" : "4".equals(step) ? "14" : step);
        }
        for (String step : steps) {
            if (!"13".equals(step) && !"14".equals(step) && !"15".equals(step)) {
                return fail("服务步骤错误");
            }
        }
        String tradeType = call.param("tradeType");
        String allocate = call.param("allocateStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(worker, "workerId").equals(str(o, "workerId")) || closed(o) || serviceStep(o) > 15
                    || "offer".equals(str(o, "state"))) {
                continue;
            }
            boolean handedDown = !str(o, "assignedBy").isEmpty();
            if ("0".equals(allocate) && handedDown || "2".equals(allocate) && !handedDown) {
                continue;
            }
            if (!isEmpty(tradeType) && !tradeType.equals(o.has("offerId") ? "2" : "1")) {
                continue;
            }
            if (!steps.isEmpty() && !steps.contains(String.valueOf(serviceStep(o)))
                    || key != null && !ForemanEndpoints.matches(o, key.trim())) {
                continue;
            }
            rows.add(key != null ? taskInfo(o) : MainEndpoints.row(o));
        }
        if (key != null) {
            // The search reads one list of rows (TaskInList), not a page.
            JsonArray list = new JsonArray();
            for (JsonObject row : rows) {
                list.add(row);
            }
            return ok(list);
        }
        return page(rows, call);
    }

    /**
     * Whether an order may be appointed now: only an order to appoint; type -1 once the customer
     * has been called, otherwise a tip to call him first.
     */
    private static JsonObject appoCondition(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!atStep(o, 13)) {
            return fail("该订单不在待预约状态");
        }
        boolean called = num(o, "hadContactCustomer") == 1;
        return condition(!called, "预约提醒", called ? "" : "预约前请先电话联系客户，确认上门时间");
    }

    /**
     * Whether submitting an appointment (or a hang-up) needs a confirmation: only an order to
     * appoint or appointed, with times left; type -1, or a tip when this is the last time left.
     */
    private static JsonObject contactCondition(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        int step = serviceStep(o);
        if (closed(o) || step != 13 && step != 14 && step != 15) {
            return fail("订单当前不可预约");
        }
        if (appoLeft(o) <= 0) {
            return fail("预约次数已用完,如需变更需联系客服");
        }
        boolean last = appoLeft(o) == 1;
        return condition(last, "预约提醒", last ? "这是该订单最后一次预约，提交后如需变更需联系客服，确定提交吗？" : "");
    }

    /**
     * Whether signing in needs a confirmation: it does away from the customer (more than
     * SIGN_IN_METRES from the address, by the position the phone sends) or on another day than
     * the appointed one. Without a position the sign-in is refused.
     */
    private static JsonObject signInCondition(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!atStep(o, 14)) {
            return fail("该订单不在待上门状态");
        }
        if (!located(call)) {
            return fail("未获取到定位，请开启定位后重试");
        }
        long metres = Math.round(distanceKm(call.param("lat"), call.param("lng"), str(o, "lat"), str(o, "lng")) * 1000);
        boolean near = metres <= SIGN_IN_METRES;
        boolean onDay = LocalDate.now().toString().equals(str(o, "appoTime"));
        JsonObject answer = condition(!(near && onDay), "签到提醒", (near ? "" : "您距客户 " + metres + " 米，")
                + (onDay ? "" : "今天不是预约上门日，") + "确定签到吗？");
        JsonObject d = answer.getAsJsonObject("data");
        d.addProperty("distanceIsAccord", near ? "1" : "0");
        d.addProperty("timeIsAccord", onDay ? "1" : "0");
        d.addProperty("distance", String.valueOf(metres));
        d.addProperty("signInScope", String.valueOf(SIGN_IN_METRES));
        d.addProperty("time", now());
        d.addProperty("timeScope", appoQuantum(o));
        return answer;
    }

    /**
     * Signing in at the customer's, where the phone is: the order goes on to install. The worker
     * who runs an order signed in already (as the app asks again once the outside sign-in app
     * answers) is told so as a success (type -1, shown as its message) and nothing changes.
     */
    private static JsonObject arriveMainOrder(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (atStep(o, 15) && "1".equals(str(o, "isArrival")) && str(worker, "workerId").equals(str(o, "workerId"))) {
            JsonObject answer = condition(false, "签到成功", "已签到，请按规范完成安装");
            answer.addProperty("msg", "签到成功");
            answer.add("mainOrderList", new JsonArray());
            return answer;
        }
        if (!atStep(o, 14)) {
            return fail("该订单不在待上门状态");
        }
        if (!located(call)) {
            return fail("未获取到定位，请开启定位后重试");
        }
        o.addProperty("state", "install");
        o.addProperty("stepInfo", "待完工");
        o.addProperty("isArrival", "1");
        o.addProperty("arrivalDate", now());
        o.addProperty("arrivalLng", call.param("lng"));
        o.addProperty("arrivalLat", call.param("lat"));
        JsonObject answer = condition(true, "签到成功", "已签到，请按规范完成安装");
        answer.getAsJsonObject("data").addProperty("type", 0);
        answer.getAsJsonObject("data").addProperty("money", str(o, "money"));
        answer.addProperty("msg", "签到成功");
        // The platform's main orders of the order, to be signed in at the outside sign-in app too.
        JsonArray mainOrders = new JsonArray();
        if (o.has("srcOrderNo")) {
            JsonObject m = new JsonObject();
            m.add("srcMainOrderNo", o.get("srcOrderNo"));
            m.add("outerId", o.get("tmallOuterId"));
            mainOrders.add(m);
        }
        answer.add("mainOrderList", mainOrders);
        return answer;
    }

    /**
     * The outside sign-in app's answer for the order (tradeDetId): a sign-in (eventType 1) or an
     * installation check (2), its result ("true" / "false"), the platform order it was for
     * (mainOrderId), where the phone was and the account the app signed in with; kept with the order.
     */
    private static JsonObject signResult(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String result = call.param("result");
        if (!"true".equals(result) && !"false".equals(result)) {
            return fail("签到结果错误");
        }
        if (!"1".equals(call.param("eventType")) && !"2".equals(call.param("eventType"))) {
            return fail("签到类型错误");
        }
        JsonObject sign = signAccount(call);
        sign.addProperty("result", result);
        sign.addProperty("eventType", call.param("eventType"));
        sign.addProperty("mainOrderId", str(call.params, "mainOrderId"));
        sign.addProperty("lng", str(call.params, "lng"));
        sign.addProperty("lat", str(call.params, "lat"));
        list(o, "signResults").add(sign);
        return ok(null);
    }

    /**
     * Checks the account the outside sign-in app keeps (msf_*) against the worker's phone (zphone)
     * before signing in there for the caller's platform orders (orderIds, their numbers); the check
     * is kept with each order. Another phone than the worker's asks him what to do.
     */
    private static JsonObject phoneCheck(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String mobile = call.param("msf_mobile");
        if (isEmpty(mobile)) {
            return fail("签到账号未登录");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, null)) {
            if (o.has("srcOrderNo") && split(call.param("orderIds")).contains(str(o, "srcOrderNo"))) {
                orders.add(o);
            }
        }
        if (orders.isEmpty()) {
            return fail("订单不存在");
        }
        JsonObject check = signAccount(call);
        check.addProperty("type", str(call.params, "type"));
        check.addProperty("zphone", str(call.params, "zphone"));
        orders.forEach(o -> list(o, "phoneChecks").add(check.deepCopy()));
        boolean same = mobile.equals(call.param("zphone"));
        JsonObject d = new JsonObject();
        d.addProperty("showDialog", same ? "0" : "1");
        if (!same) {
            d.addProperty("title", "签到账号提醒");
            d.addProperty("beforePhone", "当前签到账号的手机号为 ");
            d.addProperty("phone", mobile);
            d.addProperty("afterPhone", "，与您登录的手机号不一致，是否切换账号？");
            d.addProperty("showBackBtn", "1");
            d.addProperty("backBtnStr", "稍后再试");
            d.addProperty("showChangeBtn", "1");
            d.addProperty("changeBtnStr", "切换账号");
            d.addProperty("showNoChangeBtn", "1");
            d.addProperty("noChangeBtnStr", "继续签到");
        }
        return payload(d);
    }

    /** The account the outside sign-in app signed in with, as a call sends it (msf_*), and the time. */
    private static JsonObject signAccount(StandInServer.Call call) {
        JsonObject account = new JsonObject();
        for (String field : new String[]{"name", "companyName", "mobile", "system", "idCard", "skill", "loginTime"}) {
            account.addProperty(field, str(call.params, "msf_" + field));
        }
        account.addProperty("time", now());
        return account;
    }

    /** The worker gives up an order not yet appointed: it is closed with the reason given. */
    private static JsonObject reject(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!atStep(o, 13) || "offer".equals(str(o, "state"))) {
            return fail("该订单已预约，不能取消");
        }
        String reason = call.param("refuseReason");
        String name = isEmpty(reason) ? null : reasonName(state, "refuseReason", reason);
        o.addProperty("state", "close");
        o.addProperty("stepInfo", "已关闭");
        o.addProperty("isClosed", 1);
        o.addProperty("closeDate", now());
        o.addProperty("closeReason", name != null ? name : isEmpty(reason) ? "师傅取消接单" : reason);
        return ok(null);
    }

    static boolean located(StandInServer.Call call) {
        return money(String.valueOf(call.param("lng"))) != 0 || money(String.valueOf(call.param("lat"))) != 0;
    }

    // ------------------------------------------------------------------ arriving and installing

    /**
     * Whether finishing (the customer's confirmation) may start: the order must be installing; on
     * another day than the appointed one the time is marked as not met (type 1) to confirm.
     */
    private static JsonObject verCondition(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!atStep(o, 15)) {
            return fail("订单未上门，不能核销");
        }
        boolean onDay = LocalDate.now().toString().equals(str(o, "appoTime"));
        JsonObject answer = condition(!onDay, "核销提醒", onDay ? "" : "今天不是预约上门日，确定核销吗？");
        JsonObject d = answer.getAsJsonObject("data");
        d.addProperty("type", onDay ? -1 : 1);
        d.addProperty("timeIsAccord", onDay ? "1" : "0");
        d.addProperty("time", now());
        d.addProperty("timeScope", appoQuantum(o));
        return answer;
    }

    /** Sends the customer the code that confirms the work (sendType 0), by SMS to his phone. */
    private static JsonObject sendConf(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!"0".equals(call.param("sendType"))) {
            return fail("不支持的发送方式");
        }
        if (!atStep(o, 15)) {
            return fail("订单未上门，不能发送验证码");
        }
        String code = String.format(Locale.CHINA, "%04d", (int) (Math.random() * 10000));
        o.addProperty("verifCode", code);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", str(o, "custPhone"));
        sms.addProperty("text", "您的" + str(o, "productName") + "已安装完成，确认码 " + code + "，请告知安装师傅。");
        state.getAsJsonArray("smsOutbox").add(sms);
        return ok(null);
    }

    /**
     * Finishing with the customer's code (isItf 1): the code sent to the customer and the
     * after-installation pictures' object keys; the order is finished.
     */
    private static JsonObject verifTradeDet(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!"1".equals(call.param("isItf"))) {
            return fail("不支持的核销方式");
        }
        if (!atStep(o, 15)) {
            return fail("订单未上门，不能核销");
        }
        if (!o.has("verifCode") || !str(o, "verifCode").equals(call.param("verifCode"))) {
            return fail("客户验证码错误");
        }
        JsonArray pics = pictureKeys(call.param("afterPicList"));
        if (pics.size() == 0) {
            return fail("请上传安装后图片");
        }
        if (pics.size() > MAX_PICS) {
            return fail("安装后图片不能多于" + MAX_PICS + "张");
        }
        if (!uploaded(state, pics)) {
            return fail("图片未上传成功，请重新上传");
        }
        o.add("afterPics", pics);
        o.remove("verifCode");
        finishOrder(o);
        JsonObject d = new JsonObject();
        d.addProperty("title", "核销成功");
        d.addProperty("content", "订单 " + str(o, "taskId") + " 已完工");
        d.addProperty("money", str(o, "money"));
        d.addProperty("type", -1);
        d.addProperty("canOpenReward", o.has("envelopeOpened") ? 0 : 1);
        return ok(d);
    }

    static void finishOrder(JsonObject o) {
        o.addProperty("state", "done");
        o.addProperty("stepInfo", "已完工");
        o.addProperty("finishTime", now());
        o.addProperty("settle", 0);
        o.remove("hangUpReason");
    }

    /**
     * Opens the reward envelope of a finished order: 5% of its fee (at least 1.00 yuan), put into
     * the worker's wallet once.
     */
    private static JsonObject scrathOff(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (serviceStep(o) < 16) {
            return fail("订单完工后才能领取红包");
        }
        if (o.has("envelopeOpened")) {
            return fail("红包已领取");
        }
        double amount = Math.max(1.0, Math.round(money(str(o, "money")) * 5) / 100.0);
        String text = String.format(Locale.CHINA, "%.2f", amount);
        o.addProperty("envelopeOpened", text);
        JsonObject wallet = worker.getAsJsonObject("wallet");
        if (wallet != null) {
            wallet.addProperty("content", String.format(Locale.CHINA, "%.2f", money(str(wallet, "content")) + amount));
        }
        if (state.has("walletRecords")) {
            JsonObject record = new JsonObject();
            record.addProperty("recordId", "W" + str(o, "taskId"));
            record.add("workerId", worker.get("workerId"));
            record.addProperty("type", "income");
            record.addProperty("title", "完工红包 " + str(o, "taskId"));
            record.addProperty("money", text);
            record.addProperty("createDate", now());
            state.getAsJsonArray("walletRecords").add(record);
        }
        JsonObject answer = ok(null);
        answer.addProperty("msg", "恭喜获得红包 " + text + " 元，已存入钱包");
        return answer;
    }

    /**
     * The SMS that asks the customer of a finished order to rate the service, which the worker
     * sends from his phone (data.content); each text handed out is kept with the order.
     */
    private static JsonObject smsEvaluate(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (serviceStep(o) < 16 || closed(o)) {
            return fail("订单完工后才能邀请评价");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", str(o, "custPhone"));
        sms.addProperty("content", str(o, "custName") + "您好，您的" + str(o, "productName") + "已安装完成，安装师傅："
                + str(worker.getAsJsonObject("profile"), "name") + "。请回复1至5为本次服务评分（5分为非常满意），感谢您的支持！");
        sms.addProperty("time", now());
        list(o, "smsEvaluations").add(sms);
        JsonObject data = new JsonObject();
        data.add("content", sms.get("content"));
        return ok(data);
    }

    /** Hangs an installation up with a reason of installFailedReason and a remark. */
    private static JsonObject hangUp(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String reason = isEmpty(call.param("reason")) ? null : reasonName(state, "installFailedReason", call.param("reason"));
        if (reason == null) {
            return fail("请选择挂起原因");
        }
        if (!atStep(o, 15)) {
            return fail("订单当前不可挂起");
        }
        o.addProperty("hangUpReason", reason);
        o.addProperty("hangUpRemark", str(call.params, "remark"));
        o.addProperty("hangUpDate", now());
        JsonObject d = new JsonObject();
        d.addProperty("title", "挂起成功");
        d.addProperty("content", "挂起原因：" + reason);
        JsonObject answer = ok(d);
        answer.addProperty("msg", "挂起成功");
        return answer;
    }

    /** Records a product's bar code for a sub-order being installed, one a product. */
    private static JsonObject scanCode(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String code = call.param("barcodeValue");
        if (isEmpty(code)) {
            return fail("请输入条形码");
        }
        if (!atStep(o, 15)) {
            return fail("订单当前不可扫码");
        }
        JsonArray codes = list(o, "barCodes");
        for (JsonElement e : codes) {
            if (code.trim().equals(str(e.getAsJsonObject(), "barCode"))) {
                return fail("该条码已扫过");
            }
        }
        if (codesLeft(o) == 0) {
            return fail("商品已全部扫码");
        }
        JsonObject barCode = new JsonObject();
        barCode.addProperty("barCode", code.trim());
        barCode.addProperty("scanTime", now());
        codes.add(barCode);
        return ok(null);
    }

    // ------------------------------------------------------------------ pictures of an order

    /**
     * The pictures taken before installing (picType 1) of a sub-order being installed, their
     * object keys as a JSON list text; they replace the ones kept, at most MAX_PICS.
     */
    private static JsonObject addBeforePics(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!"1".equals(call.param("picType"))) {
            return fail("图片类型错误");
        }
        JsonArray pics = pictureKeys(call.param("beforPicList"));
        if (pics.size() == 0) {
            return fail("请添加图片");
        }
        if (pics.size() > MAX_PICS) {
            return fail("安装前图片不能多于" + MAX_PICS + "张");
        }
        if (!atStep(o, 15)) {
            return fail("订单当前不可上传安装前图片");
        }
        if (!uploaded(state, pics)) {
            return fail("图片未上传成功，请重新上传");
        }
        o.add("beforePics", pics);
        return ok(null);
    }

    /** Removes one picture (picPath) of the order's pictures before installing. */
    private static JsonObject deleteInsPic(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String path = call.param("picPath");
        JsonArray pics = arr(o, "beforePics");
        for (int i = 0; i < pics.size(); i++) {
            if (!isEmpty(path) && (pics.get(i).getAsString().equals(path) || pics.get(i).getAsString().endsWith("/" + path))) {
                pics.remove(i);
                return ok(null);
            }
        }
        return fail("图片不存在");
    }

    /**
     * The after-installation pictures of a finished order taken again (afterList, object keys)
     * in place of those turned down; the order is no longer waiting for them.
     */
    private static JsonObject reuploadPicList(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        JsonElement after = call.params.get("afterList");
        JsonArray pics = after != null && after.isJsonArray() ? pictureKeys(after.toString()) : new JsonArray();
        if (pics.size() == 0) {
            return fail("请添加图片");
        }
        if (pics.size() > MAX_PICS) {
            return fail("安装后图片不能多于" + MAX_PICS + "张");
        }
        if (serviceStep(o) < 16 || closed(o)) {
            return fail("订单完工后才能重新上传图片");
        }
        if (!uploaded(state, pics)) {
            return fail("图片未上传成功，请重新上传");
        }
        o.add("afterPics", pics);
        o.remove("picRejected");
        return ok(null);
    }

    // ------------------------------------------------------------------ memo, refusing

    /** The worker's own memo on an order, up to 200 characters. */
    private static JsonObject chgMemo(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String memo = call.param("memo");
        if (isEmpty(memo)) {
            return fail("请填写备注信息");
        }
        if (memo.length() > 200) {
            return fail("备注不能超过200字");
        }
        o.addProperty("memo", memo.trim());
        return ok(null);
    }

    // ------------------------------------------------------------------ quotations

    /** A quotation order's detail: the order and the worker's price, if he has offered one. */
    private static JsonObject offerInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject o = ownOrder(state, worker, call.param("tradeId"));
        if (o == null || !o.has("offerId")) {
            return fail("报价订单不存在");
        }
        JsonObject d = detailOf(o, call, state);
        d.addProperty("tradeType", "2");
        d.addProperty("isOffer", isEmpty(str(o, "offerAmount")) ? "0" : "1");
        d.add("offerId", o.get("offerId"));
        d.addProperty("offerAmount", str(o, "offerAmount"));
        d.addProperty("offerCount", String.valueOf(num(o, "offerCount")));
        d.addProperty("stdPay", str(o, "money"));
        d.addProperty("offerCommissionRate", str(o, "commissionRate").isEmpty() ? "10" : str(o, "commissionRate"));
        d.addProperty("offerSurplusTime", "offer".equals(str(o, "state")) ? "报价中" : "");
        JsonObject answer = payload(d);
        answer.add("data", d);
        return answer;
    }

    /** The worker's price for a quotation order still waiting for it, more than 0 and at most 9999. */
    private static JsonObject offer(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject o = ownOrder(state, worker, call.param("tradeId"));
        if (o == null || !o.has("offerId")) {
            return fail("报价订单不存在");
        }
        if (!"offer".equals(str(o, "state"))) {
            return fail("该订单已不能报价");
        }
        if (!isEmpty(str(o, "offerAmount"))) {
            return fail("您已报价，如需修改请先取消报价");
        }
        double amount = money(String.valueOf(call.param("offerAmount")));
        if (amount <= 0 || amount > 9999) {
            return fail("请输入0到9999之间的报价金额");
        }
        o.addProperty("offerAmount", String.format(Locale.CHINA, "%.2f", amount));
        o.addProperty("offerTime", now());
        o.addProperty("offerCount", num(o, "offerCount") + 1);
        return ok(null);
    }

    // ------------------------------------------------------------------ price adjustments

    /** The kinds of price adjustment an order being served may ask for. */
    private static JsonObject priceAdjustmentTypes(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (serviceStep(o) != 14 && serviceStep(o) != 15 || closed(o)) {
            return fail("订单当前不可调价");
        }
        JsonObject data = new JsonObject();
        data.add("typelist", state.getAsJsonArray("priceAdjustTypes").deepCopy());
        return ok(data);
    }

    /**
     * Asks for a price adjustment of a kind (feeTypeId) and amount (requirement), with proof
     * pictures; one waits for review at a time.
     */
    private static JsonObject submitPriceAdjustment(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        JsonObject type = null;
        for (JsonElement e : state.getAsJsonArray("priceAdjustTypes")) {
            if (str(e.getAsJsonObject(), "id").equals(call.param("feeTypeId"))) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null) {
            return fail("请选择调价类型");
        }
        double amount = money(String.valueOf(call.param("requirement")));
        if (amount <= 0) {
            return fail("请输入调价金额");
        }
        if (serviceStep(o) != 14 && serviceStep(o) != 15 || closed(o)) {
            return fail("订单当前不可调价");
        }
        if (o.has("priceAdjustment")) {
            return fail("已有调价申请在审核中");
        }
        JsonObject adjustment = new JsonObject();
        adjustment.add("typeId", type.get("id"));
        adjustment.add("typeName", type.get("name"));
        adjustment.addProperty("amount", String.format(Locale.CHINA, "%.2f", amount));
        adjustment.add("proofPics", call.params.has("proofPicList") && call.params.get("proofPicList").isJsonArray()
                ? call.params.get("proofPicList") : new JsonArray());
        adjustment.addProperty("status", "审核中");
        adjustment.addProperty("time", now());
        adjustment.addProperty("read", 0);
        o.add("priceAdjustment", adjustment);
        return ok(null);
    }

    /** Withdraws the order's price adjustment (appId is the order). */
    private static JsonObject undoPriceAdjustment(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!o.has("priceAdjustment")) {
            return fail("没有可撤销的调价申请");
        }
        o.remove("priceAdjustment");
        return ok(null);
    }

    /** Notes that the worker has seen the order's price adjustment. */
    private static JsonObject readPriceAdjustment(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject o = ownOrder(state, worker, call.param("appId"));
        if (o == null || !o.has("priceAdjustment")) {
            return fail("没有调价记录");
        }
        o.getAsJsonObject("priceAdjustment").addProperty("read", 1);
        return ok(null);
    }

    /**
     * The fees of an order (serviceId) as a main order reads them: the fee lines, the total and
     * the price adjustment asked for, if any.
     */
    private static JsonObject priceAdjustmentRecord(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        return ok(payload(mainOrderOf(o)));
    }

    // ------------------------------------------------------------------ lists of orders

    /**
     * Searches the caller's orders by order number, customer, phone, goods or address; isDelete
     * "1" searches the closed ones, otherwise those not closed.
     */
    static JsonObject searchList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String key = call.param("keyWord");
        if (isEmpty(key)) {
            return fail("请输入搜索内容");
        }
        boolean closedOnes = "1".equals(call.param("isDelete"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, null)) {
            if (closed(o) != closedOnes) {
                continue;
            }
            for (String field : new String[]{"taskId", "tradeDetId", "mainOrderId", "custName", "custPhone", "productName", "addr"}) {
                if (str(o, field).contains(key.trim())) {
                    rows.add(taskInfo(o));
                    break;
                }
            }
        }
        return page(rows, call);
    }

    /**
     * The orders under an early-warning level, by the rules odm/alarmCount counts them with:
     * 3 appointed visits whose day has passed, 2 orders not appointed 48 hours after dispatch,
     * 1 not appointed 24 hours after it.
     */
    private static JsonObject alarmList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        int level = intOf(String.valueOf(call.param("alarmRuleId")), 0);
        if (level < 1 || level > 3) {
            return fail("预警级别错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, null)) {
            if (str(o, "workerId").equals(str(worker, "workerId")) && alarmLevel(o) == level) {
                rows.add(taskInfo(o));
            }
        }
        JsonObject page = page(rows, call);
        JsonObject data = new JsonObject();
        data.add("alarmList", page.getAsJsonObject("data").get("rows"));
        data.add("total", page.getAsJsonObject("data").get("total"));
        return ok(data);
    }

    static int alarmLevel(JsonObject o) {
        String state = str(o, "state");
        LocalDateTime now = LocalDateTime.now();
        if ("arrive".equals(state) && !str(o, "appoTime").isEmpty()
                && LocalDate.parse(str(o, "appoTime")).isBefore(now.toLocalDate())) {
            return 3;
        }
        if ("appo".equals(state) && !str(o, "createDate").isEmpty()) {
            long hours = ChronoUnit.HOURS.between(LocalDateTime.parse(str(o, "createDate").replace(' ', 'T')), now);
            return hours > 48 ? 2 : hours > 24 ? 1 : 0;
        }
        return 0;
    }

    /**
     * The caller's to-do orders of a type: 1 urged by the customer, 2 pictures turned down and to
     * be uploaded again, 3 price adjustments answered and not yet read.
     */
    private static JsonObject todoList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String type = call.param("orderType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail("待办类型错误");
        }
        return page(todos(state, worker, type), call);
    }

    /** The caller's to-do orders of a type (1, 2 or 3, as todoList), as the to-do list's rows. */
    static List<JsonObject> todos(JsonObject state, JsonObject worker, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ordersOf(state, worker, null)) {
            if (closed(o)) {
                continue;
            }
            boolean todo;
            if ("1".equals(type)) {
                todo = num(o, "remindTimes") > 0 && serviceStep(o) <= 15;
            } else if ("2".equals(type)) {
                todo = !str(o, "picRejected").isEmpty();
            } else {
                todo = o.has("priceAdjustment") && num(o.getAsJsonObject("priceAdjustment"), "read") == 0;
            }
            if (todo) {
                JsonObject row = taskInfo(o);
                row.addProperty("remindTimes", num(o, "remindTimes"));
                row.addProperty("feedBackTips", "1".equals(type) ? str(o, "remindReason")
                        : "2".equals(type) ? str(o, "picRejected") : "调价申请：" + str(o.getAsJsonObject("priceAdjustment"), "status"));
                rows.add(row);
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ reward and punishment

    /** The caller's rewards and punishments of a month (date yyyy-MM), with the month's sums. */
    private static JsonObject rewardList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String month = call.param("date");
        if (isEmpty(month) || !month.matches("\\d{4}-\\d{2}")) {
            return fail("请选择月份");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : rewardsOf(state, worker)) {
            if (!rewardDate(r).startsWith(month)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", r.get("rewardId"));
            row.add("rewardPunishNo", r.get("rewardId"));
            row.addProperty("date", rewardDate(r));
            row.add("behavior", r.get("behavior"));
            row.add("desc", r.get("content"));
            row.add("amount", r.get("amount"));
            row.add("resultName", r.get("resultName"));
            row.addProperty("status", str(r, "status").isEmpty() ? "0" : str(r, "status"));
            row.addProperty("appealStatus", str(r, "appealStatus"));
            row.addProperty("isAllowAppeal", isReward(r) ? 2 : 1);
            row.add("mainOrderNo", r.get("serviceId"));
            row.add("name", worker.getAsJsonObject("profile").get("name"));
            rows.add(row);
        }
        JsonObject page = page(rows, call);
        JsonObject data = page.getAsJsonObject("data");
        data.addProperty("rewardAmount", amountInForce(state, worker, month, true));
        data.addProperty("punishAmount", amountInForce(state, worker, month, false));
        return page;
    }

    /** The caller's records in force of a month (yyyy-MM). */
    static List<JsonObject> inForceOf(JsonObject state, JsonObject worker, String month) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : rewardsOf(state, worker)) {
            if (inForce(r) && rewardDate(r).startsWith(month)) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * The sum of the caller's rewards (or punishments) in force of a month (yyyy-MM): the month's
     * 本月奖励 (本月处罚) wherever it shows.
     */
    static String amountInForce(JsonObject state, JsonObject worker, String month, boolean rewards) {
        double sum = 0;
        for (JsonObject r : inForceOf(state, worker, month)) {
            if (isReward(r) == rewards) {
                sum += money(str(r, "amount"));
            }
        }
        return String.format(Locale.CHINA, "%.2f", sum);
    }

    /** One reward or punishment (rewardId) with its appeal, if any. */
    private static JsonObject rewardDetail(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject r = reward(state, worker, call.param("rewardId"));
        if (r == null) {
            return fail("奖惩记录不存在");
        }
        JsonObject d = new JsonObject();
        d.add("rewardPunishId", r.get("rewardId"));
        d.add("rewardNo", r.get("rewardId"));
        d.add("title", r.get("title"));
        d.addProperty("rewardDate", rewardDate(r));
        d.add("content", r.get("content"));
        d.add("behavior", r.get("behavior"));
        d.add("amount", r.get("amount"));
        d.addProperty("result", isReward(r) ? 1 : str(r, "status").equals("2") ? 13 : 4);
        d.add("serviceId", r.get("serviceId"));
        d.add("serviceNo", r.get("serviceId"));
        d.addProperty("isAllowAppeal", isReward(r) ? 2 : 1);
        d.addProperty("isTimeout", 0);
        d.addProperty("appealTip", "如对处罚有异议，请于7天内提交申诉");
        d.addProperty("status", str(r, "status").isEmpty() ? "0" : str(r, "status"));
        d.add("workerName", worker.getAsJsonObject("profile").get("name"));
        if (r.has("appealTime")) {
            d.add("reasonDate", r.get("appealTime"));
            d.add("appealReason", r.get("appealReason"));
            d.add("remark", r.get("appealRemark"));
            d.add("reasonPic", r.get("appealImgs"));
            d.add("reasonStatus", r.get("appealStatus"));
        }
        return ok(payload(d));
    }

    /** An appeal against a punishment not yet appealed: the reason, a remark and pictures. */
    private static JsonObject appeal(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject r = reward(state, worker, call.param("rewardId"));
        if (r == null) {
            return fail("奖惩记录不存在");
        }
        if (isEmpty(call.param("appealReason"))) {
            return fail("请选择申诉原因");
        }
        if (isReward(r)) {
            return fail("奖励无需申诉");
        }
        if (r.has("appealTime")) {
            return fail("该处罚已申诉");
        }
        r.addProperty("status", "2");
        r.addProperty("appealStatus", "申诉中");
        r.addProperty("appealTime", now());
        r.addProperty("appealReason", call.param("appealReason"));
        r.addProperty("appealRemark", str(call.params, "remark"));
        r.add("appealImgs", pictureKeys(call.param("appealImgs")));
        return ok(null);
    }

    /** The caller's appeals, newest first (appealStatus filters by status when given). */
    private static JsonObject appealList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : rewardsOf(state, worker)) {
            if (!r.has("appealTime")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("reason", r.get("appealReason"));
            row.addProperty("reasonStatus", "2".equals(str(r, "status")) ? "8" : str(r, "status"));
            row.add("behavior", r.get("behavior"));
            row.addProperty("recordTime", rewardDate(r));
            row.add("reasonDate", r.get("appealTime"));
            row.add("desc", r.get("content"));
            row.add("rewardPunishId", r.get("rewardId"));
            row.add("rewardPunishNo", r.get("rewardId"));
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "reasonDate").compareTo(str(a, "reasonDate")));
        JsonObject page = page(rows, call);
        JsonObject data = new JsonObject();
        data.add("appealList", page.getAsJsonObject("data").get("rows"));
        return ok(data);
    }

    static List<JsonObject> rewardsOf(JsonObject state, JsonObject worker) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("rewardPunish")) {
            if (str(e.getAsJsonObject(), "workerId").equals(str(worker, "workerId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> rewardDate(b).compareTo(rewardDate(a)));
        return out;
    }

    static JsonObject reward(JsonObject state, JsonObject worker, String id) {
        for (JsonObject r : rewardsOf(state, worker)) {
            if (str(r, "rewardId").equals(id)) {
                return r;
            }
        }
        return null;
    }

    static boolean isReward(JsonObject r) {
        return str(r, "resultName").contains("奖励");
    }

    /** A record in force (status "1"), which its row shows 已到账 or 已扣除; any other is 已撤销. */
    static boolean inForce(JsonObject r) {
        return "1".equals(str(r, "status"));
    }

    /** A record's date: its own, or the given number of days before today (daysAgo). */
    static String rewardDate(JsonObject r) {
        if (r.has("date")) {
            return str(r, "date");
        }
        return LocalDate.now().minusDays(num(r, "daysAgo")) + " " + (r.has("time") ? str(r, "time") : "10:00:00");
    }

    // ------------------------------------------------------------------ signature orders

    /** The kinds of face-to-face signature form an order may have signed, and the server time. */
    private static JsonObject faceSignTypes(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        JsonObject data = new JsonObject();
        data.add("typeList", state.getAsJsonArray("faceSignTypes").deepCopy());
        data.addProperty("time", System.currentTimeMillis());
        return ok(data);
    }

    /** Keeps a signed form (its picture's object key) with the order, by kind and options. */
    private static JsonObject saveFaceSign(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        String type = call.param("type");
        boolean known = false;
        for (JsonElement e : state.getAsJsonArray("faceSignTypes")) {
            known |= str(e.getAsJsonObject(), "type").equals(type);
        }
        if (!known) {
            return fail("面签单类型错误");
        }
        if (isEmpty(call.param("option"))) {
            return fail("请选择签署条目");
        }
        if (isEmpty(call.param("picPath")) || OssEndpoints.storedPath(state, call.param("picPath")) == null) {
            return fail("请上传签名");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("type", type);
        sign.addProperty("option", call.param("option"));
        sign.addProperty("picPath", call.param("picPath"));
        sign.addProperty("signTime", now());
        list(o, "faceSigns").add(sign);
        JsonObject data = new JsonObject();
        data.addProperty("imgUrl", OssEndpoints.address(call, OssEndpoints.storedPath(state, call.param("picPath"))));
        return ok(payload(data));
    }

    // ------------------------------------------------------------------ customer issue tickets

    /**
     * A customer issue ticket about an order (rela_no, its main order number): the issue type, a
     * description and pictures; kept in the state's workOrders.
     */
    private static JsonObject appWork(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String type = call.param("type");
        if (isEmpty(type) || reasonName(state, "workOrderIssueType", type) == null) {
            return fail("请选择问题类型");
        }
        if (isEmpty(call.param("content"))) {
            return fail("请描述遇到的问题");
        }
        JsonObject o = ownOrder(state, worker, call.param("rela_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonArray tickets = state.has("workOrders") ? state.getAsJsonArray("workOrders") : new JsonArray();
        state.add("workOrders", tickets);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("appId", "WO" + (3001 + tickets.size()));
        ticket.add("workerId", worker.get("workerId"));
        ticket.add("taskId", o.get("taskId"));
        ticket.addProperty("mainOrderNo", call.param("rela_no"));
        ticket.addProperty("type", type);
        ticket.addProperty("typeName", reasonName(state, "workOrderIssueType", type));
        ticket.addProperty("content", call.param("content").trim());
        ticket.addProperty("taskStep", str(call.params, "relaType"));
        ticket.add("imgUrlList", call.params.has("imgUrlList") && call.params.get("imgUrlList").isJsonArray()
                ? call.params.get("imgUrlList") : new JsonArray());
        ticket.addProperty("isFeedback", str(call.params, "isFeedback"));
        ticket.addProperty("status", "待处理");
        ticket.addProperty("createDate", now());
        tickets.add(ticket);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "提交成功");
        return answer;
    }

    // ------------------------------------------------------------------ helpers of this part

    /** A list of picture keys sent as a JSON array text (or an array). */
    static JsonArray pictureKeys(String text) {
        JsonArray out = new JsonArray();
        if (isEmpty(text)) {
            return out;
        }
        try {
            JsonElement e = json(text);
            if (e.isJsonArray()) {
                for (JsonElement key : e.getAsJsonArray()) {
                    if (!key.isJsonNull() && !key.getAsString().trim().isEmpty()) {
                        out.add(key.getAsString().trim());
                    }
                }
            }
        } catch (RuntimeException e) {
            return new JsonArray();
        }
        return out;
    }

    /** Whether every key names an object the store holds (uploaded through the app's path). */
    static boolean uploaded(JsonObject state, JsonArray keys) {
        for (JsonElement key : keys) {
            if (OssEndpoints.storedPath(state, key.getAsString()) == null) {
                return false;
            }
        }
        return true;
    }

    /** The addresses the pictures with these keys are served at, on the host the call came to. */
    static JsonArray addresses(StandInServer.Call call, JsonObject state, JsonArray keys) {
        JsonArray out = new JsonArray();
        for (JsonElement key : keys) {
            String path = OssEndpoints.storedPath(state, key.getAsString());
            out.add(path == null ? key.getAsString() : OssEndpoints.address(call, path));
        }
        return out;
    }

    static double money(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The distance from the worker's home position (his profile's) to the order's, as "2.3km". */
    static String homeDistance(JsonObject worker, JsonObject o) {
        JsonObject p = worker == null ? null : worker.getAsJsonObject("profile");
        return String.format(Locale.ROOT, "%.1fkm", distanceKm(str(p, "latitude"), str(p, "longitude"), str(o, "lat"), str(o, "lng")));
    }

    /** Great-circle distance in kilometres; 0 when either end is unknown. */
    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        double latA = money(String.valueOf(lat1));
        double lngA = money(String.valueOf(lng1));
        double latB = money(String.valueOf(lat2));
        double lngB = money(String.valueOf(lng2));
        if (latA == 0 && lngA == 0 || latB == 0 && lngB == 0) {
            return 0;
        }
        double dLat = Math.toRadians(latB - latA);
        double dLng = Math.toRadians(lngB - lngA);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        return intOf(str(o, key), 0);
    }

    /** A flag of the order as the app reads it: "1" when set, else "0". */
    static String flag(JsonObject o, String key) {
        return "1".equals(str(o, key)) ? "1" : "0";
    }

    /** A time "yyyy-MM-dd HH:mm:ss" as the milliseconds TimeUtils.timeToDisplay reads, "" without one. */
    static String millis(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return "";
        }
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
