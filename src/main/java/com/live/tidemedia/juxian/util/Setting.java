/*
 * Holds string constants for debug on and off, software or hardware decoding, and normal, high and
 * super clarity, with no behavior of its own.
 */
package com.live.tidemedia.juxian.util;

public class Setting {
    public static final String DEBUGON=  "debugon";
    public static final String DEBUGOFF  = "debugoff";
    public static final String USESOFT  = "usesoftdecode";
    public  static final String USEHARD = "useharddecode";
    public  static final  String CLARITY_NORMAL= "clarity_normal";
    public static final String CLARITY_HIGH = "clarity_high";
    public  static  final String CLARITY_SUPER = "clarity_super";


}
