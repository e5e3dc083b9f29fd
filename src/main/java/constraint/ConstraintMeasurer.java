/*
 * Measures and lays out the widgets of a constraint container. measure copies a widget's dimension
 * behaviours and size into the shared MeasureState, passes it to the layout's measurer, then
 * writes the returned content size and baseline back onto the widget. layoutContainer resizes a
 * container while keeping its minimum sizes, clamped at zero, and then runs layout on the
 * container this object owns. collectMatchConstraints gathers the children that stretch in either
 * axis and marks the dependency graph for rebuilding. A single MeasureState instance is reused and
 * overwritten by every measure call.
 */
package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import widgets.ConstraintWidget;
import widgets.ConstraintWidget.DimensionBehaviour;
import widgets.ConstraintWidgetContainer;

public final class ConstraintMeasurer {

    public final ConstraintWidgetContainer layout;
    /**
     * Filled by collectMatchConstraints with children that are MATCH_CONSTRAINT in at least one
     * axis, and cleared at the start of each such call.
     */
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    /**
     * Each measure call overwrites its inputs before the measurer runs and reads its outputs back
     * afterwards.
     */
    public final MeasureState measureState = new MeasureState();

    public interface MeasureListener {
    }

    /**
     * Carries inputs to the measurer (behaviours, current size, pass index) and results back from
     * it (content size, baseline, measured flag).
     */
    public static final class MeasureState {
        public DimensionBehaviour horizontalBehavior;
        public DimensionBehaviour verticalBehavior;
        public int width;
        public int height;
        public int contentWidth;
        public int contentHeight;
        public boolean wrapWidth;
        public boolean measured;
        public int passIndex;
        public int baseline;
    }

    public ConstraintMeasurer(ConstraintWidgetContainer layout) {
        this.layout = layout;
    }

    /**
     * Returns the measurer's measured flag; the widget's width, height and baseline distance are
     * replaced by whatever the measurer wrote into the state.
     */
    public final boolean measure(int passIndex, ConstraintWidget widget, MeasureListener measureListener) {
        boolean measured = false;
        measureState.horizontalBehavior = widget.dimensionBehaviors[0];
        measureState.verticalBehavior = widget.dimensionBehaviors[1];
        measureState.width = widget.getWidth();
        measureState.height = widget.getHeight();
        measureState.measured = false;
        measureState.passIndex = passIndex;

        boolean b[] = new boolean[2];

        b[0] = (measureState.horizontalBehavior ==
                ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);
        b[1] = (measureState.verticalBehavior ==
                ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);

        boolean horizontalDimension = b[0];
        boolean verticalDimension = b[1];

        // Stays true only for a match-constraint width with a positive ratio; for example, ratio 0
        // with MATCH_CONSTRAINT gives false.
        if (horizontalDimension && widget.dimensionRatio > 0) {
            horizontalDimension = true;
        } else {
            horizontalDimension = false;
        }

        if (verticalDimension) {
            if (widget.dimensionRatio > 0) {
                verticalDimension = true;
            } else {
                verticalDimension = false;
            }
        }

        if (horizontalDimension) {
            // For a ratio-driven axis whose match default is 4, the measurer is told FIXED for
            // that axis instead of MATCH_CONSTRAINT.
            if (widget.matchConstraintDefault[0] == 4) {
                measureState.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
            }
        }

        if (verticalDimension) {
            if (widget.matchConstraintDefault[1] == 4) {
                measureState.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
            }
        }

        // The listener must be a ConstraintLayout.Measurer; any other implementation makes this
        // cast throw ClassCastException.
        ConstraintLayout.Measurer measurer = (ConstraintLayout.Measurer)measureListener;
        measurer.measure(widget, measureState);

        widget.setWidth(measureState.contentWidth);
        widget.setHeight(measureState.contentHeight);
        widget.hasBaseline = measureState.wrapWidth;

        widget.baselineDistance = measureState.baseline;

        // Baseline presence follows the distance alone: 12 gives true, while 0 or a negative value
        // gives false.
        widget.hasBaseline = widget.baselineDistance > 0;

        measureState.passIndex = 0;

        measured = measureState.measured;

        return measured;
    }

    /**
     * Minimums are cleared before resizing, then restored with negative saved values clamped to 0,
     * so a saved -5 becomes 0 and a saved 40 stays 40. The measure specs are applied directly as
     * the width and height.
     */
    public final void layoutContainer(ConstraintWidgetContainer container,
                                      int optimizationLevel,
                                      int widthMeasureSpec,
                                      int heightMeasureSpec) {
        int paddingLeft = container.minWidth;
        int paddingTop = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;

        container.setWidth(widthMeasureSpec);
        container.setHeight(heightMeasureSpec);
        if (paddingLeft < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = paddingLeft;
        }
        if (paddingTop < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = paddingTop;
        }

        // Both the level and the layout pass apply to the container given to the constructor,
        // which need not be the container argument.
        layout.optimizationLevel = optimizationLevel;
        layout.layout();
    }

    public final void collectMatchConstraints(ConstraintWidgetContainer container) {
        widgets.clear();
        int constraintMatchCount = container.children.size();
        for (int i = 0; i < constraintMatchCount; i++) {
            ConstraintWidget element = container.children.get(i);

            boolean horizontalMatch = element.dimensionBehaviors[0] ==
                    ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            boolean verticalMatch = element.dimensionBehaviors[1] ==
                    ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;

            if (horizontalMatch || verticalMatch) {
                widgets.add(element);
            }
        }
        // The graph is marked for rebuilding after every collection, whether or not any child
        // matched.
        container.dependencyGraph.needBuildGraph = true;
    }
}
