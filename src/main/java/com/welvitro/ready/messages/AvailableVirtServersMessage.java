package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.List;

/**
 * Posted with the virt servers that were found, so that lists of servers refresh.
 */
public class AvailableVirtServersMessage implements ReadyApiMessage {
    private final List<VirtServerInfo> serverList;

    /**
     * The list is held as given, not copied; getServerList hands out that same list.
     */
    public AvailableVirtServersMessage(List<VirtServerInfo> serverList) {
        this.serverList = serverList;
    }

    public List<VirtServerInfo> getServerList() {
        return serverList;
    }

    /**
     * A virt server by the URL of its REST API.
     */
    public static class VirtServerInfo {
        private final String url;

        /**
         * The URL is kept as given, without any check.
         */
        public VirtServerInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
