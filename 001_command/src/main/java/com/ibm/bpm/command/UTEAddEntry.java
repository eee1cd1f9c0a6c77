package com.ibm.bpm.command;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class will configure the ute-config.xml file for any newly created profiles
 */
public class UTEAddEntry {
    
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2010."; //$NON-NLS-1$
    
    private UTEConfigService service;
    
    private UTEConfig config;
    
    private File profileHome;
    
    private String profileDir;
    
    private static final String PROFILES_FLDR = "profiles"; //$NON-NLS-1$
    
    private static final String PROPERTIES_FLDR = "properties"; //$NON-NLS-1$
    
    private static final String WTE_FLDR = "wte"; //$NON-NLS-1$
    
    private char delim;
    
    private String encryptedPW="";
    
    
    /**
     * Writes the ute-config.xml entry for the given profile
     * @throws CoreException
     */
    public void run(String[] parms) throws CoreException{
        
        // The delimiter has to be set before any path below is built.
        init();               
        
        //Sequence of parameters passed as arguments: 
        //BPMHOME:parm[0], profilename:parm[1], username:parm[2], db2username:parm[3], db2port:parm[4]
        profileDir = parms[0]+delim+PROFILES_FLDR+delim;
        
        // $BPMHOME/profiles/<profilename>/wte
        profileHome = new File(profileDir + parms[1] +delim+WTE_FLDR);
        
        // This has to run before the config is built, because it fills the password that goes into
        // it.
        setEncryptedPassword(parms[0],parms[1]);
        List ute = new ArrayList();
        UTEProfileConfig cfg = new UTEProfileConfig(parms[1],parms[2],getEncryptedPassword(),parms[3],parms[4]);
        ute.add(cfg);
       
        config = new UTEConfig();
        config.setProfiles( ute );
        // A failed write is reported to the caller.
        if (!service.saveUTEConfig(profileHome, config)) {
            throw new CoreException(new Status(IStatus.ERROR, Utils.PLUGIN_ID,
                    "Could not write the UTE configuration for profile " + parms[1])); //$NON-NLS-1$
        }
    }
    

    private void init(){
        delim = isWindows()? '\\':'/';
        service = UTEConfigService.getConfigService();
    }
    
    private String getEncryptedPassword(){
        return this.encryptedPW;
    }
    
    /**
     * This method gets the encrypted password 
     * @param bpmhome
     * @param profileName
     * This method also deletes the temporary file which contains the password from the properties folder.
     */
    private void setEncryptedPassword(String bpmhome, String profileName){
        // For example, bpmhome /opt/bpm and profile P1 give /opt/bpm/properties/UTE_P1.tmp.
        String fileName = bpmhome+delim+PROPERTIES_FLDR+delim+"UTE_"+profileName+".tmp"; //$NON-NLS-1$ //$NON-NLS-2$
        File f = new File(fileName);
        FileInputStream fstream=null;
        DataInputStream in=null;
        BufferedReader br=null;
        try {
        if(f.exists()){
            fstream = new FileInputStream(fileName);
            in = new DataInputStream(fstream);
            br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            // Only the last line of the file is kept as the password.
            while ((strLine = br.readLine()) != null)   {
                this.encryptedPW = strLine;
            }
            br.close();
            in.close();
            // The file is removed only after a full read; if reading throws, it stays and the
            // password stays empty.
            f.delete();
        }
        }catch(Exception e){
        }
        
    }
    
    /**
     * This method gets the OS information of the system 
     * @return true if the OS is Windows else false
     */
    private boolean isWindows(){
        String sOs = System.getProperty("os.name");
        // This check is case sensitive, unlike Utils.isWindows.
        if(sOs.startsWith("Windows")){
            return true;
        }
        else{
            return false;
        }
    }
        
    
}
