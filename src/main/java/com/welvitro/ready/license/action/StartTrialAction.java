/*
 * Starts trial licenses for the requested modules that have no license yet, either through an
 * online email-verification flow or through an offline trial link. perform filters the modules,
 * looks up any existing license, and then takes one of three paths based on saved contact data. If
 * the license server is unreachable, it hands an offline trial URL to each module's license
 * manager. If the saved email is already verified, it downloads and installs the license at once.
 * Otherwise it opens a form whose OK handler saves the data and then installs directly, falls back
 * to offline, or submits a background retriever that requests a verification email and polls until
 * the address is verified. The fields modules, existingLicense and trialUrl are written by the
 * outer methods and read by the inner classes, and the static pendingEmails set coordinates every
 * retriever.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.google.inject.Inject;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.exception.TrialAlreadyRegisteredException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.beans.UserData;
import com.welvitro.ready.license.util.InstallationResult;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.support.preferences.LicenseUserPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import javax.mail.internet.InternetAddress;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dialog is created once per action instance and reused by later perform calls, while modules
 * and existingLicense are reassigned on each call.
 */
public class StartTrialAction extends AbstractLicenseUpdateAction {

    private static final MessageSupport messages = MessageSupport.getMessages(StartTrialAction.class);

    /**
     * These labels serve both as the visible field names and as the keys passed to
     * getComponentValue when reading the form back, so renaming one changes both.
     */
    public final static String FIRST_NAME = "First name";
    public final static String LAST_NAME = "Last name";
    public final static String WORK_EMAIL = "Email";
    public final static String COUNTRY = "Country";
    private final static String PHONE_LABEL = "Phone";
    private final static String STATE_LABEL = "State";
    private final static String COMPANY_LABEL = "Company";

    /**
     * isEmailVerified compares the whole response body to this exact text without trimming, so a
     * body such as "VERIFIED" followed by a newline counts as not verified.
     */
    public static final String VERIFIED = "VERIFIED";

    private static Logger LOG = LoggerFactory.getLogger(StartTrialAction.class);

    /**
     * Runs the TrialLicenseRetriever submitted from handleOk, so the verification request and
     * polling stay off the calling thread.
     */
    private ThreadPoolExecutor threadPool = ThreadPools.getThreadPool();
    /**
     * Supplies the contact data saved by handleOk, which perform reads back on each call.
     */
    private LicenseUserPreferences userPreferences = new LicenseUserPreferences();
    private TrialDialog trialDialog;
    private List<ModuleLicenseInfo> modules;
    /**
     * The first module license found that is a LicenseData, or null. When it is null, the form
     * asks for country, state, company and phone and the URLs send them. Otherwise only the
     * license's own id and organization are sent.
     */
    private LicenseData existingLicense;
    private BackupLicense backupLicense;
    /**
     * Set only by prepareOfflineTrial, and left unchanged if building the offline URL fails.
     */
    private URL trialUrl;

    /**
     * Static, so it is shared across all action instances. It holds the emails whose verification
     * request came from the form. activateTrial removes an email on success and uses membership to
     * decide whether an already-registered error is rethrown.
     */
    private static Set<String> pendingEmails = new HashSet<String>();

    public StartTrialAction() {
        super("Activate Trial", "Starts a trial from inside " + ReadyApiCoreModule.READY_API_NAME);
    }

    /**
     * Every install call passes this object on, and it stays null until injection has run.
     */
    @Inject
    public void setBackupLicense(BackupLicense backupLicense) {
        this.backupLicense = backupLicense;
    }

    /*
     * Either start the trial instantly if the saved email is already verified, or open a form for entering contact data.
     */
    @Override
    public void perform(Workspace target, Object param) {
        // param must be a Parameters instance, or the cast throws ClassCastException.
        Parameters parameters = (Parameters) param;
        try {
            // If the lookup throws, the assignment is skipped and existingLicense keeps whatever
            // value an earlier call left in it.
            existingLicense = findExistingLicense();
        } catch (Exception e) {
            LOG.warn("Failed to retrieve existing licenses. Could not pre-populate license data.");
        }
        // Keeps only modules whose type is null, meaning no license. For example, three requested
        // modules with one already licensed leave two.
        List<ModuleLicenseInfo> modulesWithoutLicense = new ArrayList<ModuleLicenseInfo>();
        for (ModuleLicenseInfo moduleLicense : parameters.modules) {
            if (moduleLicense.getType() == null) {
                modulesWithoutLicense.add(moduleLicense);
            }
        }
        modules = modulesWithoutLicense;
        // The dialog is created lazily and only once, so later calls reuse the same instance.
        if (trialDialog == null) {
            trialDialog = new TrialDialog();
        }
        UserData userData = userPreferences.getUserData();
        // The offline check comes first and returns true only when the saved data is complete and
        // the server cannot be reached, in which case nothing else happens.
        if (tryOfflineActivation(userData)) {
            return;
        }
        // A null userData skips the network check and goes straight to the form. The verification
        // check itself is a blocking HTTP request made on the calling thread.
        if (userData != null && isEmailVerified(userData.getEmail())) {
            startTrial(userData);
        } else {
            trialDialog.setVisible(true);
        }
    }

    /*
     * Builds the URL for activating a trial in offline mode
     */
    private void prepareOfflineTrial(UserData userData) {
        // A retriever is built here only to reuse its URL builder, which also reads the outer
        // existingLicense.
        TrialLicenseRetriever trialLicenseRetriever = new TrialLicenseRetriever(userData, modules);
        try {
            // Produces the external_trial URL with all contact parameters, followed by
            // "&mode=offline".
            trialUrl = trialLicenseRetriever.buildRetrieverUrl("external_trial", "mode=offline");
        } catch (MalformedURLException e) {
            // After this failure trialUrl is not reassigned, so setTrialLinkForModules later
            // passes on its previous value, which may be null.
            LOG.error(e.getMessage(), e);
        }
    }

    /*
    * In case the user data is filled in and the license server is unavailable, prepares a trial in offline mode
    * and returns true, otherwise returns false
    */
    private boolean tryOfflineActivation(final UserData userData) {
        // The boolean returned by construct is read back through getResult at the end of this
        // method.
        ProgressDialogWithResult progressDialogWithResult = new ProgressDialogWithResult(messages.get("StartTrialAction.CheckInet.ProgressBar.Title"), "", 0, messages.get("StartTrialAction.CheckInet.ProgressBar.Text"));
        progressDialogWithResult.setSize(new Dimension(250, 80));
        progressDialogWithResult.setResizable(false);

        progressDialogWithResult.run(new Worker.WorkerAdapter() {
            @Override
            public Object construct(XProgressMonitor monitor) {
                // When the license server can't be reached, offline activation should be tried
                if (userPreferences.isUserDataFilled(userData) && !HttpUtils.isURLAvailable(getLicenseServerUrl())) {
                    UISupport.showInfoMessage(messages.get("StartTrialAction.DownloadTrial.Dialog.Text"),
                            messages.get("StartTrialAction.DownloadTrial.Dialog.Title"));

                    prepareOfflineTrial(userData);

                    // Set trial-link value to proceed with offline-activation for each license-manager
                    setTrialLinkForModules(trialUrl);

                    // Close activation form
                    trialDialog.dispose();

                    return true;
                }

                return false;
            }
        });

        return (Boolean) progressDialogWithResult.getResult();
    }

    /**
     * Downloads and installs the trial synchronously. Failures are shown to the user rather than
     * thrown, and the finally block restores the cursor on every path.
     */
    private void startTrial(UserData userData) {
        TrialLicenseRetriever trialLicenseRetriever = new TrialLicenseRetriever(userData, modules);
        String email = userData.getEmail();
        try {
            UISupport.setHourglassCursor();
            trialLicenseRetriever.installTrialLicense();
            // This log line is reached only after installTrialLicense returns without throwing.
            LOG.info("Starting trial for module(s) {} using email {}", modules, email);
        } catch (InvalidLicenseException e) {
            LOG.error("Unexpected error when attempting to start trial for email " + email, e);
            UISupport.showLicenseError(e.getMessage());
        } catch (Exception e) {
            UISupport.showLicenseError("Failed to download license: " + e.getMessage());
            LOG.warn("Failed to download license using saved user details", e);
        } finally {
            UISupport.resetCursor();
        }
    }

    /**
     * Builds the base URL followed by "verification?email=<encoded>&mode=checkVerification",
     * appending the path directly to the base with no separator added. It then reads the whole
     * response body as text.
     */
    private boolean isEmailVerified(String email) {
        try {
            StringBuilder url = new StringBuilder(getLicenseServerUrl());
            url.append("verification").append("?email=").append(HttpUtils.urlEncodeWithUtf8(email)).append("&mode=checkVerification");
            String response = IOUtils.toString((InputStream) new URL(url.toString()).getContent());
            return VERIFIED.equals(response);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first LicenseData in the list returned for all modules, or null if there is
     * none. An IOException propagates to perform, which only logs it.
     */
    private LicenseData findExistingLicense() throws IOException {
        List<ModuleLicenseInfo> modulesLicenseData = LicenseUtil.getLicenseDataForAllModules(LicenseManagerServiceFactory.getInstance());
        for (ModuleLicenseInfo moduleLicense : modulesLicenseData) {
            if (moduleLicense instanceof LicenseData) {
                return (LicenseData) moduleLicense;
            }
        }
        return null;
    }

    /**
     * Makes one license manager call per module. handleOk passes null here to clear an offline
     * link before starting the online flow.
     */
    private void setTrialLinkForModules(URL url) {
        LicensedModule[] licensedModules = toLicensedModules(modules);
        for (LicensedModule licensedModule : licensedModules) {
            LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(licensedModule).setTrialLink(url);
        }
    }

    /**
     * The array order follows the list order. valueOf needs the module name to match an enum
     * constant exactly, or it throws IllegalArgumentException.
     */
    private LicensedModule[] toLicensedModules(List<ModuleLicenseInfo> licenses) {
        LicensedModule[] result = new LicensedModule[licenses.size()];
        int i = 0;
        for (ModuleLicenseInfo moduleLicense : licenses) {
            result[i++] = LicensedModule.valueOf(moduleLicense.getModuleName());
        }
        return result;
    }

    /**
     * Both region lists are read from classpath resources in the constructor, and countryBox and
     * stateBox exist only when buildContent ran while existingLicense was null.
     */
    private class TrialDialog extends SimpleDialog {
        private SimpleForm form;
        private JComboBox<RegionItem> countryBox;
        private JComboBox<RegionItem> stateBox;
        private RegionItem[] countries;
        private RegionItem[] usStates;
        private RegionItem[] canadaStates;

        @SuppressWarnings("unchecked")
        TrialDialog() {
            super("Activate Trial", "Fill out this form to activate a trial license.", null);
            loadCountries();
            loadStates();
        }

        /**
         * Each line must be "name<TAB>code", because a line without a tab makes parts[1] throw
         * ArrayIndexOutOfBoundsException.
         */
        private void loadCountries() {
            List<String> lines;
            try {
                lines = IOUtils.readLines(StartTrialAction.class.getResourceAsStream("/countries.txt"));
            } catch (IOException e) {
                // Wrapping the failure in an Error means catch blocks for Exception do not catch
                // it.
                throw new Error("Unexpected error - couldn't load list of countries!", e);
            }
            countries = new RegionItem[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                String[] parts = lines.get(i).split("\t");
                countries[i] = new RegionItem(parts[0], parts[1]);
            }
        }

        /**
         * The columns are "code<TAB>name<TAB>country", in a different order from the countries
         * file. Only a third column equal to "Canada" goes to the Canadian list, and every other
         * line goes to the US list.
         */
        private void loadStates() {
            List<String> lines;
            try {
                lines = IOUtils.readLines(StartTrialAction.class.getResourceAsStream("/states.txt"));
                List<RegionItem> usList = new ArrayList<RegionItem>();
                List<RegionItem> caList = new ArrayList<RegionItem>();
                for (String line : lines) {
                    String[] parts = line.split("\t");
                    // RegionItem takes the name first, so parts[1] is the display name and
                    // parts[0] is the code.
                    RegionItem item = new RegionItem(parts[1], parts[0]);
                    if (parts[2].equals("Canada")) {
                        caList.add(item);
                    } else {
                        usList.add(item);
                    }
                }
                usStates = usList.toArray(new RegionItem[usList.size()]);
                canadaStates = caList.toArray(new RegionItem[caList.size()]);
            } catch (IOException e) {
                throw new Error("Unexpected error - couldn't load list of states!", e);
            }
        }

        /**
         * The extra contact fields are added only when existingLicense is null. handleOk and
         * validateForm test the same condition, so all three must stay in step.
         */
        protected Component buildContent() {

            form = new SimpleForm();
            form.appendTextField(FIRST_NAME, "Your first name");
            form.appendTextField(LAST_NAME, "Your last name");
            form.appendTextField(WORK_EMAIL, "Your email at work. We will send you an email and ask you to verify it.");

            if (existingLicense == null) {
                countryBox = form.appendComboBox(COUNTRY, countries, "Your country of residence");
                // The probe item has an empty name but the locale's country code. This works
                // because RegionItem equality looks only at the code. If no entry has that code,
                // the selection stays as it is.
                countryBox.setSelectedItem(new RegionItem("", Locale.getDefault().getCountry()));
                // Item events fire for both the deselected and the newly selected entry, so the
                // state list is rebuilt from the current selection each time.
                countryBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        updateStateChoices();
                    }
                });
                stateBox = form.appendComboBox(STATE_LABEL, new Object[0], "Your state of residence");
                // Fills the state box once at build time so it matches the country that was
                // preselected.
                updateStateChoices();

                form.appendTextField(COMPANY_LABEL, "Your company or organization");
                form.appendTextField(PHONE_LABEL, "Your work phone number");
            }

            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(new EmptyBorder(3, 0, 3, 0));
            panel.add(form.getPanel(), BorderLayout.CENTER);

            return panel;
        }

        /**
         * The code "US" picks the US list and "CA" picks the Canadian list. Any other country gets
         * a single "N/A" entry, so stateBox always has a selected item for handleOk to read.
         */
        private void updateStateChoices() {
            RegionItem selectedCountry = (RegionItem) countryBox.getModel().getSelectedItem();
            if (selectedCountry.code.equals("US")) {
                stateBox.setModel(new DefaultComboBoxModel<RegionItem>(usStates));
            } else if (selectedCountry.code.equals("CA")) {
                stateBox.setModel(new DefaultComboBoxModel<RegionItem>(canadaStates));
            } else {
                stateBox.setModel(new DefaultComboBoxModel<RegionItem>(new RegionItem[]{new RegionItem("N/A", "N/A")}));
            }
        }

        @Override
        protected boolean handleOk() {
            if (!validateForm()) {
                return false;
            }

            UserData userData = new UserData();
            userData.setEmail(form.getComponentValue(WORK_EMAIL));
            userData.setFirstName(form.getComponentValue(FIRST_NAME));
            userData.setLastName(form.getComponentValue(LAST_NAME));

            if (existingLicense == null) {
                RegionItem country = (RegionItem) countryBox.getSelectedItem();
                RegionItem state = (RegionItem) stateBox.getSelectedItem();
                userData.setCountry(country.name);
                userData.setState(state.name);
                userData.setCompany(form.getComponentValue(COMPANY_LABEL));
                userData.setPhone(form.getComponentValue(PHONE_LABEL));
            }
            // The data is saved before any verification, so a later perform can reuse it even if
            // the email is never confirmed.
            userPreferences.saveUserData(userData);

            // A verified address installs synchronously, in the same way perform does.
            if (isEmailVerified(form.getComponentValue(WORK_EMAIL))) {
                startTrial(userData);
            } else {
                // tryOfflineActivation has already disposed the dialog and set the trial links by
                // the time it returns true.
                if (tryOfflineActivation(userData)) {
                    return false;
                }
                UISupport.showInfoMessage(
                        "An email with an activation link will be sent to you.\nPlease click the link in the email to start your trial."
                        , "Activation Mail");

                // The email must be added before the retriever is submitted, because
                // activateTrial's handling of an already-registered error depends on it being
                // present.
                pendingEmails.add(userData.getEmail());
                // Clear the offline trial link before the online activation
                setTrialLinkForModules(null);

                TrialLicenseRetriever trialLicenseRetriever = new TrialLicenseRetriever(userData, modules);
                // The retriever keeps its own references to userData and to the current modules
                // list. perform assigns a new list later rather than altering this one.
                threadPool.submit(trialLicenseRetriever);
            }
            return true;
        }

        /**
         * Name and email are always required, while phone and company are required only when the
         * form shows them. Country and state always have a selection, so they are not checked.
         */
        private boolean validateForm() {
            List<String> missing = new ArrayList<String>();
            if (StringUtils.isNullOrEmpty(form.getComponentValue(FIRST_NAME)) || StringUtils.isNullOrEmpty(form.getComponentValue(LAST_NAME))) {
                missing.add("your name");
            }
            if (!isValidEmail(form.getComponentValue(WORK_EMAIL))) {
                missing.add("a valid email address");
            }
            if (existingLicense == null) {
                if (StringUtils.isNullOrEmpty(form.getComponentValue(PHONE_LABEL))) {
                    missing.add("your phone");
                }
                if (StringUtils.isNullOrEmpty(form.getComponentValue(COMPANY_LABEL))) {
                    missing.add("your company or organization");
                }
            }

            if (missing.isEmpty()) {
                return true;
            }
            // Joins the missing items with commas and uses "and" before the last one. For example,
            // [your name, a valid email address, your phone] becomes "You must enter your name, a
            // valid email address and your phone.", and a single item becomes "You must enter your
            // name.".
            StringBuilder msg = new StringBuilder("You must enter ");
            int n = missing.size();
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    msg.append((i < n - 1) ? ", " : " and ");
                }
                msg.append(missing.get(i));
            }
            msg.append(".");
            UISupport.showErrorMessage(msg.toString());
            return false;
        }

        /**
         * Any exception from parsing or validating the address, including a null input, counts as
         * invalid.
         */
        private boolean isValidEmail(String email) {
            try {
                new InternetAddress(email).validate();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Runnable executed on the thread pool. It also provides the URL building and install steps
     * that startTrial and prepareOfflineTrial use synchronously.
     */
    private class TrialLicenseRetriever implements Runnable {
        private UserData userData;
        private List<ModuleLicenseInfo> modules;

        private TrialLicenseRetriever(UserData userData, List<ModuleLicenseInfo> modules) {
            this.userData = userData;
            this.modules = modules;
        }

        /**
         * Asks the server to send a verification email with mode=create. Polling starts only when
         * the trimmed reply is exactly "EMAIL_SENT", and any other reply ends run without a
         * message.
         */
        public void run() {
            try {
                URL verificationUrl = buildRetrieverUrl("verification", "mode=create");
                String result = IOUtils.toString((InputStream) verificationUrl.getContent());
                if ("EMAIL_SENT".equals(result.trim())) {
                    try {
                        waitForVerificationAndActivate();
                    } catch (IOException e) {
                        LOG.error("Error downloading license", e);
                        UISupport.showLicenseError("License could not be downloaded. Please try again." + LicenseUtil.getCommonSupportLink());
                    } catch (InvalidLicenseException e) {
                        LOG.error("Error installing license", e);
                        UISupport.showLicenseError(e.getMessage());
                    }
                }
            } catch (IOException e) {
                LOG.error("Couldn't create email verification request", e);
                UISupport.showLicenseError("Your request could not be processed at the moment. Please try again." + LicenseUtil.getCommonSupportLink());
            }
        }

        /**
         * Checks every 3 seconds through the outer isEmailVerified. A failed check counts as not
         * verified and the loop keeps going. An interrupt is swallowed, and the loop continues as
         * well.
         */
        private void waitForVerificationAndActivate() throws IOException, InvalidLicenseException {
            // Poll until the email address has been verified
            do {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // can be safely ignored
                }
            }
            while (!isEmailVerified(userData.getEmail()));
            // Locking on the static set makes retrievers from all instances activate one at a
            // time, so the pending check in activateTrial sees a consistent set.
            synchronized (pendingEmails) {
                activateTrial();
            }
        }

        // Installs the trial license and shows a success message
        private void activateTrial() throws IOException, InvalidLicenseException {
            try {
                installTrialLicense();
                Analytics.trackAction(ReadyApiActions.START_TRIAL);
                UISupport.showInfoMessage("<html><body><b>Success!</b><br/><br/>Your 2 week trial is activated.</body></html>", "Pro Activated");
                // The email leaves the pending set only after a successful install.
                pendingEmails.remove(userData.getEmail());
            } catch (TrialAlreadyRegisteredException e) {
                if (pendingEmails.contains(userData.getEmail())) {
                    throw e;
                }
            }
        }

        /**
         * Comma-joins the module names, and three specific module names (compared ignoring case)
         * are all sent as one shared product token. Duplicates are kept, so two of those modules
         * produce the token twice.
         */
        private String buildProductParam(List<ModuleLicenseInfo> modules) {
            StringBuilder sb = new StringBuilder();
            for (ModuleLicenseInfo module : modules) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                String moduleName = module.getModuleName();
                if (moduleName.equalsIgnoreCase(LicensedModule.SoapUING.name())
                        || moduleName.equalsIgnoreCase(LicensedModule.SoapUIPro.name())
                        || moduleName.equalsIgnoreCase(LicensedModule.Secure.name())) {
                    moduleName = "soapUI";
                }
                sb.append(moduleName);
            }
            return sb.toString();
        }

        /**
         * Passing no extra parameters means no trailing "&" is added. The downloaded file is then
         * installed for exactly these modules with backupLicense.
         */
        private void installTrialLicense() throws IOException, InvalidLicenseException {
            URL url = buildRetrieverUrl("external_trial", "");
            LicensedModule[] licensedModules = toLicensedModules(modules);
            File licenseFile = LicenseFileUtil.downloadLicenseFileFromServer(url, licensedModules);
            installLicensesFromFile(backupLicense, licenseFile, licensedModules);
        }


        /**
         * Builds the base URL, then path?email=&firstName=&lastName=&product=, then the license or
         * contact fields, then "&" and the extra parameters when they are non-empty. For example,
         * ("verification", "mode=create") ends in "&mode=create". The product value is appended
         * without encoding, and existingLicense is read when the URL is built, not when the
         * retriever is created.
         */
        private URL buildRetrieverUrl(String path, String extraParameters) throws MalformedURLException {
            String product = buildProductParam(modules);
            StringBuilder url = new StringBuilder(getLicenseServerUrl());
            url.append(path)
                    .append("?email=").append(HttpUtils.urlEncodeWithUtf8(userData.getEmail()))
                    .append("&firstName=").append(HttpUtils.urlEncodeWithUtf8(userData.getFirstName()))
                    .append("&lastName=").append(HttpUtils.urlEncodeWithUtf8(userData.getLastName()))
                    .append("&product=").append(product);
            if (existingLicense != null) {
                // Each license field is appended only when non-null, so a license with neither
                // field adds nothing.
                if (existingLicense.getSalesForceId() != null) {
                    url.append("&sfid=").append(HttpUtils.urlEncodeWithUtf8(existingLicense.getSalesForceId()));
                }
                if (existingLicense.getOrganization() != null) {
                    url.append("&organization=").append(HttpUtils.urlEncodeWithUtf8(existingLicense.getOrganization()));
                }
            } else {
                url.append("&country=").append(HttpUtils.urlEncodeWithUtf8(userData.getCountry()));
                url.append("&state=").append(HttpUtils.urlEncodeWithUtf8(userData.getState()));
                url.append("&organization=").append(HttpUtils.urlEncodeWithUtf8(userData.getCompany()));
                url.append("&phone=").append(HttpUtils.urlEncodeWithUtf8(userData.getPhone()));
            }
            if (!extraParameters.isEmpty()) {
                url.append("&").append(extraParameters);
            }
            return new URL(url.toString());
        }

    }

    /**
     * The display text comes from name through toString, while equality and hashing use only code,
     * which lets a code-only probe select a matching entry.
     */
    private class RegionItem {
        final String name;
        final String code;

        public RegionItem(String name, String code) {
            this.name = name;
            this.code = code;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RegionItem another = (RegionItem) obj;
            return another.code.equals(this.code);
        }

        @Override
        public int hashCode() {
            return code != null ? code.hashCode() : 0;
        }
    }

    /**
     * perform reads only the modules list. The download URL and key are just kept for callers to
     * fetch, and the shorter constructors leave them null.
     */
    public static class Parameters {
        private final List<ModuleLicenseInfo> modules;
        private final URL downloadUrl;
        private final String downloadKey;

        public Parameters(List<ModuleLicenseInfo> modules) {
            this(modules, null);
        }

        public Parameters(List<ModuleLicenseInfo> modules, URL downloadUrl) {
            this(modules, downloadUrl, null);
        }

        public Parameters(List<ModuleLicenseInfo> modules, URL downloadUrl, String downloadKey) {
            this.modules = modules;
            this.downloadUrl = downloadUrl;
            this.downloadKey = downloadKey;
        }

        public URL getUrlToDownloadTrial() {
            return this.downloadUrl;
        }

        public String getDownloadKey() {
            return this.downloadKey;
        }
    }

    /**
     * Any exception is shown and logged, using a stock message when the exception has none. The
     * result then stays null, which yields false.
     */
    public boolean installLicensesFromFile(File file, final String errorMessageIfPresented) {
        InstallationResult result = null;
        try {
            result = installLicensesFromFile(backupLicense, file, errorMessageIfPresented);
        } catch (Exception e1) {
            String message = e1.getMessage() != null ? e1.getMessage() : messages.get("StartTrialAction.GetLicense.Error.Message");
            UISupport.showLicenseError(message);
            LOG.error(message, e1);
        }
        return isLicenseInstalled(result);
    }

    /**
     * First checks that the license server can be reached, and if not shows a message and returns
     * false without downloading. It then calls the two-argument install when no error message is
     * given and the three-argument one otherwise.
     */
    public boolean downloadAndInstallLicense(final URL urlToDownloadTrial, final String errorMessageIfPresented) {
        final ProgressDialogWithResult progressDialogWithResult = new ProgressDialogWithResult(messages.get("StartTrialAction.GetLicense.ProgressBar.Title"), "", 0, messages.get("StartTrialAction.GetLicense.ProgressBar.Text"));
        progressDialogWithResult.setSize(new Dimension(250, 80));
        progressDialogWithResult.setResizable(false);

        progressDialogWithResult.run(new Worker.WorkerAdapter() {
            public Object construct(XProgressMonitor monitor) {
                InstallationResult result = null;
                try {
                    if (!HttpUtils.isURLAvailable(getLicenseServerUrl())) {
                        UISupport.showInfoMessage(messages.get("StartTrialAction.DownloadTrial.Dialog.Text"),
                                messages.get("StartTrialAction.DownloadTrial.Dialog.Title"));
                        return false;
                    }
                    File licenseFile = LicenseFileUtil.downloadLicenseFileFromServer(urlToDownloadTrial);
                    if (errorMessageIfPresented == null) {
                        result = installLicensesFromFile(backupLicense, licenseFile);
                    } else {
                        result = installLicensesFromFile(backupLicense, licenseFile, errorMessageIfPresented);
                    }
                } catch (Exception e) {
                    // Any failure leaves result null, so the worker returns false.
                    UISupport.showLicenseError(e.getMessage());
                    LOG.error(e.getMessage(), e);
                }

                return isLicenseInstalled(result);
            }
        });

        return (Boolean) progressDialogWithResult.getResult();
    }

    /**
     * Returns true only when a result exists and reports that something was installed.
     */
    public boolean isLicenseInstalled(InstallationResult result) {
        if (result == null || result.nothingInstalled()) {
            return false;
        }

        return true;
    }
}
