/*
 * Implements the patient block's binding with a mask of pending changes: setPatient sets bit 0x1
 * and invalidateAll sets 0x2, each followed by a rebind request. executeBindings takes and clears
 * the mask under the object's lock. When either bit is set, it writes the patient's name into the
 * one TextView, or null when there is no patient. The constructor maps two views, clears their
 * tags and invalidates, so the first pass runs before any patient is set.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Patient;

import com.bradebex.mobile.R;

public class SchedulingDetailPatientBindingImpl extends SchedulingDetailPatientBinding  {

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

    public SchedulingDetailPatientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views come from the layout: index 0 is the root LinearLayout and index 1 is the name
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SchedulingDetailPatientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.patientName.setTag(null);
        // Ties this binding to the root view, so a later bind on that view gives back this
        // instance.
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
        // Id 6 is the one setPatient announces; any other id returns false and changes nothing.
        if (6 == variableId) {
            setPatient((Patient) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPatient(@Nullable Patient Patient) {
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
            // Zeroing the mask inside the lock means a setPatient that arrives after this point
            // sets 0x1 again and gets its own pass.
            mDirtyFlags = 0;
        }
        Patient patient = mPatient;
        java.lang.String patientName = null;

        // Example: invalidateAll leaves the mask at 0x2, and setPatient(p) makes it 0x3. In either
        // case the 0x3 test passes and p's name is written.
        if ((dirtyFlags & 0x3L) != 0) {

                if (patient != null) {
                    // read patient.name
                    patientName = patient.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.patientName, patientName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): null
    flag mapping end*/
}
