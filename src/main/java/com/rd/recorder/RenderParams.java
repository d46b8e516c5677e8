/*
 * Plain mutable holder of render inputs; fields start null or zero.
 */
package com.rd.recorder;

class RenderParams {
	
	public int[] size;
	public int[] viewport;
	public int flags;
	public int sampleIndex;
	public double timestamp;
	public GL2Renderer renderer;
	public float[] matrix;

	public RenderParams() {}
}
