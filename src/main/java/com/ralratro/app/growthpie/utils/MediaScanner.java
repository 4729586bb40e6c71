/*
 * Asks the media store to index a file or a whole directory tree. A readable single file is
 * announced with an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. A directory gets its own
 * MediaScanner: scan stores the root in mFile and connects, and once connected the inner client
 * walks the tree depth-first and submits each file. A scan completion then makes the client
 * disconnect.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class MediaScanner {

    /**
     * Owned by this instance and driven by its ScannerClient, which reads mFile from the enclosing
     * object.
     */
    private final MediaScannerConnection mConn;
    private File mFile = null;

    private MediaScanner(Context context) {
        ScannerClient client = new ScannerClient();
        mConn = new MediaScannerConnection(context, client);
    }

    /**
     * A null or empty path returns without doing anything.
     */
    public static void scanFile(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return;
        scanFile(context, new File(path));
    }

    public static void scanFile(Context context, File file) {
        // Missing or unreadable targets are skipped silently.
        if (file == null || !file.exists() || !file.canRead())
            return;
        if (file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } else {
            // A fresh instance per directory, so separate directory scans never share mFile or a
            // connection.
            MediaScanner scanner = new MediaScanner(context);
            scanner.scan(file);
        }
    }

    private void scan(File file) {
        // mFile must be set before connect, because onMediaScannerConnected reads it.
        mFile = file;
        mConn.connect();
    }

    private class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        @Override
        public void onMediaScannerConnected() {
            // Existence is checked again because the directory can vanish between connect and this
            // callback.
            if (mFile != null && mFile.exists())
                scan(mFile);
        }

        /**
         * A file is submitted with a null MIME type, leaving the scanner to infer it from the
         * extension; a directory recurses into each child.
         */
        private void scan(File file) {
            if (file.isFile()) {
                mConn.scanFile(file.getAbsolutePath(), null);
            } else {
                // listFiles returns null for an unreadable directory or an I/O error, which ends
                // this branch.
                if (file.listFiles() == null)
                    return;
                for (File f : file.listFiles()) {
                    scan(f);
                }
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mConn.disconnect();
        }
    }
}
