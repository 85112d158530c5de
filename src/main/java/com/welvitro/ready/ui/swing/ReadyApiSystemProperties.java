/*
 * Constant keys: a version property name, two update feed locations and an updater application id.
 */
package com.welvitro.ready.ui.swing;

public interface ReadyApiSystemProperties {

    String VERSION = "ready.version";

    String READY_API_UPDATE_URL = "http://updates.example/version-update/readyapi-updates.xml";
    String READY_API_UPDATE_ADDITIONAL_URL = "http://updates.example/version-update/readyapi-updates-additional.xml";
    String READY_API_UPDATER_APP_ID = "YOUR_UPDATER_APP_ID";
}
