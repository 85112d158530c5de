/*
 * Keeps a cache of captioned Swing components and highlights those whose visible caption contains
 * a lowercase, trimmed search key. A component added while a key is active is marked straight
 * away. Each mark call first unmarks everything recorded in markedPreviously, so only the latest
 * key's matches stay highlighted.
 */
package com.welvitro.ready.util.search;

import com.eviware.soapui.support.StringUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ComponentMarker {

    private final MultiCache<MarkTextWrapper> componentsToSearch = new MultiCache<>();
    private final List<MarkTextWrapper> markedPreviously = new ArrayList<>();

    private String key = null;

    public void addComponent(Component component, Runnable matchCallback, Object... keys) {
        MarkTextWrapper markTextWrapper = new MarkTextWrapper(component, matchCallback);
        if (check(markTextWrapper)) {
            markComponent(markTextWrapper);
        }
        componentsToSearch.cache(markTextWrapper, keys);
    }

    public void addComponent(Component component, Runnable matchCallback) {
        // Passes the current cache size as the single key.
        addComponent(component, matchCallback, componentsToSearch.size());
    }

    public void unmarkAllMarked() {
        key = null;
        for (MarkTextWrapper markTextWrapper : markedPreviously) {
            markTextWrapper.unmark();
        }
        markedPreviously.clear();
    }

    private void markComponent(MarkTextWrapper toMark) {
        toMark.mark(key);
        markedPreviously.add(toMark);
    }

    public void mark(String s) {
        unmarkAllMarked();
        if (StringUtils.isNullOrEmpty(s)) {
            return;
        }
        // Lowercased to match MarkTextWrapper's lowercase caption and then trimmed, so "  Name "
        // becomes "name"; blank input unmarks everything and stops here.
        String key = s.toLowerCase().trim();
        if (key.isEmpty()) {
            return;
        }
        this.key = key;

        componentsToSearch.values().stream().filter(this::check).forEach(this::markComponent);
    }

    /**
     * Nothing matches until mark has stored a non-empty key.
     */
    private boolean check(MarkTextWrapper wrapper) {
        if (StringUtils.hasContent(key) && wrapper.check(key)) {
            return true;
        }
        return false;
    }


}
