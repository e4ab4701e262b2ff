/*
 * Holds one call's data as a Jackson-mapped bean, binding each field to a JSON key through
 * @JsonProperty and nesting a Schedule, a Meeting and a Doctor. It implements Serializable, so
 * Java serialization of a Call also walks into those nested objects.
 */
package br.com.lannevio.telecare.calls.model;

import br.com.lannevio.telecare.schedule.model.Meeting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Call implements Serializable {

    @JsonProperty("callUUID")
    private String callUUID;

    /**
     * The JSON key is tokenMosia, not the field name, so renaming the field or its accessors
     * leaves the wire format unchanged.
     */
    @JsonProperty("tokenMosia")
    private String tokenMosiaPushVoip;

    @JsonProperty("handle")
    private String handle;

    @JsonProperty("fn")
    private String fn;

    /**
     * Defaults to false, so a payload without an endCall key leaves false here, while an explicit
     * JSON null stores null.
     */
    @JsonProperty("endCall")
    private Boolean endCall = false;

    @JsonProperty("schedule")
    private Schedule schedule;

    @JsonProperty("meeting")
    private Meeting meeting;

    @JsonProperty("doctor")
    private Doctor doctor;

    public String getCallUUID() {
        return callUUID;
    }

    public void setCallUUID(String callUUID) {
        this.callUUID = callUUID;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    /**
     * Returns the Boolean wrapper, which can be null, so callers that unbox it must handle null.
     */
    public Boolean isEndCall() { return endCall; }

    public void setEndCall(Boolean endCall) { this.endCall = endCall; }

    public String getTokenMosiaPushVoip() { return tokenMosiaPushVoip; }

    public void setTokenMosiaPushVoip(String tokenMosiaPushVoip) { this.tokenMosiaPushVoip = tokenMosiaPushVoip; }
}
