package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Date;

/**
 * Meta data about licensee for a specific Module. For details about types of licenses
 * please see {@link LicenseType}
 *
 */
public interface ModuleLicenseInfo {

	/**
	 * Gets the name of the Licensee
	 * 
	 * @return string that represents name of the Licensee
	 */
	public String getName();

	/**
	 * Gets name of organization of the Licensee
	 * 
	 * @return string that represents organization of the Licensee
	 */
	public String getOrganization();

	/**
	 * Gets the moment since when this license is active
	 * 
	 * @return Date that represents since when this license is active
	 */
	public Date getLicenseStartDate();

	/**
	 * Gets the moment since when this license is expired
	 * 
	 * @return Date that represents since when this license is expired
	 */
	public Date getExpirationDate();

	/**
	 * Gets type of the license
	 * 
	 * @return type of the license
	 */
	public LicenseType getType();

	/**
	 * Gets license Id
	 * 
	 * @return string that represents license Id
	 */
	public String getLicenseId();

	/**
	 * Gets name of the licensed Module
	 * 
	 * @return string that represents name of the licensed Module
	 */
	public String getModuleName();

	/**
	 * gets email of the Licensee
	 * 
	 * @return email of the Licensee
	 */
	public String getEmail();

	/**
	 * @return the number of allowed running virtualizations
	 */
	public int getNumberOfAllowedRunningVirts();

	/**
	 * Gets ready api module instance
	 * 
	 * @return ready api module instance
	 */
	public LicensedModule getLicensedModule();

	/**
	 * Gets SalesForce Id
	 * 
	 * @return string that represents SalesForce Id
	 */
	public String getSalesForceId();

	/**
	 * Checks if the license is expired
	 * 
	 * @return true if the license is expired, false - otherwise
	 */
	public boolean isExpired();

	/**
	 * Checks if the license is professional
	 * 
	 * @return true if the license is professional, false - otherwise
	 */
	public boolean isProfessionalLicense();

	/**
	 * Checks if the license is fixed, see {@link LicenseType}
	 * 
	 * @return true if the license is fixed, false - otherwise
	 */
	public boolean isFixedLicense();

	/**
	 * Gets remaining daily test case executions quota
	 * 
	 * @return integer that represents remaining daily test case executions quota
	 */
	public int getDailyTestCaseExecutionsQuota();

	/**
	 * Gets the license timeout for associated product
	 */
	public int getLicenseTimeout();
}
