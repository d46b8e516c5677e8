/*
 * Adds a reconnection event carrying a code and text to the shot callbacks.
 */
package com.rd.recorder;

import com.rd.recorder.api.IRecorderCallBackShot;

public interface IRecorderListener extends IRecorderCallBackShot  {
    void onReconnection(int code,String info);
}
