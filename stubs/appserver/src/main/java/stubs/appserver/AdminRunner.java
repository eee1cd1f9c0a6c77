// Stand-in for the admin shell's part in running an admin command: create it, set session and parameters, execute, print, save.
package stubs.appserver;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;

/** Usage: AdminRunner &lt;commandName&gt; [-param value]... (repository directory: -Dappserver.config.dir=DIR) */
public class AdminRunner {

    /** Runs the command in a new config session and saves the session when the command succeeded. */
    public static CommandResult run(String[] args) throws Exception {
        AdminCommand command = CommandMgr.getCommandMgr().createCommand(args[0]);
        Session session = new Session();
        command.setConfigSession(session);
        for (int i = 1; i < args.length; i += 2) {
            if (!args[i].startsWith("-") || i + 1 >= args.length) {
                throw new IllegalArgumentException("Expected -param value at: " + args[i]);
            }
            command.setParameter(args[i].substring(1), args[i + 1]);
        }
        command.execute();
        CommandResult result = command.getCommandResult();
        RepositoryConfigService repository = new RepositoryConfigService();
        if (result != null && result.isSuccessful()) {
            repository.save(session, false);
        } else {
            repository.discard(session);
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: AdminRunner <commandName> [-param value]...");
            System.exit(2);
        }
        CommandResult result = run(args);
        if (result == null) {
            System.out.println("No result");
        } else if (result.isSuccessful()) {
            System.out.println(result.getResult());
        } else {
            System.out.println("Exception: " + result.getException());
            for (Throwable t = result.getException().getCause(); t != null; t = t.getCause()) {
                System.out.println("Caused by: " + t);
            }
            System.exit(1);
        }
    }
}
