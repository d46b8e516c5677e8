/*
 * Per-frame hook that takes an int input, a float matrix and a flag bitmask such as
 * FLAG_OES_TEXTURE, and returns an int.
 */
package com.rd.recorder.api;

public interface IRecorderTextureCallBack {

	final int FLAG_OES_TEXTURE = 0x01;


	int onDrawFrame(int input, float[] m, int flag);

}
