/*
 * Binds a Patient to the contacts block of the scheduling detail. setPatient stores the patient,
 * marks flag 0x1 and requests a rebind. executeBindings then copies name, registry and cellphone
 * into three TextViews. invalidateAll sets flag 0x2, so a full bind runs even before any patient
 * is set. The flags are read and cleared under the object's lock.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Patient;

import com.bradebex.mobile.R;

public class SchedulingDetailContactsBindingImpl extends SchedulingDetailContactsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression; txtContacts takes slot 4 of the bindings
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtContacts, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SchedulingDetailContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array from the view tree; slot 0 is the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SchedulingDetailContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 2, 1 and 4 are passed in the order of the superclass constructor. The local
        // field count is 0 because no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.patientName.setTag(null);
        this.patientMatricula.setTag(null);
        this.patientCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x2 already forces every view to be rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the patient variable; any other id changes nothing and returns false.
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
            // The OR keeps a pending 0x2 full bind alongside the patient change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared together under the lock. A setPatient arriving after
            // this sets fresh flags and requests another bind, so the change is not lost.
            mDirtyFlags = 0;
        }
        Patient patient = mPatient;
        java.lang.String patientName = null;
        java.lang.String patientRegistry = null;
        java.lang.String patientCellphone = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null patient all three texts stay null, which empties the views.
                if (patient != null) {
                    // read patient.name
                    patientName = patient.getName();
                    // read patient.registry
                    patientRegistry = patient.getRegistry();
                    // read patient.cellphone
                    patientCellphone = patient.getCellphone();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.patientName, patientName);
            // The patientMatricula view shows the patient's registry.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.patientMatricula, patientRegistry);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.patientCell, patientCellphone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): null
    flag mapping end*/
}
