/*
 * Holds the single instance of each event type. Types match by identity, so senders and listeners
 * must use these constants rather than new instances with the same names.
 */
package com.valsafen.mediacodec.event;

/** The event types a media controller sends to the JS core. */
public final class MediaControllerEventTypes {
    private MediaControllerEventTypes() {
    }

    /**
     * The four EmptyEvent types carry no data and go through the type-only dispatchEvent overload.
     */
    public static final EventType<EmptyEvent> MARKENDVIDEO = new EventType<>("markendvideo");
    public static final EventType<EmptyEvent> MARKENDAUDIO = new EventType<>("markendaudio");
    public static final EventType<EmptyEvent> ENABLEVIDEO = new EventType<>("enablevideo");
    public static final EventType<EmptyEvent> DISABLEVIDEO = new EventType<>("disablevideo");
    public static final EventType<ErrorEvent> ERROR = new EventType<>("error");
    public static final EventType<ProgressEvent> PROGRESS = new EventType<>("progress");
    public static final EventType<DrmRequestEvent> DRMREQUEST = new EventType<>("drmrequest");
    public static final EventType<DrmOfflineSessionEvent> DRMOFFLINESESSION = new EventType<>("drmofflinesession");
}
