/*
 * Measures a file, or the total of a directory tree, in bytes and turns the count into either a
 * number in a chosen unit or a text with an automatically picked unit. Both public methods follow
 * the same path: directories are summed recursively through getDirectoryLength, and plain files go
 * through getFileLength. Any exception leaves the byte count at 0 before conversion. Measuring a
 * path that does not exist creates an empty file there.
 */
package com.solritix.smartcar.utils;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * ClassName：FileSizeUtils
 * Description：手机文件大小工具类
 * 包含多个获取常用文件大小的方法
 */
public class FileSizeUtils {
    /**
     * Unit codes accepted by getFileSize, where each step divides by 1024 once more: UNIT_KB
     * divides the byte count by 1024 and UNIT_GB by 1073741824.
     */
    public static final int UNIT_B = 1;    //0次方
    public static final int UNIT_KB = 2;   //10次方
    public static final int UNIT_MB = 3;   //20次方
    public static final int UNIT_GB = 4;   //30次方

    /**
     * 获取指定文件的指定单位的大小
     *
     * @param filePath
     *            文件路径
     * @param sizeType
     *            获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return 返回指定的大小
     */
    public static double getFileSize(String filePath, int sizeType) {
        File file=new File(filePath);
        long blockSize=0;
        try {
            if(file.isDirectory()){
                blockSize = getDirectoryLength(file);
            }else{
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        // Example: 1536 bytes with UNIT_KB gives 1.5, and any sizeType other than the four unit
        // codes gives 0.0.
        return FileSizeUtils.convertSize(blockSize, sizeType);
    }

    /**
     * 获取指定文件的大小，自动选择合适的单位
     *
     * @param filePath
     *            文件路径
     * @return 返回带单位的大小文本
     */
    public static String getFileSizeText(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if(file.isDirectory()){
                blockSize = getDirectoryLength(file);
            }else{
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        return FileSizeUtils.formatSize(blockSize);
    }

    /**
     * 获取文件的大小，文件不存在时会创建该文件
     *
     * @return 返回文件的大小
     */
    private static long getFileLength(File file) throws Exception{
        long fileSize = 0;
        if (file.exists()) {
            // length() returns a long, so sizes beyond Integer.MAX_VALUE bytes are reported
            // correctly.
            fileSize = file.length();
        } else {
            // A missing file is created empty and reported as size 0, so measuring has a side
            // effect on the file system.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return fileSize;
    }

    /**
     * 获取文件夹的大小
     *
     * @return 返回文件夹的大小
     */
    private static long getDirectoryLength(File file) throws Exception{
        long fileSize = 0;
        // Sums recursively, and an exception from any entry aborts the whole sum, so the public
        // caller reports 0 rather than a partial total. If listFiles returns null, the resulting
        // exception is caught by the caller in the same way.
        File flist[] = file.listFiles();
        for(int i=0;i<flist.length;i++){
            if(flist[i].isDirectory()){
                fileSize+=getDirectoryLength(flist[i]);
            }else{
                fileSize+=getFileLength(flist[i]);
            }
        }
        return fileSize;
    }

    /**
     * 将文件大小转换成合适的单位显示
     *
     * @param size 文件大小
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled separately because the "#.00" pattern would print it as ".00". The
        // thresholds are powers of 1024: 1536 bytes gives "1.50KB" and 5242880 gives "5.00MB".
        // This formatter uses the default locale, so the decimal separator can vary.
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 将文件大小转换成指定的单位显示
     */
    private static double convertSize(long size, int sizeType) {
        // Locale.US fixes the decimal separator to a dot, which Double.valueOf needs in order to
        // parse the formatted text. Formatting and then parsing rounds the result to two decimals.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeDouble=0.0;
        switch (sizeType) {
            case FileSizeUtils.UNIT_B:
                fileSizeDouble = Double.valueOf(df.format((double) size));
                break;
            case FileSizeUtils.UNIT_KB:
                fileSizeDouble =  Double.valueOf(df.format((double) size / 1024));
                break;
            case FileSizeUtils.UNIT_MB:
                fileSizeDouble =  Double.valueOf(df.format((double) size / 1048576));
                break;
            case FileSizeUtils.UNIT_GB:
                fileSizeDouble =  Double.valueOf(df.format((double) size / 1073741824));
                break;
            default:
                break;
        }
        return fileSizeDouble;
    }
}
