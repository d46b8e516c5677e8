/*
 * Draws a horizontal strip of video thumbnails with trim-point dots, and lets callers split the
 * strip into segments separated by a fixed pixel gap or remove segments again. setVideo must run
 * first: it picks the thumbnail count, the spacing and the strip size that buildSegments,
 * setPointTimes and the no-segment branch of splitAt rely on. buildSegments asks loadThumb for
 * each frame. loadThumb decodes snapshots on a four-thread pool and hands each result back through
 * the handler, which stores it in bitmapCache keyed by snapshot time and triggers a redraw. onDraw
 * paints either every cached thumbnail (before any split) or the thumb parts of each segment, then
 * the points. clear releases the editor and every cached bitmap.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.model.CachedBitmap;
import com.rd.xpkuisdk.model.FloatItem;
import com.rd.xpkuisdk.model.ThumbPart;
import com.rd.xpkuisdk.model.TimePoint;
import com.rd.xpkuisdk.config.PreviewSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoThumbNailView extends View {

	public ArrayList<FloatItem> getSegments() {
		return segments;
	}

	/**
	 * Deletes a segment and closes the hole it leaves: later segments, their thumb parts and later
	 * points move left by the segment's pixel width plus gap, and back in time by its length.
	 * Example: removing a 200 px segment spanning 4000–8000 ms moves a segment that starts at 8000
	 * ms left by 240 px and to a start of 4000 ms.
	 */
	public void removeSegment(FloatItem curr) {
		segments.remove(curr);

		int offset_x = curr.getRect().width() + gap;

		for (int i = 0; i < segments.size(); i++) {
			FloatItem seg = segments.get(i);
			if (seg.getStart() >= curr.getEnd()) {
				seg.getRect().offset(-offset_x, 0);

				for (int n = 0; n < seg.getThumbs().size(); n++) {
					seg.getThumbs().get(n).dst.offset(-offset_x, 0);
				}

				seg.setStart(seg.getStart() - curr.getLength());
				seg.setEnd(seg.getEnd() - curr.getLength());
			}
		}

		// Parts clipped on either side keep their entries, since a thumb cut by splitAt leaves two
		// clipped pieces under one key.
		for (int i = 0; i < curr.getThumbs().size(); i++) {
			ThumbPart part = curr.getThumbs().get(i);
			if (part != null) {
				if (!part.leftClipped && !part.rightClipped) {
					CachedBitmap cache = bitmapCache.remove(part);

					if (cache != null) {
						cache.release();
					}
				}
			}
		}

		// Clears the selection, which also schedules a redraw.
		setSelected(null);

		// Points inside the removed range [start, end) are dropped; i is stepped back after each
		// removal so the element that slides into slot i is still checked.
		for (int i = 0; i < timePoints.size(); i++) {
			TimePoint point = timePoints.get(i);
			if (curr.getStart() <= point.getTime() && point.getTime() < curr.getEnd()) {
				timePoints.remove(i);
				i--;
			}
		}

		// A point exactly at the old end is kept and shifts along with the segments that followed.
		int size = timePoints.size();
		for (int i = 0; i < size; i++) {

			TimePoint point = timePoints.get(i);
			if (point.getTime() >= curr.getEnd()) {
				point.getPoint().offset(-offset_x, 0);

				point.setTime(point.getTime() - curr.getLength());
			}

		}

	}

	// x坐标是以像素为单位
	// time 是以ms为单位
	private final int gap ;
	private Paint borderPaint;
	private Rect tempRect;
	private final String TAG = "videothumbNailView";

	/**
	 * Sets the 40 px gap inserted at each split and prepares the white outline paint and the
	 * filled dot paint; pointPaint already exists here because field initializers run before this
	 * body.
	 */
	public VideoThumbNailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
		gap=40;
		borderPaint = new Paint();
		tempRect = new Rect();

		borderPaint.setColor(getResources().getColor(R.color.white));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(getResources().getColor(R.color.trim_point_color));

		pointWidth = getResources().getDimensionPixelSize(R.dimen.point_width);

		initBitmapCache(context);

	}

	private FloatItem selected;
	private EnhanceVideoEditor editor;

	private ArrayList<TimePoint> timePoints = new ArrayList<TimePoint>();
	private int pointWidth;
	private Paint pointPaint = new Paint();
	/**
	 * Time key of the trailing half-width thumbnail, or -1 when the duration divides evenly and no
	 * half thumbnail is drawn; set by setVideo.
	 */
	private int partialCount=-1;

	public VideoThumbNailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Thumbnails keyed by snapshot time in ms; an entry whose bitmap is null is a load still in
	 * progress or one that failed.
	 */
	private HashMap<Integer, CachedBitmap> bitmapCache;
	private int duration;
	/**
	 * Strip size in pixels: [0] is the width of all thumbnails, [1] the height; setVideo returns
	 * this array itself.
	 */
	private int[] thumbSize =new int[2];
	private int thumbWidth = PreviewSize.DEFAULT_WIDTH;
	private int thumbHeight = PreviewSize.DEFAULT_HEIGHT;
	private final int refreshMessage = 10;
	private int[] pointTimes;
	/**
	 * True only while onDraw runs; the refresh message skips invalidate during that time.
	 */
	private boolean drawing = false;

	private VideoObject video;

	/**
	 * 用于图片更新；
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case refreshMessage:

				if (!drawing)
					invalidate();

				break;
			}
		};
	};
	/**
	 * Created on first use by getExecutor and shared by every thumbnail load.
	 */
	private ExecutorService executor = null;

	private int frameCount = 40;
	private int frameStep=0;

	/**
	 * Builds a fixed pool of four threads once, so at most four load tasks run at the same time.
	 */
	private ExecutorService getExecutor() {

		if (executor == null) {

			synchronized (ExecutorService.class) {
				if (executor == null) {
					executor = Executors.newFixedThreadPool(4);
				}
			}

		}

		return executor;
	}

	/**
	 * Replaces any existing entry for the time stamp with a new CachedBitmap built from the given
	 * rectangles.
	 */
	private void putCache(Integer timeStamp, Rect sourceClip, Rect scaledDst,
			boolean leftClipped, boolean rightClipped, Bitmap bmp) {
		CachedBitmap cache = new CachedBitmap(timeStamp, sourceClip, scaledDst,
				leftClipped, rightClipped);

		cache.bitmap = bmp;

		bitmapCache.put(timeStamp, cache);
	}

	/**
	 * Returns null both when the key was never requested and when its load has not succeeded.
	 */
	public Bitmap getBitmap(Integer key) {

		CachedBitmap cache = bitmapCache.get(key);

		if (cache != null)
			return cache.bitmap;
		return null;
	}

	/**
	 * 正常切割点;
	 */
	private ArrayList<FloatItem> segments = new ArrayList<FloatItem>();

	/**
	 * Lays out thumbnails left to right, each thumbWidth wide and keyed at the middle of its time
	 * step. Example: 20000 ms gives 10 frames with step 2000; thumbs sit at x 0, W, …, 9W with
	 * keys 1000, 3000, …, 19000. Example with a remainder: 25000 ms gives 12 frames, step 2083 and
	 * partialCount 24787; twelve full thumbs keyed 1041 to 23954 fill 0–12W, and a half-width one
	 * keyed 24787 ends the strip at 12.5W.
	 */
	public void buildSegments() {
		Rect clipRect = new Rect(0, 0, thumbWidth, thumbHeight);
		Rect sourceRect = new Rect(0, 0, thumbWidth, thumbHeight);

		int time = frameStep / 2;
		// 第一帧常规处理；
		loadThumb(time, sourceRect, new Rect(clipRect), true, false);

		for (int i = 1; i < frameCount - 1; i++) {
			clipRect = new Rect(clipRect.right, clipRect.top, clipRect.right
					+ thumbWidth, clipRect.bottom);

			time += (frameStep);

			loadThumb(time, sourceRect, clipRect, false, false);

		}

		if (partialCount > 0) {
			time += frameStep;

			clipRect = new Rect(clipRect.right, clipRect.top, clipRect.right
					+ thumbWidth, clipRect.bottom);

			loadThumb(time, sourceRect, clipRect, false, false);

			// partial amount;
			sourceRect = new Rect(0, 0, thumbWidth / 2, thumbHeight);
			// The half thumbnail takes the left half of the frame and is pinned to the right end
			// of the strip.
			clipRect = new Rect(thumbSize[0] - thumbWidth / 2, clipRect.top,
					thumbSize[0], clipRect.bottom);
			loadThumb(partialCount, sourceRect, clipRect, false, true);
		} else {
			clipRect = new Rect(clipRect.right, clipRect.top, clipRect.right
					+ thumbWidth, clipRect.bottom);
			loadThumb(duration - frameStep / 2, sourceRect, clipRect, false,
					true);// 最后一帧应该嵌入在整个时间范围内；
		}
	}

	/**
	 * 本地进行缓存
	 * @param key
	 * @param sourceRect
	 * @param clipRect
	 * @param leftClipped
	 * @param rightClipped
	 */
	private void loadThumb(final int key, final Rect sourceRect,
			final Rect clipRect, final boolean leftClipped,
			final boolean rightClipped) {
		// A loaded bitmap only needs a redraw; an entry with a null bitmap means a load is already
		// pending or has failed, so nothing new is started.
		Bitmap imgBuffer = getBitmap(key);
		if (imgBuffer != null) { // 快速读取
			handler.sendEmptyMessage(refreshMessage);
		} else {
			CachedBitmap cache = bitmapCache.get(key);
			if (cache == null) { // 慢速读取;

				// A placeholder with a null bitmap is stored first so that a second call for the
				// same key does not start another decode. It is replaced on the main thread when the
				// snapshot succeeds.
				putCache(key, sourceRect, clipRect, leftClipped, rightClipped,
						imgBuffer);
				final CachedBitmap placeholder = bitmapCache.get(key);

				// The decode runs on the pool, while the cache is only written through the
				// handler's thread, where onDraw also reads it.
				getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						// 执行其他线程

						final Bitmap imgBuffer = Bitmap.createBitmap(thumbWidth,
								thumbHeight, Bitmap.Config.ARGB_8888);

						boolean got;
						// Locking the view keeps clear from releasing the editor while a snapshot
						// is being taken; a null editor counts as failure.
						synchronized (VideoThumbNailView.this) {
							got = editor != null && editor.getSnapshot(key, imgBuffer);
						}
						if (got) {// 是否能够获取；
						
							handler.post(new Runnable() {
								@Override
								public void run() {
									// If clear ran or the entry was replaced in the meantime, the
									// placeholder is gone and the new bitmap is recycled instead
									// of stored.
									if (bitmapCache.get(key) == placeholder) {
										putCache(key, sourceRect, clipRect, leftClipped,
												rightClipped, imgBuffer);
										handler.sendEmptyMessage(refreshMessage);
									} else {
										imgBuffer.recycle();
									}
								}
							});
						} else {
							// On failure the placeholder stays, so later calls for this key start
							// no new load until the cache is cleared.
							imgBuffer.recycle();
						}
					}
				});

			}
		}
	}

	/**
	 * 清理局部变量；
	 */
	public void clear() {

		// Shares the view lock with the snapshot tasks, so the release waits for a snapshot
		// already in progress.
		synchronized (this) {
			if (editor != null) {
				editor.release();
				editor = null;
			}
		}
		segments.clear();

		// Each cached bitmap is released before the map is emptied; results still in flight then
		// find no placeholder and are recycled.
		Iterator<HashMap.Entry<Integer, CachedBitmap>> iter = bitmapCache
				.entrySet().iterator();
		while (iter.hasNext()) {
			HashMap.Entry<Integer, CachedBitmap> entry = iter.next();
			CachedBitmap cache = entry.getValue();
			if (cache != null) {
				cache.release();
			}
		}
		bitmapCache.clear();

		invalidate();
	}

	private void initBitmapCache(Context context) {
		bitmapCache = new HashMap<Integer, CachedBitmap>();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawing=true;
		// Adds anti-aliasing and bitmap filtering to all drawing, which smooths the scaled
		// thumbnails.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Before any split there are no segments, so every cached thumbnail is drawn whole into
		// its stored position; the half-width thumbnail is therefore the full frame squeezed into
		// half the width.
		boolean firstDraw = segments == null ? true : segments.size() < 1;

		if (firstDraw) {

			Iterator<HashMap.Entry<Integer, CachedBitmap>> iter = bitmapCache
					.entrySet().iterator();
			while (iter.hasNext()) {
				HashMap.Entry<Integer, CachedBitmap> entry = iter.next();
				CachedBitmap cache = entry.getValue();
				if (cache != null) {
					Bitmap bmp = cache.bitmap;
					if (bmp != null && !bmp.isRecycled()) {
						canvas.drawBitmap(bmp, null, cache.dst, null);
					}
				}
			}

		} else {
			// Outlines are drawn for every segment except the selected one, inset 1 px so the
			// stroke stays inside the segment's rect.
			for (int s = 0; s < segments.size(); s++) { // 绘制在其上层；
				FloatItem seg = segments.get(s);
				if (selected != seg) {
					Rect rect = seg.getRect();
					canvas.drawRect(
							new Rect(rect.left + 1, rect.top + 1, rect.right
									- 1, rect.bottom - 1), borderPaint);
				}
			}

			for (int s = 0; s < segments.size(); s++) {
				FloatItem seg = segments.get(s);

				// The selected segment's thumbnails are skipped as well.
				if (selected != seg) {

					ArrayList<ThumbPart> lst = seg.getThumbs();
					int size = lst.size();
					for (int i = 0; i < size; i++) {
						ThumbPart part = lst.get(i);

						Bitmap bmp = getBitmap(part.key);

						if (bmp != null && !bmp.isRecycled()) {

							// Thumbnails are inset 2 px at top and bottom so the outline stays
							// visible around them.
							int left=part.dst.left;
							int top=part.dst.top+2;
							int right=part.dst.right;
							int bottom=part.dst.bottom-2;
							
							int sleft=part.src.left;
							int sright = part.src.right;
							boolean clip=true;
							
							// A clipped side is inset 2 px in both destination and source, and
							// only that source rectangle is drawn; a part clipped on neither side
							// draws the whole bitmap scaled into its destination.
							if(part.leftClipped){
								left=part.dst.left+2;
								sleft+=2;
								clip=false;
							}
							
							if(part.rightClipped){
								right=part.dst.right-2;
								sright-=2;
								clip=false;
							}
							
							
							
							tempRect.set(left,
									top,
									right,
									bottom);
							
							if(clip){
								canvas.drawBitmap(bmp, null, tempRect, null);
							}else{
								canvas.drawBitmap(
										bmp,
										new Rect(sleft,part.src.top+2,
												sright, part.src.bottom-2),
												tempRect, null);
							}
						}
					}

				}

			}
		}

		if (timePoints != null) {
			int size = timePoints.size();

			pointPaint.setTextSize(40);

			for (int i = 0; i < size; i++) {
				TimePoint point = timePoints.get(i);

				Point pt = timePoints.get(i).getPoint();

				// Points within the selected segment's time range, both ends included, are hidden.
				if (selected == null || !(selected.getStart() <= point.getTime() && point.getTime() <= selected.getEnd())) {
					canvas.drawCircle(pt.x, pt.y, pointWidth, pointPaint);

				}

			}
		}
		
		drawing=false;

	}

	/**
	 * Returns the rect of the segment reaching furthest right, not a copy, so changing it moves
	 * that segment; with no segments it is an empty rect at 0.
	 */
	public Rect getMaxRect() {
		Rect max = new Rect(0, 0, 0, 0);
		for (int i = 0; i < segments.size(); i++) {
			FloatItem seg = segments.get(i);
			Rect rect = seg.getRect();
			if (max.right < rect.right) {
				max = rect;
			}
		}
		return max;
	}

	/**
	 * Sum of the segment lengths in ms; the gaps add no time.
	 */
	public long getTotalDuration() {// 实际显示的时间；
		long totalDuration = 0;
		for (int i = 0; i < segments.size(); i++) {
			FloatItem seg = segments.get(i);
			totalDuration += (seg.getEnd() - seg.getStart());
		}
		return totalDuration;
	}

	// time --> x.
	public int timeToX(int time, FloatItem item) {

		// Linear mapping inside one segment. Example: start 2000 ms, length 4000 ms, rect left 100
		// and width 200; time 3000 gives 100 + 1000/4000 × 200 = 150.
		double x_len = (time - item.getStart() + 0.0) / item.getLength()
				* item.getRect().width();
		return (int) (item.getRect().left + x_len);
	}

	/**
	 * Cuts the strip at a time in ms into two segments with gap px between them, shifting
	 * everything after the cut right by gap, then redraws. When the time lies inside an existing
	 * segment, only that segment is cut; otherwise the whole cached strip is divided into two new
	 * segments.
	 */
	public void splitAt(int time) {

		int idx = indexAt(time);

		ArrayList<ThumbPart> left = new ArrayList<ThumbPart>();
		ArrayList<ThumbPart> right = new ArrayList<ThumbPart>();
		if (idx != -1) {

			FloatItem item = segments.get(idx);

			ArrayList<ThumbPart> items = item.getThumbs();

			int nx = timeToX(time, item);
			Log.d(TAG, "nx...."+nx);
			int size = items.size();
			for (int i = 0; i < size; i++) {

				ThumbPart thumb = items.get(i);

				// Each part lies wholly right of the cut (moved by gap) or wholly left of it, or
				// it straddles the cut and is split into a left piece marked right-clipped and a
				// right piece marked left-clipped, both keeping the same bitmap key.
				if (nx < thumb.dst.left) {

					thumb.dst.offset(gap, 0);

					right.add(new ThumbPart(thumb.key,thumb.src,thumb.dst,thumb.leftClipped,thumb.rightClipped));

					continue;
				}

				if (nx > thumb.dst.right) { // 直接添加

					left.add(new ThumbPart(thumb.key,thumb.src,thumb.dst,thumb.leftClipped,thumb.rightClipped));
					continue;
				}

				// The source is cut by the same pixel count as the destination keeps.
				Rect src = new Rect(thumb.src.left, 0, thumb.src.left
						+ (nx - thumb.dst.left), thumb.dst.bottom);

				Rect thumbRect = new Rect(thumb.dst.left, 0, nx,
						thumb.dst.bottom);

				left.add(new ThumbPart(thumb.key, src, thumbRect,
						thumb.leftClipped, true));

				Rect rsrc = new Rect(src.right, 0, thumb.src.right,
						thumb.src.bottom);

				Rect rshape = new Rect(nx + gap, 0, thumb.dst.right + gap,
						thumb.dst.bottom);

				right.add(new ThumbPart(thumb.key, rsrc, rshape, true, thumb.rightClipped));

			}

			// Segments are rebuilt in order: those before the cut, the two halves, then the rest.
			ArrayList<FloatItem> new_segs = new ArrayList<FloatItem>();

			new_segs.addAll(segments);

			segments.clear();

			for (int i = 0; i < idx; i++) {

				FloatItem segItem = new_segs.get(i);

				segments.add(segItem);

			}

			// ----------------------------------------------------
			FloatItem leftItem = new FloatItem();
			leftItem.setStart(item.getStart());
			leftItem.setEnd(time);
			leftItem.setOrigin(item.getX());
			leftItem.setX((int) (item.getX() + leftItem.getLength()
					* video.getSpeed()));
			leftItem.setThumbs(left);
			leftItem.setRect(new Rect(item.getRect().left, item.getRect().top,
					nx, item.getRect().bottom));
			segments.add(leftItem);

			// --------------------------------------------------------------

			FloatItem rightItem = new FloatItem();
			rightItem.setThumbs(right);
			rightItem.setStart(time);
			rightItem.setEnd(item.getEnd());
			rightItem.setOrigin(leftItem.getOrigin());
			rightItem.setX(item.getOrigin());
			rightItem.setRect(new Rect(nx + gap, item.getRect().top,
					item.getRect().right + gap, item.getRect().bottom));
			segments.add(rightItem);

			// -----------------------------------------------------------------------------------

			int ns_size = new_segs.size();
			for (int i = idx + 1; i < ns_size; i++) {
				FloatItem seg = new_segs.get(i);
				if (seg.getX() >= rightItem.getOrigin()) {
					for (int t = 0; t < seg.getThumbs().size(); t++) {
						seg.getThumbs().get(t).dst.offset(gap, 0);
					}
					seg.getRect().offset(gap, 0);
				}
				segments.add(seg);
			}
			new_segs.clear();

			// ------------------------------------------------------------------------------------
			// 点偏移
			int t_size = timePoints.size();

			// Points after the cut time move right with the segments; a point exactly at the cut
			// stays where it is.
			for (int i = 0; i < t_size; i++) {

				TimePoint point = timePoints.get(i);

				if (point.getTime() > time) {
					point.getPoint().offset(gap, 0);
				}

			}

		} else {

			// Maps the time to pixels using the view's current width. Example: width 1000,
			// duration 20000 and time 5000 give 250 px.
			int delt_width = (int) (time * ((getWidth() + 0.0) / duration));

			FloatItem leftItem = new FloatItem();
			leftItem.setStart(0);
			leftItem.setEnd(time);
			leftItem.setOrigin(video.getTimeStart());
			leftItem.setX((int) (leftItem.getX() + leftItem.getLength()
					* video.getSpeed()));

			// Cache entries are visited in HashMap order, so the parts lists are not sorted by
			// time; entries wholly right of the cut have their stored dst moved by gap in place.
			Iterator<HashMap.Entry<Integer, CachedBitmap>> it = bitmapCache
					.entrySet().iterator();

			// Tracks the furthest right edge of the moved parts, which becomes the right segment's
			// right edge.
			int right_point=delt_width + gap;
			while (it.hasNext()) {
				HashMap.Entry<Integer, CachedBitmap> entry = it.next();
				CachedBitmap thumb = entry.getValue();

				if (delt_width < thumb.dst.left) {

					thumb.dst.offset(gap, 0);

					right.add(new ThumbPart(thumb.key,thumb.src,thumb.dst,false,thumb.rightClipped));
					
					if(thumb.dst.right>right_point){
						right_point=thumb.dst.right;
					}
					
					continue;
				}

				if (delt_width > thumb.dst.right) { // 直接添加
					
					left.add(new ThumbPart(thumb.key,thumb.src,thumb.dst,thumb.leftClipped,false));
					
					continue;
				}

				// The slice width is capped at one thumbnail, and the source is cut from the
				// bitmap's left edge.
				int sliceWidth= (delt_width - thumb.dst.left > thumbWidth) ? thumbWidth
						: (delt_width - thumb.dst.left);
				
				Rect src = new Rect(0, 0, sliceWidth,
						thumb.src.bottom);

				Rect thumbRect = new Rect(thumb.dst.left, 0, delt_width,
						thumb.dst.bottom);

				left.add(new ThumbPart(thumb.key, src, thumbRect,
						 thumb.leftClipped, true));

				Rect rsrc = new Rect(sliceWidth, 0, thumb.src.right,
						thumb.src.bottom);

				Rect rshape = new Rect(delt_width + gap, 0, thumb.dst.right + gap,
						thumb.dst.bottom);

				right.add(new ThumbPart(thumb.key, rsrc, rshape, true, thumb.rightClipped));

				if(right_point<rshape.right){
					right_point=rshape.right;
				}
			}

			leftItem.setThumbs(left);
			leftItem.setRect(new Rect(0, 0, delt_width, thumbHeight));
			segments.add(leftItem);
			
			
			//right;

			FloatItem rightItem = new FloatItem();

			rightItem.setStart(time);
			rightItem.setEnd(duration);
			rightItem.setOrigin(leftItem.getOrigin());
			rightItem.setX(video.getTimeEnd());
			rightItem.setRect(new Rect(delt_width + gap, 0,  right_point, thumbHeight));
			rightItem.setThumbs(right);

			segments.add(rightItem);

			int t_size = timePoints.size();

			for (int i = 0; i < t_size; i++) {

				TimePoint point = timePoints.get(i);

				if (point.getTime() > time) {

					point.getPoint().offset(gap, 0);
				}

			}

		}

		invalidate();

	}

	public int getGap() {
		return gap;
	}

	/**
	 * Passes its argument to indexAt, so it is compared with segment times, not pixels.
	 */
	public FloatItem segmentAt(int x) {
		int idx = indexAt(x);

		if (idx >= 0 && idx < segments.size()) {

			return segments.get(idx);
		}
		return null;

	}

	/**
	 * 判断是否存在片段上
	 * 
	 * @param x
	 * @return -1表示不在片段上；
	 */
	public int indexAt(int x) {

		// A time matches when start < x <= end, so a time equal to a segment's start matches only
		// a segment ending there; the first match wins and -1 means none.
		int idx = -1;

		int size = segments.size();

		for (int i = 0; i < size; i++) {
			FloatItem seg = segments.get(i);

			if (seg.getStart() < x && x <= seg.getEnd()) {
				idx = i;
				break;
			}

		}

		return idx;

	}
	/**
	 * Pixel hit test whose right edge is widened by 5 px, less than the 40 px gap, so a touch just
	 * past a segment still picks it without reaching the next one.
	 */
	public FloatItem segmentAtX(int x)
	{
		FloatItem result=null;
		int size = segments.size();

		for (int i = 0; i < size; i++) {
			FloatItem seg = segments.get(i);

			if (seg.getRect().left <= x &&
					x <= seg.getRect().right+5) {//误差处；
				result=seg;
				break;
			}

		}

		return result;
		
	}

	/**
	 * The selected segment and its points are left out of onDraw.
	 */
	public void setSelected(FloatItem selected) {
		this.selected = selected;
		invalidate();
	}

	public FloatItem getSelected() {
		return selected;
	}

	/**
	 * Needs setVideo first, since x scales by duration and the strip width. Example: duration
	 * 20000, strip width 1000 and time 5000 give x 250 at half the thumbnail height. Replaces all
	 * earlier points; null leaves none.
	 */
	public void setPointTimes(int[] pointTimes) {
		this.pointTimes = pointTimes;
		timePoints.clear();
		if (this.pointTimes != null) {
			int size =pointTimes.length;
			
			for (int i = 0; i < size; i++) {

				int y = thumbHeight / 2;

				int x = (int) ((pointTimes[i] + 0.0) / duration * thumbSize[0]);

				TimePoint point = new TimePoint(pointTimes[i], new Point(x, y));

				timePoints.add(point);
			}
		}
	}

	/**
	 * 关联编辑器与视频，计算缩略图条尺寸
	 * 
	 * @param editor
	 * @param totalDuration
	 * @param object
	 * @return
	 */
	public int[] setVideo(EnhanceVideoEditor editor, int totalDuration,
			VideoObject object) {
		this.video = object;
		this.editor = editor;

		int actualDuration = this.editor.getDuration();

		// Thumbnail count by length: under 5 s gives 2, under 10 s gives 8, under 60 s gives one
		// per 2 s (2 to 29), anything longer gives 40.
		if (actualDuration < 5000) {
			frameCount = 2;
		} else if (actualDuration < 10000) {
			frameCount = 8;
		} else if (actualDuration < 60000) {
			frameCount = actualDuration / 2000;
		} else {
			frameCount = 40;
		}
		
		this.duration = this.editor.getDuration();
		
		// Integer step; a duration under 2 ms makes it 0, and the modulo below then throws
		// ArithmeticException.
		frameStep=duration/frameCount;

		// Keeps the video's aspect ratio at the fixed height; for example 1280×720 at height 90
		// gives 160 px.
		thumbWidth = (int) (object.getWidth() / (object.getHeight() + 0.0) * thumbHeight);

		thumbSize[0] = thumbWidth * frameCount;

		// A remainder adds a half-width thumbnail keyed at frameStep × (frameCount − 0.1), just
		// before the end.
		if(duration%frameStep!=0){
			partialCount=(int) (frameStep*(frameCount-0.1) ) ;
			thumbSize[0]+=(thumbWidth/2);
		} else {
			partialCount = -1;
		}

		
		thumbSize[1] = thumbHeight;

		return thumbSize;
	}
}
