// Stand-in for the installer's part in running an operation: create it, call run(args), report its status.
package stubs.installer;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class OperationRunner {

    private static final String[] SEVERITIES = { "OK", "INFO", "WARNING", "", "ERROR" };

    /** Runs the named operation class with the given arguments; returns the status it threw, or null. */
    public static IStatus run(String className, String[] args) throws Exception {
        Object operation = Class.forName(className).getDeclaredConstructor().newInstance();
        try {
            operation.getClass().getMethod("run", String[].class).invoke(operation, (Object) args);
            return null;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof CoreException) {
                return ((CoreException) e.getCause()).getStatus();
            }
            throw e;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: OperationRunner <operation class> [args...]");
            System.exit(2);
        }
        IStatus status = run(args[0], Arrays.copyOfRange(args, 1, args.length));
        if (status == null) {
            System.out.println("returned normally");
        } else {
            int severity = status.getSeverity();
            String name = severity < SEVERITIES.length ? SEVERITIES[severity] : String.valueOf(severity);
            System.out.println(name + " code=" + status.getCode() + " message=" + status.getMessage());
        }
    }
}
