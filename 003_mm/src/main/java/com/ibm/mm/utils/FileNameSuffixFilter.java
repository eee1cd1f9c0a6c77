/*
 * Accepts file names that end with the given suffix, case-sensitively; the directory argument is
 * ignored.
 */
package com.ibm.mm.utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameSuffixFilter implements FilenameFilter {
    private String suffix;

    public FileNameSuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(suffix);
    }
}
