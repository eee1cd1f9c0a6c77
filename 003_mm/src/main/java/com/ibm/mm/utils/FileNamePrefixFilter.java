/*
 * Accepts file names that start with the given prefix, case-sensitively; the directory argument is
 * ignored.
 */
package com.ibm.mm.utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileNamePrefixFilter implements FilenameFilter {
    private String prefix;

    public FileNamePrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
