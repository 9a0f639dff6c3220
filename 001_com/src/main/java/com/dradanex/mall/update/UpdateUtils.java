/*
 * Static, stateless helpers for the update flow: numeric comparison of dotted and whole-number
 * version strings, reading the app's own version name and code, checking connectivity and Wi-Fi,
 * testing or deleting a file by path, and computing a file's MD5 as hex. The package-info, MD5 and
 * isVersionGreater helpers catch failures and return an empty string, null or false, while
 * compareVersion lets parse errors through.
 */
package com.dradanex.mall.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * Des: app升级工具类
 */

public class UpdateUtils {

    
    /**
     * 比较int的两个的数大小。
     */
    private static int compareInt(int i1, int i2) {
      return i1 > i2 ? 1 : ((i1 == i2) ? 0 : ((i1 < i2) ? -1 : 100));
    }

    /**
     * 比较版本号
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 大于返回1, 小于返回-1, 等于返回0, 没有可比较的位数返回100
     */
    public static int compareVersion(String version1, String version2) {
      // Each part is compared as an integer, so "1.10" vs "1.9" returns 1 because 10 > 9, unlike a
      // string comparison. Parts of version2 beyond version1's length are never read, so "1.2" vs
      // "1.2.5" returns 0. A part that isn't an integer makes parseInt throw
      // NumberFormatException, which isn't caught here.
      String[] v1 = version1.split("\\.");
      String[] v2 = version2.split("\\.");
      for (int i = 0; i < v1.length; ++i) {
        int v1Val = Integer.parseInt(v1[i]);
        int v2Val = i < v2.length ? Integer.parseInt(v2[i]) : 0; // 缺少的位数按0比较
        if (compareInt(v1Val, v2Val) == -1) {
          return -1;
        }
        if (compareInt(v1Val, v2Val) == 1) {
          return 1;
        }
        // 相等情况下对应位数版本号继续比较
        if (compareInt(v1Val, v2Val) == 0 && i == v1.length - 1) {
          return 0;
        }
      }
      // Reached only when version1 splits into no parts, as "." does, because split drops trailing
      // empty strings. Any non-empty array returns inside the loop at its last index.
      return 100;
    }

  /**
   * 获取格式化后的字符串
   */
  public static String getFormattedString(Context context, int res, String value) {
    String msg = context.getResources().getString(res);
    // The resource string needs a specifier such as %s for value to appear in the result.
    msg = String.format(msg, value);
    return msg;
  }

  /**
   * 检测网络是否连接
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
  }

  /**
   * wifi 是否连接
   */
  public static boolean isWifiConnected(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Checks only the type of the active network, not isConnected as isNetworkConnected does.
    return (activeNetworkInfo != null) && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
  }

  /**
   * 根据路径判断文件是否存在
   *
   * @return 文件存在返回true，文件不存在或是文件夹返回false
   */
  public static boolean fileExists(String filePath) {
    File file = new File(filePath);
    return file.exists() && file.isFile();
  }

  /**
   * 根据路径删除文件
   *
   * @return 返回是否删除
   */
  public static boolean deleteFile(String filePath) {
    boolean success = false;
    File file = new File(filePath);
    if (file.exists() && file.isFile()) {
      success = file.delete();
    }
    return success;
  }


    /**
     * 比较两个整数形式的版本号,前者大则返回true,否则(包括为空或无法解析)返回false
     */
    public static boolean isVersionGreater(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        try {
            // Compares as whole numbers, so "12" vs "9" gives true. A dotted value such as "1.2"
            // fails to parse and gives false.
            return Integer.parseInt(version1) > Integer.parseInt(version2);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 获取version字符串
     *
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionCode(Context context) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Appending the int to the empty string turns a code of 42 into "42". On failure the
            // empty string is returned.
            version += pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @return md5 value
     */
    public static String getFileMd5(String path){
        File file = new File(path);
        String md5 = null;
        if (!file.exists() || !file.isFile()) {
            return md5;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            // Maps the whole file read-only into memory and feeds it to the digest in a single
            // update call instead of reading it through a buffer.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);

            // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number. %032x
            // pads the hex with leading zeros to 32 characters, since a digest whose first byte is
            // 0x0a would otherwise print as 31 digits.
            md5 = String.format("%032x", new BigInteger(1,digest.digest()));
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }
}
