package com.welvitro.ready.license.protection;

import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies of modules' licence files taken before a change, so that a failed change can be undone.
 */
public class BackupLicense {
    private static final Logger log = LoggerFactory.getLogger(BackupLicense.class);

    private final LicenseManagerServiceFactory licenseManagerServiceFactory;
    /**
     * The three collections belong to one backup and are emptied together in clearBackUp. A path
     * is either in backupFiles or in missingFiles, never both.
     */
    private final Set<LicensedModule> backedUpModules = new HashSet<>();
    private final Map<String, String> backupFiles = new LinkedHashMap<>();
    /**
     * Paths that did not exist at backup time. Reverting deletes them, so a file that the failed
     * change created goes away again.
     */
    private final Set<String> missingFiles = new HashSet<>();

    @Inject
    public BackupLicense(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
    }

    /**
     * Backs up the licences of every module of the desktop program.
     */
    public void backup() {
        try {
            for (LicensedModule module : LicensedModule.getReadyApiLicensedModules()) {
                createLicenseBackupForModule(module);
            }
        } catch (IOException e) {
            // Modules copied before the failure stay recorded, so a later revert still puts them
            // back.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the module's licence, reserve licence and secret storage aside, and notes the ones
     * that do not exist. A module is backed up once until the backup is cleared.
     */
    public void createLicenseBackupForModule(LicensedModule module) throws IOException {
        // add is false for a module already backed up. The first snapshot is kept, and a later
        // call cannot replace it with files the change has already altered.
        if (!backedUpModules.add(module)) {
            return;
        }
        for (String path : getLicenseFilePaths(module)) {
            File file = new File(path);
            if (file.exists()) {
                // Each copy is a new file in the system temporary folder and stays there until
                // clearBackUp deletes it.
                File copy = File.createTempFile(file.getName(), ".backup");
                FileUtils.copyFile(file, copy);
                backupFiles.put(path, copy.getPath());
            } else {
                missingFiles.add(path);
            }
        }
    }

    /**
     * The copies taken, by the path of the file they copy.
     */
    public Map<String, String> getBackupFiles() {
        // The live map is returned, so a caller who changes it changes what a revert puts back.
        return backupFiles;
    }

    /**
     * Puts back the backed-up licence files of every module but the given ones, and has those
     * modules read their licences again.
     */
    public void revertAllModulesExcept(List<LicensedModule> modules) {
        // Reverted modules stay in the backup, so a second revert or clearBackUp still covers
        // them.
        for (LicensedModule module : new ArrayList<>(backedUpModules)) {
            if (modules.contains(module)) {
                continue;
            }
            try {
                for (String path : getLicenseFilePaths(module)) {
                    // Each path is copied back, deleted if it was missing at backup time, or left
                    // as it is when it was never backed up.
                    if (backupFiles.containsKey(path)) {
                        FileUtils.copyFile(new File(backupFiles.get(path)), new File(path));
                    } else if (missingFiles.contains(path)) {
                        FileUtils.deleteQuietly(new File(path));
                    }
                }
                // The licence is read again only after all three files are back, so the module
                // never reads a mix of old and new files.
                licenseManagerServiceFactory.getLicenseManagerServiceForModule(module).initLicenseSupport(false, true);
            } catch (Exception e) {
                // A failure on one module is logged, and the remaining modules are still reverted.
                log.error("Could not put back the license of " + module.getModernName(), e);
            }
        }
    }

    /**
     * Deletes the copies and forgets the backup.
     */
    public void clearBackUp() {
        for (String copy : backupFiles.values()) {
            FileUtils.deleteQuietly(new File(copy));
        }
        // Clearing the sets lets the next backup take fresh copies of the same modules.
        backupFiles.clear();
        missingFiles.clear();
        backedUpModules.clear();
    }

    private static String[] getLicenseFilePaths(LicensedModule module) {
        return new String[]{module.getLicenseFilePath(), module.getReserveLicenseFilePath(), module.getSecretFilePath()};
    }
}
