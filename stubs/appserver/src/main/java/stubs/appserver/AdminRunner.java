// Stand-in for the admin shell's part in running an admin command: create it, set session and parameters, execute, print, save.
package stubs.appserver;

import java.util.Properties;

import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;

/**
 * Usage: AdminRunner &lt;commandName&gt; [targetPath] [-param value]... (repository directory: -Dappserver.config.dir=DIR);
 * targetPath is a containment path (e.g. DataSource=appDS) whose first match becomes the command's target object.
 */
public class AdminRunner {

    /** Runs the command in a new config session and saves the session when the command succeeded. */
    public static CommandResult run(String[] args) throws Exception {
        if (ConfigServiceFactory.getConfigService() == null) {
            // the shell's own local config service, as the process-wide one
            ConfigServiceFactory.createConfigService(true, new Properties());
        }
        AdminCommand command = CommandMgr.getCommandMgr().createCommand(args[0]);
        Session session = new Session();
        command.setConfigSession(session);
        RepositoryConfigService repository = new RepositoryConfigService();
        int first = 1;
        if (args.length > 1 && !args[1].startsWith("-")) {
            ObjectName[] targets = repository.resolve(session, args[1]);
            if (targets.length == 0) {
                repository.discard(session);
                throw new IllegalArgumentException("No config object for the target " + args[1]);
            }
            command.setTargetObject(targets[0]);
            first = 2;
        }
        for (int i = first; i < args.length; i += 2) {
            if (!args[i].startsWith("-") || i + 1 >= args.length) {
                throw new IllegalArgumentException("Expected -param value at: " + args[i]);
            }
            command.setParameter(args[i].substring(1), args[i + 1]);
        }
        command.execute();
        CommandResult result = command.getCommandResult();
        // This saves on success by itself and discards otherwise. In the admin shell, changes stay
        // in the session until an explicit save.
        if (result != null && result.isSuccessful()) {
            repository.save(session, false);
        } else {
            repository.discard(session);
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: AdminRunner <commandName> [targetPath] [-param value]...");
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
