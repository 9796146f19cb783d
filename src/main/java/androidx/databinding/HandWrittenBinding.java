/*
 * Gives the hand-written binding classes what the data binding runtime expects of a generated
 * binding. The constructor clears the root view's tag and registers the root with setRootTag.
 * invalidateAll marks the binding dirty, then either binds at once or asks for a rebind.
 * executeBindings clears that mark before it runs the subclass's bind(). No variables or observed
 * fields are supported, so setVariable and onFieldChange answer false.
 */
package androidx.databinding;

import android.view.View;

/** Base of the hand-written bindings: root tag, dirty flag and rebind; bind() applies the variables. */
public abstract class HandWrittenBinding extends ViewDataBinding {
    private final boolean mBindAtOnce;
    /**
     * Starts true, so hasPendingBindings reports work until the first executeBindings has run.
     */
    protected boolean mDirty = true;

    protected HandWrittenBinding(DataBindingComponent component, View root) {
        this(component, root, 0, false);
    }

    /** With bindAtOnce, invalidateAll() binds at once (no frame wait). */
    protected HandWrittenBinding(DataBindingComponent component, View root, int localFieldCount, boolean bindAtOnce) {
        super(component, root, localFieldCount);
        mBindAtOnce = bindAtOnce;
        root.setTag(null);
        setRootTag(root);
    }

    protected void bind() {
    }

    @Override
    protected final void executeBindings() {
        // Cleared before bind(), so an invalidateAll() made from inside bind() leaves the binding
        // dirty again instead of being wiped out.
        mDirty = false;
        bind();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        // Only bindings built with bindAtOnce bind on the spot; the two-argument constructor
        // passes false, so those wait for requestRebind.
        if (mBindAtOnce) {
            executePendingBindings();
        } else {
            requestRebind();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
