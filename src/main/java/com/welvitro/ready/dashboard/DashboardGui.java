/*
 * Contract for a dashboard view: show tagged content in a titled overlay, or remove a tile by its
 * tag.
 */
package com.welvitro.ready.dashboard;

import javafx.scene.Node;

import javax.annotation.Nullable;

public interface DashboardGui
{
    /**
     * The icon may be null; title and tag carry no such annotation.
     */
    void showInOverlay( Node content, String title, @Nullable Node icon, String tag );

    void removeTile( String tag );
}
