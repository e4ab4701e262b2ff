/*
 * Carries the schedule details nested inside a call payload: an identifier, an avatar value and a
 * type, each bound to a JSON key by Jackson.
 */
package br.com.lannevio.telecare.calls.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Schedule implements Serializable {
    /**
     * The JSON key is snake_case, schedule_id, while the field is camelCase.
     */
    @JsonProperty("schedule_id")
    private String scheduleId;

    @JsonProperty("avatarAgent")
    private String avatarAgent;

    @JsonProperty("type")
    private String type;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getAvatarAgent() {
        return avatarAgent;
    }

    public void setAvatarAgent(String avatarAgent) {
        this.avatarAgent = avatarAgent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
