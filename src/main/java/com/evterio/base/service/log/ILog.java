package com.evterio.base.service.log;

/**
 * Behaviour logs sent to the statistics server.
 */
public interface ILog {

    /** The signed-in user opened the app (with where, when known). */
    void addActionLogByLogin(StatisticsInfo info);

    /** The user commented on a document. */
    void addActionLogByComment(StatisticsInfo info);
}
