// Stand-in for the wizard tool's environment: the current mode, the validators to omit, and which side (wizard or profile library) is active.
package com.ibm.ws.pmt.uiutilities;

import java.util.HashSet;
import java.util.Set;

public class EnvironmentUtilities {
    private static String mode = "create";
    private static boolean profileEnvironment;
    /** "argument/validator" pairs the tool does not run; these are off until a panel asks for them. */
    private static final Set<String> omitted = new HashSet<String>();

    static {
        resetOmitted();
    }

    public static String getCurrentMode() {
        return mode;
    }

    public static void setCurrentMode(String newMode) {
        mode = newMode;
    }

    /** Restores the tool's initial omit list: the costly checks run only when a panel asks for them. */
    public static void resetOmitted() {
        omitted.clear();
        addOmitValidationArgumentValue("dbType", "dbConnectionAvailabilityValidator");
        addOmitValidationArgumentValue("winserviceUserName", "serviceUserAccountValidator");
        addOmitValidationArgumentValue("winserviceUserName", "userAdminPrivilegeValidator");
        addOmitValidationArgumentValue("winservicePassword", "serviceUserAccountValidator");
    }

    public static void addOmitValidationArgumentValue(String argument, String validator) {
        omitted.add(argument + "/" + validator);
    }

    public static void removeOmitValidationArgumentValue(String argument, String validator) {
        omitted.remove(argument + "/" + validator);
    }

    public static boolean isOmitted(String argument, String validator) {
        return omitted.contains(argument + "/" + validator);
    }

    public static void switchToWSProfileEnvironment() {
        profileEnvironment = true;
    }

    public static void switchToPMTEnvironment() {
        profileEnvironment = false;
    }

    public static boolean isWSProfileEnvironment() {
        return profileEnvironment;
    }
}
