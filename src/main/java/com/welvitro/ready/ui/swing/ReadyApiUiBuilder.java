/*
 * Supplies the module-specific parts of the common UI builder: the quick-create entries at the top
 * of the create menu, and when module labels are shown.
 */
package com.welvitro.ready.ui.swing;

import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.starterpage.StarterPageModule;
import com.welvitro.ready.ui.ModuleLicenseMapper;
import com.welvitro.ready.ui.actions.file.QuickCreateFunctionalTestAction;
import com.welvitro.ready.ui.actions.file.QuickCreateLoadTestAction;
import com.welvitro.ready.ui.actions.file.QuickCreateSecureTestAction;
import com.welvitro.ready.ui.actions.file.QuickCreateVirtAction;
import com.welvitro.ready.ui.toolbar.ReadyApiToolbarBuilder;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ReadyApiUiBuilder extends CommonUiBuilder {

    ReadyApiUiBuilder(List<ReadyApiModule> modules, ReadyApiDisplayDispatcher displayDispatcher,
                             Workspace workspace, ReadyApiToolbarBuilder readyApiToolbarBuilder, ModuleLicenseMapper licenseMapper) {
        super(modules, displayDispatcher, workspace, readyApiToolbarBuilder, licenseMapper);
    }

    @Override
    protected int addModulesQuickCreateActions(JMenu createMenu) {
        // Each item is inserted at the current index, so the four entries appear first and in this
        // order. The returned count, 4, is the position just after them.
        int index = 0;
        createMenu.add(new JMenuItem(new QuickCreateFunctionalTestAction(messages.get("ReadyApiUiBuilder.NewFunctionalTestTitle"))), index++);
        createMenu.add(new JMenuItem(new QuickCreateSecureTestAction(messages.get("ReadyApiUiBuilder.NewSecureTestTitle"))), index++);
        createMenu.add(new JMenuItem(new QuickCreateLoadTestAction(messages.get("ReadyApiUiBuilder.NewLoadTestTitle"))), index++);
        createMenu.add(new JMenuItem(new QuickCreateVirtAction(messages.get("CommonUiBuilder.NewVirtTitle"))), index++);
        return index;
    }

    @Override
    protected boolean shouldShowLabelsForModule() {
        // Labels show only while the active module is a StarterPageModule; every other module,
        // including null, yields false.
        return activeModule instanceof StarterPageModule;
    }
}
