package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.worker;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.closed;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.intOf;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.isEmpty;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.now;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.serviceStep;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.split;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The stand-in server's endpoints for the foreman jobs (subworkermodule): the team's workers
 * (list, search, detail, rate, amounts shown to them, monthly pay, finished orders), invitations
 * and joining a team, assigning orders to a worker and the team's order lists.
 *
 * A worker belongs to a foreman's team when his profile's parentWorkerId is the foreman's id. An
 * order the foreman assigned keeps the foreman under "assignedBy" and the worker under
 * "workerId", with the pay handed on under "assignPay".
 */
final class ForemanEndpoints {

    private ForemanEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.facilitator.worker.list", ForemanEndpoints::workerList);
        server.register("app.facilitator.worker.detail", ForemanEndpoints::workerDetail);
        server.register("app.facilitator.worker.changerate", ForemanEndpoints::changeRate);
        server.register("app.facilitator.wkm.viewmoney", ForemanEndpoints::viewMoney);
        server.register("app.facilitator.worker.create", ForemanEndpoints::invite);
        server.register("app.worker.wkm.owninvitationlist", ForemanEndpoints::ownInvitations);
        server.register("app.worker.wkm.intoteam", ForemanEndpoints::intoTeam);
        server.register("wkm/subworkermonthly", ForemanEndpoints::monthly);
        server.register("app.facilitator.order.facilitatorAllocateOrderList", ForemanEndpoints::toAssignList);
        server.register("app.facilitator.order.allocateWorkerList", ForemanEndpoints::allocateWorkerList);
        server.register("app.facilitator.order.allocate", ForemanEndpoints::allocate);
        server.register("app.facilitator.order.facilitatorNotFinishOrderList", ForemanEndpoints::teamOrderList);
        server.register("app.facilitator.order.facilitatorCalendarOrderLabel", ForemanEndpoints::calendarLabel);
    }

    // ------------------------------------------------------------------ the team's workers

    /**
     * The foreman's workers (SubWorkerList: data.rows, data.total), filtered by name or phone with
     * "key". Each carries his unfinished orders, or with "serviceStep" those he holds at that step.
     */
    private static JsonObject workerList(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        String key = call.param("key");
        String step = call.param("serviceStep");
        JsonArray rows = new JsonArray();
        for (JsonObject w : team(state, foreman)) {
            JsonObject p = w.getAsJsonObject("profile");
            if (!isEmpty(key) && !str(p, "name").contains(key.trim()) && !str(w, "phone").contains(key.trim())) {
                continue;
            }
            JsonObject row = subWorkerRow(w, state);
            if (!isEmpty(step)) {
                int n = 0;
                for (JsonObject o : assignedOrders(state, foreman)) {
                    if (str(o, "workerId").equals(str(w, "workerId")) && !closed(o) && step.trim().equals(String.valueOf(serviceStep(o)))) {
                        n++;
                    }
                }
                row.addProperty("serviceTotalCount", String.valueOf(n));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", rows.size());
        return ok(data);
    }

    /** One worker as the team lists read him (SubWorker). */
    private static JsonObject subWorkerRow(JsonObject w, JsonObject state) {
        JsonObject p = w.getAsJsonObject("profile");
        JsonObject row = new JsonObject();
        row.add("workerId", w.get("workerId"));
        row.add("userid", w.get("workerId"));
        row.addProperty("name", str(p, "name"));
        row.add("mobile", w.get("phone"));
        row.addProperty("headImg", str(p, "headImg"));
        row.addProperty("auditStatus", intOf(str(p, "authStatus"), 0));
        row.addProperty("isReviceOrder", intOf(str(p, "isReviceOrder"), 0));
        row.addProperty("serviceTariffing", intOf(rate(p), 0));
        row.addProperty("serviceTotalCount", String.valueOf(openOrders(state, str(w, "workerId"))));
        return row;
    }

    /** The detail of one of the foreman's workers (SubWorkerDetailNew), with his first page of orders. */
    private static JsonObject workerDetail(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject w = member(state, foreman, call.param("workerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        JsonObject p = w.getAsJsonObject("profile");
        JsonObject info = new JsonObject();
        info.addProperty("workerId", intOf(str(w, "workerId"), 0));
        info.addProperty("headImg", str(p, "headImg"));
        info.addProperty("workerName", str(p, "name"));
        info.add("mobile", w.get("phone"));
        info.addProperty("idenNo", str(p, "idenNo"));
        for (String k : new String[]{"province", "city", "area", "street", "addr"}) {
            info.addProperty(k, str(p, k));
        }
        info.addProperty("subWorkerCanViewMoney", intOf(str(p, "subWorkerCanViewMoney"), 0));
        info.addProperty("serviceRate", rate(p));
        JsonObject data = new JsonObject();
        data.add("workerInfo", info);
        // The worker's own review codes: 2 approved, 1 under review, 0 not yet applied.
        int auth = "1".equals(str(p, "authStatus")) ? 2 : 0;
        data.addProperty("authStatus", auth);
        data.addProperty("areaStatus", auth);
        data.addProperty("productClassStatus", auth);
        JsonObject answer = ok(data);
        JsonArray orders = new JsonArray();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (str(o, "workerId").equals(str(w, "workerId")) && orders.size() < intOf(call.param("rows"), 10)) {
                orders.add(TaskEndpoints.taskInfo(o));
            }
        }
        answer.add("orderList", orders);
        answer.addProperty("orderNum", orders.size());
        return answer;
    }

    /** Sets the share (percent, 0 to 100) the foreman keeps of the orders he hands to a worker. */
    private static JsonObject changeRate(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        if (!"1".equals(str(foreman.getAsJsonObject("profile"), "canChangePrice"))) {
            return fail("您没有设置费率的权限");
        }
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        int rate = intOf(call.param("serviceRate"), -1);
        if (rate < 0 || rate > 100) {
            return fail("费率须在 0 到 100 之间");
        }
        w.getAsJsonObject("profile").addProperty("serviceRate", String.valueOf(rate));
        return ok(null);
    }

    /** Lets a worker see the order amounts (isViewMoney 1) or not (0). */
    private static JsonObject viewMoney(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        String view = call.param("isViewMoney");
        if (!"0".equals(view) && !"1".equals(view)) {
            return fail("参数错误");
        }
        w.getAsJsonObject("profile").addProperty("subWorkerCanViewMoney", Integer.parseInt(view));
        return ok(null);
    }

    // ------------------------------------------------------------------ invitations

    /**
     * Invites a worker by name and phone into the foreman's team. The invitation waits in the
     * state's "invitations" until the worker with that phone joins with its code.
     */
    private static JsonObject invite(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        String name = call.param("workerName");
        String phone = call.param("mobile");
        if (isEmpty(name)) {
            return fail("请输入工人姓名");
        }
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        phone = phone.trim();
        if (phone.equals(str(foreman, "phone"))) {
            return fail("不能邀请自己");
        }
        JsonObject existing = UserEndpoints.byPhone(phone, state);
        if (existing != null && str(foreman, "workerId").equals(str(existing.getAsJsonObject("profile"), "parentWorkerId"))) {
            return fail("该工人已在您的团队中");
        }
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (phone.equals(str(i, "phone")) && str(foreman, "workerId").equals(str(i, "leaderId")) && !i.has("handled")) {
                return fail("已邀请过该工人，请等待对方接受");
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("phone", phone);
        invitation.addProperty("leaderId", str(foreman, "workerId"));
        invitation.addProperty("inviteCode", UUID.randomUUID().toString().substring(0, 8));
        invitation.addProperty("workerName", name.trim());
        invitation.addProperty("inviteTime", now());
        state.getAsJsonArray("invitations").add(invitation);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "邀请已发送");
        return answer;
    }

    /** The invitations the foreman sent (SubWorkerInviteList: data.inviteList), newest first. */
    private static JsonObject ownInvitations(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(i, "leaderId"))) {
                mine.add(i);
            }
        }
        mine.sort((a, b) -> str(b, "inviteTime").compareTo(str(a, "inviteTime")));
        JsonArray list = new JsonArray();
        for (JsonObject i : mine) {
            JsonObject row = new JsonObject();
            JsonObject w = UserEndpoints.byPhone(str(i, "phone"), state);
            row.addProperty("workerName", w != null ? str(w.getAsJsonObject("profile"), "name") : str(i, "workerName"));
            row.addProperty("mobile", str(i, "phone"));
            row.addProperty("inviteTime", str(i, "inviteTime"));
            row.addProperty("status", !i.has("handled") ? "待接受" : i.has("declined") ? "已拒绝" : "已加入");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("inviteList", list);
        return ok(data);
    }

    /**
     * The caller joins the team whose invitation code he gives; with no code he stays an
     * ordinary worker of his own, which needs no team.
     */
    private static JsonObject intoTeam(StandInServer.Call call, JsonObject state) {
        JsonObject w = worker(call, state);
        if (w == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject p = w.getAsJsonObject("profile");
        String code = call.param("inviteCode");
        if (isEmpty(code)) {
            // An ordinary worker: the invitations waiting for him are declined.
            for (JsonElement e : state.getAsJsonArray("invitations")) {
                JsonObject i = e.getAsJsonObject();
                if (str(i, "phone").equals(str(w, "phone")) && !i.has("handled")) {
                    i.addProperty("handled", true);
                    i.addProperty("declined", true);
                }
            }
            p.addProperty("isParent", 0);
            p.remove("parentWorkerId");
            return ok(null);
        }
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (!code.trim().equals(str(i, "inviteCode"))) {
                continue;
            }
            if (!str(i, "phone").equals(str(w, "phone"))) {
                return fail("该邀请不是发给您的");
            }
            if (i.has("handled")) {
                return fail("该邀请已处理");
            }
            if (!isEmpty(str(p, "parentWorkerId"))) {
                return fail("您已加入其他团队");
            }
            JsonObject leader = byId(state, str(i, "leaderId"));
            i.addProperty("handled", true);
            p.addProperty("isParent", 1);
            p.addProperty("parentWorkerId", str(leader, "workerId"));
            p.addProperty("parentWorkerName", str(leader.getAsJsonObject("profile"), "name"));
            p.addProperty("parentWorkerPhone", str(leader, "phone"));
            p.addProperty("company", str(leader.getAsJsonObject("profile"), "company"));
            return ok(null);
        }
        return fail("邀请不存在");
    }

    // ------------------------------------------------------------------ pay

    /**
     * A worker's pay in one month ("date", yyyy-MM) as FacilitatorWalletBean reads it: his
     * finished orders of that month, what they paid him and what the foreman kept.
     */
    private static JsonObject monthly(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        String month = call.param("date");
        if (month == null || !month.matches("\\d{4}-\\d{2}")) {
            return fail("月份格式错误");
        }
        JsonArray bills = new JsonArray();
        bills.add(billOf(state, foreman, w, month));
        JsonObject data = new JsonObject();
        data.add("billList", bills);
        data.addProperty("workerNum", 1);
        return ok(data);
    }

    /** One worker's bill of a month (FacilitatorWalletBean.BillList). */
    static JsonObject billOf(JsonObject state, JsonObject foreman, JsonObject w, String month) {
        int finished = 0;
        double workerAmount = 0;
        double kept = 0;
        JsonArray entries = new JsonArray();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (!str(o, "workerId").equals(str(w, "workerId")) || serviceStep(o) < 16 || closed(o)
                    || !str(o, "finishTime").startsWith(month)) {
                continue;
            }
            double money = TaskEndpoints.money(str(o, "money"));
            double pay = o.has("assignPay") ? TaskEndpoints.money(str(o, "assignPay")) : money;
            finished++;
            workerAmount += pay;
            kept += money - pay;
            JsonObject entry = new JsonObject();
            entry.addProperty("type", str(o, "productName") + " " + str(o, "taskId"));
            entry.addProperty("amount", (int) Math.round(pay));
            entries.add(entry);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("workerName", str(w.getAsJsonObject("profile"), "name"));
        bill.addProperty("workerId", str(w, "workerId"));
        bill.addProperty("finishNum", finished);
        bill.addProperty("workerFinishAmount", (int) Math.round(workerAmount));
        bill.addProperty("facilitatorFinishAmount", (int) Math.round(kept));
        bill.add("bill", entries);
        return bill;
    }

    // ------------------------------------------------------------------ assigning orders

    /** The foreman's own orders not yet handed to a worker (to appoint or to arrive), one page. */
    private static JsonObject toAssignList(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        String key = call.param("key");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : unassigned(state, foreman)) {
            if (!isEmpty(key) && !matches(o, key.trim())) {
                continue;
            }
            rows.add(TaskEndpoints.taskInfo(o));
        }
        return TaskEndpoints.page(rows, call);
    }

    /**
     * What the assign dialog shows for one order (SubAssignInfo): the order's amount and goods,
     * and the foreman's workers with their rate, orders handed to them today and unfinished.
     */
    private static JsonObject allocateWorkerList(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = TaskEndpoints.ownOrder(state, foreman, call.param("serviceId"));
        if (o == null || closed(o) || serviceStep(o) >= 16) {
            return fail("订单不存在或已完工");
        }
        JsonObject data = new JsonObject();
        double amount = TaskEndpoints.money(str(o, "money"));
        data.addProperty("orderAmount", amount);
        JsonArray dets = new JsonArray();
        JsonObject det = new JsonObject();
        det.addProperty("goodsName", str(o, "productName"));
        det.addProperty("tradeDetId", digits(str(o, "tradeDetId")));
        det.addProperty("tradeDetNo", str(o, "tradeDetId"));
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("serviceDetId", digits(str(o, "taskId")));
        line.addProperty("tradeDetId", str(o, "tradeDetId"));
        line.addProperty("productName", str(o, "productName"));
        line.addProperty("productNum", str(o, "goodsNum"));
        line.addProperty("price", amount);
        lines.add(line);
        det.add("serviceDetList", lines);
        dets.add(det);
        data.add("tradeDetList", dets);
        JsonArray workers = new JsonArray();
        String today = now().substring(0, 10);
        for (JsonObject w : team(state, foreman)) {
            JsonObject p = w.getAsJsonObject("profile");
            int todayNum = 0;
            for (JsonObject a : assignedOrders(state, foreman)) {
                if (str(a, "workerId").equals(str(w, "workerId")) && str(a, "assignTime").startsWith(today)) {
                    todayNum++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("workerId", Long.parseLong(str(w, "workerId")));
            row.addProperty("workerName", str(p, "name"));
            row.addProperty("serviceRate", intOf(rate(p), 0));
            row.addProperty("isShowPay", "1".equals(str(foreman.getAsJsonObject("profile"), "canChangePrice")) ? 1 : 0);
            row.addProperty("dayAllocateNum", String.valueOf(todayNum));
            row.addProperty("unFinishNum", String.valueOf(openOrders(state, str(w, "workerId"))));
            row.addProperty("distance", String.format(Locale.ROOT, "%.1fkm", TaskEndpoints.distanceKm(
                    str(p, "latitude"), str(p, "longitude"), str(o, "lat"), str(o, "lng"))));
            row.addProperty("levelInfo", "");
            row.addProperty("isVip", "0");
            row.addProperty("isBigPromotion", "0");
            row.addProperty("custWorkerServiceMark", "0");
            workers.add(row);
        }
        data.add("workerList", workers);
        return ok(data);
    }

    /**
     * Hands one of the foreman's orders to a worker of his team ("workId") at the prices of
     * "serviceDetPriceJson" (the lines' sum is the worker's pay).
     */
    private static JsonObject allocate(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        JsonObject o = TaskEndpoints.ownOrder(state, foreman, call.param("serviceId"));
        if (o == null || closed(o) || serviceStep(o) >= 16) {
            return fail("订单不存在或已完工");
        }
        JsonObject w = member(state, foreman, call.param("workId"));
        if (w == null) {
            return fail("请选择您团队中的工人");
        }
        if (str(w, "workerId").equals(str(o, "workerId"))) {
            return fail("该订单已指派给" + str(w.getAsJsonObject("profile"), "name"));
        }
        double pay = 0;
        try {
            JsonElement lines = TaskEndpoints.json(call.param("serviceDetPriceJson"));
            for (JsonElement e : lines.getAsJsonArray()) {
                pay += e.getAsJsonObject().get("price").getAsDouble();
            }
        } catch (RuntimeException e) {
            return fail("派单金额错误");
        }
        if (pay < 0) {
            return fail("派单金额错误");
        }
        o.addProperty("workerId", str(w, "workerId"));
        o.addProperty("assignedBy", str(foreman, "workerId"));
        o.addProperty("assignPay", String.format(Locale.ROOT, "%.2f", pay));
        o.addProperty("assignTime", now());
        JsonObject answer = ok(null);
        answer.addProperty("msg", "指派成功");
        return answer;
    }

    /**
     * The orders the foreman handed to his workers, by service step ("serviceStep", a comma list:
     * 13 to appoint, 14 to arrive, 15 to install, 6 and 7 finished and settled) and by worker
     * ("allocateWorkerId"), one page.
     */
    private static JsonObject teamOrderList(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        List<String> steps = new ArrayList<>();
        for (String s : split(call.param("serviceStep"))) {
            steps.add("6".equals(s) ? "16" : "7".equals(s) ? "17" : s);
        }
        String workerId = call.param("allocateWorkerId");
        String day = dayOf(call.param("stepCutoffTime"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (closed(o) || !steps.isEmpty() && !steps.contains(String.valueOf(serviceStep(o)))) {
                continue;
            }
            if (!isEmpty(workerId) && !workerId.equals(str(o, "workerId"))) {
                continue;
            }
            if (day != null && !day.equals(dayOf(stepDay(o)))) {
                continue;
            }
            rows.add(teamRow(state, o));
        }
        return TaskEndpoints.page(rows, call);
    }

    /**
     * The team's orders of one month ("monthDate", year-month) by day (CalendarShowBean): those at
     * the service step asked for ("serviceStep") that fall due that day, and those finished that day.
     */
    private static JsonObject calendarLabel(StandInServer.Call call, JsonObject state) {
        JsonObject foreman = worker(call, state);
        if (foreman == null) {
            return fail("身份验证失败，请重新登录");
        }
        String month = dayOf(call.param("monthDate") + "-1");
        if (month == null) {
            return fail("月份格式错误");
        }
        month = month.substring(0, 7);
        String step = call.param("serviceStep");
        java.util.Map<String, int[]> days = new java.util.TreeMap<>();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (closed(o)) {
                continue;
            }
            String due = dayOf(stepDay(o));
            if (due != null && due.startsWith(month) && (isEmpty(step) || step.trim().equals(String.valueOf(serviceStep(o))))) {
                days.computeIfAbsent(due, k -> new int[2])[0]++;
            }
            String done = dayOf(str(o, "finishTime"));
            if (serviceStep(o) >= 16 && done != null && done.startsWith(month)) {
                days.computeIfAbsent(done, k -> new int[2])[1]++;
            }
        }
        JsonArray data = new JsonArray();
        for (java.util.Map.Entry<String, int[]> e : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", e.getKey());
            d.addProperty("waitCount", e.getValue()[0]);
            d.addProperty("finishCount", e.getValue()[1]);
            data.add(d);
        }
        return ok(data);
    }

    /** The day an order's current step falls due: its appointed day, else the day it came in. */
    static String stepDay(JsonObject o) {
        String appo = str(o, "appoTime");
        return appo.isEmpty() ? str(o, "createDate") : appo;
    }

    /** "yyyy-MM-dd" of a date written "2024-5-8", "2024-05-08 00:00:00" and the like, or null. */
    static String dayOf(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(text);
        if (!m.find()) {
            return null;
        }
        return String.format(Locale.ROOT, "%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** An order of the team as a list row: the order with the worker who runs it. */
    static JsonObject teamRow(JsonObject state, JsonObject o) {
        JsonObject row = TaskEndpoints.taskInfo(o);
        JsonObject w = byId(state, str(o, "workerId"));
        if (w != null) {
            row.addProperty("runWorkerId", str(w, "workerId"));
            row.addProperty("runWorkerName", str(w.getAsJsonObject("profile"), "name"));
            row.addProperty("runWorkerMobile", str(w, "phone"));
        }
        row.addProperty("serviceTime", str(o, "assignTime"));
        return row;
    }

    // ------------------------------------------------------------------ helpers

    /** The workers whose foreman is the given one, in seed order. */
    static List<JsonObject> team(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("workers")) {
            JsonObject w = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(w.getAsJsonObject("profile"), "parentWorkerId"))) {
                out.add(w);
            }
        }
        return out;
    }

    /** The worker of the foreman's team with this id, or null. */
    static JsonObject member(JsonObject state, JsonObject foreman, String workerId) {
        for (JsonObject w : team(state, foreman)) {
            if (str(w, "workerId").equals(workerId == null ? null : workerId.trim())) {
                return w;
            }
        }
        return null;
    }

    static JsonObject byId(JsonObject state, String workerId) {
        for (JsonElement e : state.getAsJsonArray("workers")) {
            if (str(e.getAsJsonObject(), "workerId").equals(workerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The orders the foreman handed to his workers. */
    static List<JsonObject> assignedOrders(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(o, "assignedBy"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The foreman's own open orders (to appoint or to arrive) that no worker runs yet. */
    static List<JsonObject> unassigned(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(o, "workerId")) && isEmpty(str(o, "assignedBy"))
                    && !closed(o) && serviceStep(o) <= 14) {
                out.add(o);
            }
        }
        return out;
    }

    /** The orders a worker has still to finish. */
    static int openOrders(JsonObject state, String workerId) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (workerId.equals(str(o, "workerId")) && !closed(o) && serviceStep(o) < 16) {
                n++;
            }
        }
        return n;
    }

    /** Whether an order's customer, phone, address, goods or number holds the key. */
    static boolean matches(JsonObject o, String key) {
        for (String k : new String[]{"taskId", "tradeDetId", "mainOrderId", "custName", "custPhone", "addr", "productName"}) {
            if (str(o, k).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The rate a foreman keeps of a worker's orders, percent as text ("0" when never set). */
    static String rate(JsonObject profile) {
        String r = str(profile, "serviceRate");
        return r.isEmpty() ? "0" : r;
    }

    /** The number in an id such as "D2006", for the beans that read ids as numbers. */
    static long digits(String id) {
        String d = id.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
