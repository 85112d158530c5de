package com.welvitro.ready.license;

import com.eviware.soapui.support.DateUtil;
import com.welvitro.ready.license.exception.InvalidLicenseException;

import java.util.Date;

/**
 * A licence that may not be used before its start date.
 */
public class StartDateInFutureException extends InvalidLicenseException {
    private final Date startDate;

    public StartDateInFutureException(Date startDate) {
        // The date is kept apart from the message so callers need not parse the text.
        super("The license starts on " + DateUtil.formatFull(startDate) + ".");
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }
}
