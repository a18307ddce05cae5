/*
 * Shows a saturation/value picker, either as a rectangle with hue fixed (saturation left to right,
 * value top to bottom) or, for the circular shapes, as a colour wheel where angle is hue and
 * distance from the centre is saturation. onMeasure sets the size, tracker radius and bounds that
 * every drawing and touch method reads, so it must run before them. Touch goes from onTouchEvent
 * through handleTouch to the rectangle or circular handler, which turns the finger position into
 * the hue, saturation and value fields; the listener is then told and the view redrawn. The
 * setters write the same fields and also notify the listener. onDraw picks one of three drawing
 * routines from shape, and the harmony arcs follow displayHue, which lockMode can freeze.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerSatValView extends View {
    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;
    private OnColorChangedListener colorListener;
    /**
     * Hue the harmony arcs are placed from; it follows hue except while lockMode is set.
     */
    private float displayHue;
    private int endColor;
    private int strokeWidth;
    /**
     * Set in onMeasure to a twentieth of the width.
     */
    private int trackerRadius;
    public RectF bounds;
    private Paint circlePaint;
    private Paint strokePaint;
    private float hue;
    private float saturation;
    private Paint ringPaint;
    /**
     * When true, hue changes from touch or setters leave displayHue, and so the highlighted arcs,
     * where they are.
     */
    private boolean lockMode;
    private Paint satValPaint;
    private Shader shadeShader;
    private Paint trackerPaint;
    private ColorPickerShapeEnum shape;
    private int startColor;
    /**
     * Where the current gesture went down; null between gestures.
     */
    private Point touchPoint;
    private float value;

    /**
     * Whether drawRectangle draws the tracker; a touch during a gesture turns it back on.
     */
    private boolean showRectangleTracker;
    /**
     * Width in degrees of each highlighted wedge.
     */
    private float arcSweep = 30.0F;

    // Start angles of the highlighted arcs for the current harmony shape
    private List buildTrackerAngles(float hue) {
        List angles = new ArrayList();
        if (shape == ColorPickerShapeEnum.circular_2) {
            // Subtracting half the sweep centres each 30 degree wedge on its angle. Example: hue
            // 100 with circular_3 gives start angles 85, 205 and 325.
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 180.0F));
            return angles;
        }
        if (shape == ColorPickerShapeEnum.circular_3) {
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 120.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 240.0F));
            return angles;
        }
        if (shape == ColorPickerShapeEnum.circular_4) {
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 150.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 210.0F));
            return angles;
        }
        if (shape == ColorPickerShapeEnum.circular_5) {
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 90.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 180.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 270.0F));
            return angles;
        }
        if (shape == ColorPickerShapeEnum.circular_6) {
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 60.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 180.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 240.0F));
            return angles;
        }
        if (shape == ColorPickerShapeEnum.circular_7) {
            angles.add(Float.valueOf(hue - arcSweep / 2.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F - 30.0F));
            angles.add(Float.valueOf(hue - arcSweep / 2.0F + 30.0F));
            return angles;
        }
        // rectangle and circular_1 get no arcs.
        return angles;
    }

    private boolean handleCircularTouch(MotionEvent event) {
        boolean update = false;
        if (this.touchPoint == null) {
            return false;
        } else {
            int x = this.touchPoint.x;
            int y = this.touchPoint.y;
            // Only the down point is tested against the circle of radius viewWidth / 2, so a drag
            // that starts inside keeps updating outside it.
            double dis = distance(this.viewWidth / 2, this.viewHeight / 2, x, y);
            System.out.println("distance =======>   " + dis);
            if (dis <= (double) (this.viewWidth / 2)) {
                // Value is left unchanged; only hue and saturation come from the wheel.
                float[] values = circularTouchToSatVal(event.getX(), event.getY());
                this.hue = values[0];
                update = true;
                this.saturation = values[1];
                if (!this.lockMode) {
                    this.displayHue = this.hue;
                }
            }

            return update;
        }
    }

    private float[] circularTouchToSatVal(float x, float y) {
        int mx = this.viewWidth / 2;
        int my = this.viewHeight / 2;
        int sat = this.viewWidth / 2;
        float[] outArray = new float[2];
        // Example: centre (200, 200) in a 400 px view; a touch at (300, 200) gives angle 0 and
        // distance 100, so saturation 0.5. Angles come back as whole degrees.
        outArray[0] = (float) this.angleBetween((float) mx, (float) my, x, y);
        outArray[1] = (float) (this.distance((float) mx, (float) my, x, y) / (double) sat);
        // Touches beyond the rim still give full saturation.
        if (outArray[1] > 1.0F) {
            outArray[1] = 1.0F;
        }

        return outArray;
    }

    private Point satValToCircularPoint(float hue, float sat) {
        Point point = new Point();
        int mx = this.viewWidth / 2;
        int my = this.viewHeight / 2;
        int ox = this.viewWidth / 2;
        double xLen = sat * (float) ox;
        // Inverse of circularTouchToSatVal; because screen y grows downward, angles increase
        // clockwise, as drawArc's do. Example: hue 90, sat 0.5 in a 400 px view gives (200, 300).
        double angle = (double) hue * 3.141592653589793D / 180.0D;
        point.x = (int) ((double) mx + xLen * Math.cos(angle));
        point.y = (int) ((double) my + xLen * Math.sin(angle));
        return point;
    }

    private int[] buildHueColors(float hue, float sat, float value) {
        int[] outColors = new int[361];
        float[] args = new float[]{hue, sat, value};

        // One colour per whole degree from 0 to 360, each at the given sat and value, so the sweep
        // closes on the colour it starts with.
        for (int i = 0; i < outColors.length; ++i) {
            args[0] = (float) i;
            outColors[i] = Color.HSVToColor(args);
        }

        return outColors;
    }

    private void drawArcSegment(Canvas c, float startAngle) {
        // ringPaint still carries the wheel shader and alpha set in drawCircularShape, so the
        // wedge is filled with the wheel's own colours.
        this.ringPaint.setStyle(Paint.Style.FILL);
        RectF arcRect = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
        c.drawArc(arcRect, startAngle, this.arcSweep, true, this.ringPaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(-1);
        int strokeWidth = DensityUtil2.dp2px(this.getContext(), 2.0F);
        this.strokePaint.setStrokeWidth((float) strokeWidth);
        Path arcStrokePaths = new Path();

        float lineOffset;
        // Three inner arcs at insets of one, two and three tenths of the width: a 400 px view
        // gives arcs of radius 160, 120 and 80.
        for (int i = 0; i < 3; ++i) {
            RectF arcInnerRect = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
            lineOffset = (float) (this.viewWidth / 10);
            arcInnerRect.inset(lineOffset * (float) (i + 1), lineOffset * (float) (i + 1));
            arcStrokePaths.addArc(arcInnerRect, startAngle, this.arcSweep);
        }

        c.drawPath(arcStrokePaths, this.strokePaint);
        RectF arcLineRect = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
        Path arcLinePaths = new Path();
        arcLinePaths.addArc(arcLineRect, startAngle, this.arcSweep);
        // The inner rect shrinks to about 2 px radius and arcTo runs back along it, so closing the
        // path outlines the whole wedge from rim to centre.
        arcLineRect.inset((float) (this.viewWidth / 2 - 2), (float) (this.viewWidth / 2 - 2));
        arcLinePaths.arcTo(arcLineRect, startAngle + this.arcSweep, -this.arcSweep);
        arcLinePaths.close();
        c.drawPath(arcLinePaths, this.strokePaint);
    }

    private void drawCircularWheel(Canvas c) {
        int cx = this.viewWidth / 2;
        int cy = this.viewHeight / 2;
        int radius = this.viewWidth / 2;
        int[] colors = new int[361];
        float[] args = new float[]{0.0F, 1.0F, this.value};

        for (int satGradient = 0; satGradient < colors.length; ++satGradient) {
            args[0] = (float) satGradient;
            colors[satGradient] = Color.HSVToColor(args);
        }

        // Hues at full saturation and the current value swept around the centre.
        SweepGradient hueGradient = new SweepGradient((float) cx, (float) cy, colors, (float[]) null);
        RadialGradient valGradient = new RadialGradient((float) cx, (float) cy, (float) radius, -1, 0, Shader.TileMode.CLAMP);
        // SRC_OVER lays the radial gradient over the hue sweep, so its inner colour covers the
        // middle and fades out toward the rim.
        ComposeShader circlePaintshader = new ComposeShader(hueGradient, valGradient, PorterDuff.Mode.SRC_OVER);
        this.circlePaint.setShader(circlePaintshader);
        // Example: value 1 gives alpha 130 for the backing rectangle and 255 for the circle; value
        // 0.5 gives 65 and 150.
        this.circlePaint.setAlpha((int) (130.0F * this.value));
        RectF temp = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
        c.drawRoundRect(temp, (float) this.cornerRadius, (float) this.cornerRadius, this.circlePaint);
        this.circlePaint.setAlpha((int) this.scaledAlpha(300));
        c.drawCircle((float) cx, (float) cy, (float) radius, this.circlePaint);
        // Alpha and shader are reset before the tracker, and the paint ends in FILL style, which
        // the next frame's background relies on since only shader and alpha are set again there.
        this.circlePaint.setAlpha(255);
        this.circlePaint.setShader((Shader) null);
        this.circlePaint.setColor(-1);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth((float) this.strokeWidth);
        Point point = this.satValToCircularPoint(this.hue, this.saturation);
        // A white ring of trackerRadius, then a fill of the current colour inset by strokeWidth,
        // leaving a white border.
        c.drawCircle((float) point.x, (float) point.y, (float) this.trackerRadius, this.circlePaint);
        this.circlePaint.setColor(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
        this.circlePaint.setStyle(Paint.Style.FILL);
        c.drawCircle((float) point.x, (float) point.y, (float) (this.trackerRadius - this.strokeWidth), this.circlePaint);
    }

    private void drawCircularShape(Canvas c) {
        int cx = this.viewWidth / 2;
        int cy = this.viewHeight / 2;
        int radius = this.viewWidth / 2;
        // Hues 0 to 360 at full saturation and the current value.
        int[] colors = this.buildHueColors(this.hue, 1.0F, this.value);
        SweepGradient hueGradient = new SweepGradient((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), colors, (float[]) null);
        RadialGradient valGradient = new RadialGradient((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) (this.viewWidth / 2), -1, 0, Shader.TileMode.CLAMP);
        // LIGHTEN keeps the lighter of the two layers per channel instead of painting the fade
        // over the hue sweep.
        ComposeShader circlePaintshader = new ComposeShader(hueGradient, valGradient, PorterDuff.Mode.LIGHTEN);
        this.ringPaint.setShader(circlePaintshader);
        this.ringPaint.setAlpha((int) (130.0F * this.value));
        RectF temp = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
        c.drawRoundRect(temp, (float) this.cornerRadius, (float) this.cornerRadius, this.ringPaint);
        // The rim circle is stroked 5 dp wide.
        this.ringPaint.setStrokeWidth((float) DensityUtil2.dp2px(this.getContext(), 5.0F));
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setAlpha((int) this.scaledAlpha(300));
        c.drawCircle((float) cx, (float) cy, (float) radius, this.ringPaint);
        // Arcs come from displayHue while the tracker below uses hue; they part only while
        // lockMode is on.
        List angles = this.buildTrackerAngles(this.displayHue);

        for (int startAngle = 0; startAngle < angles.size(); ++startAngle) {
            this.drawArcSegment(c, ((Float) angles.get(startAngle)).floatValue());
        }

        this.ringPaint.setAlpha(255);
        this.ringPaint.setShader((Shader) null);
        this.ringPaint.setColor(-1);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth((float) this.strokeWidth);
        Point point = this.satValToCircularPoint(this.hue, this.saturation);
        c.drawCircle((float) point.x, (float) point.y, (float) this.trackerRadius, this.ringPaint);
        this.ringPaint.setColor(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
        // The paint ends in FILL style, which the next frame's backing rectangle relies on.
        this.ringPaint.setStyle(Paint.Style.FILL);
        c.drawCircle((float) point.x, (float) point.y, (float) (this.trackerRadius - this.strokeWidth), this.ringPaint);
    }

    private float scaledAlpha(int base) {
        float amount = base * this.value;
        // Capped at 255, the top of the alpha range.
        return amount > 255.0F ? 255.0F : amount;
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((double) (x1 - x2), 2.0D) + Math.pow((double) (y1 - y2), 2.0D));
    }

    private void initView(Context context) {
        // From API 29 on, the view keeps its default layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Every ComposeShader fill here, including the one joining two LinearGradients in
            // drawRectangle, then goes through the software renderer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint) null);
        }

        this.shape = ColorPickerShapeEnum.rectangle;
        this.strokeWidth = DensityUtil2.dp2px(context, 2.0F);
        this.satValPaint = new Paint();
        this.trackerPaint = new Paint();
        this.cornerRadius = DensityUtil2.dp2px(context, 5.0F);
        this.circlePaint = new Paint();
        this.ringPaint = new Paint();
        this.strokePaint = new Paint();
    }

    private void updateBounds() {
        // bounds covers the whole view from origin 0, which the touch converters rely on when they
        // treat coordinates as offsets.
        this.bounds = new RectF(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
    }

    private boolean handleTouch(MotionEvent event) {
        // Every shape other than rectangle, circular_1 included, uses the circular handler.
        return this.shape == ColorPickerShapeEnum.rectangle ? this.handleRectTouch(event) : this.handleCircularTouch(event);
    }

    // Angle in degrees from (cx, cy) to (tx, ty), measured from the positive x axis
    private int angleBetween(float cx, float cy, float tx, float ty) {
        float dx = tx - cx;
        float dy = ty - cy;
        double dis;
        if (dx != 0.0F) {
            // The quadrant picks how atan of the slope is turned into a full-circle angle.
            // Example: dx -10, dy 10 gives slope 1 and 180 - 45 = 135 degrees; dx 10, dy -10 gives
            // 360 - 45 = 315.
            float slope = Math.abs(dy / dx);
            if (dx > 0.0F) {
                dis = dy >= 0.0F ? Math.atan((double) slope) : 6.283185307179586D - Math.atan((double) slope);
            } else {
                dis = dy >= 0.0F ? 3.141592653589793D - Math.atan((double) slope) : Math.atan((double) slope) + 3.141592653589793D;
            }
        } else {
            // When dx is 0 the result is 90 for points below and 270 otherwise, including the
            // centre itself.
            dis = dy > 0.0F ? 1.5707963267948966D : 6.283185307179586D - 1.5707963267948966D;
        }

        return (int) (dis * 180.0D / 3.141592653589793D);
    }


    private boolean handleRectTouch(MotionEvent event) {
        if (this.touchPoint == null) {
            return false;
        } else {
            // A touch re-enables the tracker even after setShowRectangleTracker(false).
            this.showRectangleTracker = true;
            int x = this.touchPoint.x;
            int y = this.touchPoint.y;
            System.out.println("moveTrackersIfNeeded  " + this.bounds + "   " + this.touchPoint + "  " + event.getY());
            // As in the circular case, only the down point is tested against bounds.
            if (this.bounds.contains((float) x, (float) y)) {
                float[] out = this.rectTouchToSatVal(event.getX(), event.getY());
                this.saturation = out[0];
                this.value = out[1];
                return true;
            } else {
                return false;
            }
        }
    }

    private float[] rectTouchToSatVal(float x, float y) {
        RectF rect = this.bounds;
        float width = rect.width();
        float height = rect.height();
        // Positions outside bounds clamp to its edges.
        if (x < rect.left) {
            x = 0.0F;
        } else if (x > rect.right) {
            x = width;
        }

        if (y < rect.top) {
            y = 0.0F;
        } else if (y > rect.bottom) {
            y = height;
        }

        // Example: a 300 x 200 area with a touch at (150, 50) gives saturation 0.5 and value 1 -
        // 0.25 = 0.75; hue is not touched.
        float sat = 1.0F / width * x;
        float val = 1.0F - 1.0F / height * y;
        return new float[]{sat, val};
    }

    private Point satValToRectPoint(float sat, float val) {
        RectF rect = this.bounds;
        float height = rect.height();
        float width = rect.width();
        Point point = new Point();
        point.x = (int) (sat * width);
        // Inverse of rectTouchToSatVal: saturation 0.5 and value 0.75 on 300 x 200 give (150, 50).
        point.y = (int) ((1.0F - val) * height);
        return point;
    }

    public ColorPickerShapeEnum getShape() {
        return this.shape;
    }

    public ColorPickerSatValView(Context context) {
        super(context);
        // startColor is the top and left colour of the rectangle gradients, endColor the bottom
        // one.
        this.startColor = -1;
        this.endColor = -16777216;
        this.hue = 0.0F;
        this.saturation = 1.0F;
        this.value = 1.0F;
        this.showRectangleTracker = true;
        this.touchPoint = null;
        this.initView(context);
    }

    public ColorPickerSatValView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startColor = -1;
        this.endColor = -16777216;
        this.hue = 0.0F;
        this.saturation = 1.0F;
        this.value = 1.0F;
        this.showRectangleTracker = true;
        this.touchPoint = null;
        this.initView(context);
    }

    public ColorPickerSatValView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.startColor = -1;
        this.endColor = -16777216;
        this.hue = 0.0F;
        this.saturation = 1.0F;
        this.value = 1.0F;
        this.showRectangleTracker = true;
        this.touchPoint = null;
        this.initView(context);
    }


    public void drawRectangle(Canvas c) {
        RectF rect = this.bounds;
        this.shadeShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, this.startColor, this.endColor, Shader.TileMode.CLAMP);
        Shader huePaint = new LinearGradient(rect.left, rect.top, rect.right, rect.top, this.startColor, Color.HSVToColor(new float[]{this.hue, 1.0F, 1.0F}), Shader.TileMode.CLAMP);
        // MULTIPLY of the vertical startColor-to-endColor ramp and the horizontal
        // startColor-to-pure-hue ramp gives saturation across and brightness down in one fill, the
        // same axes rectTouchToSatVal reads.
        ComposeShader composeShader = new ComposeShader(this.shadeShader, huePaint, PorterDuff.Mode.MULTIPLY);
        this.satValPaint.setShader(composeShader);
        c.drawRoundRect(rect, (float) this.cornerRadius, (float) this.cornerRadius, this.satValPaint);
        // The tracker paint is reset to a white stroke each frame because the fill step below
        // leaves it coloured and filled.
        this.trackerPaint.setColor(-1);
        this.trackerPaint.setStyle(Paint.Style.STROKE);
        this.trackerPaint.setStrokeWidth((float) this.strokeWidth);
        if (this.showRectangleTracker) {
            Point point = this.satValToRectPoint(this.saturation, this.value);
            c.drawCircle((float) point.x, (float) point.y, (float) this.trackerRadius, this.trackerPaint);
            this.trackerPaint.setColor(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
            this.trackerPaint.setStyle(Paint.Style.FILL);
            c.drawCircle((float) point.x, (float) point.y, (float) (this.trackerRadius - this.strokeWidth), this.trackerPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.shape == ColorPickerShapeEnum.rectangle) {
            this.drawRectangle(canvas);
        } else if (this.shape == ColorPickerShapeEnum.circular_1) {
            this.drawCircularWheel(canvas);
        } else {
            this.drawCircularShape(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 400 px width gives a tracker radius of 20.
        this.trackerRadius = this.viewWidth / 20;
        this.updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean update = false;
        switch (event.getAction()) {
            case 0:
                // Keeps a scrolling parent from taking over the drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.touchPoint = new Point((int) event.getX(), (int) event.getY());
                update = this.handleTouch(event);
                break;
            case 1:
                LogUtils.logDebug("------gg----MotionEvent.ACTION_UP:----------->");
                // Clearing touchPoint first makes the handler return false, so lifting the finger
                // reports nothing.
                this.touchPoint = null;
                update = this.handleTouch(event);
                break;
            case 2:
                update = this.handleTouch(event);
        }

        if (update) {
            if (this.colorListener != null) {
                this.colorListener.onColorChanged(this.hue, this.saturation, this.value);
            }

            this.invalidate();
        }

        // Returning true for every action keeps move and up events coming to this view.
        return true;
    }

    /**
     * Notifies the listener even for programmatic changes, then redraws.
     */
    public void setHsv(float hue, float saturation, float value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
        if (!this.lockMode) {
            this.displayHue = hue;
        }

        if (this.colorListener != null) {
            this.colorListener.onColorChanged(hue, saturation, value);
        }

        this.invalidate();
    }

    public void setColor(int argbColor) {
        float[] args = new float[3];
        // colorToHSV fills hue in degrees and saturation and value from 0 to 1.
        Color.colorToHSV(argbColor, args);
        this.hue = args[0];
        this.saturation = args[1];
        this.value = args[2];
        if (!this.lockMode) {
            this.displayHue = this.hue;
        }

        if (this.colorListener != null) {
            this.colorListener.onColorChanged(this.hue, this.saturation, this.value);
        }

        this.invalidate();
    }

    public void setColorChangedListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setLockMode(boolean lock) {
        // Takes effect on the next hue change; no redraw is requested.
        this.lockMode = lock;
    }

    public void setShowRectangleTracker(boolean showRectangleTracker) {
        this.showRectangleTracker = showRectangleTracker;
        this.invalidate();
    }

    public void setHue(float hue) {
        this.hue = hue;
        if (!this.lockMode) {
            this.displayHue = hue;
        }
        if (this.colorListener != null) {
            this.colorListener.onColorChanged(hue, this.saturation, this.value);
        }
        invalidate();
    }

    /**
     * setSaturation and setValue leave displayHue alone.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
        if (this.colorListener != null) {
            this.colorListener.onColorChanged(this.hue, saturation, this.value);
        }
        this.invalidate();
    }

    public void setShape(int shape) {
        // The int indexes the enum's declaration order; a value outside it throws
        // ArrayIndexOutOfBoundsException.
        this.shape = ColorPickerShapeEnum.values()[shape];
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        if (this.colorListener != null) {
            this.colorListener.onColorChanged(this.hue, this.saturation, value);
        }
        this.invalidate();
    }


    public interface OnColorChangedListener {
        /**
         * Receives the hue, saturation and value fields as they stand after each change.
         */
        void onColorChanged(float hue, float saturation, float value);
    }
}
