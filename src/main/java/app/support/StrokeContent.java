/*
 * Draws an animated stroke for a layer. The constructor turns static values into animations for
 * opacity, width, dash lengths, dash offset and optional blur and drop shadow; it adds them to the
 * layer and listens to each, so any change invalidates the drawable. b() sorts the neighbouring
 * path contents into groups by trim path, and c() and e() read those groups, so b() must run
 * first. e() configures the paint for the current frame and strokes each group, cutting it to the
 * trimmed length when a trim path applies. f() attaches value callbacks to individual properties.
 */
package app.support;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import app.support.c_2;
import app.support.e_2;
import app.support.k_2;
import app.support.m_2;
import app.support.u_2;

import i4.j0_2;

import java.util.ArrayList;
import java.util.List;

import z8.d0_2;
import z8.z_2;

public abstract class StrokeContent implements c9.a_2.a_3, k_2, e_2 {
    public c9.r_2 colorFilter;
    public final PathMeasure pathMeasure;
    public final Path path;
    public final Path tempPath;
    public final RectF bounds;
    /**
     * Filled by b(); each group pairs an optional trim path with the paths it governs.
     */
    public final ArrayList pathGroups;
    public final a9.a_2 paint;
    /**
     * Blur value applied on the previous draw, so the mask filter is only replaced when the value
     * changes.
     */
    public float lastBlur;
    public final z_2 lottieDrawable;
    public final h9.b_2 layer;
    public final c9.f_2 opacity;
    public final c9.d_2 width;
    public final c9.d_2 dashOffset;
    public final ArrayList dashes;
    /**
     * Reused on every draw, with one slot per dash animation, to avoid allocating an array each
     * frame.
     */
    public final float[] dashPattern;
    public c9.a_2<Float, Float> blurAnimation;
    public c9.c_2 dropShadow;

    /**
     * A null dashOffsetValue leaves dashOffset null, and e() then draws with offset 0. An empty
     * dash list means no dash effect is set.
     */
    public StrokeContent(z_2 drawable, h9.b_2 baseLayer, Paint.Cap cap, Paint.Join join, float miterLimit, f9.d_2 opacityValue, f9.b_2 widthValue, ArrayList list, f9.b_2 dashOffsetValue) {
        this.pathMeasure = new PathMeasure();
        this.path = new Path();
        this.tempPath = new Path();
        this.bounds = new RectF();
        this.pathGroups = new ArrayList();
        a9.a_2 strokePaint = new a9.a_2(1);
        this.paint = strokePaint;
        this.lastBlur = 0.0f;
        this.lottieDrawable = drawable;
        this.layer = baseLayer;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(cap);
        strokePaint.setStrokeJoin(join);
        strokePaint.setStrokeMiter(miterLimit);
        this.opacity = (c9.f_2) opacityValue.createAnimation();
        this.width = (c9.d_2) widthValue.createAnimation();
        if (dashOffsetValue == null) {
            this.dashOffset = null;
        } else {
            this.dashOffset = (c9.d_2) dashOffsetValue.createAnimation();
        }
        this.dashes = new ArrayList(list.size());
        this.dashPattern = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            this.dashes.add(((f9.b_2) list.get(i)).createAnimation());
        }
        // Every animation is added to the layer and then subscribed to with this as listener, so
        // its updates reach a() and trigger a redraw.
        baseLayer.d(this.opacity);
        baseLayer.d(this.width);
        for (int i2 = 0; i2 < this.dashes.size(); i2++) {
            baseLayer.d((c9.a_2) this.dashes.get(i2));
        }
        c9.d_2 offsetAnimation = this.dashOffset;
        if (offsetAnimation != null) {
            baseLayer.d(offsetAnimation);
        }
        this.opacity.a(this);
        this.width.a(this);
        for (int i3 = 0; i3 < list.size(); i3++) {
            ((c9.a_2) this.dashes.get(i3)).a(this);
        }
        c9.d_2 offsetAnimation2 = this.dashOffset;
        if (offsetAnimation2 != null) {
            offsetAnimation2.a(this);
        }
        // Blur and drop shadow are only set up when the layer supplies them; otherwise they stay
        // null and e() skips those steps.
        if (baseLayer.l() != null) {
            c9.a_2<Float, Float> createdBlur = ((f9.b_2) baseLayer.l().b).createAnimation();
            this.blurAnimation = createdBlur;
            createdBlur.a(this);
            baseLayer.d(this.blurAnimation);
        }
        if (baseLayer.m() != null) {
            this.dropShadow = new c9.c_2(this, baseLayer, baseLayer.m());
        }
    }

    /**
     * Called for each change of a subscribed animation; it asks the drawable to redraw.
     */
    @Override // c9.a_2.a_3
    public final void a() {
        this.lottieDrawable.invalidateSelf();
    }

    /**
     * The first loop scans earlier contents from last to first and keeps the last match, so the
     * earliest individually-trimmed content becomes trimPathBefore. The second loop walks later
     * contents from last to first. Each such trim path closes the open group and starts its own,
     * and paths join the open group, or a new group under trimPathBefore. For [P1, T, P2] it
     * builds the group {P2} under the outer trim, then the group {P1} under T. Groups are appended
     * to pathGroups.
     */
    @Override
    public final void b(List<c_2> list, List<c_2> list2) {
        u_2 trimPathBefore = null;
        PathGroup pathGroup = null;
        for (int size = list.size() - 1; size >= 0; size--) {
            c_2 content = list.get(size);
            if ((content instanceof u_2) && ((u_2) content).c == g9.s_2.a_2.INDIVIDUALLY) {
                trimPathBefore = (u_2) content;
            }
        }
        if (trimPathBefore != null) {
            trimPathBefore.d(this);
        }
        for (int size2 = list2.size() - 1; size2 >= 0; size2--) {
            c_2 content2 = list2.get(size2);
            u_2 trimPath;
            if ((content2 instanceof u_2) && (trimPath = (u_2) content2).c == g9.s_2.a_2.INDIVIDUALLY) {
                if (pathGroup != null) {
                    this.pathGroups.add(pathGroup);
                }
                pathGroup = new PathGroup(trimPath);
                trimPath.d(this);
            } else if (content2 instanceof m_2) {
                if (pathGroup == null) {
                    pathGroup = new PathGroup(trimPathBefore);
                }
                pathGroup.paths.add((m_2) content2);
            }
        }
        if (pathGroup != null) {
            this.pathGroups.add(pathGroup);
        }
    }

    /**
     * Bounds of all grouped paths after the matrix, widened by half the animated stroke width on
     * each side and then by 1 more. Bounds 0..100 with width 10 become -5..105, then -6..106.
     */
    @Override
    public final void c(RectF rectF, Matrix matrix, boolean applyParents) {
        this.path.reset();
        for (int i = 0; i < this.pathGroups.size(); i++) {
            PathGroup pathGroup = (PathGroup) this.pathGroups.get(i);
            for (int i2 = 0; i2 < pathGroup.paths.size(); i2++) {
                this.path.addPath(((m_2) pathGroup.paths.get(i2)).getPath(), matrix);
            }
        }
        this.path.computeBounds(this.bounds, false);
        float strokeWidth = this.width.i();
        RectF rectF2 = this.bounds;
        float halfWidth = strokeWidth / 2.0f;
        rectF2.set(rectF2.left - halfWidth, rectF2.top - halfWidth, rectF2.right + halfWidth, rectF2.bottom + halfWidth);
        rectF.set(this.bounds);
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    /**
     * Sets alpha, width, dash, filter, blur and shadow on the shared paint, then strokes each path
     * group. The parent alpha i runs from 0 to 255.
     */
    @Override
    public void e(Canvas canvas, Matrix matrix, int i) {
        float[] points = l9.h_2.d.get();
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        matrix.mapPoints(points);
        // A matrix that collapses the probe points in either axis draws nothing
        if (points[0] != points[2]) {
            // Either axis mapping the two points onto the same coordinate means nothing visible
            // can be drawn.
            if (points[1] == points[3]) {
                return;
            }
            c9.f_2 opacityAnimation = this.opacity;
            // Opacity is a percentage; i of 255 with opacity 50 gives 0.5, which becomes alpha 127
            // after clamping to 0..255.
            float alphaFraction = (i / 255.0f) * opacityAnimation.i(opacityAnimation.c.b(), opacityAnimation.c()) / 100.0f;
            PointF origin = l9.g_2.a;
            int max = Math.max(0, Math.min(255, (int) (alphaFraction * 255.0f)));
            a9.a_2 strokePaint = this.paint;
            strokePaint.setAlpha(max);
            float strokeWidth = this.width.i();
            // The animated width is multiplied by the factor l9.h_2.d derives from the matrix; a
            // result of 0 or less skips drawing entirely.
            strokePaint.setStrokeWidth(l9.h_2.d(matrix) * strokeWidth);
            if (strokePaint.getStrokeWidth() <= 0.0f) {
                return;
            }
            // The dash effect is only set when dashes exist, so the paint keeps whatever effect it
            // had before.
            if (!this.dashes.isEmpty()) {
                float scale = l9.h_2.d(matrix);
                for (int i3 = 0; i3 < this.dashes.size(); i3++) {
                    this.dashPattern[i3] = ((Float) ((c9.a_2) this.dashes.get(i3)).getValue()).floatValue();
                    // Even slots are dash lengths floored at 1 and odd slots are gaps floored at
                    // 0.1, both then scaled. With scale 2, [0.5, 0] becomes [2, 0.2].
                    if (i3 % 2 == 0) {
                        float[] pattern = this.dashPattern;
                        if (pattern[i3] < 1.0f) {
                            pattern[i3] = 1.0f;
                        }
                    } else {
                        float[] pattern2 = this.dashPattern;
                        if (pattern2[i3] < 0.1f) {
                            pattern2[i3] = 0.1f;
                        }
                    }
                    float[] pattern3 = this.dashPattern;
                    pattern3[i3] = pattern3[i3] * scale;
                }
                c9.d_2 offsetAnimation = this.dashOffset;
                strokePaint.setPathEffect(new DashPathEffect(this.dashPattern, offsetAnimation == null ? 0.0f : ((Float) offsetAnimation.getValue()).floatValue() * scale));
            }
            c9.r_2 filterAnimation = this.colorFilter;
            if (filterAnimation != null) {
                strokePaint.setColorFilter((ColorFilter) filterAnimation.getValue());
            }
            c9.a_2<Float, Float> blur = this.blurAnimation;
            if (blur != null) {
                float floatValue = blur.getValue().floatValue();
                // A blur of 0 removes the mask filter. A new nonzero value reuses the layer's
                // cached filter when the layer's stored radius matches; otherwise a NORMAL blur of
                // half that value is built and cached on the layer.
                if (floatValue == 0.0f) {
                    strokePaint.setMaskFilter(null);
                } else if (floatValue != this.lastBlur) {
                    h9.b_2 baseLayer = this.layer;
                    BlurMaskFilter blurMaskFilter;
                    if (baseLayer.A == floatValue) {
                        blurMaskFilter = baseLayer.B;
                    } else {
                        baseLayer.B = new BlurMaskFilter(floatValue / 2.0f, BlurMaskFilter.Blur.NORMAL);
                        baseLayer.A = floatValue;
                        blurMaskFilter = baseLayer.B;
                    }
                    strokePaint.setMaskFilter(blurMaskFilter);
                }
                // Updated on every draw while blur exists, including when it is 0.
                this.lastBlur = floatValue;
            }
            c9.c_2 shadow = this.dropShadow;
            if (shadow != null) {
                shadow.b(strokePaint);
            }
            // Paths in a group are stored last-to-first, so walking each group backward adds them
            // in their original order.
            for (int i4 = 0; i4 < this.pathGroups.size(); i4++) {
                PathGroup pathGroup = (PathGroup) this.pathGroups.get(i4);
                u_2 trimPath = pathGroup.trimPath;
                if (trimPath != null) {
                    this.path.reset();
                    for (int size = pathGroup.paths.size() - 1; size >= 0; size--) {
                        this.path.addPath(((m_2) pathGroup.paths.get(size)).getPath(), matrix);
                    }
                    float start = ((Float) pathGroup.trimPath.d.getValue()).floatValue() / 100.0f;
                    float end = ((Float) pathGroup.trimPath.e.getValue()).floatValue() / 100.0f;
                    float offset = ((Float) pathGroup.trimPath.f.getValue()).floatValue() / 360.0f;
                    // A trim that spans under 1% to over 99% draws the whole path without
                    // measuring it.
                    if (start < 0.01f && end > 0.99f) {
                        canvas.drawPath(this.path, strokePaint);
                    } else {
                        // The total length is summed across every contour of the combined path,
                        // because PathMeasure reports one contour at a time.
                        this.pathMeasure.setPath(this.path, false);
                        float totalLength = this.pathMeasure.getLength();
                        while (this.pathMeasure.nextContour()) {
                            totalLength = this.pathMeasure.getLength() + totalLength;
                        }
                        // With total 200, start 0.25, end 0.75 and offset 0.5: offsetLength 100,
                        // startLength 150 and endLength min(250, 349) = 250, so 50 units wrap past
                        // the end.
                        float offsetLength = offset * totalLength;
                        float startLength = (start * totalLength) + offsetLength;
                        // Capping at startLength + total - 1 keeps the drawn span at least one
                        // unit shorter than the full length.
                        float endLength = Math.min((end * totalLength) + offsetLength, (startLength + totalLength) - 1.0f);
                        float currentLength = 0.0f;
                        // Each path is measured alone in the same order, and currentLength tracks
                        // where it starts within the total.
                        for (int size2 = pathGroup.paths.size() - 1; size2 >= 0; size2--) {
                            this.tempPath.set(((m_2) pathGroup.paths.get(size2)).getPath());
                            this.tempPath.transform(matrix);
                            this.pathMeasure.setPath(this.tempPath, false);
                            float length = this.pathMeasure.getLength();
                            float wrappedEnd;
                            // The trimmed range wraps past the end of the whole path
                            if (endLength > totalLength && (wrappedEnd = endLength - totalLength) < currentLength + length && currentLength < wrappedEnd) {
                                l9.h_2.a(this.tempPath, startLength > totalLength ? (startLength - totalLength) / length : 0.0f, Math.min(wrappedEnd / length, 1.0f), 0.0f);
                                canvas.drawPath(this.tempPath, strokePaint);
                            } else {
                                float segmentEnd = currentLength + length;
                                // Paths entirely before startLength or after endLength are
                                // skipped.
                                if (!(segmentEnd < startLength) && !(currentLength > endLength)) {
                                    // A path lying wholly inside the range is drawn as is;
                                    // otherwise it is cut to fractions of its own length. A path
                                    // at 100 with length 100 and range 150..250 is drawn from 0.5
                                    // to 1.0.
                                    if (segmentEnd <= endLength && startLength < currentLength) {
                                        canvas.drawPath(this.tempPath, strokePaint);
                                    } else {
                                        l9.h_2.a(this.tempPath, startLength < currentLength ? 0.0f : (startLength - currentLength) / length, endLength > segmentEnd ? 1.0f : (endLength - currentLength) / length, 0.0f);
                                        canvas.drawPath(this.tempPath, strokePaint);
                                    }
                                }
                            }
                            currentLength += length;
                        }
                    }
                } else {
                    // Untrimmed groups are merged into one path and stroked in a single call.
                    this.path.reset();
                    for (int size3 = pathGroup.paths.size() - 1; size3 >= 0; size3--) {
                        this.path.addPath(((m_2) pathGroup.paths.get(size3)).getPath(), matrix);
                    }
                    canvas.drawPath(this.path, strokePaint);
                }
            }
            return;
        }
    }

    /**
     * Properties are matched by identity. Integer.valueOf(4) and (5) come from the small-integer
     * cache, so == works with them. Opacity and width keep their animations and only take the
     * callback.
     */
    @Override
    public void f(Object property, j0_2 callback) {
        PointF origin = d0_2.a;
        if (property == Integer.valueOf(4)) {
            this.opacity.h(callback);
        } else if (property == d0_2.n) {
            this.width.h(callback);
        } else {
            ColorFilter colorFilterProperty = d0_2.F;
            h9.b_2 baseLayer = this.layer;
            if (property == colorFilterProperty) {
                c9.r_2 previousFilter = this.colorFilter;
                if (previousFilter != null) {
                    baseLayer.p(previousFilter);
                }
                // A new color filter callback replaces the old one, which is first removed from
                // the layer, so only one filter animation drives the paint.
                c9.r_2 filterAnimation = new c9.r_2(callback, null);
                this.colorFilter = filterAnimation;
                filterAnimation.a(this);
                baseLayer.d(this.colorFilter);
            } else if (property == d0_2.e) {
                c9.a_2<Float, Float> blur = this.blurAnimation;
                if (blur != null) {
                    blur.h(callback);
                    return;
                }
                // Without an existing blur animation, a callback-driven value is created,
                // subscribed to and added to the layer in its place.
                c9.r_2 blurValue = new c9.r_2(callback, null);
                this.blurAnimation = blurValue;
                blurValue.a(this);
                baseLayer.d(this.blurAnimation);
            } else {
                // Drop shadow properties are silently ignored when the layer has no shadow.
                c9.c_2 shadow = this.dropShadow;
                if (property == Integer.valueOf(5) && shadow != null) {
                    shadow.b.h(callback);
                } else if (property == d0_2.B && shadow != null) {
                    shadow.c(callback);
                } else if (property == d0_2.C && shadow != null) {
                    shadow.d.h(callback);
                } else if (property == d0_2.D && shadow != null) {
                    shadow.e.h(callback);
                } else if (property == d0_2.E && shadow != null) {
                    shadow.f.h(callback);
                }
            }
        }
    }

    /**
     * Key-path matching is handed to l9.g_2.f with this content passed as the target.
     */
    @Override
    public final void h(e9.e_2 keyPath, int i, ArrayList list, e9.e_2 currentPartialKeyPath) {
        l9.g_2.f(keyPath, i, list, currentPartialKeyPath, this);
    }

    /**
     * Filled only by b(), which walks backward, so paths holds its entries in reverse order;
     * trimPath is null for groups that have no trim.
     */
    public static final class PathGroup {
        public final ArrayList paths;
        public final u_2 trimPath;

        public PathGroup(u_2 trimPath) {
            this.paths = new ArrayList();
            this.trimPath = trimPath;
        }
    }
}
