/*
 * Drives the visibility of the permissions layout's root from the layVisible flag. setLayVisible
 * stores the flag, sets a dirty bit and requests a rebind. executeBindings then takes the dirty
 * bits under the lock, turns a null flag into false and passes the result to
 * BindingAdapters.showView for the root ConstraintLayout.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public class PermissionsCallsLayoutBindingImpl extends PermissionsCallsLayoutBinding {
    /**
     * No included layouts to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means layVisible changed. Bit 0x2 means a full rebind was requested by
     * invalidateAll.
     */
    private long mDirtyFlags;

    /**
     * The root layout is the only view bound to an expression, which is why it lives here and not
     * in the superclass.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold views with ids and no expressions. Slot 0 is the root, which gives the
        // six slots passed to mapBindings.
        sViewsWithIds.put(R.id.btClosePermissions, 1);
        sViewsWithIds.put(R.id.appCompatImageView, 2);
        sViewsWithIds.put(R.id.titleWelcome, 3);
        sViewsWithIds.put(R.id.textView8, 4);
        sViewsWithIds.put(R.id.btAllowPermissions, 5);
    }

            public PermissionsCallsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
                    }
                private PermissionsCallsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                        // Each cast must match the superclass parameter order. For example, slot 2
                        // becomes appCompatImageView and slot 5 becomes btAllowPermissions.
                        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (Button) bindings[5]
                , (AppCompatImageButton) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                );
                        // Overwritten by invalidateAll below.
                        this.mDirtyFlags = -1L;
                this.mboundView0 = (ConstraintLayout) bindings[0];
                // Clears the root's tag now that mapBindings has found it.
                this.mboundView0.setTag(null);
                setRootTag(root);
                        // Schedules the first bind, so the root's visibility is set even if
                        // layVisible is never assigned.
                        invalidateAll();
                        }

    @Override
    public void invalidateAll() {
        synchronized(this) {
        // Replaces any pending bits with the full-rebind bit.
        mDirtyFlags = 2L;
        }
        requestRebind();
        }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        return false;
        }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled. Any other id returns false.
        if (3 == variableId) {
            setLayVisible((Boolean) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setLayVisible(@Nullable Boolean LayVisible) {
        // The field is stored before the dirty bit is set, so the next pass reads the new flag.
        this.mLayVisible = LayVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter racing this pass leaves
            // its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean layVisible = this.mLayVisible;
        boolean layVisibleBoolean = false;

        // Mask 0x3 fires for either a flag change (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                // Both null and false end up as false. Only Boolean.TRUE yields true.
                if (layVisible != null) {
                    // read layVisible.booleanValue()
                    layVisibleBoolean = layVisible.booleanValue();
                }
        }
        // The same mask as above, so showView runs exactly when the flag was re-read.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.showView(this.mboundView0, layVisibleBoolean);
        }
    }
}
