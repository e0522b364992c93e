/*
 * Part of the stand-in server: recharge tiers and orders (Alipay, WeChat Pay), Alipay's notice of a
 * paid order, invitation codes, and the "added the official WeChat" / "bound a code" marks.
 * An Alipay order carries this server's notify_url; only that notice (sent by the Alipay stand-in
 * when a test makes it answer paid) credits the tier's coins. WeChat orders are made but never paid
 * here: no WeChat app answers. A user's invitation code is the userId, issued when the user first
 * asks for it (myInvitationInfo); binding another's issued code gives both sides the reward.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PayEndpoints {

    static final String ALIPAY_NOTIFY = "iosfrontapi/memberAccount/aliPayNotify";

    /** Unpaid Alipay orders: out_trade_no → the user and the tier's coins. */
    private final Map<String, Object[]> orders = new HashMap<>();
    private final Map<Integer, StandInServer.User> issued = new HashMap<>();
    private final Map<Integer, Integer> boundCodes = new HashMap<>();
    private final Map<Integer, Integer> invitedCounts = new HashMap<>();
    private final Set<Integer> wechatAdded = new HashSet<>();

    private PayEndpoints() {
    }

    static PayEndpoints register(StandInServer s) {
        PayEndpoints e = new PayEndpoints();
        JsonObject pay = s.data.getAsJsonObject("pay");
        JsonObject invitation = pay.getAsJsonObject("invitation");
        int reward = invitation.get("reward").getAsInt();

        s.get("iosfrontapi/memberAccount/payDetails", call -> {
            call.user();
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("totalPages", 1);
            page.put("voList", s.data.get("tiers"));
            return page;
        });
        s.post("iosfrontapi/memberAccount/payOrderhky", call -> {
            StandInServer.User u = call.user();
            JsonObject tier = tier(s, call.param("rechargeTypeEnum"));
            String tradeNo = UUID.randomUUID().toString().replace("-", "");
            if ("PAY_ALI_HKY".equals(call.param("payTypeEnum"))) {
                e.orders.put(tradeNo, new Object[]{u, tier.get("diamonds").getAsInt()});
                // Alipay's own app-pay order string carries charset, sign_type, timestamp, version
                // and a sign, with out_trade_no and total_amount inside biz_content; the voucher
                // built here is unsigned and lists those fields flat.
                String notify = "http://127.0.0.1:" + s.port() + StandInServer.API + ALIPAY_NOTIFY;
                Map<String, String> voucher = new LinkedHashMap<>();
                voucher.put("app_id", pay.getAsJsonObject("alipay").get("app_id").getAsString());
                voucher.put("method", "alipay.trade.app.pay");
                voucher.put("notify_url", URLEncoder.encode(notify, StandardCharsets.UTF_8));
                voucher.put("out_trade_no", tradeNo);
                voucher.put("total_amount", tier.get("payMoney").getAsString());
                StringBuilder order = new StringBuilder();
                voucher.forEach((k, v) -> order.append(order.length() == 0 ? "" : "&").append(k).append('=').append(v));
                return Collections.singletonMap("voucher", order.toString());
            }
            if ("PAY_WX_GZ".equals(call.param("payTypeEnum"))) {
                JsonObject wx = pay.getAsJsonObject("wechat");
                Map<String, String> req = new LinkedHashMap<>();
                req.put("appid", wx.get("appid").getAsString());
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("package", "Sign=WXPay");
                req.put("partnerid", wx.get("partnerid").getAsString());
                // The prepay id is made up here from the trade number; WeChat Pay would return it
                // from its unified-order call.
                req.put("prepayid", "wx" + tradeNo);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                req.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                req.put("sign", md5(signed + "key=" + wx.get("key").getAsString()));
                req.remove("package");
                return req;
            }
            throw new StandInServer.Failure("400", "不支持的支付方式");
        });
        s.post(ALIPAY_NOTIFY, call -> {
            // Alipay's notices carry a sign that the receiver checks. This handler reads only
            // out_trade_no and trade_status, and removing the order first means a second notice
            // for it credits nothing.
            Object[] order = e.orders.remove(call.param("out_trade_no"));
            if (order != null && "TRADE_SUCCESS".equals(call.param("trade_status"))) {
                ((StandInServer.User) order[0]).balance += (Integer) order[1];
            }
            return "success";
        });

        s.post("iosfrontapi/invitation/list", call -> {
            call.user();
            return Collections.singletonMap("invitationParam", invitation);
        });
        s.get("iosfrontapi/invitation/myInvitationInfo", call -> {
            StandInServer.User u = call.user();
            e.issued.put(u.userId, u);
            int count = e.invitedCounts.getOrDefault(u.userId, 0);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("invitationCode", u.userId);
            info.put("bindCode", e.boundCodes.getOrDefault(u.userId, 0));
            info.put("invitationCount", count);
            info.put("sumInvite", count * reward);
            return info;
        });
        s.post("iosfrontapi/invitation/bind", call -> {
            StandInServer.User u = call.user();
            int code = call.intParam("invitationCode", 0);
            StandInServer.User inviter = e.issued.get(code);
            if (e.boundCodes.containsKey(u.userId)) {
                throw new StandInServer.Failure("400", "已经绑定过邀请码");
            }
            if (inviter == u) {
                throw new StandInServer.Failure("400", "不能绑定自己的邀请码");
            }
            if (inviter == null) {
                throw new StandInServer.Failure("400", "邀请码不存在");
            }
            e.boundCodes.put(u.userId, code);
            e.invitedCounts.merge(code, 1, Integer::sum);
            u.balance += reward;
            inviter.balance += reward;
            return new JsonObject();
        });

        s.post("iosfrontapi/memberSign/insertWechatMember", call -> {
            e.wechatAdded.add(call.user().userId);
            return new JsonObject();
        });
        s.post("iosfrontapi/memberSign/queryWechatMember", call -> {
            if (!e.wechatAdded.contains(call.user().userId)) {
                throw new StandInServer.Failure("400", "未添加官微");
            }
            return new JsonObject();
        });
        s.post("iosfrontapi/memberSign/queryInviteMember", call -> {
            if (!e.boundCodes.containsKey(call.user().userId)) {
                throw new StandInServer.Failure("400", "未绑定邀请码");
            }
            return new JsonObject();
        });
        return e;
    }

    private static JsonObject tier(StandInServer s, String code) throws StandInServer.Failure {
        for (JsonElement t : s.data.getAsJsonArray("tiers")) {
            if (t.getAsJsonObject().get("code").getAsString().equals(code)) {
                return t.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure("400", "充值档位不存在");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
