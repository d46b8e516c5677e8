/*
 * Receives broadcasts carrying the recorder message action, reads the message type, result code
 * and result text from their extras, and dispatches to callbacks that subclasses implement. The
 * static factory methods build intents with that same action and the same extra keys, so they feed
 * this dispatcher. For types 3, 6 and 7, the recordType extra picks the record variant (2) or the
 * camera variant (1); any other value calls nothing. Exceptions raised while dispatching are
 * written through ErrorLogger and printed, and are not rethrown out of onReceive.
 */
package com.rd.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rd.recorder.ErrorLogger;

abstract class RecorderMessageReceiver extends BroadcastReceiver {
    private static final String TAG = RecorderMessageReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Intents that are null or carry any other action are ignored without logging.
            if (intent != null && "com.rd.recorder.RECORDER_MESSAGE".equals(intent.getAction())) {
                // A missing type reads as 0, which has no case and ends in the default branch's
                // error log.
                int messageType = intent.getIntExtra("com.rd.recorder.messageType", 0);

                // A missing result reads as -1, and a missing result_info gives a null message to
                // the callback.
                int result = intent.getIntExtra("result", -1);
                String rmsg = intent.getStringExtra("result_info");
                switch (messageType) {
                    case 15:
                        onReleased();
                        break;
                    // Type 4 is accepted without calling any callback or logging.
                    case 4:

                        break;
                    // Types 11 and 9 both end the recording; createResultIntent sends type 9.
                    case 11:
                        onRecordEnd(context,result, rmsg);
                        break;
                    case 9:
                        onRecordEnd(context,result, rmsg);
                        break;
                    case 10:
                        onPermissionFailed(result, rmsg);
                        break;
                    case 1:
                        onPrepare(context);
                        break;
                    case 2:
                        onPrepareFailed(context, result, rmsg);
                        break;
                    case 12:
                        onPrepared(result, rmsg);
                        break;
                    case 3:
                        // Type 3 is what createSourceIntent builds: cameraFlag 2 calls
                        // onRecordStart, cameraFlag 1 calls onCameraStart, and a missing flag
                        // reads as 0 and calls nothing.
                        int recordType = intent.getIntExtra(
                                "recordType", 0);
                        if (recordType == 2) {
                            onRecordStart(context, result, rmsg);
                        } else if (recordType == 1) {
                            onCameraStart(context, result, rmsg);
                        }
                        break;
                    // Type 6 splits the same way: recordType 2 calls onRecordBegin and recordType
                    // 1 calls onCameraEnd.
                    case 6:
                        int recordType1 = intent.getIntExtra(
                                "recordType", 0);
                        if (recordType1 == 2) {
                            onRecordBegin(context, result, rmsg);
                        } else if (recordType1 == 1) {
                            onCameraEnd(context, result, rmsg);
                        }
                        break;
                    // Type 7 is what createRecordResultIntent builds; its cameraFlag picks between
                    // the record and camera failure callbacks.
                    case 7:
                        int recordType2 = intent.getIntExtra(
                                "recordType", 0);
                        if (recordType2 == 2) {
                            onRecordFailed(context, result, rmsg);
                        } else if (recordType2 == 1) {
                            onCameraFailed(context, result, rmsg);
                        }
                        break;
                    // Types 13 and 14 share onUnsupported and differ only in result:
                    // createRecordErrorIntent sends -23 and createCameraIntent sends 2.
                    case 13:
                        onUnsupported(result, rmsg);
                        break;
                    case 14:
                        onUnsupported(result, rmsg);
                        break;
                    case 16:
                        onScreenShot(context, result, rmsg);
                        break;
                    default:
                        Log.e(TAG,"Unknown message type："+messageType
                        );
                        break;
                }
            }
        } catch (Exception ex) {
            // The catch covers every callback, so an exception thrown by a subclass handler is
            // logged here instead of propagating.
            ErrorLogger.writeThrowable(ex);
            ex.printStackTrace();
        }
    }

    public abstract void onCameraEnd(Context context, int resultCode, String resultMessage);

    public abstract void onRecordBegin(Context context, int resultCode, String rmsg);

    public abstract void onReleased();

    public abstract void onPermissionFailed(int result, String rmsg);

    public abstract void onPrepare(Context context);

    public abstract void onGetRecordStatus(Context context, int processTime, int readTime);

    public abstract void onRecordEnd(Context context, int resultCode, String resultMessage);

    public abstract void onCameraStart(Context context, int resultCode, String resultMessage);

    public abstract void onCameraFailed(Context context, int resultCode, String resultMessage);

    public abstract void onRecordFailed(Context context, int resultCode, String resultMessage);

    public abstract void onUnsupported(int result, String rmsg);

    public abstract void onRecordStart(Context context, int resultCode,
                                       String resultMessage);

    public abstract void onPrepared(int result, String resultMessage);
    /**
     * Has an empty default body, so subclasses only override it when they need type 2 messages.
     */
    public void onPrepareFailed(Context context, int resultCode, String rmsg) {}

    /** 截图结果:result 1 成功(rmsg 为图片路径),负数失败 */
    public void onScreenShot(Context context, int result, String rmsg) {
    }

    /**
     * Sets the action and type key that onReceive checks; every factory below starts from this.
     */
    private static Intent createIntent(int messageType) {
        Intent intent = new Intent("com.rd.recorder.RECORDER_MESSAGE");
        intent.putExtra("com.rd.recorder.messageType", messageType);
        return intent;
    }

    static Intent createBeginIntent() {
        return createIntent(2);
    }

    /**
     * cameraFlag is stored under recordType, which onReceive reads to choose onRecordStart or
     * onCameraStart; no result extras are added, so the callback sees result -1 and a null
     * message.
     */
    static Intent createSourceIntent(int type, int cameraFlag) {
        Intent intent = createIntent(3);
        intent.putExtra("recorderSourceType", type);
        intent.putExtra("recordType", cameraFlag);
        return intent;
    }

    /**
     * Type 9 reaches onRecordEnd with the given code and text.
     */
    static Intent createResultIntent(int result, String resultMessage) {
        Intent intent = createIntent(9);
        intent.putExtra("result", result);
        intent.putExtra("result_info", resultMessage);
        return intent;
    }

    static Intent createRecordResultIntent(int type,int cameraFlag, int result, String resultMessage){
        Intent intent = createIntent(7);
        intent.putExtra("recorderSourceType", type);
        intent.putExtra("recordType", cameraFlag);
        intent.putExtra("result", result);
        intent.putExtra("result_info", resultMessage);
        return intent;
    }

    /**
     * Type 10 reaches onPermissionFailed with the fixed result -2.
     */
    static Intent createErrorIntent(String message) {
        Intent intent = createIntent(10);
        intent.putExtra("result",
                -2);
        intent.putExtra("result_info", message);
        return intent;
    }
    static Intent createRecordErrorIntent(String message) {
        Intent intent = createIntent(13);
        intent.putExtra("result",
                -23);
        intent.putExtra("result_info", message);
        return intent;
    }
    /**
     * Type 16 reaches onScreenShot with the caller's result and message unchanged.
     */
    static Intent createScreenShotIntent(int result, String message) {
        Intent intent = createIntent(16);
        intent.putExtra("result", result);
        intent.putExtra("result_info", message);
        return intent;
    }

    static Intent createCameraIntent(String message) {
        Intent intent = createIntent(14);
        intent.putExtra("result",
                2);
        intent.putExtra("result_info", message);
        return intent;
    }

}
