// Stand-in for the application server's workspace repository context (type only).
package com.ibm.ws.sm.workspace;

public interface RepositoryContext {
}
