package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * Measures how long the user stays on a channel: start() when it is shown, stop() when it is left.
 */
public interface IChannelReport {

    void start(StatisticsInfo info);

    void stop();
}
