/*
 * Stand-in for the login SDK's passport (the backend replacement, with BackendServer): the public key
 * and RSA password logins, SMS codes it issues and prints to its log (as an SMS gateway would send
 * them; asked again while the last is unused, it answers 1002, which offers the voice code; after
 * three wrong codes for a number, 1003, the captcha) and the code login, captcha images it draws with
 * a code it checks (a passed one sends the code when asked), the identity check and password reset,
 * the change of phone number, logout, and the passenger login, profile and KD token that follow a
 * login on the older screens. Its tickets are the store's, so the app's newlogin accepts them.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class Passport {

    private static final String WRONG_PASSWORD = "-414";
    private static final String NO_PASSWORD = "-418";
    private static final String NEW_DEVICE = "-425";
    private static final String ID_MISMATCH = "-426";
    private static final String NEED_CODE = "-428";
    private static final String WRONG_CODE = "-301";
    private static final String WRONG_CAPTCHA = "-311";
    private static final String BAD_TICKET = "-303";
    private static final String BAD_PASSWORD = "-415";
    private static final String TAKEN = "-525";
    private static final String CHANGE_WRONG_CODE = "-302";
    private static final String CAPTCHA = "1003";
    private static final String VOICE = "1002";
    private static final String NO_USER = "-430";

    /** Wrong passwords (or codes) in a row after which a password login (or code request) needs a captcha first. */
    private static final int MAX_FAILURES = 3;

    /** Segments a to g of the digits 0 to 9, bit 0 = a. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, KeyPair> keys = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();

    Passport(Store store) {
        this.store = store;
    }

    /** The code last sent by SMS to this phone (what its owner reads), null when none is pending. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code of the captcha image last drawn for this key. */
    public synchronized String captchaCode(String key) {
        return captchas.get(key);
    }

    /** A passport call (path after /passport/) with its form field q (JSON); null for an unknown path. */
    synchronized JsonObject answer(String path, Map<String, String> params) throws GeneralSecurityException {
        JsonObject q = params.containsKey("q") ? JsonParser.parseString(params.get("q")).getAsJsonObject() : new JsonObject();
        String cell = text(q, "cell");
        Store.User user = store.byPhone(cell);
        JsonObject out = new JsonObject();
        switch (path) {
            case "login/v2/gatekeeper":
                out.addProperty("gkflag", user != null && user.password != null ? "2" : "1");
                out.addProperty("usertype", user == null ? "1" : "0");
                return ok(out);
            case "login/v2/getpublickey":
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair pair = generator.generateKeyPair();
                String rsakey = UUID.randomUUID().toString();
                keys.put(rsakey, pair);
                String pem = "-----BEGIN PUBLIC KEY-----\n"
                        + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
                out.addProperty("pubkey", Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8)));
                out.addProperty("rsakey", rsakey);
                return ok(out);
            case "login/v2/smsMt":
            case "login/v2/smsMtNcu":
                if (wrongCodes.getOrDefault(cell, 0) >= MAX_FAILURES) {
                    return error(CAPTCHA, "请输入图片验证码");
                }
                boolean voice = "1".equals(text(q, "smstype"));
                if (!voice && smsCodes.containsKey(cell)) {
                    return error(VOICE, "获取语音验证码");
                }
                sendCode(cell, voice);
                return ok(out);
            case "login/v2/sms":
                if (user == null) {
                    return error(NO_USER, "该手机号未注册");
                }
                if (!takeCode(cell, text(q, "code"))) {
                    return error(WRONG_CODE, "验证码错误");
                }
                return login(user, out);
            case "login/v2/password":
                if (user == null || user.password == null || !user.password.equals(decrypt(q))) {
                    return error(WRONG_PASSWORD, "手机号或密码错误");
                }
                return login(user, out);
            case "login/v2/changeCell":
                Store.User holder = store.byTicket(text(q, "ticket"));
                if (holder == null || !holder.phone.equals(text(q, "oldCell"))) {
                    return error(BAD_TICKET, "登录已失效，请重新登录");
                }
                Store.User other = store.byPhone(text(q, "newCell"));
                if (other != null && !"true".equals(text(q, "force"))) {
                    return error(TAKEN, "该手机号已绑定其他账号，继续修改将解除其绑定");
                }
                if (!takeCode(text(q, "newCell"), text(q, "code"))) {
                    return error(CHANGE_WRONG_CODE, "验证码错误");
                }
                if (other != null) {
                    other.phone = null;
                }
                holder.phone = text(q, "newCell");
                return ok(out);
            case "passenger/login":
            case "passenger/getprofile":
            case "gateway":
                Store.User passenger = store.byTicket(params.containsKey("token") ? params.get("token") : params.get("ticket"));
                if (passenger == null) {
                    return error(BAD_TICKET, "登录已失效，请重新登录");
                }
                out.addProperty("uid", passenger.id);
                out.addProperty("pid", passenger.id);
                if (path.equals("gateway")) {
                    out.addProperty("token", UUID.randomUUID().toString());
                    JsonObject kd = new JsonObject();
                    kd.addProperty("code", "200");
                    kd.add("data", out);
                    return kd;
                }
                return ok(out);
            case "login/v2/driverPassword":
                if (user == null) {
                    return error(WRONG_PASSWORD, "手机号或密码错误");
                }
                if (user.password == null) {
                    return error(NO_PASSWORD, "您还没有设置密码，请验证身份后设置");
                }
                if (failures.getOrDefault(cell, 0) >= MAX_FAILURES) {
                    return error(CAPTCHA, "请输入图片验证码");
                }
                if (!user.password.equals(decrypt(q))) {
                    failures.put(cell, failures.getOrDefault(cell, 0) + 1);
                    return error(WRONG_PASSWORD, "手机号或密码错误");
                }
                String device = text(q, "suuid");
                if (user.device != null && !user.device.equals(device)) {
                    if (text(q, "code").isEmpty()) {
                        return error(NEW_DEVICE, "您在新设备上登录，请输入短信验证码");
                    }
                    if (!takeCode(cell, text(q, "code"))) {
                        return error(WRONG_CODE, "验证码错误");
                    }
                }
                failures.remove(cell);
                user.device = device;
                return login(user, out);
            case "login/v2/identityAuth":
                if (user == null || !text(q, "id_card").equalsIgnoreCase(user.id_card)) {
                    return error(ID_MISMATCH, "手机号与身份证号不匹配");
                }
                if (text(q, "code").isEmpty()) {
                    return error(NEED_CODE, "请输入短信验证码");
                }
                if (!takeCode(cell, text(q, "code"))) {
                    return error(WRONG_CODE, "验证码错误");
                }
                out.addProperty("pop", "1");
                return login(user, out);
            case "login/v2/captchaverify":
                if (!text(q, "verifycode").equals(captchas.remove(cell))) {
                    return error(WRONG_CAPTCHA, "图片验证码错误");
                }
                failures.remove(cell);
                wrongCodes.remove(cell);
                if ("true".equals(text(q, "sendsms"))) {
                    sendCode(cell, false);
                }
                return ok(out);
            case "login/v2/setpassword":
                Store.User owner = store.byTicket(text(q, "ticket"));
                if (owner == null || !owner.phone.equals(cell)) {
                    return error(BAD_TICKET, "登录已失效，请重新登录");
                }
                String password = decrypt(q);
                if (password.length() < 6 || password.length() > 16) {
                    return error(BAD_PASSWORD, "密码应为6-16位");
                }
                owner.password = password;
                out.addProperty("ticket", text(q, "ticket"));
                return ok(out);
            case "login/logout":
                store.tickets.remove(text(q, "ticket"));
                return ok(out);
            default:
                return null;
        }
    }

    /** A new captcha for the key (the phone): four digits drawn as a PNG. */
    synchronized byte[] captchaImage(String key) throws IOException {
        StringBuilder code = new StringBuilder();
        BufferedImage image = new BufferedImage(120, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 120, 50);
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < 4; i++) {
            int digit = random.nextInt(10);
            code.append(digit);
            int x = 10 + i * 26, y = 7, w = 20, h = 36, t = 4;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((SEGMENTS[digit] & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        captchas.put(key, code.toString());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A new code for the phone, printed as the SMS (or voice call) that brings it. */
    private void sendCode(String cell, boolean voice) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(cell, code);
        System.out.println((voice ? "voice call to " : "SMS to ") + cell + ": 验证码 " + code);
    }

    private boolean takeCode(String cell, String code) {
        if (code.equals(smsCodes.get(cell))) {
            smsCodes.remove(cell);
            wrongCodes.remove(cell);
            return true;
        }
        wrongCodes.put(cell, wrongCodes.getOrDefault(cell, 0) + 1);
        return false;
    }

    /** The password of q (RSA under the key that rsakey names, Base64, URL-encoded); "" when it can't be read. */
    private String decrypt(JsonObject q) {
        KeyPair pair = keys.get(text(q, "rsakey"));
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(text(q, "password"), StandardCharsets.UTF_8));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }

    private JsonObject login(Store.User user, JsonObject out) {
        out.addProperty("ticket", store.issueTicket(user.phone));
        out.addProperty("uid", user.id);
        out.addProperty("cell", user.phone);
        return ok(out);
    }

    private static String text(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonObject out) {
        out.addProperty("errno", "0");
        return out;
    }

    private static JsonObject error(String errno, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errno", errno);
        out.addProperty("error", message);
        return out;
    }
}
