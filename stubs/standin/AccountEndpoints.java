/*
 * Part of the stand-in server: sign-in by SMS code or by a platform account, phone binding, the
 * personal centre, log out and account deletion. No SMS is sent: the code made for a number is
 * printed on the console ("[stand-in] SMS code for <phone>: <code>") and is the only one accepted.
 */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountEndpoints {

    private final Map<String, String> codes = new HashMap<>();
    private final Set<StandInServer.User> deleting = new HashSet<>();
    private final Random random = new Random();

    private AccountEndpoints() {
    }

    static AccountEndpoints register(StandInServer s) {
        AccountEndpoints a = new AccountEndpoints();
        s.post("ioscoreapi/common/sms/iossendapi", call -> {
            String phone = call.param("phoneNumber");
            String code = String.format("%06d", a.random.nextInt(1000000));
            a.codes.put(call.param("smsType") + ":" + phone, code);
            System.out.println("[stand-in] SMS code for " + phone + ": " + code);
            return true;
        });
        s.post("iosumsapi/iosloginapi", call -> {
            String phone = call.param("account");
            if (!"DYNAMIC".equals(call.param("loginType"))) {
                throw new StandInServer.Failure("400", "请使用验证码登录");
            }
            a.checkCode("LOGIN", phone, call.param("voucher"));
            StandInServer.User u = s.user(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.mobile = phone;
            call.login(u);
            return u.personal();
        });
        s.post("iosthirdapi/iosloginapi", call -> {
            String type = call.param("accountTypeEnum");
            StandInServer.User u = s.user(type + ":" + call.param("accountIdentity"), call.param("accountName"));
            u.headImage = call.param("accountIcon");
            call.login(u);
            return u.personal();
        });
        s.get("iosthirdapi/hasBindMobile", call ->
                !s.user(call.param("accountType") + ":" + call.param("accountIdentity"), "").mobile.isEmpty());
        s.post("iosthirdapi/bindMobile", call -> {
            StandInServer.User u = call.user();
            a.checkCode("BIND_MOBILE", call.param("mobile"), call.param("code"));
            u.mobile = call.param("mobile");
            return "true";
        });
        s.get("iosfrontapi/member/iospersonalCenterapi", call -> call.user().personal());
        s.get("iosumsapi/logout", call -> {
            StandInServer.User u = call.user();
            call.logout();
            if (a.deleting.remove(u)) {
                s.forget(u);
            }
            return null;
        });
        // The account goes when its session ends: the app logs out once the deletion is answered.
        s.get("iosfrontapi/memberAccount/deleteMember", call -> a.deleting.add(call.user()));
        return a;
    }

    /** The code last sent to the phone for this purpose ("LOGIN" or "BIND_MOBILE"), or null. */
    String code(String smsType, String phone) {
        return codes.get(smsType + ":" + phone);
    }

    private void checkCode(String smsType, String phone, String code) throws StandInServer.Failure {
        String expected = codes.get(smsType + ":" + phone);
        if (expected == null || !expected.equals(code)) {
            throw new StandInServer.Failure("400", "验证码错误");
        }
        codes.remove(smsType + ":" + phone);
    }
}
