/*
 * Binds the schedule list layout to a TelecareSchedulesViewModel. The layout has a root
 * ConstraintLayout, a ProgressBar shown while loading, an included empty-state layout and a
 * RecyclerView. Setting the view model, or a change in one of its three observed LiveData values,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of the
 * bits, clears them and refreshes only the views whose bits are set. The included empty-state
 * binding gets its visibility and message from the view model, and it is invalidated, checked for
 * pending work, given the lifecycle owner and executed together with this binding.
 */
package com.bradebex.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

public class ActivityTelecareSchedulesBindingImpl extends ActivityTelecareSchedulesBinding {

    /**
     * The single include is mounted inside the view at bindings slot 0 (the root), and its binding
     * is placed in slot 2, which the constructor casts to ScheduleListEmptyBinding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the four slots of the bindings array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"schedule_list_empty"},
            new int[] {2},
            new int[] {R.layout.schedule_list_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView has an id but no binding expression, so it is only looked up by id and
        // stored in slot 3.
        sViewsWithIds.put(R.id.recyclerSchedules, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    /**
     * mapBindings walks the view tree and fills a 4-slot array: 0 is the root layout, 1 is the
     * progress bar, 2 is the included binding and 3 is the RecyclerView.
     */
    public ActivityTelecareSchedulesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTelecareSchedulesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed to super is the count of observable local fields, which are the ids 0 to 3
        // handled in onFieldChange; here it happens to equal the slot count.
        super(bindingComponent, root, 4
            , (com.bradebex.mobile.databinding.ScheduleListEmptyBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts with everything dirty, so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, and every mask tested in executeBindings (0x3b, 0x31, 0x32,
                // 0x38) contains it, so this single bit forces all three values to be re-read.
                mDirtyFlags = 0x20L;
        }
        // The include keeps its own dirty state, so it has to be invalidated separately.
        ScheduleisEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ScheduleisEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the viewModel variable id, the same id sent to notifyPropertyChanged; any other id
        // leaves state untouched and returns false.
        if (11 == variableId) {
            setViewModel((br.com.lannevio.telecare.schedule.TelecareSchedulesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable br.com.lannevio.telecare.schedule.TelecareSchedulesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 (flag 4) is in all three masks, so a new view model re-fetches all three
            // LiveData objects and moves the observers onto them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        ScheduleisEmpty.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration (0 textIsEmpty, 1 isLoading, 3
     * isEmpty) or the include (2). Only fieldId 0, a change of the whole object, sets a bit and
     * returns true.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTextIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeScheduleisEmpty((com.bradebex.mobile.databinding.ScheduleListEmptyBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTextIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in none of the masks in executeBindings, so it marks this binding as pending
     * without re-reading any view model value.
     */
    private boolean onChangeScheduleisEmpty(com.bradebex.mobile.databinding.ScheduleListEmptyBinding ScheduleisEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextIsEmpty = null;
        boolean booleanValue = false;
        java.lang.String viewModelTextIsEmptyGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEmpty = null;
        br.com.lannevio.telecare.schedule.TelecareSchedulesViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        boolean viewModelIsLoadingGetValue = false;

        // 0x3b is 0x31 | 0x32 | 0x38, so view model reads are skipped entirely when only unrelated
        // bits such as 0x4 are set.
        if ((dirtyFlags & 0x3bL) != 0) {


            // 0x31 combines the textIsEmpty change (0x1), a new view model (0x10) and full
            // invalidation (0x20). For example, if only isLoading changed, the flags are 0x2, and
            // 0x2 & 0x31 is 0, so this block is skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTextIsEmpty()
                        viewModelTextIsEmpty = viewModel.getTextIsEmpty();
                    }
                    // With no view model this registers null for slot 0, which drops the old
                    // observer; otherwise the new LiveData is observed.
                    updateLiveDataRegistration(0, viewModelTextIsEmpty);


                    if (viewModelTextIsEmpty != null) {
                        // read viewModel.getTextIsEmpty().getValue()
                        viewModelTextIsEmptyGetValue = viewModelTextIsEmpty.getValue();
                    }
            }
            // A missing view model or a null value unboxes to false through safeUnbox, so the
            // progress bar is then given false.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(1, viewModelIsLoading);


                    // read viewModel.isLoading().getValue()
                    viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            }
            // 0x38 combines the isEmpty change (0x8) with 0x10 and 0x20; the value stays a boxed
            // Boolean and may be null.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmpty()
                        viewModelIsEmpty = viewModel.isEmpty();
                    }
                    updateLiveDataRegistration(3, viewModelIsEmpty);


                    if (viewModelIsEmpty != null) {
                        // read viewModel.isEmpty().getValue()
                        viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                    }
            }
        }
        // setLayVisible receives the boxed Boolean as is, including null.
        if ((dirtyFlags & 0x38L) != 0) {

            this.ScheduleisEmpty.setLayVisible(viewModelIsEmptyGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.ScheduleisEmpty.setMsgText(viewModelTextIsEmptyGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The ProgressBar's visibility comes from BindingAdapters.showView, driven by the
            // unboxed loading flag.
            BindingAdapters.showView(this.mboundView1, viewModelIsLoadingGetValue);
        }
        // Runs after the include's setters so the empty-state views show the new values in this
        // same pass.
        executeBindingsOn(ScheduleisEmpty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.textIsEmpty
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): ScheduleisEmpty
        flag 3 (0x8L): viewModel.isEmpty
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
