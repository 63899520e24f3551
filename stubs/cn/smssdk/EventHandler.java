// Stand-in for Mob SMSSDK's EventHandler: told, on an SMSSDK thread, how a request ended.
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE, or RESULT_ERROR with a Throwable whose message is JSON with "detail". */
    public void afterEvent(int event, int result, Object data) {
    }
}
