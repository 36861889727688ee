package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;
import static com.garlatia.hbhforworkers.server.UserEndpoints.byPhone;
import static com.garlatia.hbhforworkers.server.UserEndpoints.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The stand-in server's endpoints for the account, message, settings and web-page jobs
 * (usermodule): registering a new phone (its code, the check of the code, the account), the
 * invitations waiting for a worker, changing the password and the phone, the head picture and the
 * signature (objects uploaded to the store first), the message boxes and lists, the voice switches
 * and taking orders, the version on offer, the help search, the feedback, the worker's last
 * location, the share links of pages, the address of the learning pages and the web pages of the
 * settings and the credit score. Codes "sent" by SMS go to the state's smsOutbox and validCodes, as
 * for the login codes.
 */
final class AccountEndpoints {

    /** The message boxes as the message centre lists them: task, pay, event, system. */
    private static final String[] BOXES = {"3", "4", "2", "1"};
    /** The voice switches a worker has, all on until changed. */
    private static final String[] RING_SWITCHES = {"receiveMsg", "receiveWpm", "appoOrder", "orderGoodsArrive"};

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.usermanager.checkphoneexist", AccountEndpoints::checkPhoneExist);
        server.register("app.base.validcode.send", AccountEndpoints::sendCode);
        server.register("sp/checkPhone", AccountEndpoints::checkPhone);
        server.register("sp/regv3", AccountEndpoints::register);
        server.register("app.worker.wkm.invitationlist", signedIn(AccountEndpoints::invitationList));
        server.register("app.worker.usermanager.chgpass", signedIn(AccountEndpoints::changePassword));
        server.register("app.worker.usermanager.chgpassok", signedIn(AccountEndpoints::resetPassword));
        server.register("app.worker.usermanager.chgphone", signedIn(AccountEndpoints::changePhone));
        server.register("app.worker.usermanager.head", signedIn(AccountEndpoints::head));
        server.register("app.worker.wkm.workersignimg", signedIn(AccountEndpoints::signImage));
        server.register("app.worker.msg.getTopMsg", signedIn(AccountEndpoints::messageBoxes));
        server.register("app.worker.msg.getPageAllowMsgList", signedIn(AccountEndpoints::messageList));
        server.register("app.worker.base.getuserring", signedIn(AccountEndpoints::ring));
        server.register("app.worker.base.userring", signedIn(AccountEndpoints::setRing));
        server.register("app.worker.usermanager.edituser", signedIn(AccountEndpoints::takeOrders));
        server.register("app.worker.auxiliary.chkver", AccountEndpoints::checkVersion);
        server.register("wpm/cmssearch", AccountEndpoints::helpSearch);
        server.register("app.worker.auxiliary.feedback", signedIn(AccountEndpoints::feedback));
        server.register("app.worker.auxiliary.workerlocation", signedIn(AccountEndpoints::workerLocation));
        server.register("base/getShortUrl", signedIn(AccountEndpoints::shareLink));
        server.register("hjt2/hjt2Address", signedIn(AccountEndpoints::learningAddress));
        server.registerRaw(AccountEndpoints::page);
    }

    // ------------------------------------------------------------------ registering, codes

    /** Whether a phone is free: flag 1 free, flag 2 registered. */
    private static JsonObject checkPhoneExist(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (byPhone(phone, state) != null) {
            JsonObject answer = fail("该手机号已注册");
            answer.addProperty("flag", 2);
            return answer;
        }
        return ok(null);
    }

    /** Sends a code to any phone (registering, a forgotten password, a new phone). */
    private static JsonObject sendCode(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        String code = digits(6);
        codeEntry(phone.trim(), state).addProperty("code", code);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone.trim());
        sms.addProperty("text", "您的验证码是 " + code + "，5 分钟内有效。");
        state.getAsJsonArray("smsOutbox").add(sms);
        return ok(null);
    }

    /** Checks the code sent to a phone not yet registered; the phone may then be registered. */
    private static JsonObject checkPhone(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (byPhone(phone, state) != null) {
            return fail("该手机号已注册");
        }
        JsonObject entry = codeEntry(phone.trim(), state);
        if (!takeCode(entry, call.param("validCode"))) {
            return fail("验证码错误");
        }
        entry.addProperty("checked", true);
        JsonObject info = new JsonObject();
        info.addProperty("phone", phone.trim());
        JsonObject answer = ok(null);
        answer.add("info", info);
        return answer;
    }

    /**
     * Registers a checked phone with its password (MD5 in hex) and signs the new worker in: the
     * sign-in answer (userid, data.token, data.permitList), with the token at the top too.
     */
    private static JsonObject register(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        String password = call.param("password");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (isEmpty(password)) {
            return fail("请填写密码");
        }
        if (byPhone(phone, state) != null) {
            return fail("该手机号已注册");
        }
        JsonObject entry = codeEntry(phone.trim(), state);
        if (!entry.has("checked")) {
            return fail("请先验证手机号");
        }
        entry.remove("checked");
        JsonObject worker = newWorker(phone.trim(), password, state);
        state.getAsJsonArray("workers").add(worker);
        JsonObject data = new JsonObject();
        data.add("token", worker.get("token"));
        data.add("permitList", worker.getAsJsonObject("permitList").deepCopy());
        JsonObject answer = ok(data);
        answer.addProperty("msg", "注册成功");
        answer.add("userid", worker.get("workerId"));
        // The register screen reads the token at the top, the sign-in cache under "data".
        answer.add("token", worker.get("token"));
        return answer;
    }

    /** The leaders whose invitations wait for the caller's phone. */
    private static JsonObject invitationList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonArray leaders = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject invitation = e.getAsJsonObject();
            if (!invitation.get("phone").getAsString().equals(worker.get("phone").getAsString())
                    || invitation.has("handled")) {
                continue;
            }
            JsonObject leader = byId(invitation.get("leaderId").getAsString(), state);
            JsonObject info = new JsonObject();
            info.add("inviteCode", invitation.get("inviteCode"));
            info.add("workerName", leader.getAsJsonObject("profile").get("name"));
            info.add("mobile", leader.get("phone"));
            leaders.add(info);
        }
        JsonObject answer = ok(null);
        answer.add("workerLeaderList", leaders);
        return answer;
    }

    // ------------------------------------------------------------------ security centre

    /** Changes the password with the old one; both come as MD5 in hex. */
    private static JsonObject changePassword(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String oldPass = call.param("oldPass");
        String newPass = call.param("newPass");
        if (isEmpty(oldPass) || isEmpty(newPass)) {
            return fail("请输入密码");
        }
        if (!UserEndpoints.passwordMd5(worker).equalsIgnoreCase(oldPass.trim())) {
            return fail("原密码错误");
        }
        worker.addProperty("passwordMd5", newPass.trim().toLowerCase(Locale.ROOT));
        worker.remove("password");
        return message("密码修改成功");
    }

    /**
     * Sets a new password after a code to the worker's phone was checked; the new password comes
     * as typed.
     */
    private static JsonObject resetPassword(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String newPass = call.param("newPass");
        if (isEmpty(newPass) || newPass.trim().length() < 6) {
            return fail("密码至少6位");
        }
        worker.addProperty("password", newPass.trim());
        worker.remove("passwordMd5");
        return message("密码设置成功");
    }

    /** Moves the caller's account to a new phone, with the code sent to that phone. */
    private static JsonObject changePhone(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (byPhone(phone, state) != null) {
            return fail("该手机号已注册");
        }
        if (!takeCode(codeEntry(phone.trim(), state), call.param("validCode"))) {
            return fail("验证码错误");
        }
        worker.addProperty("phone", phone.trim());
        return message("手机号更换成功");
    }

    // ------------------------------------------------------------------ pictures

    /** Makes an uploaded object the caller's head picture; "data" is its address. */
    private static JsonObject head(StandInServer.Call call, JsonObject state, JsonObject worker) {
        return profilePicture(call, state, worker, "headUrl", "headImg");
    }

    /** Makes the uploaded object whose key the parameter holds the profile's picture field; "data" is its address. */
    static JsonObject profilePicture(StandInServer.Call call, JsonObject state, JsonObject worker, String param, String field) {
        String path = OssEndpoints.storedPath(state, call.param(param));
        if (path == null) {
            return fail("图片不存在，请重新上传");
        }
        String address = OssEndpoints.address(call, path);
        worker.getAsJsonObject("profile").addProperty(field, address);
        return ok(new JsonPrimitive(address));
    }

    /** Makes an uploaded object the caller's signature; data.workerSignImg is its address. */
    private static JsonObject signImage(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String path = OssEndpoints.storedPath(state, call.param("workerSignImg"));
        if (path == null) {
            return fail("图片不存在，请重新上传");
        }
        String address = OssEndpoints.address(call, path);
        worker.getAsJsonObject("profile").addProperty("workerSignImg", address);
        JsonObject data = new JsonObject();
        data.addProperty("workerSignImg", address);
        return ok(data);
    }

    // ------------------------------------------------------------------ messages

    /**
     * The four boxes in the centre's order, each with its latest message: msgId is the box (what
     * the list asks by), empty for an empty box; isGet 1 when the box holds an unread message.
     */
    private static JsonObject messageBoxes(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonArray boxes = new JsonArray();
        for (String box : BOXES) {
            List<JsonObject> messages = messages(worker, box, state);
            JsonObject entry = new JsonObject();
            entry.addProperty("msgId", messages.isEmpty() ? "" : box);
            entry.addProperty("msgContent", messages.isEmpty() ? "" : messages.get(0).get("content").getAsString());
            entry.addProperty("upDate", messages.isEmpty() ? "" : messages.get(0).get("createDate").getAsString());
            entry.addProperty("isGet", messages.stream().anyMatch(m -> m.get("isRead").getAsInt() == 0) ? 1 : 0);
            boxes.add(entry);
        }
        return ok(boxes);
    }

    /** One page of a box (msgType), newest first; the messages on it are read from now on. */
    private static JsonObject messageList(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String box = call.param("msgType");
        if (isEmpty(box)) {
            return fail("消息类型为空");
        }
        int page = number(call.param("page"), 1);
        int rows = number(call.param("rows"), 10);
        List<JsonObject> messages = messages(worker, box.trim(), state);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(messages.size(), page * rows); i++) {
            JsonObject m = messages.get(i);
            JsonObject row = new JsonObject();
            row.add("msgTitle", m.get("title"));
            row.add("msgContent", m.get("content"));
            row.add("msgType", m.get("msgType"));
            row.addProperty("business_id", text(m, "business_id"));
            row.addProperty("relaType", text(m, "relaType"));
            row.addProperty("relaNo", text(m, "relaNo"));
            row.add("upDate", m.get("createDate"));
            row.addProperty("isGet", m.get("isRead").getAsInt() == 0 ? 1 : 0);
            list.add(row);
            m.addProperty("isRead", 1);
        }
        JsonObject data = new JsonObject();
        data.add("rows", list);
        data.addProperty("msgNum", messages.stream().filter(m -> m.get("isRead").getAsInt() == 0).count());
        return ok(data);
    }

    private static List<JsonObject> messages(JsonObject worker, String box, JsonObject state) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("workerId").getAsString().equals(worker.get("workerId").getAsString())
                    && box.equals(text(m, "box"))) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        return found;
    }

    // ------------------------------------------------------------------ settings

    /** The caller's voice switches under "data", with its own flag as Ring extends the envelope. */
    private static JsonObject ring(StandInServer.Call call, JsonObject state, JsonObject worker) {
        return ok(payload(ring(worker)));
    }

    /** Sets the one voice switch the call names to 0 or 1. */
    private static JsonObject setRing(StandInServer.Call call, JsonObject state, JsonObject worker) {
        for (String name : RING_SWITCHES) {
            String value = call.param(name);
            if (value != null) {
                if (!"0".equals(value) && !"1".equals(value)) {
                    return fail("设置值错误");
                }
                ring(worker).addProperty(name, Integer.parseInt(value));
                return message("设置成功");
            }
        }
        return fail("没有要设置的提醒");
    }

    private static JsonObject ring(JsonObject worker) {
        if (!worker.has("ring")) {
            JsonObject ring = new JsonObject();
            for (String name : RING_SWITCHES) {
                ring.addProperty(name, 1);
            }
            worker.add("ring", ring);
        }
        return worker.getAsJsonObject("ring");
    }

    /** Takes orders ("1") or stops ("0"). */
    private static JsonObject takeOrders(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String value = call.param("isReviceOrder");
        if (!"0".equals(value) && !"1".equals(value)) {
            return fail("设置值错误");
        }
        worker.getAsJsonObject("profile").addProperty("isReviceOrder", value);
        return message("1".equals(value) ? "已开启接单" : "已关闭接单");
    }

    /**
     * The release on offer (appRelease), its fields at the top as Version reads them; url is where
     * its package (apk, a key of the object store) is served.
     */
    private static JsonObject checkVersion(StandInServer.Call call, JsonObject state) {
        if (isEmpty(call.param("version")) || !"android".equals(call.param("plat"))) {
            return fail("缺少版本信息");
        }
        JsonObject release = state.getAsJsonObject("appRelease");
        JsonObject answer = ok(null);
        answer.add("versionNo", release.get("versionNo"));
        answer.add("updateType", release.get("updateType"));
        answer.add("udpateContent", release.get("udpateContent"));
        answer.add("lastestDate", release.get("lastestDate"));
        String path = OssEndpoints.storedPath(state, text(release, "apk"));
        answer.addProperty("url", path == null ? "" : OssEndpoints.address(call, path));
        return answer;
    }

    // ------------------------------------------------------------------ help and feedback

    /** The help pages whose title or text holds the key. */
    private static JsonObject helpSearch(StandInServer.Call call, JsonObject state) {
        String key = call.param("key");
        if (isEmpty(key)) {
            return fail("请输入关键字");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("helpPages")) {
            JsonObject page = e.getAsJsonObject();
            if (page.get("title").getAsString().contains(key.trim()) || page.get("content").getAsString().contains(key.trim())) {
                JsonObject issue = new JsonObject();
                issue.add("title", page.get("title"));
                issue.add("contentId", page.get("contentId"));
                issue.add("url", page.get("url"));
                found.add(issue);
            }
        }
        JsonObject answer = ok(null);
        answer.add("issuesUrlList", found);
        return answer;
    }

    /** Keeps the caller's feedback. */
    private static JsonObject feedback(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String content = call.param("content");
        if (isEmpty(content)) {
            return fail("请输入反馈内容");
        }
        JsonObject feedback = new JsonObject();
        feedback.add("workerId", worker.get("workerId"));
        feedback.addProperty("content", content.trim());
        feedback.addProperty("createDate", now());
        state.getAsJsonArray("feedbacks").add(feedback);
        return message("感谢您的反馈");
    }

    /** Keeps the worker's last location fix (lng, lat) on the worker, with the time it came. */
    private static JsonObject workerLocation(StandInServer.Call call, JsonObject state, JsonObject worker) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(call.param("lng").trim());
            lat = Double.parseDouble(call.param("lat").trim());
        } catch (RuntimeException e) {
            return fail("定位信息不正确");
        }
        if (Math.abs(lng) > 180 || Math.abs(lat) > 90) {
            return fail("定位信息不正确");
        }
        JsonObject location = new JsonObject();
        location.addProperty("lng", lng);
        location.addProperty("lat", lat);
        location.addProperty("time", now());
        worker.add("location", location);
        return ok(null);
    }

    /**
     * What a page shares (shareType, one of "shares"): its title and text, and the caller's link to
     * it for the app shared to (qrType).
     */
    private static JsonObject shareLink(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String type = call.param("shareType");
        JsonObject share = isEmpty(type) ? null : state.getAsJsonObject("shares").getAsJsonObject(type.trim());
        if (share == null) {
            return fail("分享内容不存在");
        }
        JsonObject data = new JsonObject();
        data.add("title", share.get("title"));
        data.add("content", share.get("content"));
        data.addProperty("shortUrl", share.get("url").getAsString() + "?userid=" + worker.get("workerId").getAsString()
                + "&qrType=" + text(call.params, "qrType"));
        return ok(data);
    }

    /** The address of the second learning pages (the system parameter hjt2_url) as data.url. */
    private static JsonObject learningAddress(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonElement url = state.getAsJsonObject("params").get("hjt2_url");
        if (url == null) {
            return fail("学习页面地址不存在");
        }
        JsonObject data = new JsonObject();
        data.add("url", url);
        return ok(data);
    }

    /**
     * The web pages the screens load from the server (state "pages": the user agreement, about
     * us, the new version's description, the credit score, the reward and punishment rules) as plain HTML; the credit score page
     * shows the score of the worker its token signs in.
     */
    private static boolean page(HttpExchange exchange, StandInServer.Call call, JsonObject state) throws IOException {
        JsonObject page = state.getAsJsonObject("pages").getAsJsonObject(call.endpoint);
        if (page == null || !"GET".equals(call.method)) {
            return false;
        }
        String title = text(page, "title");
        String content = text(page, "content");
        if ("workerScore".equals(call.endpoint)) {
            StandInServer.readQuery(exchange.getRequestURI().getRawQuery(), call.params);
            JsonObject worker = Endpoints.worker(call, state);
            content = worker == null ? "身份验证失败，请重新登录"
                    : content.replace("{score}", text(worker.getAsJsonObject("profile"), "score"));
        }
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + content + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(html);
        }
        return true;
    }

    // ------------------------------------------------------------------ helpers

    /** A new worker for a registered phone: no profile filled in yet, taking no orders. */
    private static JsonObject newWorker(String phone, String passwordMd5, JsonObject state) {
        int last = 0;
        for (JsonElement e : state.getAsJsonArray("workers")) {
            last = Math.max(last, number(e.getAsJsonObject().get("workerId").getAsString(), 0));
        }
        String id = String.valueOf(last + 1);
        JsonObject worker = new JsonObject();
        worker.addProperty("workerId", id);
        worker.addProperty("phone", phone);
        worker.addProperty("passwordMd5", passwordMd5.trim().toLowerCase(Locale.ROOT));
        worker.addProperty("token", "token-" + id + "-" + digits(8));
        JsonObject permits = new JsonObject();
        permits.addProperty("2", id);
        worker.add("permitList", permits);
        JsonObject profile = new JsonObject();
        profile.addProperty("workerNo", "HZ" + id);
        profile.addProperty("name", "");
        profile.addProperty("authStatus", "-1");
        profile.addProperty("auditStatus", "0");
        profile.addProperty("isSetPass", "1");
        profile.addProperty("headImg", "");
        profile.addProperty("workerSignImg", "");
        profile.addProperty("workCardImg", "");
        profile.addProperty("score", "0");
        profile.addProperty("workType", "1");
        profile.addProperty("hasNewRewardPunish", "0");
        profile.addProperty("showAnnualStatis", "0");
        profile.addProperty("showAuthDesc", "0");
        profile.addProperty("isParent", 0);
        profile.addProperty("isReviceOrder", "0");
        profile.addProperty("isDirectFacilitator", "0");
        profile.addProperty("canChangePrice", "0");
        profile.addProperty("subWorkerCanViewMoney", 0);
        profile.addProperty("finishNum", "0");
        worker.add("profile", profile);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("bankName", "");
        wallet.addProperty("bankNo", "");
        wallet.addProperty("content", "0.00");
        wallet.addProperty("title", "可提现金额：");
        wallet.addProperty("canDraw", 0);
        worker.add("wallet", wallet);
        return worker;
    }

    private static JsonObject byId(String workerId, JsonObject state) {
        for (JsonElement e : state.getAsJsonArray("workers")) {
            if (e.getAsJsonObject().get("workerId").getAsString().equals(workerId)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no worker " + workerId);
    }

    /** The phone's entry of sent codes, shared with the login codes. */
    private static JsonObject codeEntry(String phone, JsonObject state) {
        JsonObject codes = state.getAsJsonObject("validCodes");
        if (!codes.has(phone)) {
            codes.add(phone, new JsonObject());
        }
        return codes.getAsJsonObject(phone);
    }

    /** Whether code is the last one sent; a right code is used up. */
    private static boolean takeCode(JsonObject entry, String code) {
        if (isEmpty(code) || !entry.has("code") || !entry.get("code").getAsString().equals(code.trim())) {
            return false;
        }
        entry.remove("code");
        return true;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    private static JsonObject message(String msg) {
        JsonObject answer = ok(null);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
