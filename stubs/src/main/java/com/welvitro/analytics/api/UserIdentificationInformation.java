package com.welvitro.analytics.api;

/**
 * What is known of the user's company and position, for analytics.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public class UserIdentificationInformation {
    private String company;
    private String position;

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
