package com.eviware.soapui.plugins.vcs;

/**
 * A branch of a repository; a remote one has no local branch yet.
 */
public class VcsBranch {
    private final String name;
    private final boolean remote;

    public VcsBranch(String name, boolean remote) {
        this.name = name;
        this.remote = remote;
    }

    public String getName() {
        return name;
    }

    public boolean isRemote() {
        return remote;
    }

    @Override
    public String toString() {
        // A remote branch reads as "main (remote)", so lists can tell it from a local branch of
        // the same name.
        return remote ? name + " (remote)" : name;
    }
}
