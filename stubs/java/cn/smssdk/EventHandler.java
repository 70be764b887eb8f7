// Stand-in for the SMS code service's EventHandler: told when an SMSSDK request has finished (stubs/).
package cn.smssdk;

public class EventHandler {

    /** event is an SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE. */
    public void afterEvent(int event, int result, Object data) {
    }
}
