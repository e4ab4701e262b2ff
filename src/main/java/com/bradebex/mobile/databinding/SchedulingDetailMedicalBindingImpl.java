/*
 * Implements the professional block's binding with a mask of pending changes: setProfessional sets
 * bit 0x1, invalidateAll sets 0x2, and each then requests a rebind. executeBindings takes and
 * clears the mask under the object's lock. If either bit was set, it writes the professional's
 * name and specialty into the two TextViews, or null into both when no professional is set. The
 * constructor maps three views, clears their tags and invalidates, so the first pass runs even
 * before a professional is set.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Professional;

import com.bradebex.mobile.R;

public class SchedulingDetailMedicalBindingImpl extends SchedulingDetailMedicalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SchedulingDetailMedicalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views come from the layout: index 0 is the root LinearLayout, and indexes 1 and 2
        // are the name and specialty TextViews, in the order the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SchedulingDetailMedicalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.professionalName.setTag(null);
        this.professionalSpecialty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so a pending 0x1 is dropped; 0x2 alone still passes the 0x3
                // test in executeBindings, so the texts are rewritten anyway.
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
        // Only id 7 is handled, the same id setProfessional announces; any other id changes
        // nothing and returns false.
        if (7 == variableId) {
            setProfessional((Professional) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProfessional(@Nullable Professional Professional) {
        this.mProfessional = Professional;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Professional professional = mProfessional;
        java.lang.String professionalName = null;
        java.lang.String professionalSpecialty = null;

        // Example: after the constructor the mask is 0x2, and setProfessional(p) makes it 0x3.
        // Here 0x3 & 0x3 is non-zero, so p's name and specialty are read and written, and the mask
        // is left at 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (professional != null) {
                    // read professional.name
                    professionalName = professional.getName();
                    // read professional.specialty
                    professionalSpecialty = professional.getSpecialty();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.professionalName, professionalName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.professionalSpecialty, professionalSpecialty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): professional
        flag 1 (0x2L): null
    flag mapping end*/
}
