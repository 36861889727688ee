package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's endpoints of the start and the sign-in: system parameters (the welcome
 * icon), the guide pages, the head picture of a phone, the SMS and picture codes, password and
 * code login, the check of a fresh login, the signed-in user's info and the request ids that
 * submit requests carry. Codes "sent" by SMS are kept in the state's smsOutbox, as a phone would
 * receive them.
 */
final class UserEndpoints {

    /** Login codes a phone gets before the server asks for a picture code first. */
    static final int FREE_CODE_SENDS = 3;

    private static final Random RANDOM = new Random();

    private UserEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.auxiliary.para", UserEndpoints::para);
        server.register("app.base.guide.list", UserEndpoints::guideList);
        server.register("sp/headImg", UserEndpoints::headImg);
        server.register("gateway.sso.validcode.send", UserEndpoints::sendLoginCode);
        server.register("sp/getVerifyCodePic", UserEndpoints::verifyCodePic);
        server.register("gateway.sso.user.login", UserEndpoints::passwordLogin);
        server.register("app.base.validcode.validate", UserEndpoints::codeLogin);
        server.register("gateway.sso.user.auth", signedIn(UserEndpoints::userAuth));
        server.register("app.worker.my.show", signedIn(UserEndpoints::userInfo));
        server.register("base/newRequestID", signedIn(UserEndpoints::newRequestId));
    }

    /** A system parameter by name; the pair comes at the top and under "data", as CodeParams reads both. */
    private static JsonObject para(StandInServer.Call call, JsonObject state) {
        String name = call.param("paraName");
        JsonElement value = name == null ? null : state.getAsJsonObject("params").get(name);
        if (value == null) {
            return fail("系统参数不存在：" + name);
        }
        JsonObject pair = new JsonObject();
        pair.addProperty("paraName", name);
        pair.add("paraValue", value);
        JsonObject answer = ok(pair);
        answer.addProperty("paraName", name);
        answer.add("paraValue", value);
        return answer;
    }

    /** The guide pages shown on first start: data.guide. */
    private static JsonObject guideList(StandInServer.Call call, JsonObject state) {
        JsonObject data = new JsonObject();
        data.add("guide", state.getAsJsonArray("guides").deepCopy());
        return ok(data);
    }

    /** The head picture of the account with this phone, as the answer's msg. */
    private static JsonObject headImg(StandInServer.Call call, JsonObject state) {
        JsonObject worker = byPhone(call.param("phone"), state);
        if (worker == null) {
            return fail("该手机号未注册");
        }
        JsonObject answer = ok(null);
        answer.add("msg", worker.getAsJsonObject("profile").get("headImg"));
        return answer;
    }

    /**
     * Sends a login code to a registered phone. After FREE_CODE_SENDS codes a picture code is
     * needed: none gives flag -2 with a picture, a wrong one flag -3 with a new picture.
     */
    private static JsonObject sendLoginCode(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        if (isEmpty(phone)) {
            return fail("请输入手机号");
        }
        if (byPhone(phone, state) == null) {
            return fail("该手机号未注册");
        }
        JsonObject entry = codeEntry(phone, state);
        int sends = entry.has("sends") ? entry.get("sends").getAsInt() : 0;
        if (sends >= FREE_CODE_SENDS) {
            String picCode = entry.has("picCode") ? entry.get("picCode").getAsString() : null;
            String typed = call.param("verifyCode");
            if (isEmpty(typed) || picCode == null) {
                JsonObject answer = pictureAnswer(entry);
                answer.addProperty("flag", -2);
                answer.addProperty("msg", "请输入图形验证码");
                return answer;
            }
            if (!picCode.equalsIgnoreCase(typed)) {
                JsonObject answer = pictureAnswer(entry);
                answer.addProperty("flag", -3);
                answer.addProperty("msg", "图形验证码错误，请重新输入");
                return answer;
            }
            entry.remove("picCode");
        }
        String code = digits(6);
        entry.addProperty("code", code);
        entry.addProperty("sends", sends + 1);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("text", "您的登录验证码是 " + code + "，5 分钟内有效。");
        state.getAsJsonArray("smsOutbox").add(sms);
        return ok(null);
    }

    /** A new picture code for the phone. */
    private static JsonObject verifyCodePic(StandInServer.Call call, JsonObject state) {
        String phone = call.param("phone");
        if (isEmpty(phone)) {
            return fail("请输入手机号");
        }
        JsonObject answer = pictureAnswer(codeEntry(phone, state));
        answer.addProperty("msg", "已刷新图形验证码");
        return answer;
    }

    /** Password login: loginName is the phone, the password as the app sends it, MD5 in hex. */
    private static JsonObject passwordLogin(StandInServer.Call call, JsonObject state) {
        String phone = call.param("loginName");
        String password = call.param("password");
        if (isEmpty(phone)) {
            return fail("请输入手机号");
        }
        if (isEmpty(password)) {
            return fail("请输入密码");
        }
        JsonObject worker = byPhone(phone, state);
        if (worker == null) {
            return fail("该手机号未注册");
        }
        if (!passwordMd5(worker).equals(password)) {
            return fail("手机号或密码错误");
        }
        return loginAnswer(worker);
    }

    /** Code login: the last code sent to loginName, used once. */
    private static JsonObject codeLogin(StandInServer.Call call, JsonObject state) {
        String phone = call.param("loginName");
        String code = call.param("validCode");
        if (isEmpty(phone)) {
            return fail("请输入手机号");
        }
        if (isEmpty(code)) {
            return fail("请输入验证码");
        }
        JsonObject worker = byPhone(phone, state);
        if (worker == null) {
            return fail("该手机号未注册");
        }
        JsonObject entry = codeEntry(phone, state);
        if (!entry.has("code") || !entry.get("code").getAsString().equals(code.trim())) {
            return fail("验证码错误");
        }
        entry.remove("code");
        return loginAnswer(worker);
    }

    /** Checks the id and token of a fresh login. */
    private static JsonObject userAuth(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject data = new JsonObject();
        data.add("userid", worker.get("workerId"));
        return ok(data);
    }

    /**
     * The signed-in user's info under "data", with its own flag as UserInfo extends the envelope;
     * wallet is the wallet's balance, which the mine page shows as 钱包余额.
     */
    private static JsonObject userInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject info = Endpoints.payload(worker.getAsJsonObject("profile"));
        info.add("workerId", worker.get("workerId"));
        info.add("userid", worker.get("workerId"));
        info.add("phone", worker.get("phone"));
        info.add("wallet", worker.getAsJsonObject("wallet").get("content"));
        return ok(info);
    }

    /** A fresh id for the next submit request, noted in the state as issued. */
    private static JsonObject newRequestId(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject issued = new JsonObject();
        issued.addProperty("requestId", id);
        issued.add("workerId", worker.get("workerId"));
        state.getAsJsonArray("requestIds").add(issued);
        return ok(new JsonPrimitive(id));
    }

    /** The answer GlobalCache.setLoginInfo reads: userid, data.token and data.permitList. */
    private static JsonObject loginAnswer(JsonObject worker) {
        JsonObject data = new JsonObject();
        data.add("token", worker.get("token"));
        data.add("permitList", worker.getAsJsonObject("permitList").deepCopy());
        JsonObject answer = ok(data);
        answer.addProperty("msg", "登录成功");
        answer.add("userid", worker.get("workerId"));
        return answer;
    }

    /** A new 4-digit picture code for the entry, answered as data.imageStr (PNG, Base64). */
    private static JsonObject pictureAnswer(JsonObject entry) {
        String picCode = digits(4);
        entry.addProperty("picCode", picCode);
        JsonObject data = new JsonObject();
        data.addProperty("imageStr", CodePicture.base64Png(picCode));
        return ok(data);
    }

    private static JsonObject codeEntry(String phone, JsonObject state) {
        JsonObject codes = state.getAsJsonObject("validCodes");
        if (!codes.has(phone)) {
            codes.add(phone, new JsonObject());
        }
        return codes.getAsJsonObject(phone);
    }

    /**
     * The worker's password as the app sends it (MD5 in hex): set by the app under passwordMd5,
     * or the seed's plain password hashed.
     */
    static String passwordMd5(JsonObject worker) {
        if (worker.has("passwordMd5")) {
            return worker.get("passwordMd5").getAsString();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(worker.get("password").getAsString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject byPhone(String phone, JsonObject state) {
        if (isEmpty(phone)) {
            return null;
        }
        JsonArray workers = state.getAsJsonArray("workers");
        for (JsonElement e : workers) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("phone").getAsString().equals(phone.trim())) {
                return w;
            }
        }
        return null;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
