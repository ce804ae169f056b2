/*
 * Created, ready once started, seeking during a video seek, then released.
 */
package com.valsafen.mediacodec.playerext;

/** States of a player (AbstractPlayer.player_state). */
public interface PlayerConstants {
    int STATE_CREATED = 0;
    int STATE_SEEKING = 1;
    int STATE_READY = 2;
    int STATE_RELEASED = 4;
}
