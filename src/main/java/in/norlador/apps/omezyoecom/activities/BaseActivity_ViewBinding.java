/*
 * Unbinder that only holds its target, so that it can be cleared exactly once.
 */
package in.norlador.apps.omezyoecom.activities;

import android.view.View;

import butterknife.Unbinder;

/**
 * BaseActivity binds no views of its own; the subclasses' bindings bind theirs.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
