/*
 * Orders File objects for the file selector list, putting directories before files and sorting
 * within each group by name, ignoring case.
 */
package com.rallevel.vxin.message.ui;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    final FileSelectorActivity activity;

    FileComparator(FileSelectorActivity activity) {
        this.activity = activity;
    }
    
    // 排序方法，文件夹在前，文件在后
    public int compareFiles(File file1, File file2) {
        // Only a directory against a plain file, or the reverse, is decided here; every other pair
        // goes to the name compare, so folder "b" sorts before file "a.txt".
        if (file1.isDirectory() && file2.isFile()) {
            // 目录在文件前
            return -1;
        }
        else if (file1.isFile() && file2.isDirectory()) {
            // 文件在目录后
            return 1;
        }
        else {
            // 按字母顺序排序
            return file1.getName().compareToIgnoreCase(file2.getName());
        }   
    }
    
    @Override
    public int compare(Object f1, Object f2)
    {
        // This is a raw Comparator, so any element that is not a File throws ClassCastException.
        return compareFiles((File)f1, (File)f2);
    }
}
