package com.ibm.bpm.command;

import com.ibm.cic.common.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class reports the success messages specific to the offering
 * after the installation process is completed successfully.
 */
public class SuccessMessage {
    
    /**
     * The success text is returned as an INFO-severity CoreException, so this method always
     * throws; parms is unused.
     */
    public void run(String[] parms) throws CoreException {
        String returnStatusMessage = Messages.Success_instruction1 + " " + Messages.Success_instruction2; //$NON-NLS-1$
        // Displaying success message
        Logger.getGlobalLogger().info(
                returnStatusMessage);
        CoreException customError = new CoreException(new Status(IStatus.INFO,
                Utils.PLUGIN_ID, IStatus.INFO, returnStatusMessage, null));
        throw customError;
        
    } 
}
