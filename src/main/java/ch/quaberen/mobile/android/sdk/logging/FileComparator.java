/*
 * Orders files newest first by last-modified time, so index 0 of a sorted array holds the most
 * recently changed file.
 */
package ch.quaberen.mobile.android.sdk.logging;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        if (f1.lastModified() < f2.lastModified()) return 1;
        else if (f1.lastModified() > f2.lastModified()) return -1;
        else return 0;
    }

}
