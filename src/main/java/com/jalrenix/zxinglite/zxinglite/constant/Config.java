/*
 * Holds one mutable, app-wide debug flag that starts off.
 */
package com.jalrenix.zxinglite.zxinglite.constant;

public class Config {

    public static boolean isDebug = false;

}
