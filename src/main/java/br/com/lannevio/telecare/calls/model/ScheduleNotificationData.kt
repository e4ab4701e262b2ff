/*
 * Carries a schedule id and an agent avatar that Jackson reads from notification JSON. Like the
 * call notification model, it parcels as a single int marker, so a Parcel round trip gives an
 * instance with both fields null.
 */
package br.com.lannevio.telecare.calls.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

class ScheduleNotificationData : Parcelable {

    @JsonProperty("schedule_id")
    var scheduleId: String? = null

    @JsonProperty("avatarAgent")
    var avatarAgent: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only this marker is written; createFromParcel consumes it and returns a new empty
        // object.
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<ScheduleNotificationData> {

        override fun createFromParcel(parcel: Parcel): ScheduleNotificationData {
            parcel.readInt() // Consume the marker written by writeToParcel
            return ScheduleNotificationData()
        }

        override fun newArray(size: Int) = arrayOfNulls<ScheduleNotificationData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleNotificationData> = Creator()
    }
}
