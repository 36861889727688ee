package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.forOrder;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's endpoints for the main screen and its tabs (mainmodule): the pop-up of the
 * day, the home figures, banners and reward notices, the order counts of the tabs, the day lists
 * (today, tomorrow, the day after) with the appointments to confirm, the quotation list and
 * withdrawing a price, the worker's statistics and warnings, the orders about to be visited, the
 * calendar, and the row actions the other parts don't serve (calling the customer and the phone's
 * log of the call, the identity check of platform orders).
 *
 * Orders are those of data.json's "orders" as TaskEndpoints reads them (their state, rows and
 * owner); an order with "offerId" is a quotation order (trade type 2), in state "offer" while it
 * takes prices. Seeded orders may give their dates as "appoDayOffset" / "finishDayOffset" (days from
 * the day the server starts), resolved into appoTime / finishTime when it starts.
 */
final class MainEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MainEndpoints() {
    }

    static void register(StandInServer server) {
        resolveDates(server.state());
        server.register("wpm/msgPopup", signedIn(MainEndpoints::msgPopup));
        server.register("odm/appoTaskLessOneHourList", signedIn(MainEndpoints::lessOneHourList));
        server.register("app.worker.index.show", signedIn(MainEndpoints::indexShow));
        server.register("wkm/rewardPunishNotice", signedIn(MainEndpoints::rewardPunishNotice));
        server.register("app.worker.order.label", signedIn(MainEndpoints::orderLabel));
        server.register("odm/orderstat", signedIn(MainEndpoints::orderStat));
        server.register("odm/workerTodoTaskNum", signedIn(MainEndpoints::todoNum));
        server.register("app.worker.order.workerTodayOrderList", signedIn(MainEndpoints::dayOrderList));
        server.register("odm/todayCanConfirmTask", signedIn(MainEndpoints::canConfirmList));
        server.register("odm/confirmAppDate", forOrder("serviceId", MainEndpoints::confirmAppDate));
        server.register("odm/alarmCount", signedIn(MainEndpoints::alarmCount));
        server.register("sp/mystat", signedIn(MainEndpoints::myStat));
        server.register("app.worker.order.offerTradeList", signedIn(MainEndpoints::offerList));
        server.register("app.worker.order.cancelOffer", signedIn(MainEndpoints::cancelOffer));
        server.register("app.worker.order.appocontact", forOrder("serviceId", MainEndpoints::appoContact));
        server.register("app.worker.usermanager.calllog", signedIn(MainEndpoints::callLog));
        server.register("app.worker.order.validitf", forOrder("tradeId", MainEndpoints::validity));
        server.register("app.worker.order.calendarOrderLabel", signedIn(MainEndpoints::calendarLabel));
    }

    /** Seeded day offsets become dates of the day the server starts. */
    private static void resolveDates(JsonObject state) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("appoDayOffset")) {
                o.addProperty("appoTime", today.plusDays(o.remove("appoDayOffset").getAsLong()).format(DAY));
            }
            if (o.has("finishDayOffset")) {
                LocalDate day = today.plusDays(o.remove("finishDayOffset").getAsLong());
                o.addProperty("finishTime", day.atTime(12, 0).format(TIME));
            }
        }
    }

    // ---------------------------------------------------------------- start-up

    /** The pop-up of the day: the first one this worker has not seen, shown once. */
    private static JsonObject msgPopup(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String id = worker.get("workerId").getAsString();
        for (JsonElement e : state.getAsJsonArray("popups")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray seen = p.has("seenBy") ? p.getAsJsonArray("seenBy") : new JsonArray();
            if (!contains(seen, id)) {
                seen.add(id);
                p.add("seenBy", seen);
                JsonObject banner = new JsonObject();
                banner.add("image", p.get("image"));
                banner.add("url", p.get("url"));
                return ok(banner);
            }
        }
        return ok(null);
    }

    /** Appointed orders whose visit begins within the next hour. */
    private static JsonObject lessOneHourList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders(worker, state, call.param("allocateStatus"), "1")) {
            LocalDateTime start = visitStart(o);
            if ("arrive".equals(o.get("state").getAsString()) && start != null
                    && !start.isBefore(now) && !start.isAfter(now.plusHours(1))) {
                rows.add(row(o));
            }
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- home

    /** Banners, unread messages, the orders finished this month and the month's rewards. */
    private static JsonObject indexShow(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String id = worker.get("workerId").getAsString();
        int unread = 0;
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(str(m, "workerId")) && TaskEndpoints.num(m, "isRead") == 0) {
                unread++;
            }
        }
        YearMonth month = YearMonth.now();
        int finished = 0;
        for (JsonObject o : orders(worker, state, null, null)) {
            String finish = str(o, "finishTime");
            if ("done".equals(str(o, "state")) && !isEmpty(finish)
                    && YearMonth.from(LocalDate.parse(finish.substring(0, 10), DAY)).equals(month)) {
                finished++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("msgNum", unread);
        data.addProperty("finishNum", String.valueOf(finished));
        data.addProperty("monthReward", TaskEndpoints.amountInForce(state, worker, month.toString(), true));
        data.add("banner", state.getAsJsonArray("banners").deepCopy());
        return ok(Endpoints.payload(data));
    }

    /**
     * The notices of the home's wheel: the caller's records in force of this month, newest first,
     * each titled by its behaviour and amount, with the address of its "page" where the state's
     * "pages" hold it (else "", which the wheel's tap skips).
     */
    private static JsonObject rewardPunishNotice(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String month = YearMonth.now().toString();
        JsonArray notices = new JsonArray();
        for (JsonObject r : TaskEndpoints.inForceOf(state, worker, month)) {
            JsonObject n = new JsonObject();
            n.addProperty("title", str(r, "behavior") + "，" + str(r, "resultName") + str(r, "amount") + "元");
            n.addProperty("url", state.getAsJsonObject("pages").has(str(r, "page"))
                    ? OssEndpoints.address(call, str(r, "page")) : "");
            notices.add(n);
        }
        JsonObject answer = ok(null);
        answer.add("noticeList", notices);
        return answer;
    }

    /**
     * Order counts. With a trade type: the orders to book, to visit and being installed, as a
     * list (the order tabs). Without: the orders of today, tomorrow and the day after (num1-3).
     */
    private static JsonObject orderLabel(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String tradeType = call.param("tradeType");
        if (tradeType != null) {
            if (!"1".equals(tradeType) && !"2".equals(tradeType)) {
                return fail("业务类型错误");
            }
            JsonArray counts = new JsonArray();
            for (String step : new String[]{"appo", "arrive", "install"}) {
                JsonObject c = new JsonObject();
                c.addProperty("orderCount", count(orders(worker, state, call.param("allocateStatus"), tradeType),
                        o -> step.equals(str(o, "state"))));
                counts.add(c);
            }
            return ok(counts);
        }
        List<JsonObject> mine = orders(worker, state, call.param("allocateStatus"), "1");
        JsonObject data = new JsonObject();
        for (int day = 0; day < 3; day++) {
            final int d = day;
            data.addProperty("num" + (day + 1), count(mine, o -> onDay(o, d)));
        }
        return ok(data);
    }

    /** The counts of one day (orderType 0 today, 1 tomorrow, 2 the day after) for its header. */
    private static JsonObject orderStat(StandInServer.Call call, JsonObject state, JsonObject worker) {
        Integer day = day(call.param("orderType"));
        if (day == null) {
            return fail("日期类型错误");
        }
        List<JsonObject> mine = orders(worker, state, call.param("allocateStatus"), "1");
        JsonObject data = new JsonObject();
        LocalDate date = LocalDate.now().plusDays(day);
        data.addProperty("dateStr", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
        data.addProperty("appoOrderNum", count(mine, o -> onDay(o, day) && "appo".equals(str(o, "state"))));
        data.addProperty("arriveOrderNum", count(mine, o -> onDay(o, day) && "arrive".equals(str(o, "state"))));
        data.addProperty("installingOrderNum", count(mine, o -> onDay(o, day) && "install".equals(str(o, "state"))));
        data.addProperty("confirmOrderNum", day == 0 ? count(mine, MainEndpoints::toConfirm) : 0);
        return ok(data);
    }

    /** The number of the worker's to-dos: the rows of the to-do list's three kinds. */
    private static JsonObject todoNum(StandInServer.Call call, JsonObject state, JsonObject worker) {
        int num = 0;
        for (String type : new String[]{"1", "2", "3"}) {
            num += TaskEndpoints.todos(state, worker, type).size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", num);
        return ok(data);
    }

    /** One page of the orders of a day, as a plain list under data. */
    private static JsonObject dayOrderList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        Integer day = day(call.param("orderType"));
        if (day == null) {
            return fail("日期类型错误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders(worker, state, call.param("allocateStatus"), "1")) {
            if (onDay(o, day)) {
                found.add(o);
            }
        }
        List<JsonObject> page = page(found, call);
        if (page == null) {
            return fail("分页参数错误");
        }
        JsonArray rows = new JsonArray();
        page.forEach(o -> rows.add(row(o)));
        return ok(rows);
    }

    /** Tomorrow's appointments the worker has not confirmed yet. */
    private static JsonObject canConfirmList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders(worker, state, call.param("allocateStatus"), "1")) {
            if (toConfirm(o)) {
                rows.add(row(o));
            }
        }
        return ok(rows);
    }

    /** Confirms tomorrow's appointment of an order with the customer. */
    private static JsonObject confirmAppDate(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        if (!toConfirm(o)) {
            return fail("该订单无需确认预约");
        }
        o.addProperty("isArriveConfirm", 1);
        return ok(null);
    }

    /** Warnings: serious, missed visits; warning, unbooked over 48 hours; early, over 24 hours. */
    private static JsonObject alarmCount(StandInServer.Call call, JsonObject state, JsonObject worker) {
        LocalDateTime now = LocalDateTime.now();
        int one = 0;
        int two = 0;
        int three = 0;
        for (JsonObject o : orders(worker, state, null, null)) {
            String s = str(o, "state");
            if ("arrive".equals(s) && !isEmpty(str(o, "appoTime"))
                    && LocalDate.parse(str(o, "appoTime"), DAY).isBefore(now.toLocalDate())) {
                three++;
            } else if ("appo".equals(s) && !isEmpty(str(o, "createDate"))) {
                long hours = ChronoUnit.HOURS.between(LocalDateTime.parse(str(o, "createDate"), TIME), now);
                if (hours > 48) {
                    two++;
                } else if (hours > 24) {
                    one++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("levelOneCount", one);
        data.addProperty("levelTwoCount", two);
        data.addProperty("levelThreeCount", three);
        return ok(data);
    }

    /** The worker's statistics: orders finished, wallet balance and score. */
    private static JsonObject myStat(StandInServer.Call call, JsonObject state, JsonObject worker) {
        List<JsonObject> mine = orders(worker, state, null, null);
        JsonObject data = new JsonObject();
        data.addProperty("finishNum", count(mine, o -> "done".equals(str(o, "state"))));
        data.addProperty("unFinishNum", count(mine, MainEndpoints::open));
        data.add("wallet", worker.getAsJsonObject("wallet").get("content"));
        data.add("score", worker.getAsJsonObject("profile").get("score"));
        return ok(data);
    }

    // ---------------------------------------------------------------- quotations

    /** One page of the worker's quotation orders still taking prices, with his price if given. */
    private static JsonObject offerList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders(worker, state, "0", "2")) {
            if ("offer".equals(str(o, "state"))) {
                JsonObject r = row(o);
                r.add("offerId", o.get("offerId"));
                r.addProperty("isOffer", "1");
                r.addProperty("offerAmount", str(o, "offerAmount"));
                r.addProperty("offerSurplusTime", isEmpty(str(o, "offerAmount")) ? "待报价" : "报价中");
                found.add(r);
            }
        }
        return pageAnswer(found, call);
    }

    /** Withdraws the worker's price for a quotation order, which may then be priced again. */
    private static JsonObject cancelOffer(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String offerId = call.param("offerId");
        for (JsonObject o : orders(worker, state, "0", "2")) {
            if (!isEmpty(offerId) && offerId.equals(str(o, "offerId"))) {
                if (!"offer".equals(str(o, "state")) || isEmpty(str(o, "offerAmount"))) {
                    return fail("该报价已不能取消");
                }
                o.remove("offerAmount");
                o.addProperty("offerCancelDate", LocalDateTime.now().format(TIME));
                return ok(null);
            }
        }
        return fail("报价不存在");
    }

    // ---------------------------------------------------------------- row actions

    /** Notes that the worker is calling the order's customer. */
    private static JsonObject appoContact(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        o.addProperty("hadContactCustomer", 1);
        o.addProperty("contactTimes", TaskEndpoints.num(o, "contactTimes") + 1);
        o.addProperty("lastContactDate", LocalDateTime.now().format(TIME));
        return ok(null);
    }

    /**
     * The phone's log of calls to orders' customers (callLogList: taskId, step, name, phone,
     * callTime, duration, type), each entry kept with its order (callLogs) under the worker's id.
     */
    private static JsonObject callLog(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonElement list = call.params.get("callLogList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return fail("通话记录为空");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = TaskEndpoints.ownOrder(state, worker, str(e.getAsJsonObject(), "taskId"));
            if (o == null) {
                return fail("订单不存在");
            }
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.add("workerId", worker.get("workerId"));
            TaskEndpoints.list(o, "callLogs").add(entry);
        }
        return ok(null);
    }

    /**
     * The identity check of an order: whether it is a platform (tmall) order that needs the
     * check (isItf), whether the worker has signed in there (isSignIn) and whether the service is
     * already written off (isWriteOff, a finished order).
     */
    private static JsonObject validity(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o) {
        boolean tmall = "1".equals(str(o, "isTmallOrder"));
        JsonObject data = new JsonObject();
        data.addProperty("isItf", tmall ? 1 : 0);
        data.addProperty("isThridVerify", tmall ? 1 : 0);
        data.addProperty("isSignIn", "1".equals(str(o, "isArrival")) ? 1 : 0);
        data.addProperty("isWriteOff", "done".equals(str(o, "state")) ? 1 : 0);
        data.add("srcMainOrderNo", o.get("srcOrderNo"));
        data.add("outerId", o.get("tmallOuterId"));
        return ok(Endpoints.payload(data));
    }

    /** Per day of a month ("year-month"), the orders waiting and finished. */
    private static JsonObject calendarLabel(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String monthDate = call.param("monthDate");
        YearMonth month;
        try {
            String[] parts = monthDate.split("-");
            month = YearMonth.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException e) {
            return fail("月份格式错误");
        }
        JsonArray days = new JsonArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            String date = month.atDay(d).format(DAY);
            int wait = 0;
            int finished = 0;
            for (JsonObject o : orders(worker, state, null, null)) {
                if (open(o) && date.equals(str(o, "appoTime"))) {
                    wait++;
                } else if ("done".equals(str(o, "state")) && str(o, "finishTime").startsWith(date)) {
                    finished++;
                }
            }
            if (wait + finished > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("waitCount", wait);
                day.addProperty("finishCount", finished);
                days.add(day);
            }
        }
        return ok(days);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The worker's orders: his own and those he handed down to his workers. allocateStatus "0"
     * keeps only those he works on himself, "2" only those a leader handed down to him;
     * tradeType "1" keeps service orders, "2" orders taken from a quotation; null keeps all.
     */
    private static List<JsonObject> orders(JsonObject worker, JsonObject state, String allocateStatus, String tradeType) {
        String id = str(worker, "workerId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!TaskEndpoints.belongsTo(o, worker)) {
                continue;
            }
            boolean his = id.equals(str(o, "workerId"));
            if ("0".equals(allocateStatus) && !his
                    || "2".equals(allocateStatus) && !(his && !isEmpty(str(o, "assignedBy")))) {
                continue;
            }
            if (tradeType != null && !tradeType.equals(tradeType(o))) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    private static String tradeType(JsonObject o) {
        return o.has("offerId") ? "2" : "1";
    }

    private static boolean open(JsonObject o) {
        String s = str(o, "state");
        return "appo".equals(s) || "arrive".equals(s) || "install".equals(s);
    }

    /** Whether an open order is due on the day (0 today): by its appointment, unbooked ones today. */
    private static boolean onDay(JsonObject o, int day) {
        if (!open(o)) {
            return false;
        }
        String appo = str(o, "appoTime");
        if (isEmpty(appo)) {
            return day == 0 && "appo".equals(str(o, "state"));
        }
        return LocalDate.parse(appo, DAY).equals(LocalDate.now().plusDays(day));
    }

    private static boolean toConfirm(JsonObject o) {
        return "arrive".equals(str(o, "state")) && onDay(o, 1)
                && !(o.has("isArriveConfirm") && o.get("isArriveConfirm").getAsInt() == 1);
    }

    private static LocalDateTime visitStart(JsonObject o) {
        String appo = str(o, "appoTime");
        String quantum = str(o, "appoDateQuantum");
        if (isEmpty(appo) || isEmpty(quantum)) {
            return null;
        }
        return LocalDate.parse(appo, DAY).atTime(LocalTime.parse(quantum.split("-")[0].trim()));
    }

    private static Integer day(String orderType) {
        if ("0".equals(orderType) || "1".equals(orderType) || "2".equals(orderType)) {
            return Integer.parseInt(orderType);
        }
        return null;
    }

    /** The page the call asks for (page from 1, rows per page), or null for a wrong one. */
    private static List<JsonObject> page(List<JsonObject> all, StandInServer.Call call) {
        int page;
        int rows;
        try {
            page = Integer.parseInt(call.param("page"));
            rows = Integer.parseInt(call.param("rows"));
        } catch (RuntimeException e) {
            return null;
        }
        if (page < 1 || rows < 1) {
            return null;
        }
        int from = Math.min(all.size(), (page - 1) * rows);
        return all.subList(from, Math.min(all.size(), from + rows));
    }

    /** A page as data.rows with data.total, the shape of the paged lists. */
    private static JsonObject pageAnswer(List<JsonObject> found, StandInServer.Call call) {
        List<JsonObject> page = page(found, call);
        if (page == null) {
            return fail("分页参数错误");
        }
        JsonArray rows = new JsonArray();
        page.forEach(rows::add);
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", found.size());
        return ok(data);
    }

    /**
     * An order as a row of the lists (TaskInfo, with the platform (tmall) order's numbers), as
     * the order lists show it, with what the day lists also need: the trade type, the
     * confirmation and the customer's urging (feedBackTips, the reason of an order urged) that
     * the row's feedback button shows.
     */
    static JsonObject row(JsonObject o) {
        JsonObject r = TaskEndpoints.taskInfo(o);
        r.addProperty("tradeType", tradeType(o));
        r.addProperty("feedBackTips", TaskEndpoints.num(o, "remindTimes") > 0 ? str(o, "remindReason") : "");
        r.addProperty("isArriveConfirm", TaskEndpoints.num(o, "isArriveConfirm"));
        r.addProperty("isShowPay", "1");
        return r;
    }

    private static int count(List<JsonObject> orders, Predicate<JsonObject> which) {
        int n = 0;
        for (JsonObject o : orders) {
            if (which.test(o)) {
                n++;
            }
        }
        return n;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
