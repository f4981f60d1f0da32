/*
 * Holds a public, mutable base address string that callers can reassign.
 */
package com.Jaltavel.Config;

public class MaxApi {
    public static String mApiUrl = "https://config-server.example/api/";

}
