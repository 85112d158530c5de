package com.welvitro.servicev.view.virt.datasource;

import com.welvitro.servicev.core.virt.AbstractVirtItem;
import com.welvitro.servicev.view.virt.inspectors.VirtDataSourceInspector;

/**
 * The data sources that the responses of a virt read from, as its Data Sources tab shows them.
 */
public class VirtDataSourceCollectionView extends VirtDataSourceInspector {
    /**
     * Adds nothing to the inspector. A virt that is not local gets an empty data source list.
     */
    public VirtDataSourceCollectionView(AbstractVirtItem virtItem) {
        super(virtItem);
    }
}
