package com.evterio.base.business.event;

/**
 * Posted on EventBus by the PlayService: STOP (1) the audio ended or stopped, PLAY (2) it plays,
 * PAUSE (3) it is paused.
 */
public class AudioPlayEvent {
    public static final int STOP = 1;
    public static final int PLAY = 2;
    public static final int PAUSE = 3;

    public int type;

    public AudioPlayEvent(int type) {
        this.type = type;
    }
}
