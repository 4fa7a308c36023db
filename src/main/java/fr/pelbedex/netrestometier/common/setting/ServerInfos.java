package fr.pelbedex.netrestometier.common.setting;

import android.content.Context;

/**
 * The server the app syncs with, read once at start from string resources (server_protocol,
 * server_hostname, server_port, server_webapp). The base URL is protocol://hostname:port followed
 * by the webapp path (empty, or starting with "/"), with no trailing slash.
 */
public class ServerInfos {
    private static String protocol;
    private static String hostname;
    private static String port;
    private static String webapp;

    public static void init(Context context, int hostnameRes, int portRes, int protocolRes, int webappRes) {
        hostname = context.getString(hostnameRes);
        port = context.getString(portRes);
        protocol = context.getString(protocolRes);
        webapp = context.getString(webappRes);
    }

    public static String getHostname() {
        return hostname;
    }

    public static String getServerBaseUrl() {
        String portPart = (port == null || port.isEmpty()) ? "" : ":" + port;
        return protocol + "://" + hostname + portPart + (webapp == null ? "" : webapp);
    }

    /**
     * A server on this machine (loopback) is a development server.
     */
    public static boolean isDevContext() {
        return hostname != null && (hostname.equals("localhost") || hostname.startsWith("127.") || hostname.equals("::1"));
    }

    /**
     * Any server that is not a development one is taken as the production server.
     */
    public static boolean isSyncingOnProd() {
        return !isDevContext();
    }
}
