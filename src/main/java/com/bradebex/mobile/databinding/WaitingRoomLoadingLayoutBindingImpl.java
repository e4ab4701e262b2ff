/*
 * Feeds one Boolean into the root ConstraintLayout of waiting_room_loading_layout. setLayVisible
 * stores the value, raises bit 0x1, notifies observers and requests a rebind, while invalidateAll
 * sets 0x2. executeBindings takes and clears the flags under the lock. If either bit was set, it
 * unboxes the value, with null counting as false, and passes the root and the result to
 * BindingAdapters.showView. The four child views are reached only through their fields and receive
 * no bound values.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

public class WaitingRoomLoadingLayoutBindingImpl extends WaitingRoomLoadingLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root layout and slots 1 to 4 are found by id, which is why mapBindings is
        // given 5 slots.
        sViewsWithIds.put(R.id.btClose, 1);
        sViewsWithIds.put(R.id.appCompatImageView2, 2);
        sViewsWithIds.put(R.id.titleWelcome, 3);
        sViewsWithIds.put(R.id.subtitleWelcome, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WaitingRoomLoadingLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WaitingRoomLoadingLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has read it, registers this binding on the root,
        // and marks everything dirty so the first pass runs showView even if setLayVisible is
        // never called.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 3 is this layout's id for the Boolean variable. A non-Boolean value with that id fails
        // the cast, and any other id returns false.
        if (3 == variableId) {
            setLayVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLayVisible(@Nullable Boolean LayVisible) {
        this.mLayVisible = LayVisible;
        synchronized(this) {
            // ORs the flag in, so a pending full invalidation from invalidateAll survives
            // alongside it.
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
            // Copies and clears the flags in one locked step, so a setter that runs after this
            // point schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean layVisible = mLayVisible;
        boolean layVisibleGetValue = false;

        // The 0x3 mask fires on either flag. safeUnbox turns null into false, so an unset value
        // and Boolean.FALSE both pass false. Example: after setLayVisible(true), dirtyFlags is
        // 0x1, 0x1 & 0x3 is nonzero, and the value passed on is true.
        if ((dirtyFlags & 0x3L) != 0) {



                // read safeUnbox(layVisible)
                layVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(layVisible);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the root ConstraintLayout itself, not a child view, together with the unboxed
            // flag.
            br.com.lannevio.util.BindingAdapters.showView(this.mboundView0, layVisibleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layVisible
        flag 1 (0x2L): null
    flag mapping end*/
}
