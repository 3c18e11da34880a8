/*
 * Playback states for the video player; completion sets END.
 */
package com.rallevel.vxin.message.utils;

public enum PlayerState {
    UNINITIALIZED, PLAY, STOP, PAUSE, END
}
