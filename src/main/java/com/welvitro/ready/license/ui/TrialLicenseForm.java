/*
 * Defines the trial license form through annotations: the AForm on the interface sets its title,
 * description and icon, and each String constant carries an AField whose name equals the
 * constant's value.
 */
package com.welvitro.ready.license.ui;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm( description = "Enter information required for Trial License", name = "ReadyAPI Trial License", icon = "/applications-system.png" )
public interface TrialLicenseForm
{

	@AField( name = "Name", description = "The Name of the license holder" )
	String NAME = "Name";

	@AField( name = "Organization", description = "The Organization of the license holder" )
	String ORGANIZATION = "Organization";

	@AField( name = "E-Mail", description = "The E-Mail of the license holder" )
	String EMAIL = "E-Mail";
}
