// Stand-in for the application server's config session handle: an id the config service keeps a workspace under.
package com.ibm.websphere.management;

import java.util.concurrent.atomic.AtomicLong;

public class Session {
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis());

    private final String id = "session" + COUNTER.incrementAndGet();

    public Session() {
    }

    public String toString() {
        return id;
    }
}
