// Stand-in for the Baichuan login SDK's connection kinds (see NetworkUtils).
package com.ali.auth.third.core.util;

public enum ConnectType {
    CONNECT_TYPE_WIFI, CONNECT_TYPE_MOBILE, CONNECT_TYPE_DISCONNECT
}
