/*
 * Wraps ConstraintSet for fluent editing of one ConstraintLayout. Each edit() takes its own
 * snapshot, so two editors don't see each other's changes, and nothing reaches the layout until
 * apply(). Every Editor setter returns the same editor so calls can chain, and a later call on the
 * same side of a view replaces the earlier one.
 */
package com.dormetec.Dormetec.utils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Rebuilds the constraints of a ConstraintLayout's children in code: edit() copies the layout's
 * current constraints, the editor changes them, and apply() puts them back on the layout. Each
 * connect call ties the child's side to the same side of the target (the parent or a sibling).
 */
public class ConstraintSetBuilder {
    /**
     * The snapshot is cloned from this layout and applied back to it; ConstraintSet requires every
     * child of the layout to have an id.
     */
    private final ConstraintLayout layout;

    public ConstraintSetBuilder(ConstraintLayout layout) {
        this.layout = layout;
    }

    public Editor edit() {
        ConstraintSet set = new ConstraintSet();
        // clone copies the current constraints of every child, so views the editor does not touch
        // keep their layout.
        set.clone(layout);
        return new Editor(set);
    }

    /**
     * An inner, non-static class, so that apply() can reach the outer layout.
     */
    public class Editor {
        private final ConstraintSet set;

        Editor(ConstraintSet set) {
            this.set = set;
        }

        public Editor clear(int viewId) {
            // Removes every constraint of the view, leaving it unplaced until new ones are added.
            set.clear(viewId);
            return this;
        }

        /** Clears one side's constraint (ConstraintSet.LEFT, RIGHT, TOP, ...). */
        public Editor clear(int viewId, int anchor) {
            set.clear(viewId, anchor);
            return this;
        }

        public Editor connectTop(int viewId, int targetId) {
            // Aligns the two top edges; passing ConstraintSet.PARENT_ID as the target pins the
            // view to the parent's top.
            set.connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.TOP);
            return this;
        }

        public Editor connectBottom(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM);
            return this;
        }

        public Editor connectStart(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.START, targetId, ConstraintSet.START);
            return this;
        }

        public Editor connectEnd(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.END, targetId, ConstraintSet.END);
            return this;
        }

        /**
         * LEFT and RIGHT ignore layout direction, whereas START and END swap sides in
         * right-to-left locales.
         */
        public Editor connectLeft(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.LEFT, targetId, ConstraintSet.LEFT);
            return this;
        }

        public Editor setWidth(int viewId, int width) {
            // Takes a size in pixels or a ConstraintSet constant such as MATCH_CONSTRAINT or
            // WRAP_CONTENT.
            set.constrainWidth(viewId, width);
            return this;
        }

        public Editor setHeight(int viewId, int height) {
            set.constrainHeight(viewId, height);
            return this;
        }

        public Editor setMarginTop(int viewId, int margin) {
            // A margin only takes effect on a side that has a constraint.
            set.setMargin(viewId, ConstraintSet.TOP, margin);
            return this;
        }

        public Editor setMarginLeft(int viewId, int margin) {
            set.setMargin(viewId, ConstraintSet.LEFT, margin);
            return this;
        }

        public Editor setMarginStart(int viewId, int margin) {
            set.setMargin(viewId, ConstraintSet.START, margin);
            return this;
        }

        public Editor setMarginEnd(int viewId, int margin) {
            set.setMargin(viewId, ConstraintSet.END, margin);
            return this;
        }

        /**
         * Does the same as connectLeft.
         */
        public Editor leftToLeft(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.LEFT, targetId, ConstraintSet.LEFT);
            return this;
        }

        /**
         * Puts the view's left edge on the target's right edge, placing the view after the target.
         */
        public Editor leftToRight(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.LEFT, targetId, ConstraintSet.RIGHT);
            return this;
        }

        /**
         * Puts the view's right edge on the target's left edge, placing the view before the
         * target.
         */
        public Editor rightToLeft(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.RIGHT, targetId, ConstraintSet.LEFT);
            return this;
        }

        public Editor rightToRight(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.RIGHT, targetId, ConstraintSet.RIGHT);
            return this;
        }

        /**
         * Does the same as connectTop.
         */
        public Editor topToTop(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.TOP);
            return this;
        }

        /**
         * Another name for setWidth.
         */
        public Editor constrainWidth(int viewId, int width) {
            return setWidth(viewId, width);
        }

        /**
         * Another name for setHeight.
         */
        public Editor constrainHeight(int viewId, int height) {
            return setHeight(viewId, height);
        }

        public Editor setMarginRight(int viewId, int margin) {
            set.setMargin(viewId, ConstraintSet.RIGHT, margin);
            return this;
        }

        public Editor setMarginBottom(int viewId, int margin) {
            set.setMargin(viewId, ConstraintSet.BOTTOM, margin);
            return this;
        }

        public void apply() {
            // Writes every constraint in the snapshot back onto the layout's children.
            set.applyTo(layout);
        }
    }
}
