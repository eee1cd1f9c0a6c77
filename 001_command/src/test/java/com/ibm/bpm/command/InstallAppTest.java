/*
 * Checks how InstallApp turns the outcome of a shell command into an Eclipse status. Each test
 * builds name=value arguments, runs the operation through InstallTree.statusOf and asserts the
 * severity, code and message of the status it throws. The install helper always supplies the six
 * values a run needs, with /bin/sh -c running the given script, so a test changes only the
 * script's exit code or adds parameters such as failOnError or workingDir.
 */
package com.ibm.bpm.command;

import static com.ibm.bpm.command.InstallTree.statusOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallAppTest {

    /**
     * Puts the six fixed parameters first and any extra ones after them; the two commandArg
     * entries make the command line /bin/sh -c script.
     */
    private static IStatus install(String script, String... extra) {
        // The array is sized for the fixed values plus the extras, so install("exit 0",
        // "workingDir=x") passes seven arguments, with workingDir at index 6.
        String[] args = new String[6 + extra.length];
        String[] fixed = { "command=/bin/sh", "commandArg=-c", "commandArg=" + script, "description=test app",
                "logLocation=/tmp/app.log", "appName=App1" };
        System.arraycopy(fixed, 0, args, 0, 6);
        System.arraycopy(extra, 0, args, 6, extra.length);
        // statusOf returns null when run returns normally, and every caller reads the severity of
        // the result, so even a successful install is expected to end by throwing a CoreException.
        return statusOf(new InstallApp()::run, args);
    }

    @Test
    void commandExitingZeroGivesOk() {
        IStatus status = install("exit 0");
        assertEquals(IStatus.OK, status.getSeverity());
        // The status code carries the script's exit code, here 0.
        assertEquals(0, status.getCode());
    }

    @Test
    void exitCodesMapToSeverities() {
        IStatus partial = install("exit 2");
        assertEquals(IStatus.WARNING, partial.getSeverity());
        // The warning message names both the appName and the logLocation given to the helper.
        assertEquals("The application App1 was installed with warnings. See the log in /tmp/app.log.", partial.getMessage());

        IStatus failed = install("exit 5");
        assertEquals(IStatus.ERROR, failed.getSeverity());
        assertEquals(5, failed.getCode());
        assertTrue(failed.getMessage().startsWith("The application App1 could not be installed"));

        // The value "FALSE " is upper case and has a trailing space, and the test still expects it
        // to turn exit 5 into a warning that keeps code 5.
        IStatus tolerated = install("exit 5", "failOnError=FALSE ");
        assertEquals(IStatus.WARNING, tolerated.getSeverity());
        assertEquals(5, tolerated.getCode());
    }

    @Test
    void missingRequiredParameterIsNamedInOrder() {
        // Only command and appName are given, and the message names description, so description is
        // checked before logLocation and only the first missing parameter is reported.
        IStatus status = statusOf(new InstallApp()::run, "command=/bin/true", "appName=A");
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("The required parameter description is missing.", status.getMessage());
    }

    @Test
    void missingCommandOrWorkingDirectoryFails() {
        // A command path that does not exist is expected to give code 1 with an empty message, not
        // a message naming the path.
        IStatus noCommand = statusOf(new InstallApp()::run, "command=/no/such/cmd", "description=d",
                "logLocation=l", "appName=A");
        assertEquals(IStatus.ERROR, noCommand.getSeverity());
        assertEquals(1, noCommand.getCode());
        assertEquals("", noCommand.getMessage());

        // A workingDir that does not exist is an error whose message contains that directory.
        IStatus noDir = install("exit 0", "workingDir=/no/such/dir");
        assertEquals(IStatus.ERROR, noDir.getSeverity());
        assertTrue(noDir.getMessage().contains("/no/such/dir"));
    }

    @Test
    void relativeCommandIsFoundInTheWorkingDirectory(@TempDir Path dir) throws Exception {
        Path script = Files.writeString(dir.resolve("install.sh"), "#!/bin/sh\nexit 0\n");
        // The script must be marked executable, or starting install.sh by itself would fail before
        // the exit code is read.
        script.toFile().setExecutable(true);
        // command=install.sh is a bare name, and the run succeeds only if it is resolved against
        // workingDir.
        IStatus status = statusOf(new InstallApp()::run, "command=install.sh", "workingDir=" + dir, "description=d",
                "logLocation=l", "appName=A");
        assertEquals(IStatus.OK, status.getSeverity());
    }
}
