/*
 * Holds a public, mutable base address string that callers can reassign.
 */
package com.Elneren.Conect;

public class ConnectMax {
    public static String mApiUrl = "https://config-server.example/api/";

}
