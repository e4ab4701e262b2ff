/*
 * Holds call notification fields that Jackson fills from JSON, and is Parcelable so instances can
 * travel in an Intent or Bundle. Parceling writes only one int marker, so an instance rebuilt from
 * a Parcel has every field null.
 */
package br.com.lannevio.telecare.calls.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

class CallNotificationData : Parcelable {

    @JsonProperty("fn")
    var fn: String? = null

    @JsonProperty("schedule")
    var schedule: ScheduleNotificationData? = null

    @JsonProperty("meeting")
    var meeting: MeetingNotificationData? = null

    @JsonProperty("handle")
    var handle: String? = null

    @JsonProperty("callUUID")
    var callUUID: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The marker is the only content written, and createFromParcel reads it back so the Parcel
        // position stays aligned.
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<CallNotificationData> {

        override fun createFromParcel(parcel: Parcel): CallNotificationData {
            parcel.readInt() // Consume the marker written by writeToParcel
            return CallNotificationData()
        }

        override fun newArray(size: Int) = arrayOfNulls<CallNotificationData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallNotificationData> = Creator()
    }
}
