package com.ibm.bpm.command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/** A fresh copy of the stand-in install tree, and a way to read the status an operation throws. */
class InstallTree {

    static Path copyTo(Path target) throws IOException {
        // Resolved against the working directory, so the tests must run with the module directory
        // as the current directory.
        Path source = Paths.get("../stubs/installer/install").toAbsolutePath().normalize();
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk visits a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = target.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    // COPY_ATTRIBUTES keeps the execute bits, so the copied shell scripts can
                    // still be run.
                    Files.copy(p, dest, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        return target;
    }

    interface Operation {
        void run(String[] args) throws CoreException;
    }

    /** The status the operation threw, or null when it returned normally. */
    static IStatus statusOf(Operation operation, String... args) {
        try {
            operation.run(args);
            return null;
        } catch (CoreException e) {
            return e.getStatus();
        }
    }
}
