/*
 * Plays a slideshow of room photos on a SurfaceView, slowly zooming each photo and cross-fading it
 * into the next. onMessage turns a photo list into URLs, queues downloads for files missing from
 * disk and collects the stored ones in preparedPhotos, and download-finished messages add more.
 * Message 1 on slideHandler is the frame tick: the code posts it to start drawing, and drawFrame
 * posts it again 20 ms later. drawFrame decodes photos from disk in list order through
 * decodeNextBitmap. Each photo shows alone for 2 s, then the next fades in over 2 s, after which
 * the pair is swapped and the clock restarts.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.download.DownloadManager;
import com.galmeto.meshow.download.DownloadTask;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @brief slideshow surface for the room photos
 */
public class PlaySurface extends SurfaceView implements SurfaceHolder.Callback,MessageListener{

	/**
	 * Optional listener that receives each surface lifecycle call after this view has handled it.
	 */
	private SurfaceHolder.Callback surfaceCallback;
	private boolean surfaceReady;
	private int surfaceWidth;  //surface width
	private int surfaceHeight; //surface height
	
	/**
	 * Shared by all instances; filtering and dithering smooth the bitmaps as they are scaled into
	 * destination rects that grow every frame.
	 */
	private static final Paint paint = new Paint();
	static{
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}
	/**
	 * Source rect in bitmap pixels chosen by centerCrop, paired with currentRectF, the destination
	 * on the surface, which starts at the surface size and grows each frame through moveRect; the
	 * next trio holds the same for the incoming photo.
	 */
	private Rect currentRect;
	private RectF currentRectF;	
	private Bitmap currentBitmap;
	private Rect nextRect;
	private RectF nextRectF;	
	private Bitmap nextBitmap;
	/**
	 * Milliseconds the current photo has been shown: 0 to 2000 shows it alone, 2000 to 4000 fades
	 * in the next, and reaching 4000 swaps them and resets to 0.
	 */
	private long lastFrameTime;
	private long elapsedTime;	
	/**
	 * Static, so shared by every instance; x and y in [0,1) decide how a rect's growth is split
	 * between top and bottom and between left and right.
	 */
	private final static Position3D leftMotion = new Position3D();
	private final static Position3D rightMotion = new Position3D();
	
	/**
	 * allPhotos holds every URL from the first photo list; preparedPhotos holds the subset whose
	 * file is on disk, in the order they are decoded.
	 */
	private ArrayList allPhotos;
	private ArrayList preparedPhotos;
	/**
	 * Index into preparedPhotos of the next photo to decode; it wraps to 0 after the last.
	 */
	private int slideIndex;
	private final Handler slideHandler = new PlaySurfaceHandler(this);
	private boolean slideRunning = true;
	/**
	 * Serializes drawFrame calls so bitmaps and rects are not swapped in the middle of a frame.
	 */
	private Object lock;
	
	public PlaySurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
		lock = new Object();
	}
	
	public PlaySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		lock = new Object();
	}

	public PlaySurface(Context context) {
		super(context);
		getHolder().addCallback(this);
		lock = new Object();
	}
	
	public void setSurfaceCallBack(SurfaceHolder.Callback callback){
		this.surfaceCallback = callback;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		
		// A resize can be the first moment drawing is possible, so ticks start here if photos are
		// ready and none is queued.
		if(preparedPhotos != null && preparedPhotos.size() > 0 && !slideHandler.hasMessages(1)) slideHandler.sendEmptyMessage(1);
		
		// Crops are recomputed for the new aspect ratio and the destinations stretched to the new
		// size, so the running zoom continues from there.
		if(currentBitmap != null){
			currentRect = centerCrop(currentBitmap.getWidth(),currentBitmap.getHeight(), width, height);
			currentRectF.right = width;
			currentRectF.bottom = height;
		}
		if(nextBitmap != null){
			nextRect = centerCrop(nextBitmap.getWidth(), nextBitmap.getHeight(), width, height);
			nextRectF.right = width;
			nextRectF.bottom = height;
		}
		
		if(surfaceCallback != null) surfaceCallback.surfaceChanged(holder, format, width, height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: width is AppPaths.shortSide and height three quarters of
		// it, e.g. 1080 gives 1080x810, a 4:3 frame.
		int w = AppPaths.shortSide;
		int h = w * 3 / 4;
		
		setMeasuredDimension(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		
		if(preparedPhotos != null && preparedPhotos.size() > 0 && !slideHandler.hasMessages(1)) slideHandler.sendEmptyMessage(1);
		
		if(surfaceCallback != null) surfaceCallback.surfaceCreated(holder);
	}

	/**
	 * callers need to check isSurfaceReady() before drawing
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if(surfaceCallback != null) surfaceCallback.surfaceDestroyed(holder);
	}
	
	public final boolean isSurfaceReady(){
		return surfaceReady;		
	}
	
	public final void drawFrame(){		
		Canvas canvas = null;
		
		/* only one thread draws at a time */
		synchronized (lock) {
			final SurfaceHolder holder = getHolder();
			Rect frame = holder.getSurfaceFrame();
			Paint p = paint;
			
			try {
				// lockCanvas returns null when no surface is available; the frame is then skipped,
				// but the next tick is still posted below.
				canvas = holder.lockCanvas();
				
				if(canvas != null){
					final long now = SystemClock.uptimeMillis();
					long delta = now - lastFrameTime;
					//limit the step after a long pause
					if(delta > 50) delta = 50;
					// The first frame, with lastFrameTime still 0, also advances only 50 ms, so
					// zoom and fade never jump.
					elapsedTime += delta;
					lastFrameTime = now;
					
					final int surWidth = frame.width();
					final int surHeight = frame.height();
					
					// Photos are decoded lazily: the current one on the first frame, the next one
					// whenever the previous swap has cleared it.
					if(currentBitmap == null){
						currentBitmap = decodeNextBitmap();
						
						if(currentBitmap != null){
							currentRect = centerCrop(currentBitmap.getWidth(), currentBitmap.getHeight(), surWidth, surHeight);
							currentRectF = new RectF();
							currentRectF.right = surWidth;
							currentRectF.bottom = surHeight;
							leftMotion.set((float)Math.random(), (float)Math.random(),0f);
						}			
					}
					
					if(nextBitmap == null){
						nextBitmap = decodeNextBitmap();
						// With a single prepared photo or a failed decode, the current bitmap
						// fades into itself; the identity check before recycle keeps that shared
						// bitmap alive.
						if(nextBitmap == null) nextBitmap = currentBitmap;
						
						if(nextBitmap != null){
							nextRect = centerCrop(nextBitmap.getWidth(), nextBitmap.getHeight(), surWidth, surHeight);
							nextRectF = new RectF();
							nextRectF.right = surWidth;
							nextRectF.bottom = surHeight;
							rightMotion.set((float)Math.random(), (float)Math.random(), 0f);
						}
					}
					
					if(currentBitmap != null){
						if(elapsedTime > 2000){  //switch duration
							final float a = (elapsedTime - 2000) / 2e3f;   /* 1 sec -> a is 0.5 */
							
							/* paint bitmap */
							p.setColorFilter(null);
							canvas.drawBitmap(currentBitmap, currentRect, currentRectF, p);
							
							if(a < 1.f){
								int c = Color.argb((int) (255 * a / 1.f), 0, 0, 0); /* fade in the next bitmap */
								// DST_IN multiplies the bitmap's alpha by the filter colour's
								// alpha, e.g. a = 0.25 gives 63, so the next photo is drawn about
								// a quarter opaque over the current one.
								p.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.DST_IN));
								
							}
							
							// Once a reaches 1 no filter is set here, since it was cleared before
							// the current photo was drawn, so the next photo is drawn fully
							// opaque.
							canvas.drawBitmap(nextBitmap, nextRect, nextRectF, p);
							moveRect(nextRectF, rightMotion, delta);
							
							if(a >= 1.f){ //next photo
								// Swap: the next photo becomes current with its rects and motion,
								// the outgoing bitmap is recycled unless it is the same object,
								// and clearing next makes the following frame decode a fresh
								// photo.
								currentRect = nextRect;
								final Bitmap tempBitmap = currentBitmap;
								currentBitmap = nextBitmap;
								if(tempBitmap != null && tempBitmap != currentBitmap) tempBitmap.recycle();
								currentRectF = nextRectF;
								
								// leftMotion is a static final, so its fields are copied instead
								// of the reference.
								leftMotion.x = rightMotion.x;
								leftMotion.y = rightMotion.y;
								leftMotion.z = rightMotion.z;

								nextBitmap = null;
								nextRect = null;
								nextRectF = null;
								
								elapsedTime = 0;
							}
							
						}else{ /* not transform */  //switch interval 
							/* paint first bitmap */
							p.setColorFilter(null);
							canvas.drawBitmap(currentBitmap, currentRect, currentRectF, p);
						}
						
						moveRect(currentRectF,leftMotion,delta);
					}
					
				}
			} finally{
				if(canvas != null) holder.unlockCanvasAndPost(canvas);
			}
			
			// Dropping pending ticks first keeps calls from outside the tick loop from stacking
			// extra ticks; one tick 20 ms ahead caps the rate near 50 frames a second.
			slideHandler.removeMessages(1);
			if (slideRunning && !slideHandler.hasMessages(1)) {
				slideHandler.sendEmptyMessageDelayed(1, 20);  //draw next frame
			}
		}		
	}
	
	private static void moveRect(RectF r,Position3D m,long delta){
		// Each millisecond grows the rect by 1/15000 of its width, with height following the
		// aspect ratio, e.g. 1080x810 and delta 20 give 1.44 px wider and 1.08 px taller.
		final float x1 = 15e3f;
		final float ar = r.width() / r.height();
		final float w = (r.width() / x1) * delta;
		final float h = w / ar;
				
		// A share m.x of the vertical growth goes to the top and the rest to the bottom; m.y
		// splits the horizontal growth the same way, so the zoom centre sits at a random point.
		r.top  -= m.x * h;
		r.left -= m.y * w;
		r.bottom += h * (1.f - m.x);
		r.right +=    w * (1.f - m.y);
	}
	
	/**
	 * 使组件中间凸出的部分裁剪掉，并返回显示区域(确保组件区域的宽高都 > 图像区域)
	 * */
	private static Rect centerCrop(int imageW,int imageH,int viewW,int viewH){
		// Picks the largest centred image region with the view's aspect ratio, e.g. a 1600x900
		// image for an 800x600 view would need 1200 rows at full width, more than 900, so it keeps
		// all rows and columns 200 to 1400.
		final Rect r = new Rect();
		final float viewRatio = (float)viewH / viewW;
		final float deltaValue = imageW * viewRatio;
		
		if(imageH < deltaValue){
			float s = imageH / viewRatio;
			r.set((int)((imageW / 2) - s / 2)    ,  0 ,
					(int)((imageW / 2) + s / 2)  , imageH);
		}else{
			// Otherwise the full width is kept and rows are trimmed, e.g. 1000x1000 for 800x600
			// keeps rows 125 to 875.
			r.set(0 , (int)((imageH / 2) - deltaValue / 2),
					imageW , (int)((imageH / 2) + deltaValue / 2));			
		}
		
		return r;
	}
	
	private Bitmap decodeNextBitmap(){
		// A null result means no photo yet; drawFrame decodes the current photo again on a later
		// frame while it is still null.
		if(preparedPhotos == null || preparedPhotos.size() <= 0) return null;
		if(slideIndex < 0 || slideIndex >= preparedPhotos.size()){
			return null;
		}
		Bitmap result;
		String photoUrl = (String) preparedPhotos.get(slideIndex);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The first pass reads only the dimensions; the file name is picturePath plus the URL's
		// hashCode, the same path that downloads are written to in onMessage.
		BitmapFactory.decodeFile(AppPaths.picturePath + photoUrl.hashCode(), opt);
		opt.inSampleSize = calculateSampleSize(opt);
		opt.inJustDecodeBounds = false;
		
		try{
			result = BitmapFactory.decodeFile(AppPaths.picturePath + photoUrl.hashCode(),opt);
			// On a null decode or OutOfMemoryError slideIndex is not advanced, so the same photo
			// is tried on the next decode.
			if(result == null) return null;
							
			//调整一下图片大小
			final float fw = result.getWidth();
			final float fh = result.getHeight();
			// An image smaller than the surface in both dimensions is kept; otherwise it is scaled
			// to cover the surface with one side matching, e.g. 2000x1000 for 800x600: 2.5 > 1.67,
			// so height 600 and width 1200.
			if(fw < surfaceWidth && fh < surfaceHeight){
				//smaller than the surface, keep as is
			}else{
				int w,h;
				if(fw / surfaceWidth > fh / surfaceHeight){
					h = surfaceHeight;
					w = (int)(fw / (fh / surfaceHeight));
				}else{
					w = surfaceWidth;
					h = (int)(fh / (fw / surfaceWidth));
				}
				
				result = Bitmap.createScaledBitmap(result, w, h,true);
			}
		}catch(OutOfMemoryError oe){
			oe.printStackTrace();
			return null;
		}
				
		slideIndex++;
		if (slideIndex >= preparedPhotos.size())
			slideIndex = 0;
		return result;
	}
	
	private int calculateSampleSize(BitmapFactory.Options opt){
		
		// Doubles the power-of-two sample size while halving still leaves both sides at least the
		// surface size, e.g. 4000x3000 for 800x600 stops at 4 (1000x750), since 8 would give 500
		// wide; images smaller in both sides keep 1.
		int sampleSize = 1;
		final int width = opt.outWidth;
		final int height = opt.outHeight;
		if(surfaceWidth <= width || surfaceHeight <= height){
			//halve while the image still covers the surface
			while(width / sampleSize / 2 >= surfaceWidth && height / sampleSize / 2 >= surfaceHeight){
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	/** handles the photo list of the room and finished photo downloads */
	@Override
	public final void onMessage(MeshowMessage msg) {
		// For type 10004003 with rc 0, data is expected to be a list of PhotoInfo.
		if(msg.type == 10004003){
			if(msg.rc == 0){
				if(msg.data != null && (msg.data instanceof ArrayList)){
					ArrayList list = (ArrayList) msg.data;
					if(list.size() == 0) return;

					// URLs are taken from the first non-empty list only, and the incoming list is
					// then cleared; later list messages reuse allPhotos.
					if(allPhotos == null) {
						allPhotos = new ArrayList();
						for (Object photo : list) allPhotos.add(((PhotoInfo) photo).getPhotoUrl());
						list.clear();
					}
					if(allPhotos.size() > 0){
						// preparedPhotos is rebuilt from scratch on every list message.
						preparedPhotos = new ArrayList();
						
						Iterator it = allPhotos.iterator();
				
							while (it.hasNext()) {
								boolean isDone = false;
								String photoUrl = (String) it.next();				
								// Empty URLs are skipped; a URL whose download is in progress
								// waits for its completion message; a stored file is ready now;
								// any other URL gets a download to the path decodeNextBitmap
								// reads.
								if(TextUtils.isEmpty(photoUrl)){
									isDone = false;
								}else{
									boolean isInTask = DownloadManager.getInstance().hasTask(photoUrl);
									final File file = new File(AppPaths.picturePath + photoUrl.hashCode());
									if(isInTask){ 
										isDone = false;
									}else{
										if(file.exists()){
											isDone = true;
										}else{
											final DownloadTask task = new DownloadTask(photoUrl,AppPaths.picturePath + photoUrl.hashCode());
											DownloadManager.getInstance().addTask(task);
										}
									}
								}
								
								if(isDone){
									preparedPhotos.add(photoUrl);
								}
							}
					}
					// Ticks start only when at least one photo is ready and none is already
					// queued.
					if(preparedPhotos != null && preparedPhotos.size() > 0) {
						long now = System.currentTimeMillis();
						if(!slideHandler.hasMessages(1)) {
							final long delay = 2500L;
							if(now - 0 > delay) 
								slideHandler.sendEmptyMessage(1);
							else
								slideHandler.sendEmptyMessageDelayed(1, delay - (now - 0));
						}
					}
				}
			}
		}else if(msg.type == 202){
			if(msg.rc != 0){
				//download failed
			}else{
				if(allPhotos != null && preparedPhotos != null){
					// msg.data carries the finished DownloadTask, whose url is compared with the
					// entries in allPhotos.
					final String photoUrl = ((DownloadTask) msg.data).url;/* use photoUrl identify */ 
					// Only URLs from the room's list are added, each only once; before the first
					// list message both lists are null and the message is dropped.
					if(allPhotos.contains(photoUrl) && !preparedPhotos.contains(photoUrl)){
						preparedPhotos.add(photoUrl);
						// Only the first ready photo needs to start ticks; later additions are
						// reached as slideIndex cycles through the growing list.
						if(preparedPhotos.size() == 1) {
							//first prepared photo, start the slide loop
							long now = System.currentTimeMillis();
							if(!slideHandler.hasMessages(1)){
								
								final long delay = 2500L;
								if(now - 0 > delay) 
									slideHandler.sendEmptyMessage(1);
								else
									slideHandler.sendEmptyMessageDelayed(1, delay - (now - 0));
								
							}
						}
					}
				}
			}
		}
	}
	
}
