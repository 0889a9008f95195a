/*
 * Works out an application's install state, turns it into a label and a next action, and runs the
 * download and install behind that action. The status comes from the installed package or the
 * unpacked JS page and its version file, then from the in-memory downloads map while a download
 * runs, then from the finished file under files/downloads named by the install URL's hash. A
 * download fills the map and notifies through the application, and a later action installs the
 * file. Package add and remove broadcasts are forwarded to the application.
 */
package com.belnevia.wisedu.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.Utility;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppUtils;

/**
 * The install status of an application, as bits. It is installed when its package is, when its
 * hybrid JS page of the server's version is on disk, or when it has nothing to install. Download
 * and install changes are told to the application's status listeners.
 */
public class AppStatus {

    public static final int STATUS_WAITING = 0x2;
    public static final int STATUS_DOWNLOADING = 0x4;
    public static final int STATUS_DOWNLOADED = 0x10;
    public static final int STATUS_INSTALLED = 0x20;

    /**
     * 0xe covers bits 0x2, 0x4 and 0x8, so WAITING and DOWNLOADING both count as in progress,
     * while 0x10 and 0x20 fall outside it.
     */
    private static final int DOWNLOAD_IN_PROGRESS = 0xe;
    private static final String VERSION_FILE = "version";

    private final LauncherApplication application;
    private final AsyncHttpClient client;
    /** Downloads in progress by install URL: status and percent done. */
    private final Map<String, int[]> downloads = new ConcurrentHashMap<String, int[]>();

    @Inject
    public AppStatus(final LauncherApplication application, AsyncHttpClient client) {
        this.application = application;
        this.client = client;
        // Matches added or removed packages of any name, so an APK app's status can be recounted
        // after the system installer finishes or the app is removed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                application.notifyAppInstallStatusChanged();
            }
        }, filter);
    }

    public int covertStatus(Context context, TApplication app) {
        // null means the open URL is not a hybrid JS page.
        String jsUrl = Utility.getJsUrlFromopenUrl(context, app.getOpenUrl());
        // Hybrid case: the JS file exists and checkHybirdNewVersion gives 0. Otherwise: there is
        // no install URL, or the package is present. Failing both, the download state decides,
        // with 0 when nothing is running or on disk.
        if (jsUrl != null ? Utility.jsFileExsit(jsUrl) && checkHybirdNewVersion(context, app) == 0
                : TextUtils.isEmpty(app.getInstallUrl()) || AppUtils.isInstalled(context, app.getOpenUrl())) {
            return STATUS_INSTALLED;
        }
        return converDownloadStatus(app.getInstallUrl(), 0);
    }

    /** The status of the download of installUrl, or defaultStatus when there is none. */
    public int converDownloadStatus(String installUrl, int defaultStatus) {
        // The map comes first because during a download the data goes to the .part file and the
        // target file does not exist yet.
        int[] download = downloads.get(installUrl);
        if (download != null) {
            return download[0];
        }
        // install deletes a hybrid's file after unzipping, which drops the status back to
        // defaultStatus.
        return downloadFile(installUrl).isFile() ? STATUS_DOWNLOADED : defaultStatus;
    }

    /** Percent done of the application's download in progress; 0 when none is. */
    public int getDownloadPercent(TApplication app) {
        int[] download = downloads.get(app.getInstallUrl());
        return download != null ? download[1] : 0;
    }

    public int convertRes(int status) {
        return convertRes(status, R.string.market_app_add_desktop);
    }

    public int convertRes(int status, int defaultRes) {
        // The order settles mixed bits: installed beats downloaded, which beats in progress. For
        // example, 0x30 gives the open label.
        if ((status & STATUS_INSTALLED) != 0) {
            return R.string.app_status_open;
        } else if ((status & STATUS_DOWNLOADED) != 0) {
            return R.string.app_status_install;
        } else if ((status & DOWNLOAD_IN_PROGRESS) != 0) {
            return R.string.app_status_downloading;
        }
        return defaultRes;
    }

    /** Opens, installs or downloads the application as its status calls for; returns the new status. */
    public int action(Context context, TApplication app, int status) {
        if ((status & STATUS_INSTALLED) != 0) {
            LauncherHandler_.getInstance_(context).start(context, app.getOpenUrl());
        } else if ((status & STATUS_DOWNLOADED) != 0) {
            return install(context, app);
        } else if ((status & DOWNLOAD_IN_PROGRESS) == 0) {
            download(app.getInstallUrl());
            return STATUS_WAITING;
        }
        return status;
    }

    /** 1 when an installed hybrid's JS page is of another version than the server's, else 0. */
    public int checkHybirdNewVersion(Context context, TApplication app) {
        String jsUrl = Utility.getJsUrlFromopenUrl(context, app.getOpenUrl());
        // With no JS file or no detail info there is nothing to compare, so no new version is
        // reported.
        if (!Utility.jsFileExsit(jsUrl) || app.getDetailInfo() == null) {
            return 0;
        }
        File versionFile = new File(jsFolder(jsUrl), VERSION_FILE);
        try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
            // Compares the first line written by install. A missing or unreadable file counts as
            // new, and so does server 1.2 against file 1.1, which gives 1.
            return app.getDetailInfo().getVersion().equals(reader.readLine()) ? 0 : 1;
        } catch (IOException e) {
            return 1;
        }
    }

    private int install(Context context, TApplication app) {
        File file = downloadFile(app.getInstallUrl());
        String jsUrl = Utility.getJsUrlFromopenUrl(context, app.getOpenUrl());
        if (jsUrl == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets this start from a non-activity context.
            context.startActivity(intent);
            return STATUS_DOWNLOADED;
        }
        File folder = jsFolder(jsUrl);
        try {
            // Unzips over the page's own folder. The zip is deleted only after a full unzip, and
            // any IO failure keeps DOWNLOADED so install can be tried again.
            unzip(file, folder);
            file.delete();
            if (app.getDetailInfo() != null) {
                // The server version is saved so the next checkHybirdNewVersion call gives 0.
                try (FileWriter writer = new FileWriter(new File(folder, VERSION_FILE))) {
                    writer.write(app.getDetailInfo().getVersion());
                }
            }
        } catch (IOException e) {
            return STATUS_DOWNLOADED;
        }
        application.notifyHyBirdInstallStatusChanged();
        return STATUS_INSTALLED;
    }

    private void download(final String url) {
        // Status and percent share one array between the map and the handler, so updates need no
        // new map entry.
        final int[] download = {STATUS_WAITING, 0};
        downloads.put(url, download);
        final File file = downloadFile(url);
        // Data goes to a .part file that is renamed only on success, so isFile() on the target
        // means a complete download.
        final File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        client.get(application, url, new FileAsyncHttpResponseHandler(part) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                download[0] = STATUS_DOWNLOADING;
                // 100L keeps the product in long. For example, 60,000,000 of 100,000,000 bytes
                // gives 60 without int overflow, and an unknown size reports 0.
                download[1] = totalSize > 0 ? (int) (100L * bytesWritten / totalSize) : 0;
                application.notifyDownloadStatusChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                part.renameTo(file);
                // Removing the entry hands the status over to the file on disk, now DOWNLOADED.
                downloads.remove(url);
                application.notifyDownloadStatusChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                // The status falls back to 0, so a new tap downloads again.
                part.delete();
                downloads.remove(url);
                application.notifyDownloadStatusChanged();
            }
        });
    }

    private File downloadFile(String url) {
        // Keyed by the URL's hashCode, so the same URL maps to the same file across runs.
        return new File(new File(application.getFilesDir(), "downloads"), String.valueOf(url.hashCode()));
    }

    private static File jsFolder(String jsUrl) {
        // The JS URL's path is used as a local path, and its parent folder holds the page and the
        // version file.
        return new File(Uri.parse(jsUrl).getPath()).getParentFile();
    }

    private static void unzip(File zip, File folder) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve under the folder. Directories are created and existing files
                // overwritten.
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // Reads the current entry to its end; getNextEntry then moves on.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
