/*
 * Value object holding five strings that describe one profile entry, with field-by-field equality
 * and a toString that masks the password. equals and hashCode both treat null fields as a value of
 * their own. Two configs with the same five values, nulls included, are therefore equal and hash
 * alike.
 */
package com.ibm.bpm.command;

/** 
 * This class is a vo that holds the user,password and db parameters  
 */
public class UTEProfileConfig {

	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2010."; //$NON-NLS-1$

	private String name;

	private String username;

	private String password;

	private String db2username;

	private String db2port;

	public UTEProfileConfig() {
	}

	public UTEProfileConfig(String name, String username, String password,
			String db2username, String db2port) {
		this.name = name;
		this.username = username;
		this.password = password;
		this.db2username = db2username;
		this.db2port = db2port;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDB2Username() {
		return db2username;
	}

	public void setDB2Username(String db2username) {
		this.db2username = db2username;
	}

	public String getDB2Port() {
		return db2port;
	}

	public void setDB2Port(String db2port) {
		this.db2port = db2port;
	}

	/**
	 * The password label has no '=' and prints "*****" when a password is set, or "null" when it
	 * is unset, so the real password never appears in the text.
	 */
	public String toString() {
		return "name=" + name + "," + "username=" + username + "," //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
				+ "password" + (password == null ? null : "*****") + "," //$NON-NLS-1$ //$NON-NLS-2$
				+ "db2username=" + db2username + "," + "db2port=" + db2port; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (!(o instanceof UTEProfileConfig))
			return false;

		UTEProfileConfig o2 = (UTEProfileConfig) o;

		if (!isEqual(name, o2.getName()) || !isEqual(username, o2.getUsername())
				|| !isEqual(password, o2.getPassword()) || !isEqual(db2username, o2.getDB2Username())
				|| !isEqual(db2port, o2.getDB2Port()))
			return false;

		return true;
	}

	/**
	 * Sums the field hashes, counting null as 0. Fields are not weighted by position, so swapping
	 * two values keeps the same hash; equals still tells such configs apart.
	 */
	public int hashCode() {
		return hash(name) + hash(username) + hash(password)
				+ hash(db2username) + hash(db2port);
	}

	private static boolean isEqual(String s1, String s2) {
		return (s1 == null ? s2 == null : s1.equals(s2));
	}

	private static int hash(String s) {
		return (s == null ? 0 : s.hashCode());
	}
}
