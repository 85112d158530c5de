package com.welvitro.servicev.core;

import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * Reads and writes the settings of a virtual service in the state that a virtualization server
 * keeps of it.
 */
public class VirtItemHelper {
    /**
     * These are the keys in the state's properties; getPortFrom reads PORT with the same key that
     * setPortOn writes.
     */
    public static final String PATH = "path";
    public static final String PORT = "port";
    public static final String HTTP_SECURE = "httpSecure";
    public static final String ROUTE_MODE_ENABLED = "routeModeEnabled";
    public static final String AUTO_START = "autoStart";
    public static final String SAVE_BEFORE_DOWNLOAD = "saveBeforeDownload";
    public static final String TARGET_TCP_SOCKET = "targetTcpSocket";
    public static final String TCP_SECURE = "tcpSecure";

    public static void setPathOn(RemoteVirtState state, String path) {
        state.setProperty(PATH, path);
    }

    /**
     * Values are stored as text: port 8080 becomes "8080", booleans become "true" or "false".
     */
    public static void setPortOn(RemoteVirtState state, int port) {
        state.setProperty(PORT, String.valueOf(port));
    }

    public static void setHttpSecureOn(RemoteVirtState state, boolean secure) {
        state.setProperty(HTTP_SECURE, String.valueOf(secure));
    }

    public static void setRouteModeEnabledOn(RemoteVirtState state, boolean enabled) {
        state.setProperty(ROUTE_MODE_ENABLED, String.valueOf(enabled));
    }

    public static void setAutoStartVirt(RemoteVirtState state, boolean autoStart) {
        state.setProperty(AUTO_START, String.valueOf(autoStart));
    }

    public static void setSaveBeforeDownload(RemoteVirtState state, boolean save) {
        state.setProperty(SAVE_BEFORE_DOWNLOAD, String.valueOf(save));
    }

    public static void setTargetTcpSocket(RemoteVirtState state, String targetSocket) {
        state.setProperty(TARGET_TCP_SOCKET, targetSocket);
    }

    public static void setTcpSecureOn(RemoteVirtState state, boolean secure) {
        state.setProperty(TCP_SECURE, String.valueOf(secure));
    }

    /**
     * The type checks compare the exact, case-sensitive type name; a null type matches none of
     * them.
     */
    public static boolean isSoapVirt(RemoteVirtState state) {
        return "SoapUIWsdlVirt".equals(state.getVirtType());
    }

    public static boolean isRestVirt(RemoteVirtState state) {
        return "SoapUIRestVirt".equals(state.getVirtType());
    }

    public static boolean isJmsVirt(RemoteVirtState state) {
        return "JmsVirt".equals(state.getVirtType());
    }

    /**
     * JdbcVirt.synchTo writes its simple class name, which is the value matched here.
     */
    public static boolean isJdbcVirt(RemoteVirtState state) {
        return "JdbcVirt".equals(state.getVirtType());
    }

    public static boolean isTcpVirt(RemoteVirtState state) {
        return "TcpVirtualService".equals(state.getVirtType());
    }

    /**
     * The port of the virtual service, or 0 when it has none.
     */
    public static int getPortFrom(RemoteVirtState state) {
        String port = state.getProperty(PORT);
        // A missing port gives 0. Text that is not a decimal int, including "", throws
        // NumberFormatException.
        return port == null ? 0 : Integer.parseInt(port);
    }
}
