/*
 * Animates ConstraintLayout changes by editing a ConstraintSet copied from the layout's current
 * constraints and applying it back. Call beginBuilder, chain Builder edits, then call apply;
 * beginBuilder starts a delayed transition first so that the applied changes animate. The single
 * Builder is an inner class that writes to the outer endSet, and each getBuilder call copies
 * endSet from the layout again, discarding edits not yet applied.
 */
package unnamed;

import android.transition.TransitionManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ConstraintTransitionBuilder {

    private ConstraintSet endSet = new ConstraintSet();
    private ConstraintSet sourceSet = new ConstraintSet();

    private ConstraintLayout layout;
    private Builder builder;

    public ConstraintTransitionBuilder(ConstraintLayout layout) {
        this.layout = layout;
        sourceSet.clone(layout);
    }

    /**
     * The lock on Builder.class guards only the lazy creation of the one Builder; the endSet clone
     * after it runs outside the lock.
     */
    public Builder getBuilder() {
        synchronized (Builder.class) {
            if (builder == null)
                builder = new Builder();
        }
        endSet.clone(layout);
        return builder;
    }

    public Builder beginBuilder() {
        TransitionManager.beginDelayedTransition(layout);
        return getBuilder();
    }

    // 边的编号：1 左，2 右，3 上，4 下
    public class Builder {

        public Builder removeViews(int... ids) {
            for (int id : ids)
                endSet.clear(id);
            return this;
        }

        public Builder alignLeft(int connId, int alignId) {
            endSet.connect(connId, 1, alignId, 1);
            return this;
        }


        public Builder connectLeftToRight(int connId, int toId) {
            endSet.connect(connId, 1, toId, 2);
            return this;
        }


        public Builder alignBottomToBottom(int connId, int alignId) {
            endSet.connect(connId, 4, alignId, 4);
            return this;
        }


        public Builder connectBottomToTop(int connId, int toId) {
            endSet.connect(connId, 4, toId, 3);
            return this;
        }


        public Builder setSizeOf(int id, int height) {
            endSet.constrainMinHeight(id, height);
            return this;
        }

        public void apply() {
            endSet.applyTo(layout);
        }

    }

}
