/*
 * Stand-in for Google Play services' ConnectionResult. The stand-in client never connects,
 * so this is only a plain value that describes itself.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    @Override
    public String toString() {
        return "ConnectionResult{no connection made}";
    }
}
