package com.ibm.bpm.command;

import com.ibm.cic.common.logging.Logger;

/**
 * This class is used to control the timeout of feature installation. The way is
 * through starting a thread to count the timeout, when the timeout is
 * passed(the Feature installation process does not complete), the process is
 * destroyed.
 * 
 */
public class ProcessTimeoutThread extends Thread {
	/**
	 * copyright
	 */
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

	/**
	 * The timeout is counted in milliseconds because run adds N_DEFAULT_SLEEP ms per loop; sCmd
	 * only appears in the timeout warning.
	 */
	public ProcessTimeoutThread(Process process_to_timeout,
			int timeout_period, String sCmd) {
		this.m_processToTimeout = process_to_timeout;
		this.m_nTimeoutPeriod = timeout_period;
		this.m_sCmd = sCmd;
	}

	/**
	 * Without a command string, the timeout warning prints "null" for the command.
	 */
	public ProcessTimeoutThread(Process process_to_timeout, int timeout_period) {
		this.m_processToTimeout = process_to_timeout;
		this.m_nTimeoutPeriod = timeout_period;
	}

	public void run() {
		int i = 0;

		// A period of zero or less skips the loop, so the process is destroyed at once unless
		// timing has already been stopped.
		while (!m_fStopTimingProcess && m_nTimeoutPeriod > i) {
			try {
				// An interrupted sleep does not advance i, so interrupts lengthen the wait rather
				// than end it.
				sleep(N_DEFAULT_SLEEP);
				i += N_DEFAULT_SLEEP;
			} catch (InterruptedException e) {
				// ignore the exception and keep timing
			}
		}

		// The stop flag is not volatile, so a stopTiming call from another thread is not
		// guaranteed to be seen here.
		if (!m_fStopTimingProcess) {
			// log the timeout before terminating the process
			Logger.getGlobalLogger()
					.warning(
							new StringBuilder("Waited for").append(m_nTimeoutPeriod) //$NON-NLS-1$
									.append(" ms. The running command [") //$NON-NLS-1$
									.append(m_sCmd)
									.append("] is time out and terminated.") //$NON-NLS-1$
									.toString());
			// This can throw a NullPointerException if stopTiming cleared the reference after the
			// flag check.
			m_processToTimeout.destroy();
		}
	}

	/**
	 * Thread.start can be called only once, so each instance times a single run.
	 */
	public void startTiming() {
		m_fStopTimingProcess = false;
		start();
	}

	public void stopTiming() {
		m_fStopTimingProcess = true;
		m_processToTimeout = null;
	}

	private String m_sCmd = null;

	private Process m_processToTimeout = null;

	private int m_nTimeoutPeriod = 0;

	private boolean m_fStopTimingProcess = true;

	private final static int N_DEFAULT_SLEEP = 5;
}
