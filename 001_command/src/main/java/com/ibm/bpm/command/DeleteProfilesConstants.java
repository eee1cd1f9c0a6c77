/*
 * Holds the string keys and matching rules that DeleteProfiles uses: the system property names it
 * sets, the product IDs it accepts as its second argument, and the augmentor name fragments that
 * mark a profile as belonging to each product.
 */
package com.ibm.bpm.command;

public class DeleteProfilesConstants {

	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011."; //$NON-NLS-1$

	public static final String S_WAS_HOME_ARG = "WAS_HOME"; //$NON-NLS-1$
	public static final String S_WAS_INSTALL_ROOT_ARG = "was.install.root"; //$NON-NLS-1$
	/**
	 * Also serves as the empty result of the profile lookup, which makes deleteprofiles return OK.
	 */
	public static final String S_EMPTY = ""; //$NON-NLS-1$
	public static final String S_PROFILE_REGISTRY_ARG = "WS_PROFILE_REGISTRY"; //$NON-NLS-1$
	public static final String S_WPS = "WBI"; //$NON-NLS-1$
	public static final String S_ESB = "ESB"; //$NON-NLS-1$
	public static final String S_WBM = "WBM"; //$NON-NLS-1$
	public static final String S_WPBS = "WPBS"; //$NON-NLS-1$
	public static final String S_WBSF = "WBSF"; //$NON-NLS-1$
	/**
	 * ENDSWITH values are tested with endsWith and CONTAINS values with indexOf, against each
	 * augmentor string of a profile.
	 */
	public static final String S_WBISRVR_TEMPLATE_ENDSWITH = ".wbiserver"; //$NON-NLS-1$
	public static final String S_BPM_PROCCTR_TEMPLATE_ENDSWITH = ".procctr.adv"; // Advanced profile Process center //$NON-NLS-1$
	public static final String S_BPM_PROCSRV_TEMPLATE_ENDSWITH = ".procsvr.adv"; // Advanced profile Process server //$NON-NLS-1$
	public static final String S_PROCCTR_TEMPLATE_ENDSWITH = ".procctr"; //$NON-NLS-1$
	public static final String S_PROCSRV_TEMPLATE_ENDSWITH = ".procsvr"; //$NON-NLS-1$
	public static final String S_BPC_TEMPLATE_ENDSWITH = ".bpc"; //$NON-NLS-1$
	public static final String S_ESBSRVR_TEMPLATE_ENDSWITH = ".esbserver"; //$NON-NLS-1$
	public static final String S_WBMSRVR_TEMPLATE_CONTAINS = "wbmonitor"; //$NON-NLS-1$
	public static final String S_WPBSSRVR_TEMPLATE_CONTAINS = "wpbs"; //$NON-NLS-1$
	public static final String S_WBSFSRVR_TEMPLATE_ENDSWITH = ".wbsfabric"; //$NON-NLS-1$
	

	
}
