/*
 * Declares an empty class with no fields or methods.
 */
package com.live.tidemedia.juxian.util;

public class Music {

}
