/*
 * A Picasso-loaded image view on which the user draws and edits one quadrilateral region. The
 * image is drawn centred in the view. A first touch creates a square. After that, touches near
 * three corner handles resize, rotate or delete the shape, and a touch inside it drags it. Corners
 * are kept in view pixels while editing and are reported to a CoordinateListener as fractions of
 * the image size. Saved fractions passed to restoreCoordinates are turned back into pixels only
 * when the bitmap arrives in onBitmapLoaded.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivel.bladeinspectionapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectView extends View implements Target {

    /**
     * Callback for the region's owner: it receives normalised corner coordinates after edits, and
     * onDelete when the delete handle is tapped.
     */
    public interface CoordinateListener {
        /**
         * onChanged always passes ten values: x,y of left-top, right-top, right-bottom and
         * left-bottom, then left-top again, closing the outline.
         */
        void onCoordinateChanged(float... coordinates);

        void onDelete();
    }

    /**
     * Eight bitmap-relative fractions (x,y per corner, same order as onChanged without the
     * repeat), held until onBitmapLoaded converts them to pixels.
     */
    private float[] restoredState;
    private Bitmap mainBitmap;
    private Bitmap deleteBitmap;
    private Bitmap resizeBitmap;
    private Bitmap rotateBitmap;
    private Bitmap unSyncBitmap;
    private Paint paint = new Paint();
    private CoordinateListener coordinateListener;
    /**
     * The same four PointF objects as the corner fields, in left-top, right-top, right-bottom,
     * left-bottom order, so mutating either view of them updates both; null means no region exists
     * yet.
     */
    private List<PointF> points;
    private Path drawPath = new Path();
    private PointF pointLeftTop;
    private PointF pointRightBottom;
    private PointF pointRightTop;
    private PointF pointLeftBottom;
    /**
     * Last touch position of the active drag; a gesture uses only one of these three, and
     * ACTION_DOWN clears the other two.
     */
    private PointF movingPoint;
    private PointF rotatingPoint;
    private PointF resizingPoint;
    /**
     * Angles captured at resize start, from the downward vertical to the top edge (angle1) and to
     * the right edge (angle2), so resizing keeps the shape's orientation.
     */
    private double resizingAngle1;
    private double resizingAngle2;
    private float padding;
    private float iconSize;
    /**
     * Null hides the unsynced badge; only an explicit false shows it.
     */
    private Boolean isSync;

    /**
     * View size at the last layout seen by onDraw, used to shift corners when the centred image
     * moves.
     */
    private int prevWidth;
    private int prevHeight;
    /**
     * Defaults to false, so touches are ignored until setEditable(true).
     */
    private boolean editable;

    public AreaSelectView(Context context) {
        super(context);
        init();
    }

    public AreaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AreaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so each inflation path gets the same dashed white 3dp stroke,
     * 16dp centred text and decoded handle icons; only the unsynced badge is rescaled, to iconSize
     * square.
     */
    private void init() {
        padding = getResources().getDimension(R.dimen.medium);
        iconSize = getResources().getDimension(R.dimen.icon_size);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dpToPx(16));
        paint.setPathEffect(new DashPathEffect(new float[]{dpToPx(8), dpToPx(5)}, 0));
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_resize);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_rotate);
        unSyncBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_unsynced);
        unSyncBitmap = Bitmap.createScaledBitmap(unSyncBitmap, (int) iconSize, (int) iconSize, false);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing before layout, when centring offsets would be meaningless.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mainBitmap != null) {
            // On a size change, corners are shifted by the change in centring offset so they stay
            // on the same image pixels.
            if (getWidth() != prevWidth || getHeight() != prevHeight) {
                if (points != null) {
                    // Integer halves as in the drawing offset: bitmap 800 wide, old width 1000,
                    // new 1200 gives dx = 200 - 100 = 100.
                    float dx = (getWidth() - mainBitmap.getWidth()) / 2 - (prevWidth - mainBitmap.getWidth()) / 2;
                    float dy = (getHeight() - mainBitmap.getHeight()) / 2 - (prevHeight - mainBitmap.getHeight()) / 2;
                    for (PointF point : points) {
                        point.offset(dx, dy);
                    }
                }
                prevWidth = getWidth();
                prevHeight = getHeight();
            }
            int left = (getWidth() - mainBitmap.getWidth()) / 2;
            int top = (getHeight() - mainBitmap.getHeight()) / 2;
            canvas.drawBitmap(mainBitmap, left, top, null);
            // The badge sits padding pixels inside the image's top-left corner.
            if (isSync != null && !isSync && unSyncBitmap != null)
                canvas.drawBitmap(unSyncBitmap, left + padding, top + padding, null);
            // Corners are only drawn when the image is present, since they are positioned relative
            // to it.
            if (points != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                drawPath.reset();
                drawPath.moveTo(pointLeftTop.x, pointLeftTop.y);
                drawPath.lineTo(pointRightTop.x, pointRightTop.y);
                canvas.drawPath(drawPath, paint);
                drawPath.reset();
                drawPath.moveTo(pointLeftTop.x, pointLeftTop.y);
                drawPath.lineTo(pointLeftBottom.x, pointLeftBottom.y);
                canvas.drawPath(drawPath, paint);
                drawPath.reset();
                drawPath.moveTo(pointRightTop.x, pointRightTop.y);
                drawPath.lineTo(pointRightBottom.x, pointRightBottom.y);
                canvas.drawPath(drawPath, paint);
                drawPath.reset();
                drawPath.moveTo(pointLeftBottom.x, pointLeftBottom.y);
                drawPath.lineTo(pointRightBottom.x, pointRightBottom.y);
                canvas.drawPath(drawPath, paint);
                // Each handle is a translucent 16dp ring under a solid 14dp disc; left-top shows
                // "1", right-bottom the resize icon, left-bottom rotate, right-top delete on red.
                paint.setColor(Color.parseColor("#88ffffff"));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointLeftTop.x, pointLeftTop.y, dpToPx(16), paint);
                paint.setColor(Color.DKGRAY);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointLeftTop.x, pointLeftTop.y, dpToPx(14), paint);
                paint.setColor(Color.WHITE);
                canvas.drawText("1", pointLeftTop.x, pointLeftTop.y + dpToPx(6), paint);
                canvas.drawCircle(pointRightBottom.x, pointRightBottom.y, dpToPx(16), paint);
                canvas.drawBitmap(resizeBitmap, pointRightBottom.x - resizeBitmap.getWidth() / 2.f, pointRightBottom.y - resizeBitmap.getHeight() / 2.f, null);
                canvas.drawCircle(pointLeftBottom.x, pointLeftBottom.y, dpToPx(16), paint);
                canvas.drawBitmap(rotateBitmap, pointLeftBottom.x - rotateBitmap.getWidth() / 2.f, pointLeftBottom.y - rotateBitmap.getHeight() / 2.f, null);
                paint.setColor(Color.RED);
                canvas.drawCircle(pointRightTop.x, pointRightTop.y, dpToPx(16), paint);
                canvas.drawBitmap(deleteBitmap, pointRightTop.x - deleteBitmap.getWidth() / 2.f, pointRightTop.y - deleteBitmap.getHeight() / 2.f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the events, so a read-only view swallows touches rather
        // than passing them on.
        if (!editable) {
            return true;
        }
        switch (event.getAction()) {
            // Ends any gesture and reports the final coordinates once per lift, not on each move.
            case MotionEvent.ACTION_UP:
                movingPoint = null;
                resizingPoint = null;
                rotatingPoint = null;
                invalidate();
                onChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingPoint != null) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - movingPoint.x;
                    float dy = y - movingPoint.y;
                    // A move that would put any corner outside the view is dropped whole, and
                    // movingPoint is left unchanged, so the next move is measured from the last
                    // accepted position.
                    if (!checkLimits(dx, dy)) {
                        movingPoint.set(x, y);
                        pointLeftTop.offset(dx, dy);
                        pointRightTop.offset(dx, dy);
                        pointRightBottom.offset(dx, dy);
                        pointLeftBottom.offset(dx, dy);
                        invalidate();
                    }
                } else if (resizingPoint != null) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - resizingPoint.x;
                    float dy = y - resizingPoint.y;
                    // The right-bottom corner follows the finger directly; the other two free
                    // corners are then rebuilt from it.
                    resizingPoint.set(x, y);
                    pointRightBottom.x += dx;
                    pointRightBottom.y += dy;
                    // A vertical ray from left-top to the view's bottom edge, rotated by
                    // resizingAngle1, gives a line through left-top along the original top edge
                    // direction.
                    double vx = pointLeftTop.x - pointLeftTop.x;
                    double vy = getHeight() - pointLeftTop.y;
                    double x_rot = vx * Math.cos(resizingAngle1) - vy * Math.sin(resizingAngle1);
                    double y_rot = vx * Math.sin(resizingAngle1) + vy * Math.cos(resizingAngle1);
                    double line1x2 = x_rot + pointLeftTop.x;
                    double line1y2 = y_rot + pointLeftTop.y;
                    // Likewise a line through the new right-bottom along the original right edge
                    // direction; its intersection with the first becomes the new right-top.
                    vx = pointRightBottom.x - pointRightBottom.x;
                    vy = getHeight() - pointRightBottom.y;
                    x_rot = vx * Math.cos(resizingAngle2) - vy * Math.sin(resizingAngle2);
                    y_rot = vx * Math.sin(resizingAngle2) + vy * Math.cos(resizingAngle2);
                    double line2x2 = x_rot + pointRightBottom.x;
                    double line2y2 = y_rot + pointRightBottom.y;
                    findIntersection(pointLeftTop.x, pointLeftTop.y, line1x2, line1y2, pointRightBottom.x, pointRightBottom.y, line2x2, line2y2);
                    invalidate();
                } else if (rotatingPoint != null) {
                    // Rotation pivots on the midpoint of the left-top to right-bottom diagonal.
                    float centerX = (pointLeftTop.x + pointRightBottom.x) / 2;
                    float centerY = (pointLeftTop.y + pointRightBottom.y) / 2;
                    // The incremental angle between the previous and current finger directions
                    // from the centre, applied to all four corners as a standard 2D rotation.
                    double angleOld = -(Math.atan2(rotatingPoint.y - centerY, rotatingPoint.x - centerX) - Math.atan2(event.getY() - centerY, event.getX() - centerX));
                    for (PointF point : points) {
                        double vx = point.x - centerX;
                        double vy = point.y - centerY;
                        double x_rot = vx * Math.cos(angleOld) - vy * Math.sin(angleOld);
                        double y_rot = vx * Math.sin(angleOld) + vy * Math.cos(angleOld);
                        point.x = (float) (x_rot + centerX);
                        point.y = (float) (y_rot + centerY);
                    }
                    // Storing the current position makes each move rotate only by the change since
                    // the last event.
                    rotatingPoint.set(event.getX(), event.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // First touch creates a 64dp square centred on the finger and reports it
                // immediately.
                if (points == null) {
                    pointLeftTop = new PointF(event.getX() - dpToPx(32), event.getY() - dpToPx(32));
                    pointRightTop = new PointF(event.getX() + dpToPx(32), event.getY() - dpToPx(32));
                    pointRightBottom = new PointF(event.getX() + dpToPx(32), event.getY() + dpToPx(32));
                    pointLeftBottom = new PointF(event.getX() - dpToPx(32), event.getY() + dpToPx(32));
                    points = new ArrayList<>();
                    points.add(pointLeftTop);
                    points.add(pointRightTop);
                    points.add(pointRightBottom);
                    points.add(pointLeftBottom);
                    onChanged();
                } else if (distance(event.getX(), event.getY(), pointRightBottom.x, pointRightBottom.y) < dpToPx(16)) {
                    resizingPoint = new PointF(event.getX(), event.getY());
                    movingPoint = null;
                    rotatingPoint = null;
                    // Both angles are measured against straight down (atan2 of a zero x offset),
                    // matching the vertical rays used on each move.
                    resizingAngle1 = Math.atan2(pointRightTop.y - pointLeftTop.y, pointRightTop.x - pointLeftTop.x) -
                            Math.atan2(getHeight() - pointLeftTop.y, pointLeftTop.x - pointLeftTop.x);
                    resizingAngle2 = Math.atan2(pointRightTop.y - pointRightBottom.y, pointRightTop.x - pointRightBottom.x) -
                            Math.atan2(getHeight() - pointRightBottom.y, pointRightBottom.x - pointRightBottom.x);
                } else if (distance(event.getX(), event.getY(), pointRightTop.x, pointRightTop.y) < dpToPx(16)) {
                    points = null;
                    pointLeftTop = null;
                    pointRightTop = null;
                    pointRightBottom = null;
                    pointLeftBottom = null;
                    resizingPoint = null;
                    movingPoint = null;
                    rotatingPoint = null;
                    if (coordinateListener != null)
                        coordinateListener.onDelete();
                } else if (distance(event.getX(), event.getY(), pointLeftBottom.x, pointLeftBottom.y) < dpToPx(16)) {
                    rotatingPoint = new PointF(event.getX(), event.getY());
                    resizingPoint = null;
                    movingPoint = null;
                    onChanged();
                } else if (contains(event.getX(), event.getY())) {
                    movingPoint = new PointF(event.getX(), event.getY());
                    rotatingPoint = null;
                    resizingPoint = null;
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Calculate the point of intersection of two lines, move the right-top corner there
     * and place the left-bottom corner accordingly.
     *
     * @param x1 x coordinate of the first point on first line
     * @param y1 y coordinate of the first point on first line
     * @param x2 x coordinate of the second point on first line
     * @param y2 y coordinate of the second point on first line
     * @param x3 x coordinate of the first point on second line
     * @param y3 y coordinate of the first point on second line
     * @param x4 x coordinate of the second point on second line
     * @param y4 y coordinate of the second point on second line
     */
    private void findIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        // Line AB represented as a1x + b1y = c1
        double a1 = y2 - y1;
        double b1 = x1 - x2;
        double c1 = a1 * (x1) + b1 * (y1);
        // Line CD represented as a2x + b2y = c2
        double a2 = y4 - y3;
        double b2 = x3 - x4;
        double c2 = a2 * (x3) + b2 * (y3);
        // Cramer's rule; parallel lines give a zero determinant, and double division then yields
        // infinite or NaN coordinates.
        double determinant = a1 * b2 - a2 * b1;
        double x = (b2 * c1 - b1 * c2) / determinant;
        double y = (a1 * c2 - a2 * c1) / determinant;
        pointRightTop.x = (float) x;
        pointRightTop.y = (float) y;
        // Left-bottom is set so that left-top, right-top, right-bottom, left-bottom form a
        // parallelogram.
        pointLeftBottom.x = pointLeftTop.x + (pointRightBottom.x - pointRightTop.x);
        pointLeftBottom.y = pointLeftTop.y + (pointRightBottom.y - pointRightTop.y);
    }

    /**
     * Check if point is inside polygon using ray casting algorithm
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     * @return true if point is inside polygon
     */
    public boolean contains(float x, float y) {
        boolean result = false;
        // Ray casting: j trails i by one, so each edge (j,i) is tested, starting with the closing
        // edge from the last corner to the first; each crossing of a rightward ray flips the
        // result.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            // Counts an edge only if it straddles y and the crossing x lies right of the point;
            // the straddle test also excludes horizontal edges, avoiding a zero divisor. Requires
            // points to be non-null.
            if ((points.get(i).y > y) != (points.get(j).y > y) &&
                    x < (points.get(j).x - points.get(i).x) * (y - points.get(i).y) / (points.get(j).y - points.get(i).y) + points.get(i).x) {
                result = !result;
            }
        }
        return result;
    }

    private void onChanged() {
        if (points == null || mainBitmap == null)
            return;
        // Converts pixels to image fractions: bitmap 800x600 in a 1000x800 view has left 100, top
        // 100, so a corner at (500, 400) becomes (0.5, 0.5).
        float left = (getWidth() - mainBitmap.getWidth()) / 2;
        float top = (getHeight() - mainBitmap.getHeight()) / 2;
        float x1 = (pointLeftTop.x - left) / (float) mainBitmap.getWidth();
        float y1 = (pointLeftTop.y - top) / (float) mainBitmap.getHeight();
        float x2 = (pointRightTop.x - left) / (float) mainBitmap.getWidth();
        float y2 = (pointRightTop.y - top) / (float) mainBitmap.getHeight();
        float x3 = (pointRightBottom.x - left) / (float) mainBitmap.getWidth();
        float y3 = (pointRightBottom.y - top) / (float) mainBitmap.getHeight();
        float x4 = (pointLeftBottom.x - left) / (float) mainBitmap.getWidth();
        float y4 = (pointLeftBottom.y - top) / (float) mainBitmap.getHeight();
        if (coordinateListener != null)
            coordinateListener.onCoordinateChanged(x1, y1, x2, y2, x3, y3, x4, y4, x1, y1);
    }

    /**
     * Only stores the values; they take effect on the next onBitmapLoaded, so call this before the
     * image is loaded.
     */
    public void restoreCoordinates(float... data) {
        restoredState = data;
    }

    public void setSync(Boolean isSync) {
        this.isSync = isSync;
    }

    /**
     * Returns true when shifting by (dx, dy) would take any corner outside the view bounds, edges
     * inclusive.
     */
    private boolean checkLimits(float dx, float dy) {
        float lBottomX = pointLeftBottom.x + dx;
        float lTopX = pointLeftTop.x + dx;
        float rBottomX = pointRightBottom.x + dx;
        float rTopX = pointRightTop.x + dx;

        float lBottomY = pointLeftBottom.y + dy;
        float lTopY = pointLeftTop.y + dy;
        float rBottomY = pointRightBottom.y + dy;
        float rTopY = pointRightTop.y + dy;

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        return (lBottomX < 0 || lBottomX > viewWidth) || (lTopX < 0 || lTopX > viewWidth) ||
                (rBottomX < 0 || rBottomX > viewWidth) || (rTopX < 0 || rTopX > viewWidth) ||
                (lBottomY < 0 || lBottomY > viewHeight) || (lTopY < 0 || lTopY > viewHeight) ||
                (rTopY < 0 || rTopY > viewHeight) || (rBottomY < 0 || rBottomY > viewHeight);
    }

    public void setCoordinateListener(CoordinateListener coordinateListener) {
        this.coordinateListener = coordinateListener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        mainBitmap = bitmap;
        // Recording the current size here keeps the first onDraw from offsetting the freshly
        // restored corners.
        prevWidth = getWidth();
        prevHeight = getHeight();
        // Restored fractions are scaled by the bitmap size and offset by its centring, the inverse
        // of onChanged.
        if (restoredState != null) {
            int left = (getWidth() - mainBitmap.getWidth()) / 2;
            int top = (getHeight() - mainBitmap.getHeight()) / 2;
            pointLeftTop = new PointF(left + mainBitmap.getWidth() * restoredState[0], top + mainBitmap.getHeight() * restoredState[1]);
            pointRightTop = new PointF(left + mainBitmap.getWidth() * restoredState[2], top + mainBitmap.getHeight() * restoredState[3]);
            pointRightBottom = new PointF(left + mainBitmap.getWidth() * restoredState[4], top + mainBitmap.getHeight() * restoredState[5]);
            pointLeftBottom = new PointF(left + mainBitmap.getWidth() * restoredState[6], top + mainBitmap.getHeight() * restoredState[7]);
            points = new ArrayList<>();
            points.add(pointLeftTop);
            points.add(pointRightTop);
            points.add(pointRightBottom);
            points.add(pointLeftBottom);
        }
        invalidate();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Scales by screen density; at density 2, 16dp is 32 pixels.
     */
    float dpToPx(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }
}
