/*
 * Defines the add/update license form through AForm and AField annotations, with one constant per
 * field. The user either picks a license file or enters a sales order number with email and name.
 */
package com.welvitro.ready.license.ui;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm( name = "Add/Update ReadyAPI License", description = "Enter ReadyAPI license data as obtained at purchase", icon = "/applications-system.png" )
public interface UpdateLicenseForm
{

	/**
	 * These two texts are the options of the radio group below, so a selected value equals one of
	 * them exactly.
	 */
	public static final String FROM_FILE = "From File (If you have a license file)";
	public static final String USING_SALES_ORDER_NUMBER = "Download Using Sales Order Number (If you have a Sales Order Number)";

	@AField( type = AField.AFieldType.RADIOGROUP, name = "License Source", description = "Select the license source", values = { FROM_FILE, USING_SALES_ORDER_NUMBER } )
	public String LICENSE_SOURCE = "License Source";

	@AField( type = AField.AFieldType.FILE, name = "License File", description = "The license file" )
	public String LICENSE_FILE = "License File";

	/**
	 * A LABEL entry rather than an input; like the other fields, its value repeats its name,
	 * including the leading ###.
	 */
	@AField( name = "###You can select a single license key or a licenses.zip file", description = "You can select a single license key or a licenses.zip file", type = AField.AFieldType.LABEL )
	public String LICENSE_INFO_LABEL = "###You can select a single license key or a licenses.zip file";

	@AField( type = AField.AFieldType.STRING, name = "Sales Order Number", description = "The Sales Order Number you received.")
	public String SALES_ORDER_NUMBER = "Sales Order Number";

	@AField( type = AField.AFieldType.STRING, name = "EMail", description = "Your work email" )
	public String EMAIL = "EMail";

	@AField( name = "First Name", description = "", type = AField.AFieldType.STRING    )
	public String FIRST_NAME = "First Name";

	@AField( name = "Last Name", description = "", type = AField.AFieldType.STRING )
	public String LAST_NAME = "Last Name";

	/**
	 * The only field with a url, given as a relative path.
	 */
	@AField( name = "###Add/Update an existing license", description = "Add/Update an existing license", type = AField.AFieldType.LABEL_LINK, url="/general-info/licensing/index.html" )
	public String ADD_UPDATE_LICENSE_LINK = "###Add/Update an existing license";


}
