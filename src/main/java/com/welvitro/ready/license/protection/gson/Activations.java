package com.welvitro.ready.license.protection.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The activations of a licence as the licence server lists them, with the number of copies that
 * can still be activated.
 */
public class Activations {
    private int numberOfCopiesAvailable;
    /**
     * The list starts empty, so an answer without it yields no activations.
     */
    private List<Activation> activations = new ArrayList<>();

    public int getNumberOfCopiesAvailable() {
        return numberOfCopiesAvailable;
    }

    /**
     * A new list is returned on each call; changing it leaves this object as it is.
     */
    public List<Activation> getActiveActivations() {
        List<Activation> active = new ArrayList<>();
        for (Activation activation : activations) {
            if (activation.isActive()) {
                active.add(activation);
            }
        }
        return active;
    }

    /**
     * The active activation on the host, or null.
     */
    public Activation getLocalActivation(String hostName) {
        for (Activation activation : getActiveActivations()) {
            // Case is ignored, both host fields are tried, and the first active match wins. A null
            // hostName throws NullPointerException.
            if (hostName.equalsIgnoreCase(activation.getHost()) || hostName.equalsIgnoreCase(activation.getActivationHost())) {
                return activation;
            }
        }
        return null;
    }
}
