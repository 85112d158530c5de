/*
 * Message that a licensed module lost its license, carrying the module name from LicenseMessage
 * plus a Reason that prints as readable text.
 */
package com.welvitro.ready.license.events;

public class LicenseLostMessage extends LicenseMessage {
        /**
         * Each constant keeps its display text, so LICENSE_EXPIRED prints as "License Expired."
         * instead of its constant name.
         */
        public enum Reason {
                LICENSE_EXPIRED("License Expired."),
                LICENSE_LOCK_EXPIRED("License Lock Expired."),
                LICENSE_NOT_LOCKED("License Not Locked."),
                LICENSE_DEACTIVATED("License Deactivated."),
                LICENSE_REMOVED("License Removed."),
                LICENSE_LOCK_REVOKED("License Lock revoked.");

                private String message;

                Reason(String message) {
                        this.message = message;
                }

                /**
                 * Returns the display text, so logging or concatenating a Reason shows the
                 * sentence.
                 */
                @Override
                public String toString() {
                        return message;
                }
        }

        private Reason reason;

        public LicenseLostMessage(String licensedModuleName, Reason reason){
                super(licensedModuleName);
                this.reason = reason;
        }

        public Reason getReason() {
                return reason;
        }
}
