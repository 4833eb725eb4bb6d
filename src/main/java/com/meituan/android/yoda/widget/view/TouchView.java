package com.meituan.android.yoda.widget.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.meituan.android.yoda.widget.tool.Point;
import com.sankuai.meituan.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class TouchView extends BaseImageView {

    public static final String TAG = "TouchView";

    public static final int MODE_SINGLE = 1;

    public static final int INITIAL_POINT_CAPACITY = 150;

    public boolean touchable = true;

    // cache bitmap for canvas
    public Bitmap cacheBitmap;

    // cache canvas
    public Canvas cacheCanvas;

    // current / last touch point
    public float lastX, lastY;

    // time of the latest touch down
    public long downTime;

    public long initTime;

    public List<StrokePath> strokes;

    public ArrayList<Point> points;

    // paint used for drawing in the cacheCanvas
    public Paint penPaint;

    // paint used for 'ripple' effect
    public Paint ripplePaint;

    // current, i.e. the latest user draw path.
    public Path currentPath;

    // start time of the shake animation
    public long lastDrawTime = -1;

    public static final long FADE_DURATION = 600;

    public static final float WAVE_SCALE = 0.04f;

    public static final int MAX_RIPPLE_RADIUS = 100;

    public static final long RIPPLE_DURATION = 500;

    public AccelerateInterpolator interpolator;

    public ArgbEvaluator argbEvaluator;

    // 点击时涟漪的颜色
    public int rippleStartColor;

    // 涟漪结束后需要定格的颜色
    public int rippleEndColor;

    // whether the shake animation of the cached drawing is running
    public boolean replaying = false;

    public boolean rippling = false;

    public float rippleX;
    public float rippleY;
    public long rippleStartTime = -1;

    public TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        initPaints();
    }

    public TouchView(Context context) {
        this(context, null);
    }

    public final void redrawStrokes() {
        try {
            if (strokes != null) {
                // An empty list makes get(0) throw. The catch below swallows it, so nothing is
                // recoloured or replayed.
                StrokePath stroke = strokes.get(0);
                if (stroke != null) {
                    stroke.paint.setColor(Color.RED);
                }
            }

            // This needs cacheBitmap, which exists only after the first move. Otherwise the
            // exception is swallowed here.
            renderStrokes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPaints() {
        strokes = new ArrayList<>(MODE_SINGLE);
        points = new ArrayList<>(INITIAL_POINT_CAPACITY);

        // paint used for drawing in the cacheCanvas
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setFilterBitmap(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(20);
        penPaint.setColor(0xFFC4C7D0);

        // user current draw path.
        currentPath = new Path();

        interpolator = new AccelerateInterpolator();
        argbEvaluator = new ArgbEvaluator();

        // The ripple copies the pen's anti-alias and dither flags but fills instead of stroking.
        ripplePaint = new Paint(penPaint);
        ripplePaint.setStyle(Paint.Style.FILL);

        rippleStartColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_start_color);
        rippleEndColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_end_color);

        ripplePaint.setColor(rippleStartColor);
    }

    private void createCacheBitmap() {
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    // pen paint style
    public void setPenColor(int color) {
        penPaint.setColor(color);
    }


    public void setStrokeWidth(int width) {
        penPaint.setStrokeWidth(width);
    }

    public void setPenAlpha(int alpha) {
        penPaint.setAlpha(alpha);
    }

    /**
     * Repaints every kept stroke into the cache and starts the shake replay.
     */
    private void renderStrokes() {
        if (strokes != null) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            for (StrokePath stroke : strokes) {
                stroke.draw(cacheCanvas);
            }
            replaying = true;
            lastDrawTime = System.currentTimeMillis();
            invalidate();
        }
    }


    // clear the drawing, the strokes and the recorded points
    public final void clear() {
        try {
            if (strokes != null) {
                strokes.clear();
            }

            // Before the first move there is no bitmap to erase.
            if (cacheBitmap != null) {
                cacheBitmap.eraseColor(Color.TRANSPARENT);
            }

            if (points != null) {
                points.clear();
            }

            currentPath.rewind();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With MODE_SINGLE only the latest stroke is kept. The path and paint are copied, so rewinding
     * currentPath or changing the pen later leaves the stored stroke unchanged.
     */
    private void commitStroke() {
        if (strokes.size() == MODE_SINGLE) {
            strokes.remove(0);
        }

        Path path = new Path(currentPath);
        Paint paint = new Paint(penPaint);
        StrokePath stroke = new StrokePath();
        stroke.path = path;
        stroke.paint = paint;
        strokes.add(stroke);

        currentPath.rewind();

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (replaying) {
            canvas.save();
            long now = System.currentTimeMillis();

            // The shake lasts FADE_DURATION (600 ms) from the moment renderStrokes set
            // lastDrawTime.
            if (now - lastDrawTime < FADE_DURATION) {
                // Each 4 units of offset is 100 ms; the shift grows 0 to 20 px, then flips side.
                // At 150 ms elapsed: offset 6, time 1, remainder 2, so a shift of -10 px.
                double offset = WAVE_SCALE * (now - lastDrawTime);
                int time = (int) (offset / 4);
                double remainder = offset - 4 * time;

                // shake the cached drawing horizontally
                canvas.translate(((float) (remainder * Math.pow(-1, time)) * 5) , 0);

                if (cacheBitmap != null) {
                    canvas.drawBitmap(cacheBitmap, 0, 0, null);
                }

                // Requesting another frame keeps the shake going until FADE_DURATION has passed.
                invalidate();
            } else {
                invalidate();
                replaying = false;

            }

            canvas.restore();

        } else {
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
        }

        if (rippling) {
            long now = System.currentTimeMillis();
            long deltaTime = now - rippleStartTime;
            if (deltaTime < RIPPLE_DURATION) {
                // Progress runs from 0 to 1 over RIPPLE_DURATION. With the default
                // AccelerateInterpolator the radius is progress squared times 100: at 250 ms it is
                // 25 px.
                float progress = 1f * deltaTime / RIPPLE_DURATION;
                float radius = interpolator.getInterpolation(progress) * MAX_RIPPLE_RADIUS;
                // The fill colour blends from rippleStartColor to rippleEndColor as the ripple
                // grows.
                int color = (int) argbEvaluator.evaluate(progress, rippleStartColor, rippleEndColor);
                ripplePaint.setColor(color);
                canvas.drawCircle(rippleX, rippleY, radius, ripplePaint);
                invalidate();
            } else {
                rippling = false;
            }
        }
    }

    // touch events are ignored when this is false
    private boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private long getDownTime() {
        return downTime;
    }

    private long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    private List<StrokePath> getStrokes() {
        return strokes;
    }

    private List<Point> getPoints() {
        return points;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchable()) {
            // Returning false means this view does not take the gesture, so its later events are
            // not delivered here.
            return false;
        }

        int action = ev.getAction();

        int maskedAction = action & MotionEvent.ACTION_MASK;
        float x = ev.getX();
        float y = ev.getY();
        float pressure = ev.getPressure();

        long now = System.currentTimeMillis();

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                clear();
                lastX = x;
                lastY = y;
                downTime = now;
                currentPath.moveTo(x, y);

                rippling = true;
                rippleStartTime = System.currentTimeMillis();
                rippleX = x;
                rippleY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end, so
                // consecutive segments join smoothly.
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // The bitmap is created lazily at the view's current size. It is not recreated if
                // the size changes later.
                if (cacheBitmap == null) {
                    createCacheBitmap();
                }
                // The live stroke is painted straight into the cache. onDraw only blits the
                // bitmap.
                cacheCanvas.drawPath(currentPath, penPaint);
                invalidate();

                lastX = x;
                lastY = y;

                long deltaTime = now - downTime;
                break;
            case MotionEvent.ACTION_UP:

                rippling = true;
                rippleStartTime = System.currentTimeMillis();
                rippleX = x;
                rippleY = y;

                invalidate();
                // The stroke is committed after it is already drawn in the cache, and currentPath
                // is reset for the next gesture.
                commitStroke();

                break;
            default:
                break;
        }

        // A point is recorded for every event, including unhandled actions. Its time is relative
        // to initTime, which is 0 until setInitTime is called.
        Point point = new Point(x, y, System.currentTimeMillis() - getInitTime(), pressure);
        points.add(point);

        if (listener != null) {
            listener.onTouchAction(maskedAction);
        }

        // Returning true on DOWN is what makes the later MOVE and UP events of the gesture arrive
        // here.
        return true;
    }


    //release up junks
    private void release() {
        if (strokes != null) {
            strokes.clear();
            strokes = null;
        }

        if (points != null) {
            points.clear();
            points = null;
        }

        if (cacheBitmap != null) {
            points = null;
        }

        if (cacheCanvas != null) {
            cacheCanvas = null;
        }

        touchable = true;

    }

    public static final class StrokePath {

        public Paint paint;

        public Path path;

        private void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

    }

    // callback for each touch action, receives the masked action
    public interface TouchListener {
        void onTouchAction(int motionEvent);
    }
}
