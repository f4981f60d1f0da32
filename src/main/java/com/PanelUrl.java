/*
 * Holds a public, mutable panel address string that callers can reassign.
 */
package com;

public class PanelUrl {
    public static String _panelUrl ="https://config-server.example/api/";
}
