/*
 * Checks NetUtil.sendRequest, which hands the outcome of a request to a Handler: a reply under the
 * given what code, a failure as what 2, and nothing while DoctorManageApp.netState is false. The
 * handler copies each message it gets into received, and each test waits for that field before
 * asserting.
 */
package com.melnoza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.melnoza.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class NetUtilTest extends AppTest {

    private Message received;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the Looper recycles a Message once it has been handled, which would
            // clear the fields read later.
            received = Message.obtain(msg);
        }
    };

    @Test
    public void replyOfARequestReachesTheHandlerUnderItsWhatCode() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", "13800000001");
        NetUtil.sendRequest(handler, 9, "http://www.api-server.example/wap.php?op=register&action=ismobile", params, NetUtil.POST);
        idleUntil(() -> received != null);
        assertEquals(9, received.what);
        assertEquals("1", new JSONObject((String) received.obj).getString("status"));
    }

    @Test
    public void aFailedRequestReachesTheHandlerAsTwo() {
        // The page does not exist, so the reply comes as 2 instead of the 9 asked for.
        NetUtil.sendRequest(handler, 9, "http://www.api-server.example/no-such-page.php", new RequestParams(), NetUtil.POST);
        idleUntil(() -> received != null);
        assertEquals(2, received.what);
    }

    @Test
    public void nothingIsSentWhileTheNetworkIsDown() {
        // The shared network flag is switched off before sending.
        DoctorManageApp.netState = false;
        NetUtil.sendRequest(handler, 9, "http://www.api-server.example/wap.php?op=register&action=ismobile", new RequestParams(), NetUtil.POST);
        settle();
        // Settling first gives a stray message time to arrive before its absence is asserted.
        assertNull(received);
    }
}
