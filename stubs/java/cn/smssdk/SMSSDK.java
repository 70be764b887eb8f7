// Stand-in for the SMS verification code service: "sends" a code by keeping it for the phone, and
// reports each request to the registered handlers on the main thread (stubs/).
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) HANDLERS.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** Reports the supported country zones (a list of maps with "zone" and "rule"). */
    public static void getSupportedCountries() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        String[][] zones = {{"86", "^1\\d{10}$"}, {"852", "^\\d{8}$"}, {"1", "^\\d{10}$"}};
        for (String[] z : zones) {
            HashMap<String, Object> m = new HashMap<String, Object>();
            m.put("zone", z[0]);
            m.put("rule", z[1]);
            list.add(m);
        }
        deliver(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, list);
    }

    /** "Sends" a new 4-digit code to the phone: it is kept here, readable through lastCode(phone). */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(phone, code);
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("country", country);
        data.put("phone", phone);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, data);
    }

    /**
     * Checks the typed code against the one last sent to the phone: RESULT_COMPLETE with a map of
     * "country" and "phone", or RESULT_ERROR with a Throwable.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = CODES.get(phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
        }
    }

    /** The code last "sent" to this phone, or null; for tests, which can't read an SMS. */
    public static synchronized String lastCode(String phone) {
        return CODES.get(phone);
    }

    private static void deliver(final int event, final int result, final Object data) {
        final List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<EventHandler>(HANDLERS);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : targets) h.afterEvent(event, result, data);
        });
    }
}
