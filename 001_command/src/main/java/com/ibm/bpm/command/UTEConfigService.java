/*
 * Builds an XML document with a prefixed root element and one child element per profile entry. It
 * then serializes the document, pretty-printed, into a fixed file name inside a given directory. A
 * single shared instance is handed out through a lazily initialized holder class. saveUTEConfig
 * reports every failure as false rather than an exception, from DOM setup through validation,
 * directory creation and writing, and it closes the output stream in all cases.
 */
package com.ibm.bpm.command;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class UTEConfigService {
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2010."; //$NON-NLS-1$
    
    private static final String DOM_IMPL = "LS 3.0"; //$NON-NLS-1$
    
    private static final String DOM_PRETTY_PRINT = "format-pretty-print"; //$NON-NLS-1$
    
    private static final String UTE_CONFIG_FILE = "ute-config.xml"; //$NON-NLS-1$
    
    private static final String UTE_CONFIG_NS = "http://www.ibm.com/ws/sca/runtime/core"; //$NON-NLS-1$
    
    private static final String UTE_CONFIG_PF = "pf"; //$NON-NLS-1$
    
    private static final String ELEM_UTE_CONFIG = "ute-config"; //$NON-NLS-1$
    
    private static final String ELEM_PROFILE = "profile";//$NON-NLS-1$
    
    private static final String ATTR_NAME = "name"; //$NON-NLS-1$
    
    private static final String ATTR_USERNAME = "username"; //$NON-NLS-1$
    
    private static final String ATTR_PASSWORD = "password"; //$NON-NLS-1$
    
    private static final String ATTR_DB2USERNAME = "db2username"; //$NON-NLS-1$
    
    private static final String ATTR_DB2PORT = "db2port"; //$NON-NLS-1$
    
    /**
     * This method returns the shared instance of this class
     * @return The Instance of this class
     */
    public static UTEConfigService getConfigService(){
        // The holder class is loaded, and the instance created, only on the first call here. Class
        // initialization makes that creation happen once across threads.
        return InstanceHolder.instance;
    }
    
    private static class InstanceHolder {
        static UTEConfigService instance = new UTEConfigService();
    }
    
    /**
     * Constructor
     */
    UTEConfigService() {
    }
    
    
    /**
     * This method creates the file ute-config.xml in the given wte directory location in the profile
     * @param wteDir
     * @param config
     * @return A boolean indcating the status of the ute-config.xml file generation  
     */
    public boolean saveUTEConfig( File wteDir, UTEConfig config ) {
        // These asserts run only with assertions enabled. Either way a null argument ends in a
        // false return, because both the AssertionError and the later NullPointerException are
        // caught below.
        assert wteDir != null : "Runtime may not be null"; //$NON-NLS-1$
        assert config != null : "config may not be null";  //$NON-NLS-1$
        
        OutputStream output = null;
        
        try {
            DOMImplementationRegistry reg = DOMImplementationRegistry.newInstance();
            // Looks up a DOM implementation that supports Load and Save 3.0. It is later cast to
            // DOMImplementationLS to get the serializer, and a null lookup result ends in false.
            DOMImplementation domImpl = reg.getDOMImplementation(DOM_IMPL);
            
            Document doc = domImpl.createDocument( UTE_CONFIG_NS, ELEM_UTE_CONFIG, null );
            
            Element root = doc.getDocumentElement();
            
            // With this prefix the root serializes as pf:ute-config, bound to the configuration
            // namespace.
            root.setPrefix(UTE_CONFIG_PF);
            
            List<UTEProfileConfig> utconfigs = config.getProfiles();
            
            // A null list writes a document with only the root, and null entries are skipped. An
            // entry with any null or empty field aborts the whole save with false, before the
            // output file is opened.
            if( utconfigs != null ) {
                for( UTEProfileConfig utconfig : utconfigs ) {
                    if( utconfig == null )
                        continue;
                    
                    String name = utconfig.getName();
                    String user = utconfig.getUsername();
                    String pass = utconfig.getPassword();
                    String dbuser = utconfig.getDB2Username();
                    String dbport = utconfig.getDB2Port();
                    
                    if( isEmpty( name, user, pass, dbuser, dbport ) ) {
                        throw new Exception( "Required attributes not set for profile " + utconfig ); //$NON-NLS-1$
                    }
                    else {
                        Element profile = doc.createElementNS( UTE_CONFIG_NS, ELEM_PROFILE );
                        profile.setPrefix(UTE_CONFIG_PF);
                        // Attributes are set without a namespace, so they appear unprefixed on
                        // each pf:profile element. The password is written exactly as it is held
                        // in the entry.
                        profile.setAttribute( ATTR_NAME, name );
                        profile.setAttribute( ATTR_USERNAME, user );
                        profile.setAttribute( ATTR_PASSWORD, pass );                    
                        profile.setAttribute( ATTR_DB2USERNAME, dbuser );
                        profile.setAttribute( ATTR_DB2PORT, dbport );
                        root.appendChild( profile );
                    }
                }
            }
            
            DOMImplementationLS impl = (DOMImplementationLS)domImpl;
            LSSerializer serializer = impl.createLSSerializer();
            DOMConfiguration config2 = serializer.getDomConfig();
            config2.setParameter(DOM_PRETTY_PRINT, true);
            
            // Ensure the wte directory is present
            if( !wteDir.exists() ) {
                // mkdir creates only the last directory level, so a missing parent directory makes
                // this fail and the save returns false.
                if( !wteDir.mkdir() ) {
                    throw new Exception( "Unable to create directory " + wteDir ); //$NON-NLS-1$
                }
                    
            }
            
            File config3 = new File( wteDir, UTE_CONFIG_FILE );
            LSOutput op = impl.createLSOutput();
            // FileOutputStream replaces any existing ute-config.xml. The boolean from
            // serializer.write becomes the return value.
            output = new BufferedOutputStream( new FileOutputStream( config3 ) );
            op.setByteStream( output );  
            
            return serializer.write(doc, op);
        }
        catch( Throwable t ) {
            return false;
        }
        finally {
            // Closing also flushes the buffered bytes. This runs after the return value is
            // computed, and an IOException from close is ignored, leaving that value unchanged.
            if( output != null ) {
                try {
                    output.close();
                }
                catch( IOException io ) {
                }
            }
        }
    }
    
    /**
     * Returns true as soon as one value is null or zero-length: ("a", "", "b") stops at the second
     * value. Whitespace-only strings count as set.
     */
    private static boolean isEmpty( String... values ) {
        for( String value : values ) {
            if( value == null || value.length() == 0 ) {
                return true;
            }                
        }
        
        return false;
    }
}
