package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.listener.DoneListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (Bmob SDK, which can't be had): SMS codes. No message is sent: each code is random,
 * logged under the tag "BmobSMS" for a tester to read, and checked against the phone it was made
 * for; a checked code is used up.
 */
public class BmobSMS {

    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static void requestSMSCode(Context context, String phone, String template,
            DoneListener listener) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(phone, code);
        }
        // Logs the code instead of sending an SMS, as the Bmob service does.
        Log.i("BmobSMS", "SMS code for " + phone + " (" + template + "): " + code);
        BmobObject.answer(listener, 0, null);
    }

    public static void verifySmsCode(Context context, String phone, String code,
            DoneListener listener) {
        boolean valid;
        synchronized (codes) {
            valid = code.equals(codes.get(phone));
            if (valid) {
                codes.remove(phone);
            }
        }
        BmobObject.answer(listener, valid ? 0 : 207, valid ? null : "验证码错误");
    }

    /** the phone a code was sent to (the code is used up), or null */
    static String phoneOf(String code) {
        synchronized (codes) {
            for (Map.Entry<String, String> sent : codes.entrySet()) {
                if (sent.getValue().equals(code)) {
                    codes.remove(sent.getKey());
                    return sent.getKey();
                }
            }
        }
        return null;
    }
}
