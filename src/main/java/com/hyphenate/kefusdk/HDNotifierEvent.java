/*
 * Pairs an event kind with an untyped payload for HDEventListener. A new instance reports
 * EventNewMessage with null data until the setters are called. Receivers read getEvent to choose a
 * case and must cast getData themselves, because the kind alone fixes what type the payload has.
 */
package com.hyphenate.kefusdk;

public class HDNotifierEvent {
    public static enum Event {
        EventNewSession,
        EventNewMessage,
        EventAgentUserChange,
        EventCurrentUserDelete,
        EventVisitorWaitListChange,
        EventRoleChangeToAdmin,
        EventRoleChangeToAgent,
        EventActivityCreate,
        EventEnquiryChange,
        EventShortcutMessageChange,
        EventSessionClosed,
        EventTransferSchedule,
        EventTransferScheduleTimeout,
        EventTransferScheduleDeny,
        EventTransferScheduleAccept,
        EventMaxSessionsChanged,
        EventAttributesChange,
        EventSessionClosedByAdmin,
        EventSessionTransfered,
        EventOptionChange
    };
    /**
     * Stays null unless setEventData is called; callers must handle a null payload.
     */
    private Object eventData = null;
    private Event event = Event.EventNewMessage;
    public void setEvent(Event event) {
        this.event = event;
    }
    public Event getEvent() {
        return event;
    }
    public void setEventData(Object data) {
        eventData = data;
    }
    public Object getData() {
        return eventData;
    }
}
