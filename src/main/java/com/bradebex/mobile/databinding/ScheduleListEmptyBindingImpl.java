/*
 * Shows or hides the empty-schedule layout and sets its message. Each setter marks its own dirty
 * bit and requests a rebind. executeBindings then uses separate masks, so a visibility change does
 * not rewrite the text, and a text change does not reapply visibility.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.lannevio.util.BindingAdapters;

@SuppressWarnings("unused")
public class ScheduleListEmptyBindingImpl extends ScheduleListEmptyBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means layVisible changed, 0x2 means msgText changed, and 0x4 means a full rebind
     * from invalidateAll.
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Both views here carry bound expressions, so no id-only views need mapping. The root and
        // title take slots 0 and 1 of the two slots.
        sViewsWithIds = null;
    }

            public ScheduleListEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
                    }
                private ScheduleListEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                );
                        // Overwritten by invalidateAll below.
                        this.mDirtyFlags = -1L;
                this.mboundView0 = (ConstraintLayout) bindings[0];
                // The tags of both bound views are reset once mapBindings has located them.
                this.mboundView0.setTag(null);
                this.titleScheduleEmpty.setTag(null);
                setRootTag(root);
                        invalidateAll();
                        }

    @Override
    public void invalidateAll() {
        synchronized(this) {
        // The full-rebind bit is 0x4 here, one position higher than in layouts with a single
        // variable, because two variable bits come first.
        mDirtyFlags = 4L;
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
        // Ids 3 and 5 map to the two variables. Any other id returns false.
        if (3 == variableId) {
            setLayVisible((Boolean) variable);
        }
        else if (5 == variableId) {
            setMsgText((String) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setLayVisible(@Nullable Boolean LayVisible) {
        // The field is stored before its bit is set, so the next pass sees the new value.
        this.mLayVisible = LayVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setMsgText(@Nullable String MsgText) {
        this.mMsgText = MsgText;
        synchronized(this) {
            // Uses its own bit, so only the text update is triggered.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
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
            // Copies and clears the flags under the lock, so a setter racing this pass leaves its
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean layVisible = this.mLayVisible;
        String msgText = this.mMsgText;
        boolean layVisibleBoolean = false;

        // Mask 0x5 is layVisible plus full rebind. For example, flags 0x2 from setMsgText give 0x2
        // & 0x5 = 0, so visibility is left alone.
        if ((dirtyFlags & 0x5L) != 0) {

                // Both null and false become false.
                if (layVisible != null) {
                    // read layVisible.booleanValue()
                    layVisibleBoolean = layVisible.booleanValue();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapters.showView(this.mboundView0, layVisibleBoolean);
        }
        // Mask 0x6 is msgText plus full rebind. For example, flags 0x1 from setLayVisible give 0x1
        // & 0x6 = 0, so the text is not rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.titleScheduleEmpty, msgText);
        }
    }
}
