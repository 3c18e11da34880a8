package com.evranor.group.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil2 {
	
	/**
     * 获取指定文件的父目录路径
     * 
     * @param filePath 文件路径
     * @return 返回文件的父目录路径
     */
    public static String getParentPath(String filePath) {
        // Null or empty input is returned as is. A path without a separator gives "", e.g.
        // "a/b.txt" gives "a" and "b.txt" gives "".
        String parentPath = filePath;
        if (!EmptyUtil.isEmpty(parentPath)) {
            int lastIndexOfSeparator = parentPath.lastIndexOf(File.separator);
            if (lastIndexOfSeparator == -1)
                return "";
            else 
                return parentPath.substring(0, lastIndexOfSeparator);
        } else
            return parentPath;
    }
    
    /**
     * 写文件方法
     * @param file 写入文件路路径
     * @param is 写入流
     * @param isContinue 是否指定文件已存在的情况下继续写入。
     * <p>
     * true：指定文件已存在的情况下，继续写该文件，即在原文件
     * 的基础上继续写。不存在则创建新的文件。
     * <p>false：指定文件已存在的情况下，删除原文件，重新写
     * 入文件。
     * @return 写入成功返回true
     */
    public static boolean writeStream(File file, InputStream is,
            boolean isContinue) {

        FileOutputStream fos = null;

        try {
            // 根据目录路径创建父目录
            FileUtil2.createDirectory(file.getAbsolutePath());
            // isContinue true appends. false truncates any existing file.
            fos = new FileOutputStream(file, isContinue);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int ch = 0;
            while ((ch = is.read(buffer)) != -1) {
                fos.write(buffer, 0, ch);
            }
            fos.flush();

        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }

        finally {
            // Closes the caller's input stream too, so it cannot be reused after this call.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }

        // Every failure throws, so true is the only value ever returned.
        return true;
    }

    /**
     * 写文件方法
     * @param filePath 写入文件路径
     * @param fis 写入流
     * @return 写入成功返回true
     */
    public static boolean writeStream(String filePath, InputStream fis) {
        // Always overwrites rather than appends.
        return writeStream(filePath, fis, false);
    }

    /**
     * 写文件方法
     * @param filePath 写入文件路路径
     * @param fis 写入流
     * @param isContinue 是否指定文件已存在的情况下继续写入。
     * <p>
     * true：指定文件已存在的情况下，继续写该文件，即在原文件
     * 的基础上继续写。不存在则创建新的文件。
     * <p>false：指定文件已存在的情况下，删除原文件，重新写
     * 入文件。
     * @return 写入成功返回true
     */
    public static boolean writeStream(String filePath, InputStream fis,
            boolean isContinue) {
        File file = null;
        // A null path leaves file null, and writeStream then throws NullPointerException at
        // getAbsolutePath().
        if (filePath != null) {
            file = new File(filePath);
        }       
        return writeStream(file, fis, isContinue);
    }
    
    /**
     * 写文件方法
     * @param sourcePath 源文件路径
     * @param destPath 目的文件路径
     * @return 写入成功返回true
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        // 获取源路径文件流
        FileInputStream fis;
        try {
            // This stream is handed to writeStream, which closes it.
            fis = new FileInputStream(sourcePath);
        } catch (FileNotFoundException e1) {
            throw new RuntimeException("FileNotFoundException occurred. ", e1);
        }
        // 写文件
        return writeStream(destPath, fis);
    }
    
    /**
     * 在磁盘上创建指定路径的父目录。
     * @param dirPath 路径
     * @return 父目录已存在或创建成功返回true
     */
    public static boolean createDirectory(String dirPath) {
        // Returns false for null, empty or separator-free paths, and also when mkdirs fails.
        String parentPath = getParentPath(dirPath);
        if (!EmptyUtil.isEmpty(parentPath)) {
            File f = new File(parentPath);
            // A plain file sitting at the parent path also reaches mkdirs, which then returns
            // false.
            if (!f.exists() || !f.isDirectory()) {
                return f.mkdirs();
            }
            return true;
        } else {
            return false;
        }
    }

}
