/*
 * Exposes a single custom permission name as a string constant.
 */
package com.evterio.maanshan_builder;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evterio.ningwu.permission.JPUSH_MESSAGE";
  }
}
