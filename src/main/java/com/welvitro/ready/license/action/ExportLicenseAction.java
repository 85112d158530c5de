/*
 * Packs installed license files and reserve license files into a zip and copies it to a
 * destination file. actionPerformed asks the user for a target through a save dialog and exports
 * every module from LicensedModule.getReadyApiLicensedModules(); exportToFile exports only the
 * module of the service it is given. Both paths call createLicenseZip, which writes the archive
 * into a new UUID-named directory under java.io.tmpdir, then copy it with FileUtils.copyFile and
 * record an analytics event. The injected factory must be set before either export runs, because
 * each module's service is looked up through it. Failures are logged and never rethrown.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionConfiguration(targetType = Workspace.class)
public class ExportLicenseAction extends AbstractAction {
    private static Logger log = LoggerFactory.getLogger(ExportLicenseAction.class);
    /**
     * Used both as the read chunk length and as the BufferedInputStream buffer size in
     * addFileToZip.
     */
    static final int BUFFER_SIZE = 2048;
    
    /**
     * Stays null until Guice calls the setter; an export before that fails inside createLicenseZip
     * and only gets logged.
     */
    private LicenseManagerServiceFactory licenseServiceFactory;

    public ExportLicenseAction() {
        super("Export");
        putValue(SHORT_DESCRIPTION, "Exports installed licenses");
    }

    @Inject
    public void setLicenseServiceFactory(LicenseManagerServiceFactory licenseServiceFactory) {
        this.licenseServiceFactory = licenseServiceFactory;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // saveAs returns null when the user cancels, so nothing is built, copied or tracked.
            File licenseFile = UISupport.getFileDialogs().saveAs(this, "Export licenses", null, null, new File("licenses.zip"));
            if (licenseFile == null) {
                return;
            }
            // The zip is fully written and closed in the temp directory before the copy, so the
            // destination only receives a finished archive.
            File licenseTempFile = createLicenseZip(LicensedModule.getReadyApiLicensedModules());
            FileUtils.copyFile(licenseTempFile, licenseFile);
            Analytics.trackAction(ReadyApiActions.EXPORT_LICENSE);
        } catch (Exception ex) {
            log.error("Failed to export license.",ex);
        } 
    }

    /**
     * Returns false for null arguments or any exception and true after the copy. Only the module
     * is taken from the given service; the zip's contents come from the service the factory
     * returns for that module.
     */
    public boolean exportToFile(File licenseFile, LicenseManagerService licenseManagerService) {
        try {
            if(licenseFile == null || licenseManagerService == null) {
            	return false;
            }
        	File licenseTempFile = createLicenseZip(licenseManagerService.getLicensedModule());
        	FileUtils.copyFile(licenseTempFile, licenseFile);
        	Analytics.trackAction(ReadyApiActions.EXPORT_LICENSE);
        	return true;
        } catch (Exception ex) {
            log.error("Failed to export license.",ex);
            return false;
        }
    }
    /**
     * Example: for SoapUIPro with a license present and a reserve license, the zip holds the Pro
     * license file plus whichever of the Pro and NG reserve files exist.
     */
    private File createLicenseZip(LicensedModule... licensedModules) throws IOException {
        String tempDirName = System.getProperty("java.io.tmpdir") + File.separator + UUID.randomUUID().toString();
        File directory = new File(tempDirName);
        
        // mkdir returns false if the path exists or cannot be created; the random UUID makes an
        // existing directory unlikely.
        if(directory.mkdir()== false) {
        	throw new IOException("Couldn't create directory " + directory);
        }
        
        File file = new File(tempDirName + File.separator + "licenses.zip");
    
		// try-with-resources closes the stream, which writes the zip's central directory before
		// the file is returned.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));) {
		    for (LicensedModule licensedModule : licensedModules) {
		        LicenseManagerService licenseManagerService = licenseServiceFactory.getLicenseManagerServiceForModule(licensedModule);
		        String licenseFilePath = licenseManagerService.getLicenseFilePath();
		        if (licenseManagerService.isLicensePresent()) {
		            addFileToZip(out, licenseFilePath);
		        }
		        // Reserve paths are checked with exists() because a path can be listed with no
		        // file behind it; the main license file relies on isLicensePresent instead.
		        if(licenseManagerService.reserveLicenseExists()){
		        	for (File file1 : getReserveLicenseFiles(licensedModule)) {
		        		if (file1.exists()) {
		        			addFileToZip(out, file1.getAbsolutePath());
		        		}
					}
		        }
		    }
		}
        
		return file;
    }
    
    // SoapUIPro and SoapUING export each other's reserve license files as well
    private File[] getReserveLicenseFiles(LicensedModule licensedModule){
    	// For either of these two modules the array always holds both reserve paths, Pro first.
    	if(licensedModule == LicensedModule.SoapUIPro || licensedModule == LicensedModule.SoapUING){
    		File[] reserveLicenseFilePaths = {new File(LicensedModule.SoapUIPro.getReserveLicenseFilePath()), new File(LicensedModule.SoapUING.getReserveLicenseFilePath())}; 
    	
    		return reserveLicenseFilePaths;
    	}
    	
    	File[] reserveLicenseFilePaths = {new File(licensedModule.getReserveLicenseFilePath())};
    	return reserveLicenseFilePaths;
    }

    private void addFileToZip(ZipOutputStream out, String licenseFilePath) throws IOException {
        File fileToZip = new File(licenseFilePath);
        // Entries are named by file name only, so two files with the same name would make
        // putNextEntry throw a ZipException.
        out.putNextEntry(new ZipEntry(fileToZip.getName()));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read;
        try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(fileToZip), BUFFER_SIZE)) {
            // read returns -1 at end of file; each pass writes only the count actually read, at
            // most 2048 bytes.
            while ((read = inputStream.read(bytesIn, 0, BUFFER_SIZE)) != -1) {
                out.write(bytesIn, 0, read);
            }
            out.flush();
        }
    }
}
