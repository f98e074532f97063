/*
 * Receives callbacks from the com.igexin push SDK; the client ID it is handed is logged and saved
 * to the private "push" preferences under "cid", while the other callbacks do nothing beyond an
 * empty-payload check on transmitted messages.
 */
package com.veltatec.wz.walkinggame.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", Thread.currentThread().getId() + ";onReceiveClientId -> " + "clientid = " + clientid);
        // apply writes asynchronously; a later client ID overwrites the earlier one under the same
        // key.
        getApplication().getSharedPreferences("push", MODE_PRIVATE).edit().putString("cid", clientid).apply();
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message is ignored; for a non-null one an empty payload returns early.
        if(msg != null) {
            byte[] payload = msg.getPayload();
            if(payload.length == 0) {
                return;
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }


}
