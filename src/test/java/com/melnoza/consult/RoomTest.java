/*
 * Tests the live consultation room for session 3, which is marked as started in the store before
 * the app opens. The helper waits until the participant grid shows five people and the doctor's
 * opening line is in the thread. The logged-in test sends text, then a picture, then a voice note
 * made with raw touch events. The first press is slid onto the cancel area and released there, so
 * it stores nothing. The second press is held for over a second and stores one voice row. Without
 * a login the input bar is hidden.
 */
package com.melnoza.consult;

import static backend.Store.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.ConsulProceed;

import org.json.JSONObject;
import org.junit.Test;

/** Job 3: the live room shows its participants and thread; a participant sends text, a picture and a voice note. */
public class RoomTest extends Consult {

    @Test
    public void aParticipantSendsTextAPictureAndAVoiceNote() throws Exception {
        ConsulProceed room = openRoom(true);
        ListView thread = (ListView) room.findViewById(R.id.lv_consul_proceed);
        // The input bar shows only for a logged-in participant; the visitor test expects it gone.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_consul_proceed_bottom).getVisibility());

        type(room, R.id.consul_proceed_puttext, "孩子六岁，每天早上连着打喷嚏。");
        click(room, R.id.consul_proceed_button);
        idleUntil(() -> texts(thread, R.id.consul_chat_message_right_content).contains("孩子六岁，每天早上连着打喷嚏。"));
        assertEquals("小明", texts(thread, R.id.consul_chat_message_right_name).get(0));

        click(room, R.id.consul_proceed_addimage);
        addPicture(room, R.id.gv_consul_proceed_addimage);
        click(room, R.id.consul_proceed_button);
        // Picture messages are stored with type 2; only the store is checked for them, not the
        // thread.
        idleUntil(() -> !server.store.where("consult_messages", "type", "2").isEmpty());

        // Switches the input from text to the hold-to-talk button.
        click(room, R.id.consul_proceed_addbtspeach);
        View hold = room.findViewById(R.id.consul_proceed_addspeech);
        int[] at = new int[2];
        hold.getLocationInWindow(at);
        // Window coordinates of the button's centre, because the touch events are dispatched to
        // the activity's window rather than to the view.
        float x = at[0] + hold.getWidth() / 2f, y = at[1] + hold.getHeight() / 2f;
        // slid up onto the cancel area and let go there, the note is dropped
        long down = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving above the button's top edge brings up the cancel area. The area is only laid out
        // after settle, and its centre is found after that.
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, at[1] - 1, 0));
        settle();
        View cancel = room.findViewById(R.id.del_re);
        int[] c = new int[2];
        cancel.getLocationInWindow(c);
        float cx = c[0] + cancel.getWidth() / 2f, cy = c[1] + cancel.getHeight() / 2f;
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, cx, cy, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, cx, cy, 0));
        settle();
        // Type 3 marks voice notes; having none after release over the cancel area shows the note
        // was dropped.
        assertTrue(server.store.where("consult_messages", "type", "3").isEmpty());

        down = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(1100); // held over a second of wall-clock time, or the note is "too short"
        // The up event carries the current time as its event time, so the press spans the sleep
        // above.
        room.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> !server.store.where("consult_messages", "type", "3").isEmpty());
        JSONObject voice = server.store.where("consult_messages", "type", "3").get(0);
        assertEquals("1", voice.optString("userid"));
        // Four rows: the three sent in this test and the one the room already had.
        assertEquals(4, server.store.rows("consult_messages").size());
    }

    @Test
    public void aVisitorWatchesWithoutTheInputBar() {
        ConsulProceed room = openRoom(false);
        assertEquals(View.GONE, room.findViewById(R.id.ll_consul_proceed_bottom).getVisibility());
    }

    /** the session has begun: the tab's banner opens the room, whose panel and thread load */
    private static ConsulProceed openRoom(boolean loggedIn) {
        JSONObject session = server.store.find("consult_sessions", "id", "3");
        // Set before the app is opened, so the session already counts as begun on the first load
        // and the tab's banner leads into the room.
        put(session, "hzstatus", "1");
        ConsulProceed room = openSession(loggedIn ? Journeys.logIn() : Journeys.openApp(), ConsulProceed.class);
        GridView people = (GridView) room.findViewById(R.id.gv_consul_proceed);
        ListView thread = (ListView) room.findViewById(R.id.lv_consul_proceed);
        // Five people in the grid and the doctor's opening line show that both the panel and the
        // thread have loaded.
        idleUntil(() -> people.getAdapter().getCount() == 5
                && texts(thread, R.id.consul_chat_message_left_content).contains("各位家长好，本期会诊开始了，请先描述孩子的症状。"));
        return room;
    }
}
