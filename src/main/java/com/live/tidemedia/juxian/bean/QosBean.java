/*
 * Plain public-field holder for a CPU usage string and the ints vss and pss.
 */
package com.live.tidemedia.juxian.bean;

public class QosBean {
    public String cpuUsage;
    public int vss;
    public int pss;
}
