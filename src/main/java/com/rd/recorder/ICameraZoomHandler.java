package com.rd.recorder;

import android.hardware.Camera;
import android.view.MotionEvent;

/**
 * camera zoom helper
 *
 */
public interface ICameraZoomHandler {


	/**
	 * Zoom states returned by getZoomState and accepted by setZoomState.
	 */
	public final static int ZOOM_STOPPED = 0;
	public final static int ZOOM_START = 1;
	public final static int ZOOM_STOPPING = 2;

	/**
	 * 初始化camera zoom
	 */
	void initializeZoom();

	/**
	 * 获取zoom状态
	 * 
	 * @return
	 */
	int getZoomState();

	/**
	 * 设置zoom状态
	 * 
	 */
	void setZoomState(int zoom);

	/**
	 * 设置主摄像头引用
	 * 
	 * @param camera
	 */
	void setMainCamera(Camera camera);

	/**
	 * 获取主摄像头引用
	 * 
	 * @return
	 */
	Camera getMainCamera();

	/**
	 * 获取zoom值
	 * 
	 * @return
	 */
	int getZoomValue();

	/**
	 * Returns whether the touch event was consumed for zooming.
	 */
	boolean onTouch(MotionEvent event);

}
