package com.eviware.soapui.plugins.vcs.actions;

/**
 * The Git menu's entry that puts a project under version control, as {@link VcsInitRepositoryAction}
 * does.
 */
public class VcsInitRepositoryMenuAction extends VcsInitRepositoryAction {
}
