/*
 * Draws a rotatable dial: a scaled dial bitmap turned by a degree value around the view centre,
 * two fixed crosshair lines, a fixed marker bitmap below the dial, and a ring of item icons placed
 * by direction name around the dial's edge. Bitmaps are loaded in init(), which onSizeChanged
 * calls once the view has a size, and onDraw draws nothing until then. Dragging a finger changes
 * degree through updateDegree and redraws. Lifting the finger reports the start and end angles to
 * the OnRotateListener, which must be set before the first touch, and shows clickText in a Toast
 * when the lift lands near the centre. release() recycles the loaded bitmaps.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralrazo.UI.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 罗盘控件
 */
public class CompassView extends View {

	/**
	 * Maps each of the eight direction names to a sector index 0–7. onDraw multiplies the index by
	 * π/4, so each step is 45 degrees clockwise from the top of the dial. A name missing from this
	 * map makes onDraw stop drawing at that item, because the exception is caught there.
	 */
	private static final HashMap<String, Integer> DIRECTION_INDEX = new HashMap<String, Integer>();

	static {
		DIRECTION_INDEX.put("正北", 0);
		DIRECTION_INDEX.put("东北", 1);
		DIRECTION_INDEX.put("正东", 2);
		DIRECTION_INDEX.put("东南", 3);
		DIRECTION_INDEX.put("正南", 4);
		DIRECTION_INDEX.put("西南", 5);
		DIRECTION_INDEX.put("正西", 6);
		DIRECTION_INDEX.put("西北", 7);
	}

	/**
	 * Callbacks fired from the touch listener in this order: onPressChanged(true) on finger down,
	 * then onRotateEnd with the degree at down and at up, then onPressChanged(false).
	 */
	public interface OnRotateListener {
		void onRotateEnd(float startDegree, float endDegree);

		void onPressChanged(boolean pressed);
	}

	private int margin = 0;
	private int screenWidth = 0;
	private float scale = 1;

	/**
	 * Computes a 20dp margin in pixels and caches it, so it is recomputed only while the cached
	 * value is 0. For example, density 2.0 gives 40 px.
	 */
	int getMargin() {
		if (margin != 0) {
			return margin;
		}
		Context context = getContext();
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		margin = (int) (density * 20);
		return margin;
	}

	/**
	 * Loads a resource at 0.6 of its density-scaled height; see loadScaledBitmap.
	 */
	private Bitmap loadBitmap(Context context, int resid) {
		return loadScaledBitmap(context, resid, 0.6f);
	}

	/**
	 * Decodes a raw resource as RGB_565 and resizes it so its longer side becomes density ×
	 * original height × sizeScale × scale pixels. For example, a 100 px tall image at density 2
	 * with sizeScale 0.6 and scale 1 gets a 120 px longer side. Only getScreenWidth changes scale,
	 * so bitmaps loaded before it runs use scale 1.
	 */
	private Bitmap loadScaledBitmap(Context context, int resid, float sizeScale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// The finally block closes the stream whether decoding succeeds or throws.
		InputStream is = context.getResources().openRawResource(resid);
		try {
			Context c = getContext();
			Resources r = c.getResources();
			float density = r.getDisplayMetrics().density;
			Bitmap origin = BitmapFactory.decodeStream(is, null, options);
			Bitmap bitmap = scaleBitmap(origin, (int) (density * origin.getHeight()
					* sizeScale * scale));
			return bitmap;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resizes proportionally: the longer side becomes width and the shorter side is scaled by the
	 * same ratio using integer division, so 300×200 at width 150 gives 150×100. The source is
	 * recycled when a different bitmap comes back, so callers must not use the argument
	 * afterwards. A null or already recycled input returns null.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		final int origX = bitmap.getWidth();
		final int origY = bitmap.getHeight();
		final int greater = Math.max(origX, origY);
		final int smaller = Math.min(origX, origY) * width / greater;

		Bitmap newBitmap = null;
		if (origX > origY) {
			newBitmap = Bitmap.createScaledBitmap(bitmap, width, smaller, true);
		} else {
			newBitmap = Bitmap.createScaledBitmap(bitmap, smaller, width, true);
		}
		// createScaledBitmap can return the source itself when the size is unchanged, and the
		// identity check keeps that bitmap alive.
		if (newBitmap != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	/**
	 * Dial size and top-left corner in view pixels, set once in init.
	 */
	private int dialWidth, dialHeight;
	/**
	 * View centre, used both as the rotation pivot and as the reference point for touch angles.
	 */
	private float centerX, centerY;
	private float dialX, dialY;
	private float hosterX, hosterY;
	private float clickLeft, clickTop, clickWidth, clickHeight;
	private Bitmap dialBitmap;
	private Bitmap hosterBitmap;
	private PaintFlagsDrawFilter drawFilter;
	private Paint redPaint;
	private Paint whitePaint;

	/**
	 * Parallel lists filled by addItems. Index i of each list holds one item's direction name and
	 * its two icons, and onDraw reads them with the same index.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Bitmap> normalImages = new ArrayList<Bitmap>();
	private List<Bitmap> selectedImages = new ArrayList<Bitmap>();

	Context context;
	private Resources resources;
	/**
	 * Index of the item whose selected icon is drawn; it defaults to 0.
	 */
	private int selectedIndex;
	private OnRotateListener actionUpListener;
	private String clickText;
	private String title;
	private String subText;
	private Bitmap centerBitmap;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		resources = context.getResources();
	}

	public CompassView(Context context) {
		super(context);
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Later calls return the cached width. The first call reads the display width; if the view is
	 * already laid out and shorter than that, it uses the view height instead and stores the ratio
	 * in scale for later bitmap loads. For example, width 1080 and height 810 give scale 0.75 and
	 * a returned 810.
	 */
	private int getScreenWidth() {
		if (this.screenWidth > 0) {
			return this.screenWidth;
		}

		if (this.screenWidth == 0) {
			DisplayMetrics dm = this.resources.getDisplayMetrics();
			this.screenWidth = dm.widthPixels;
		}

		int h = this.getHeight();
		if (h > 0 && h < this.screenWidth) {
			this.scale = (float) h / this.screenWidth;
			this.screenWidth = h;
		}
		return this.screenWidth;
	}

	/**
	 * Dial diameter: the cached screen width minus the margin on both sides. It reads the field
	 * directly, so getScreenWidth must have run first.
	 */
	private int getCircleWidth() {
		return this.screenWidth - getMargin() * 2;
	}

	/**
	 * Recycles every bitmap the view owns. Exceptions are swallowed, for example when init never
	 * ran and lights is null, so release can be called at any time.
	 */
	public void release() {
		try {
			this.recycleBitmap(this.hosterBitmap);
			this.recycleBitmap(this.dialBitmap);
			this.recycleBitmap(this.centerBitmap);
			for (Bitmap b : this.normalImages) {
				this.recycleBitmap(b);
			}
			for (Bitmap b : this.selectedImages) {
				this.recycleBitmap(b);
			}

			this.lights.recycle();
		} catch (Exception e) {
		}
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** 初始化 */
	public void init() {
		// Runs only once: dialBitmap stays set after the first call, so later size changes keep
		// the first layout.
		if (this.dialBitmap == null) {
			Bitmap origin = this.loadBitmap(this.context, R.drawable.compass_big);
			this.hosterBitmap = this.loadBitmap(this.context, com.ralrazo.UI.R.drawable.hoster_show);
			// LightBitmaps loads its two bitmaps in field initializers, using the scale in effect
			// at this point.
			this.lights = new LightBitmaps();
			this.setOnTouchListener(this.touchListener);

			// The dial is scaled again from its loaded size so its longer side equals the
			// available width minus both margins.
			int rotateBitmapWidth = this.getScreenWidth() - this.getMargin() * 2;
			this.dialBitmap = scaleBitmap(origin, rotateBitmapWidth);

			float height = this.getHeight();
			float width = this.getWidth();
			this.dialWidth = this.dialBitmap.getWidth();
			this.dialHeight = this.dialBitmap.getHeight();
			// Centres the dial in the view from getWidth/getHeight, so init needs a view that is
			// already laid out.
			this.dialY = (height - this.dialHeight) / 2;
			this.dialX = (width - this.dialWidth) / 2;

			this.centerX = width / 2;
			this.centerY = height / 2;
			// The click rectangle is the dial's centre point, widened by clickSlop on every side.
			this.clickLeft = this.centerX;
			this.clickTop = this.centerY;
			this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);

			this.redPaint = new Paint();
			this.redPaint.setStrokeWidth(2);
			this.redPaint.setAntiAlias(true);
			this.redPaint.setColor(Color.RED);

			this.whitePaint = new Paint();
			this.whitePaint.setStrokeWidth(2);
			this.whitePaint.setAntiAlias(true);
			this.whitePaint.setColor(0xFFF75C43);

			// The marker is centred horizontally on the dial, with its top at 80% of the dial's
			// height.
			this.hosterX = this.dialX + (this.dialWidth - this.hosterBitmap.getWidth()) / 2;
			this.hosterY = (float) (this.dialY + this.dialHeight * 0.8);
		}
	}

	/**
	 * Down records the current degree and touch point. Move turns the dial by the angle swept
	 * since the last point. Up reports the rotation and then tests for a tap near the centre.
	 * Returning true consumes every event.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				CompassView.this.downDegree = CompassView.this.degree;
				CompassView.this.touchX = event.getX();
				CompassView.this.touchY = event.getY();
				CompassView.this.actionUpListener.onPressChanged(true);
				break;
			case MotionEvent.ACTION_MOVE:
				CompassView.this.updateDegree(event.getX(), event.getY());
				CompassView.this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				CompassView.this.upDegree = CompassView.this.degree;
				CompassView.this.actionUpListener.onRotateEnd(CompassView.this.downDegree, CompassView.this.upDegree);
				CompassView.this.actionUpListener.onPressChanged(false);

				float x = event.getX();
				float y = event.getY();
				// The test also runs after a drag, so a drag that ends near the centre shows the
				// toast too. With centre (540, 400) and slop 40, a lift at (560, 380) falls inside
				// the 80 px square.
				if (x > CompassView.this.clickLeft - CompassView.this.clickSlop && x < CompassView.this.clickLeft + CompassView.this.clickWidth + CompassView.this.clickSlop
						&& y > CompassView.this.clickTop - CompassView.this.clickSlop && y < CompassView.this.clickTop + CompassView.this.clickHeight + CompassView.this.clickSlop) {
					Toast.makeText(CompassView.this.context, CompassView.this.clickText, Toast.LENGTH_LONG).show();
				} else {
					Log.i("TAG", "click fail" + x + " " + y + " " + CompassView.this.clickLeft + " " + CompassView.this.clickTop + " " + CompassView.this.clickWidth + " "
							+ CompassView.this.clickHeight);
				}
				break;
			}

			return true;
		}
	};

	/**
	 * degree is the dial rotation in degrees, positive clockwise on screen. touchX/touchY hold the
	 * last processed touch point. downDegree/upDegree keep the rotation at touch down and touch up
	 * for onRotateEnd.
	 */
	float degree, touchX, touchY, downDegree, upDegree;
	private LightBitmaps lights;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// init needs the final width and height, so it runs here rather than in the constructors.
		this.init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.dialBitmap == null || this.getWidth() == 0 || this.getHeight() == 0) {
			return;
		}
		// Any exception while drawing is swallowed, so a failure only cuts the rest of this frame
		// short.
		try {
			canvas.setDrawFilter(this.drawFilter);
			// Only the dial is rotated. restore() brings the canvas back to unrotated, and the
			// crosshair, marker and icons are placed by their own math.
			canvas.save();
			canvas.rotate(this.degree, this.centerX, this.centerY);
			canvas.drawBitmap(this.dialBitmap, this.dialX, this.dialY, null);
			canvas.restore();

			// A vertical line and a horizontal line through the dial centre stay fixed while the
			// dial turns.
			float x = this.dialWidth / 2 + this.dialX;
			canvas.drawLine(x, this.dialY, x, this.dialHeight + this.dialY, this.whitePaint);

			float y = this.dialHeight / 2 + this.dialY;
			canvas.drawLine(this.dialX, y, this.dialWidth + this.dialX, this.dialHeight / 2 + this.dialY, this.whitePaint);

			canvas.drawBitmap(this.hosterBitmap, this.hosterX, this.hosterY, this.redPaint);
			if (this.names.isEmpty()) {
				return;
			}

			// Counts how many items with each name have been placed so far in this frame.
			Map<String, Integer> multiNameCountMap = new HashMap<String, Integer>();
			for (int i = 0; i < this.names.size(); i++) {
				String weatherId = this.names.get(i);
				Bitmap normalBitmap = this.normalImages.get(i);
				Bitmap bitmap = this.selectedImages.get(i);
				if (this.selectedIndex != i) {
					bitmap = normalBitmap;
				}
				int count = 0;
				if (multiNameCountMap.containsKey(weatherId)) {
					count = multiNameCountMap.get(weatherId);
				}
				count++;
				multiNameCountMap.put(weatherId, count);
				final int radius = 1 * (this.dialWidth / 2);

				// 只有多个重名星座才使用增量
				double radian = Math.PI * this.degree / 180;
				// Sector angle is (index + (count−1)/4) × π/4, so each later item sharing a name
				// moves a further quarter sector, 11.25 degrees. For example, the second item at
				// index 2 sits at (2 + 0.25) × 45 = 101.25 degrees before the dial rotation is
				// added.
				double weatherRadian = (DIRECTION_INDEX.get(weatherId)
						+ (count - 1) * 1f / 4)
						* Math.PI / 4;

				// Adding the dial's rotation makes the icons turn with the dial. The modulo does
				// not change the sine or cosine used below.
				double curRadian = (radian + weatherRadian) % (2 * Math.PI);

				float w = bitmap.getWidth() / 2;
				float h = bitmap.getHeight() / 2;
				// Places the point on a circle of the given radius around the dial centre,
				// measured clockwise from the top, then subtracts half the icon size so the icon
				// is centred on that point.
				float bitmapX = this.dialWidth / 2 + (float) (radius * Math.sin(curRadian)) - w;
				float bitmapY = this.dialHeight / 2 - (float) (radius * Math.cos(curRadian)) - h;
				canvas.drawBitmap(bitmap, this.dialX + bitmapX, bitmapY + this.dialY, this.redPaint);
			}
		} catch (Exception e) {
		}
		
	}

	/** 添加星座方位的数据 */
	public void addItems(String[] names, Integer[] normalId, Integer[] selectId) {
		// names, normalId and selectId are read with the same index, so both id arrays must be at
		// least as long as names. Icons load at 0.3 of their scaled height, and items are always
		// appended.
		for (int i = 0; i < names.length; i++) {
			this.names.add(names[i]);
			this.normalImages.add(this.loadScaledBitmap(this.context, normalId[i], 0.3f));
			this.selectedImages.add(this.loadScaledBitmap(this.context, selectId[i], 0.3f));
		}
		this.invalidate();
	}

	/**
	 * Recycles the previous centre image before loading the new one, and stores bottom as the text
	 * the touch listener shows on a centre tap.
	 */
	public void setCenter(String title, int imageId, String bottom, String line) {
		this.title = title;
		this.recycleBitmap(this.centerBitmap);
		this.centerBitmap = this.loadBitmap(this.context, imageId);
		this.clickText = bottom;
		this.subText = line;
		this.invalidate();
	}

	/**
	 * Changes which item's selected icon is drawn and the centre-tap text, then redraws.
	 */
	public void setSelected(int index, String bottom, String line) {
		this.selectedIndex = index;
		this.clickText = bottom;
		this.subText = line;
		this.invalidate();
	}

	// 松哟手
	public void setOnActionUpListener(OnRotateListener listener) {
		this.actionUpListener = listener;
	}

	/**
	 * Pixels added around the centre point on each side when testing for a tap.
	 */
	float clickSlop = 40;

	/**
	 * Finds the angle swept from the previous touch point to (x2, y2) around the view centre. It
	 * takes the arcsine of each point's vertical offset over its distance, combines the two by
	 * which side of centre each x lies on, adds the result to degree and makes (x2, y2) the new
	 * reference. With centre (0,0), previous (100,0) and new (100,100), the angles are 0 and 45
	 * and the else branch adds 45.
	 */
	private void updateDegree(float x2, float y2) {
		float len1 = this.distance(this.touchX, this.centerX, this.touchY, this.centerY);
		float len2 = this.distance(x2, this.centerX, y2, this.centerY);
		float cos1 = (this.touchY - this.centerY) / len1;
		float cos2 = (y2 - this.centerY) / len2;
		float angle1 = (float) (Math.asin(cos1) * 180 / Math.PI);
		float angle2 = (float) (Math.asin(cos2) * 180 / Math.PI);
		float angle;
		if (this.touchX > this.centerX && x2 < this.centerX) {
			angle = 180 - angle1 - angle2;
		} else if (this.touchX < this.centerX && x2 < this.centerX) {
			angle = angle1 - angle2;
		} else {
			angle = angle2 - angle1;
		}
		this.degree += angle;
		this.touchX = x2;
		this.touchY = y2;
	}

	/** 计算距离 */
	private float distance(float x1, float x2, float y1, float y2) {
		float x = x2 - x1;
		float y = y2 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 设置当前方向 */
	public void setDegree(float degree) {
		this.degree = degree;
		this.invalidate();
	}

	/**
	 * Loads two bitmaps in its field initializers, which need context already set. recycle() frees
	 * both.
	 */
	public class LightBitmaps {

		public int index = 0;
		private long timestamp = 0;
		public boolean ready;
		Bitmap lightBitmap = loadBitmap(CompassView.this.context, R.drawable.shen_light);
		Bitmap altLightBitmap = loadBitmap(CompassView.this.context, R.drawable.shen_light_2);

		public LightBitmaps() {
		}

		public void recycle() {
			recycleBitmap(this.lightBitmap);
			recycleBitmap(this.altLightBitmap);
		}
	}
}
