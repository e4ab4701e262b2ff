/*
 * Turns an inflated, data-bound layout into the matching generated ViewDataBinding class for the
 * 21 layouts listed here. A static SparseIntArray first maps each R.layout id to a small local
 * code from 1 to 21. getDataBinder switches on that code, checks that the root view's tag string
 * names the same layout, and then builds the binding, throwing if the tag is missing or different.
 * getLayoutId goes the other way, from tag string to R.layout id, and convertBrIdToString turns a
 * BR id back into its property name. collectDependencies returns one more mapper, from the data
 * binding library's baseAdapters package.
 */
package com.bradebex.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.databinding.ActivityAccessDeniedBindingImpl;
import com.bradebex.mobile.databinding.ActivityCallBindingImpl;
import com.bradebex.mobile.databinding.ActivityCallReviewBindingImpl;
import com.bradebex.mobile.databinding.ActivityTelecareSchedulesBindingImpl;
import com.bradebex.mobile.databinding.ActivityTelecareSchedulesDetailsBindingImpl;
import com.bradebex.mobile.databinding.ActivityVideoCallRoomBindingImpl;
import com.bradebex.mobile.databinding.AppointmentDataBottomsheetBindingImpl;
import com.bradebex.mobile.databinding.ExpandedDetailSchedulingBindingImpl;
import com.bradebex.mobile.databinding.LayoutWaitingRoomDisconectDoctorBindingImpl;
import com.bradebex.mobile.databinding.LayoutWaitingRoomStatesBindingImpl;
import com.bradebex.mobile.databinding.LyItemTelecareScheduleBindingImpl;
import com.bradebex.mobile.databinding.PermissionsCallsLayoutBindingImpl;
import com.bradebex.mobile.databinding.ScheduleListEmptyBindingImpl;
import com.bradebex.mobile.databinding.SchedulingDetailContactsBindingImpl;
import com.bradebex.mobile.databinding.SchedulingDetailDateTimeBindingImpl;
import com.bradebex.mobile.databinding.SchedulingDetailMedicalBindingImpl;
import com.bradebex.mobile.databinding.SchedulingDetailPatientBindingImpl;
import com.bradebex.mobile.databinding.SchedulingDetailsBindingImpl;
import com.bradebex.mobile.databinding.SchedulingMenuBindingImpl;
import com.bradebex.mobile.databinding.SwipeButtonViewBindingImpl;
import com.bradebex.mobile.databinding.WaitingRoomLoadingLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the DataBinderMapper lookups for this package's layouts and holds no instance state,
 * only static tables that are built once.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout is not one of these; every code must stay positive and distinct.
   */
  private static final int LAYOUT_ACTIVITYACCESSDENIED = 1;

  private static final int LAYOUT_ACTIVITYCALL = 2;

  private static final int LAYOUT_ACTIVITYCALLREVIEW = 3;

  private static final int LAYOUT_ACTIVITYTELECARESCHEDULES = 4;

  private static final int LAYOUT_ACTIVITYTELECARESCHEDULESDETAILS = 5;

  private static final int LAYOUT_ACTIVITYVIDEOCALLROOM = 6;

  private static final int LAYOUT_APPOINTMENTDATABOTTOMSHEET = 7;

  private static final int LAYOUT_EXPANDEDDETAILSCHEDULING = 8;

  private static final int LAYOUT_LAYOUTWAITINGROOMDISCONECTDOCTOR = 9;

  private static final int LAYOUT_LAYOUTWAITINGROOMSTATES = 10;

  private static final int LAYOUT_LYITEMTELECARESCHEDULE = 11;

  private static final int LAYOUT_PERMISSIONSCALLSLAYOUT = 12;

  private static final int LAYOUT_SCHEDULELISTEMPTY = 13;

  private static final int LAYOUT_SCHEDULINGDETAILCONTACTS = 14;

  private static final int LAYOUT_SCHEDULINGDETAILDATETIME = 15;

  private static final int LAYOUT_SCHEDULINGDETAILMEDICAL = 16;

  private static final int LAYOUT_SCHEDULINGDETAILPATIENT = 17;

  private static final int LAYOUT_SCHEDULINGDETAILS = 18;

  private static final int LAYOUT_SCHEDULINGMENU = 19;

  private static final int LAYOUT_SWIPEBUTTONVIEW = 20;

  private static final int LAYOUT_WAITINGROOMLOADINGLAYOUT = 21;

  /**
   * The capacity of 21 matches the 21 puts below: keys are R.layout ids and values are the local
   * codes above. Adding a layout needs a constant, an entry here, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Filled once when the class loads; for example, R.layout.activity_call maps to 2, which
    // getDataBinder dispatches to ActivityCallBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_access_denied, LAYOUT_ACTIVITYACCESSDENIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_review, LAYOUT_ACTIVITYCALLREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_telecare_schedules, LAYOUT_ACTIVITYTELECARESCHEDULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_telecare_schedules_details, LAYOUT_ACTIVITYTELECARESCHEDULESDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_call_room, LAYOUT_ACTIVITYVIDEOCALLROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_data_bottomsheet, LAYOUT_APPOINTMENTDATABOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expanded_detail_scheduling, LAYOUT_EXPANDEDDETAILSCHEDULING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_waiting_room_disconect_doctor, LAYOUT_LAYOUTWAITINGROOMDISCONECTDOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_waiting_room_states, LAYOUT_LAYOUTWAITINGROOMSTATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ly_item_telecare_schedule, LAYOUT_LYITEMTELECARESCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permissions_calls_layout, LAYOUT_PERMISSIONSCALLSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_list_empty, LAYOUT_SCHEDULELISTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_detail_contacts, LAYOUT_SCHEDULINGDETAILCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_detail_date_time, LAYOUT_SCHEDULINGDETAILDATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_detail_medical, LAYOUT_SCHEDULINGDETAILMEDICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_detail_patient, LAYOUT_SCHEDULINGDETAILPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_details, LAYOUT_SCHEDULINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_menu, LAYOUT_SCHEDULINGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.swipe_button_view, LAYOUT_SWIPEBUTTONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.waiting_room_loading_layout, LAYOUT_WAITINGROOMLOADINGLAYOUT);
  }

  /**
   * Returns a new binding for a single root view, or null when layoutId is not in the table; the
   * tag check stops a view inflated from another layout or folder from being bound with the wrong
   * class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never put in the table reads as 0, which the next test treats as
    // unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an unknown id returns null even when the view
      // has no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be checked, so it fails with an exception
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout folder and name followed by _0, and
      // otherwise throws IllegalArgumentException with the received tag; calling equals on the
      // literal also keeps a non-String tag from matching.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCESSDENIED: {
          if ("layout/activity_access_denied_0".equals(tag)) {
            return new ActivityAccessDeniedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_access_denied is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALL: {
          if ("layout/activity_call_0".equals(tag)) {
            return new ActivityCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLREVIEW: {
          if ("layout/activity_call_review_0".equals(tag)) {
            return new ActivityCallReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELECARESCHEDULES: {
          if ("layout/activity_telecare_schedules_0".equals(tag)) {
            return new ActivityTelecareSchedulesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_telecare_schedules is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELECARESCHEDULESDETAILS: {
          if ("layout/activity_telecare_schedules_details_0".equals(tag)) {
            return new ActivityTelecareSchedulesDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_telecare_schedules_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOCALLROOM: {
          if ("layout/activity_video_call_room_0".equals(tag)) {
            return new ActivityVideoCallRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_call_room is invalid. Received: " + tag);
        }
        case  LAYOUT_APPOINTMENTDATABOTTOMSHEET: {
          if ("layout/appointment_data_bottomsheet_0".equals(tag)) {
            return new AppointmentDataBottomsheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_data_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPANDEDDETAILSCHEDULING: {
          if ("layout/expanded_detail_scheduling_0".equals(tag)) {
            return new ExpandedDetailSchedulingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for expanded_detail_scheduling is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWAITINGROOMDISCONECTDOCTOR: {
          if ("layout/layout_waiting_room_disconect_doctor_0".equals(tag)) {
            return new LayoutWaitingRoomDisconectDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_waiting_room_disconect_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWAITINGROOMSTATES: {
          if ("layout/layout_waiting_room_states_0".equals(tag)) {
            return new LayoutWaitingRoomStatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_waiting_room_states is invalid. Received: " + tag);
        }
        case  LAYOUT_LYITEMTELECARESCHEDULE: {
          if ("layout/ly_item_telecare_schedule_0".equals(tag)) {
            return new LyItemTelecareScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ly_item_telecare_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONSCALLSLAYOUT: {
          // This tag names the layout-v21 folder rather than layout, so a view tagged
          // layout/permissions_calls_layout_0 is rejected here.
          if ("layout-v21/permissions_calls_layout_0".equals(tag)) {
            return new PermissionsCallsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permissions_calls_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELISTEMPTY: {
          if ("layout/schedule_list_empty_0".equals(tag)) {
            return new ScheduleListEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_list_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGDETAILCONTACTS: {
          if ("layout/scheduling_detail_contacts_0".equals(tag)) {
            return new SchedulingDetailContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_detail_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGDETAILDATETIME: {
          if ("layout/scheduling_detail_date_time_0".equals(tag)) {
            return new SchedulingDetailDateTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_detail_date_time is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGDETAILMEDICAL: {
          if ("layout/scheduling_detail_medical_0".equals(tag)) {
            return new SchedulingDetailMedicalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_detail_medical is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGDETAILPATIENT: {
          if ("layout/scheduling_detail_patient_0".equals(tag)) {
            return new SchedulingDetailPatientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_detail_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGDETAILS: {
          if ("layout/scheduling_details_0".equals(tag)) {
            return new SchedulingDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_details is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULINGMENU: {
          if ("layout/scheduling_menu_0".equals(tag)) {
            return new SchedulingMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_SWIPEBUTTONVIEW: {
          if ("layout/swipe_button_view_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array; it is also the only layout handled by the array
            // overload below.
            return new SwipeButtonViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for swipe_button_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WAITINGROOMLOADINGLAYOUT: {
          // Like permissions_calls_layout, this layout is matched only by its layout-v21 tag.
          if ("layout-v21/waiting_room_loading_layout_0".equals(tag)) {
            return new WaitingRoomLoadingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for waiting_room_loading_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local code is 0, because each of the 21 known codes has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Array form for layouts with several root views, where only swipe_button_view is built. Any
   * other known layout returns null once the first view has a tag, and an unknown id returns null
   * at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; for any known layout, an untagged first view
      // throws here, even when no case below would match.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SWIPEBUTTONVIEW: {
          if ("layout/swipe_button_view_0".equals(tag)) {
            // The full array, not just views[0], is handed to the binding.
            return new SwipeButtonViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for swipe_button_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known layouts other than swipe_button_view.
    return null;
  }

  /**
   * Maps a root tag string back to its R.layout id; a null or unknown tag gives 0, keeping the
   * 0-means-unknown rule used above.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, layout/activity_call_0 gives R.layout.activity_call; the two v21 layouts are
    // found only under their layout-v21 tags.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key comes back as null and becomes 0 here instead of failing when unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a BR id; for example, 5 gives msgText. Ids outside 0 to 12 give null,
   * since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new one-element list holding a fresh baseAdapters mapper, and no other
   * mapper is listed.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so Java initializes this table only when convertBrIdToString first
   * reads it.
   */
  private static class InnerBrLookup {
    /**
     * Entries must match BR's constants number for number, so a BR id added without an entry here
     * is named null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Names are stored exactly as BR spells them, so renaming a bindable property means editing
      // both files.
      sKeys.put(0, "_all");
      sKeys.put(1, "disconectRoom");
      sKeys.put(2, "isErrorDetail");
      sKeys.put(3, "layVisible");
      sKeys.put(4, "messages");
      sKeys.put(5, "msgText");
      sKeys.put(6, "patient");
      sKeys.put(7, "professional");
      sKeys.put(8, "scheduleDetails");
      sKeys.put(9, "scheduleDetailsStatus");
      sKeys.put(10, "scheduleResponse");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "wattingRoom");
    }
  }

  /**
   * Like InnerBrLookup, this map is built only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key must equal, character for character, the tag that getDataBinder tests for the same
     * layout, or getLayoutId and getDataBinder will disagree about that view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_access_denied_0", R.layout.activity_access_denied);
      sKeys.put("layout/activity_call_0", R.layout.activity_call);
      sKeys.put("layout/activity_call_review_0", R.layout.activity_call_review);
      sKeys.put("layout/activity_telecare_schedules_0", R.layout.activity_telecare_schedules);
      sKeys.put("layout/activity_telecare_schedules_details_0", R.layout.activity_telecare_schedules_details);
      sKeys.put("layout/activity_video_call_room_0", R.layout.activity_video_call_room);
      sKeys.put("layout/appointment_data_bottomsheet_0", R.layout.appointment_data_bottomsheet);
      sKeys.put("layout/expanded_detail_scheduling_0", R.layout.expanded_detail_scheduling);
      sKeys.put("layout/layout_waiting_room_disconect_doctor_0", R.layout.layout_waiting_room_disconect_doctor);
      sKeys.put("layout/layout_waiting_room_states_0", R.layout.layout_waiting_room_states);
      sKeys.put("layout/ly_item_telecare_schedule_0", R.layout.ly_item_telecare_schedule);
      // Keyed by its layout-v21 tag to match the check in getDataBinder.
      sKeys.put("layout-v21/permissions_calls_layout_0", R.layout.permissions_calls_layout);
      sKeys.put("layout/schedule_list_empty_0", R.layout.schedule_list_empty);
      sKeys.put("layout/scheduling_detail_contacts_0", R.layout.scheduling_detail_contacts);
      sKeys.put("layout/scheduling_detail_date_time_0", R.layout.scheduling_detail_date_time);
      sKeys.put("layout/scheduling_detail_medical_0", R.layout.scheduling_detail_medical);
      sKeys.put("layout/scheduling_detail_patient_0", R.layout.scheduling_detail_patient);
      sKeys.put("layout/scheduling_details_0", R.layout.scheduling_details);
      sKeys.put("layout/scheduling_menu_0", R.layout.scheduling_menu);
      sKeys.put("layout/swipe_button_view_0", R.layout.swipe_button_view);
      // Keyed by layout-v21, like permissions_calls_layout, so a plain layout tag for this name
      // gives 0.
      sKeys.put("layout-v21/waiting_room_loading_layout_0", R.layout.waiting_room_loading_layout);
    }
  }
}
