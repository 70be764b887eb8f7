// Stand-in for the Meiqia customer-chat screen: says the chat service is not available here (stubs/).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("在线客服暂不可用 (the chat service is not available here)");
        setContentView(tv);
    }
}
