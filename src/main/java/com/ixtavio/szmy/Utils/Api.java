/*
 * Server path strings for the login and voice-bind requests.
 */
package com.ixtavio.szmy.Utils;

public class Api {
    public static String LOGIN = "/index.php/user/login";
    public static String BIND = "/index.php/call/voice-bind/";
}
