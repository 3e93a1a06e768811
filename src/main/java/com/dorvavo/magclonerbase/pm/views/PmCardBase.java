/*
 * Base for cards that can be dismissed: a caller registers one CardActionListener, and subclasses
 * call notifyCardAction, which reports onDismiss only when a listener is set.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PmCardBase extends FrameLayout {
    protected CardActionListener listener;

    public PmCardBase(Context context) {
        super(context);
    }

    public void setListener(CardActionListener callback) {
        listener = callback;
    }

    /**
     * Reports onDismiss only; subclasses call onRegister themselves.
     */
    protected void notifyCardAction() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface CardActionListener {
        void onRegister();

        /**
         * the Card has been dismissed
         */
        void onDismiss();

    }

}
