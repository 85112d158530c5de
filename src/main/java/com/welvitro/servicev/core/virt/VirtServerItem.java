package com.welvitro.servicev.core.virt;

import java.util.Objects;

/**
 * A virt server by its name and the URL of its REST API.
 */
public class VirtServerItem {
    private final String name;
    private final String url;

    public VirtServerItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Items with the same name but different URLs are not equal, and hashCode uses the same two
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VirtServerItem && Objects.equals(name, ((VirtServerItem) o).name)
                && Objects.equals(url, ((VirtServerItem) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }

    @Override
    public String toString() {
        return name;
    }
}
