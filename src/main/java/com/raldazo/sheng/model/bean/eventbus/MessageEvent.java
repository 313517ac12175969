/*
 * Event object carrying a name and a string payload, both set by the constructor and readable
 * through the getters or the public fields.
 */
package com.raldazo.sheng.model.bean.eventbus;

public class MessageEvent {
    public String eventName;
    public String eventContent;

    public MessageEvent(String eventName, String eventContent) {
        this.eventName = eventName;
        this.eventContent = eventContent;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventName() {
        return eventName;
    }
}
