/*
 * Mutable holder for the list of profile entries that UTEConfigService writes out. The list is
 * stored as given, without copying, and may be null.
 */
package com.ibm.bpm.command;

import java.util.List;

public class UTEConfig {
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
    
    private List<UTEProfileConfig> profiles;
    
    public UTEConfig(){
    }

    public UTEConfig(List<UTEProfileConfig> profiles){
        this.profiles = profiles;
    }

    public List<UTEProfileConfig> getProfiles(){
        return profiles;
    }

    public void setProfiles(List<UTEProfileConfig> profiles){
        this.profiles = profiles;
    }
}
