/*
 * Extracts a plugin update archive and reads the update.json it brings into
 * StoragePaths.PLUGIN_DIR. unzip handles the entries in archive order, making folders and writing
 * each file through the shared copy loop. readUpdateJson loads that one fixed path as UTF-8 text,
 * so it only finds the file after an archive has been unpacked into PLUGIN_DIR.
 */
package com.dradanex.mall.common.install;

import com.dradanex.mall.common.StoragePaths;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 插件更新包：解压到插件目录，包内的 update.json 描述要更新的插件
 */
class PluginArchive {
    static final String UPDATE_JSON = "update.json";

    static void unzip(File zip, File destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for every file, because a file entry can come before its
                // folder's entry or have no folder entry at all.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                copy(in, out);
                out.close();
            }
        } finally {
            in.close();
        }
    }

    static String readUpdateJson() throws JSONException {
        try {
            InputStream in = new FileInputStream(StoragePaths.PLUGIN_DIR + UPDATE_JSON);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // An IOException is rethrown as JSONException, so a missing or unreadable file reaches
            // callers the same way as malformed JSON.
            throw new JSONException("无法读取 " + UPDATE_JSON + ": " + e.getMessage());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
