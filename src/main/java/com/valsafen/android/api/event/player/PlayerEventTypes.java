/*
 * Constant tokens for every player event. The generic parameter of each constant fixes which event
 * interface a listener receives, so a listener added with PLAY is handed a PlayEvent. Names are
 * lower-case with no separators, as in "canplaythrough". Matching is done by instance, not by
 * name.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;

/** The player's event types. */
public final class PlayerEventTypes {
    /**
     * The constructor is private because only the static constants are used.
     */
    private PlayerEventTypes() {
    }

    /**
     * DESTROY, LOADSTART and NOSUPPORTEDREPRESENTATIONFOUND carry no data of their own.
     */
    public static final EventType<DestroyEvent> DESTROY = new EventType<>("destroy");
    public static final EventType<CanPlayEvent> CANPLAY = new EventType<>("canplay");
    public static final EventType<CanPlayThroughEvent> CANPLAYTHROUGH = new EventType<>("canplaythrough");
    /**
     * CONTENTPROTECTIONERROR gives the ContentProtectionException with the request URL, headers
     * and codes.
     */
    public static final EventType<ContentProtectionErrorEvent> CONTENTPROTECTIONERROR = new EventType<>("contentprotectionerror");
    public static final EventType<ContentProtectionSuccessEvent> CONTENTPROTECTIONSUCCESS = new EventType<>("contentprotectionsuccess");
    public static final EventType<DurationChangeEvent> DURATIONCHANGE = new EventType<>("durationchange");
    public static final EventType<LoadStartEvent> LOADSTART = new EventType<>("loadstart");
    public static final EventType<LoadedDataEvent> LOADEDDATA = new EventType<>("loadeddata");
    public static final EventType<LoadedMetadataEvent> LOADEDMETADATA = new EventType<>("loadedmetadata");
    /**
     * ENCRYPTED carries its init data as strings, not bytes.
     */
    public static final EventType<EncryptedEvent> ENCRYPTED = new EventType<>("encrypted");
    public static final EventType<NoSupportedRepresentationFoundEvent> NOSUPPORTEDREPRESENTATIONFOUND = new EventType<>("nosupportedrepresentationfound");
    /**
     * Most events here, PROGRESS included, carry getCurrentTime as a double.
     */
    public static final EventType<ProgressEvent> PROGRESS = new EventType<>("progress");
    /**
     * SEGMENTNOTFOUND reports its error as a plain int, not as an ErrorCode.
     */
    public static final EventType<SegmentNotFoundEvent> SEGMENTNOTFOUND = new EventType<>("segmentnotfound");
    public static final EventType<SourceChangeEvent> SOURCECHANGE = new EventType<>("sourcechange");
    public static final EventType<TimeUpdateEvent> TIMEUPDATE = new EventType<>("timeupdate");
    public static final EventType<PlayEvent> PLAY = new EventType<>("play");
    public static final EventType<PlayingEvent> PLAYING = new EventType<>("playing");
    public static final EventType<PauseEvent> PAUSE = new EventType<>("pause");
    public static final EventType<EndedEvent> ENDED = new EventType<>("ended");
    public static final EventType<SeekingEvent> SEEKING = new EventType<>("seeking");
    public static final EventType<SeekedEvent> SEEKED = new EventType<>("seeked");
    public static final EventType<VolumeChangeEvent> VOLUMECHANGE = new EventType<>("volumechange");
    /**
     * ERROR gives both the exception and a string, so listeners can branch on
     * getErrorObject().getCode().
     */
    public static final EventType<ErrorEvent> ERROR = new EventType<>("error");
    public static final EventType<WaitingEvent> WAITING = new EventType<>("waiting");
    /**
     * This is the only constant whose event interface lacks the Event suffix:
     * PresentationModeChange.
     */
    public static final EventType<PresentationModeChange> PRESENTATIONMODECHANGE = new EventType<>("presentationmodechange");
    public static final EventType<RateChangeEvent> RATECHANGE = new EventType<>("ratechange");
    public static final EventType<ReadyStateChangeEvent> READYSTATECHANGE = new EventType<>("readystatechange");
    public static final EventType<ResizeEvent> RESIZE = new EventType<>("resize");
}
