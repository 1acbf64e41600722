/*
 * Draws the menu in onDraw and hit-tests touches in onTouchEvent with the same geometry. Each ring
 * is split into wedges of equal angle, the first centred straight up, and every size is given in
 * dp and multiplied by the screen density. Touch changes only one piece of state, expanded: the
 * inner item whose children fill the outer ring. Pressing that item again collapses the ring.
 * Colours, radii, centre, header and items are meant to be set before show. show fills the window
 * with a popup that holds this view, and dismiss closes it and clears MainActivity's blockWusch.
 */
package de.calrerix.notizblock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import java.util.ArrayList;
import java.util.List;

/**
 * The pie menu shown over the list on a long press: a centre item, an inner ring of items and, once
 * an item with children is pressed, an outer ring of those children. Pressing an item runs its
 * action; a tap outside the rings closes the menu. Radii are given in dp.
 */
public class RadialMenuWidget extends View {

    /**
     * Held only to clear its blockWusch flag on dismiss.
     */
    private final MainActivity activity;
    /**
     * Pixels per dp: radii and text sizes are multiplied by it for drawing, and touch distances
     * are divided by it before being compared with radii.
     */
    private final float density;
    /**
     * Set by show; dismissing before any show only resets blockWusch.
     */
    private PopupWindow popup;

    /**
     * Radii in dp; with the defaults the areas touch: centre 0–40, inner ring 40–100, outer ring
     * 100–160.
     */
    private int centerRadius = 40;
    private int innerRadiusStart = 40, innerRadiusEnd = 100;
    private int outerRadiusStart = 100, outerRadiusEnd = 160;
    /**
     * A negative value means no centre was set; show then fills it from the anchor, and a later
     * show keeps that centre.
     */
    private int centerX = -1, centerY = -1;

    private int outlineColor = Color.BLACK, outlineAlpha = 255;
    private int innerRingColor = Color.DKGRAY, innerRingAlpha = 255;
    private int outerRingColor = Color.DKGRAY, outerRingAlpha = 255;
    private int selectedColor = Color.GRAY, selectedAlpha = 255;
    // no item is ever disabled; the colour is kept as set
    private int disabledColor = Color.GRAY, disabledAlpha = 255;
    private int headerTextColor = Color.WHITE, headerTextAlpha = 255;
    private int headerBackgroundColor = Color.DKGRAY, headerBackgroundAlpha = 255;

    /**
     * Pressed by a touch inside the centre radius; with none set, the inner ring starts from the
     * middle.
     */
    private RadialMenuItem centerCircle;
    /**
     * Items in the order addMenuEntry appended them; index 0 is the top wedge and the later ones
     * follow clockwise.
     */
    private final List<RadialMenuItem> menuEntries = new ArrayList<>();
    /**
     * Null while the outer ring is hidden; only an item with non-null children is ever stored
     * here.
     */
    private RadialMenuItem expanded;
    private String headerText;
    private int headerTextSize = 15;

    /**
     * One Paint is shared by every draw, so each draw sets its colour, alpha, style and text
     * alignment right before using it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadialMenuWidget(Context context, MainActivity activity) {
        super(context);
        this.activity = activity;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setCenterCircleRadius(int radius) {
        centerRadius = radius;
    }

    public void setInnerRingRadius(int start, int end) {
        innerRadiusStart = start;
        innerRadiusEnd = end;
    }

    public void setOuterRingRadius(int start, int end) {
        outerRadiusStart = start;
        outerRadiusEnd = end;
    }

    public void setCenterLocation(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setOutlineColor(int color, int alpha) {
        outlineColor = color;
        outlineAlpha = alpha;
    }

    public void setInnerRingColor(int color, int alpha) {
        innerRingColor = color;
        innerRingAlpha = alpha;
    }

    public void setOuterRingColor(int color, int alpha) {
        outerRingColor = color;
        outerRingAlpha = alpha;
    }

    public void setSelectedColor(int color, int alpha) {
        selectedColor = color;
        selectedAlpha = alpha;
    }

    public void setDisabledColor(int color, int alpha) {
        disabledColor = color;
        disabledAlpha = alpha;
    }

    public void setHeaderColors(int textColor, int textAlpha, int backgroundColor, int backgroundAlpha) {
        headerTextColor = textColor;
        headerTextAlpha = textAlpha;
        headerBackgroundColor = backgroundColor;
        headerBackgroundAlpha = backgroundAlpha;
    }

    public void setCenterCircle(RadialMenuItem item) {
        centerCircle = item;
    }

    public void setHeader(String text, int textSize) {
        headerText = text;
        headerTextSize = textSize;
    }

    public void addMenuEntry(List<RadialMenuItem> items) {
        // Appends, so repeated calls extend the same inner ring.
        menuEntries.addAll(items);
    }

    /** Shows the menu over the whole window of the anchor, centred on the anchor unless a centre was set. */
    public void show(View anchor) {
        if (centerX < 0) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The popup covers the window from 0,0, so window coordinates equal this view's
            // coordinates; for example, an anchor at (0, 200) sized 1080×1500 gives a centre of
            // (540, 950).
            centerX = location[0] + anchor.getWidth() / 2;
            centerY = location[1] + anchor.getHeight() / 2;
        }
        // The full-window popup lets touches anywhere reach onTouchEvent, which is how an outside
        // tap is seen and closes the menu.
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    /** Closes the menu; list swiping, blocked while it was open, works again. */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
        // Reset even when no popup was shown.
        activity.blockWusch = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (headerText != null) {
            paint.setTextSize(headerTextSize * density);
            float width = paint.measureText(headerText) + 24 * density;
            // The header sits above the outermost visible ring; with density 2, inner end 100 and
            // text size 15, the top is centerY − 200 − 60 = centerY − 260 px. The box is 1.6× the
            // text size high, with the baseline at 1.2×.
            float top = centerY - (expanded != null ? outerRadiusEnd : innerRadiusEnd) * density - headerTextSize * density * 2;
            setPaint(headerBackgroundColor, headerBackgroundAlpha);
            canvas.drawRect(centerX - width / 2, top, centerX + width / 2, top + headerTextSize * density * 1.6f, paint);
            setPaint(headerTextColor, headerTextAlpha);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(headerText, centerX, top + headerTextSize * density * 1.2f, paint);
        }
        // wedges are drawn from the centre outwards, so each ring is drawn before the one inside it
        if (expanded != null) {
            // Called only while expanded is set, so its children are never null here.
            drawRing(canvas, expanded.getMenuChildren(), outerRadiusStart, outerRadiusEnd, outerRingColor, outerRingAlpha);
        }
        drawRing(canvas, menuEntries, innerRadiusStart, innerRadiusEnd, innerRingColor, innerRingAlpha);
        if (centerCircle != null) {
            setPaint(selectedColor, selectedAlpha);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, centerRadius * density, paint);
            setPaint(outlineColor, outlineAlpha);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, centerRadius * density, paint);
            drawIcon(canvas, centerCircle, centerX, centerY, centerRadius * density);
        }
    }

    /**
     * Each wedge is a full pie slice from the centre to the end radius; the start radius only
     * places the icon.
     */
    private void drawRing(Canvas canvas, List<RadialMenuItem> items, int start, int end, int color, int alpha) {
        if (items.isEmpty()) {
            return;
        }
        // Four items give 90° each; the first wedge spans −135° to −45°, centred on −90°, which is
        // straight up because canvas angles grow clockwise from three o'clock.
        float sweep = 360f / items.size();
        RectF outer = new RectF(centerX - end * density, centerY - end * density, centerX + end * density, centerY + end * density);
        for (int i = 0; i < items.size(); i++) {
            RadialMenuItem item = items.get(i);
            float from = startAngle(items.size()) + i * sweep;
            // The expanded inner item is drawn in the selected colour to mark whose children are
            // shown.
            if (item == expanded) {
                setPaint(selectedColor, selectedAlpha);
            } else {
                setPaint(color, alpha);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(outer, from, sweep, true, paint);
            setPaint(outlineColor, outlineAlpha);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(outer, from, sweep, true, paint);
            double middle = Math.toRadians(from + sweep / 2);
            // The icon sits at mid-ring: for the default inner ring that is (40 + 100) / 2 = 70
            // dp, with half the ring width, 30 dp, as its space.
            float radius = (start + end) / 2f * density;
            drawIcon(canvas, item, centerX + (float) Math.cos(middle) * radius, centerY + (float) Math.sin(middle) * radius,
                    (end - start) / 2f * density);
        }
    }

    private void drawIcon(Canvas canvas, RadialMenuItem item, float x, float y, float space) {
        // Half of the icon box is 0.6 of the space; 30 dp of space gives a 36 dp square icon.
        int half = (int) (space * 0.6f);
        // Icon 0 means no icon; the label is then drawn centred with y as its baseline, in
        // whatever text size the paint last had.
        if (item.getDisplayIcon() != 0) {
            Drawable icon = getContext().getResources().getDrawable(item.getDisplayIcon(), null);
            icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            icon.draw(canvas);
        } else {
            setPaint(headerTextColor, headerTextAlpha);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.getLabel(), x, y, paint);
        }
    }

    private void setPaint(int color, int alpha) {
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    /** The first wedge is centred at the top. */
    private static float startAngle(int count) {
        // With six items this gives −120°, so wedge 0 spans −120° to −60°, centred at the top.
        return -90f - 180f / count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so nothing reaches the views below; only the lift of the finger
        // acts, at the spot where it lifts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        double dx = event.getX() - centerX;
        double dy = event.getY() - centerY;
        // atan2 returns −180° to 180°, with 0° to the right and positive angles downward, the same
        // as the canvas arcs.
        double distance = Math.hypot(dx, dy) / density;
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // The centre is tested first, so with the default radii a lift at exactly 40 dp counts as
        // the centre item.
        if (centerCircle != null && distance <= centerRadius) {
            centerCircle.press();
        } else if (distance >= innerRadiusStart && distance <= innerRadiusEnd && !menuEntries.isEmpty()) {
            RadialMenuItem item = menuEntries.get(index(angle, menuEntries.size()));
            if (item.getMenuChildren() != null) {
                // Pressing the expanded item collapses it, and pressing another item with children
                // switches the outer ring to that item's children.
                expanded = item == expanded ? null : item;
                invalidate();
            } else {
                // Pressing does not close the menu; an action that should close it has to call
                // dismiss itself.
                item.press();
            }
        } else if (expanded != null && distance >= outerRadiusStart && distance <= outerRadiusEnd) {
            List<RadialMenuItem> children = expanded.getMenuChildren();
            children.get(index(angle, children.size())).press();
        } else {
            // Any other spot, such as beyond the outermost visible ring, closes the menu.
            dismiss();
        }
        return true;
    }

    private static int index(double angle, int count) {
        // Shifted so 0 is the start of wedge 0, then brought into 0–360 with a second modulo,
        // because Java's % keeps the sign. With four items, a touch straight up (−90°) gives (−90
        // + 135) = 45 and index 0, and a touch to the right (0°) gives 135 and index 1.
        double fromStart = ((angle - startAngle(count)) % 360 + 360) % 360;
        return (int) (fromStart / (360.0 / count)) % count;
    }
}
