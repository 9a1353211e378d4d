package com.evvalia.android.utils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The DriveServiceHelper: runs the Drive REST v3 calls for the backup zip on its own worker thread
 * and hands back Tasks, whose listeners run on the main thread. With the DRIVE_FILE scope the app
 * sees only the files it created itself, so the backup is found by its fixed name.
 */
public class GoogleDriveHelper {

    private static final String TAG = "GoogleDriveHelper";
    private static final String MIME_TYPE_ZIP = "application/zip";

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive driveService;

    public GoogleDriveHelper(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Id of the newest not-trashed file named name, or null when there is none.
     */
    private String findFileId(String name) throws Exception {
        FileList list = driveService.files().list()
                .setQ("name = '" + name.replace("'", "\\'") + "' and trashed = false")
                .setOrderBy("modifiedTime desc")
                .setFields("files(id, name)")
                .execute();
        List<com.google.api.services.drive.model.File> files = list.getFiles();
        return files == null || files.isEmpty() ? null : files.get(0).getId();
    }

    /**
     * zip 을 name 으로 올린다. 같은 이름의 백업이 있으면 그 내용을 바꾼다.
     */
    public Task<com.google.api.services.drive.model.File> saveFileToDrive(final String name, final File zip) {
        return Tasks.call(executor, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {
                FileContent content = new FileContent(MIME_TYPE_ZIP, zip);
                String fileId = findFileId(name);
                LogUtil.d(TAG, "saveFileToDrive::name = " + name + ", fileId = " + fileId + ", size = " + zip.length());
                if (fileId == null) {
                    com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                            .setName(name)
                            .setMimeType(MIME_TYPE_ZIP);
                    return driveService.files().create(metadata, content).setFields("id, name").execute();
                }
                return driveService.files().update(fileId, null, content).setFields("id, name").execute();
            }
        });
    }

    /**
     * 가장 최근 백업(DIET_BACKUP.zip)을 localPath 로 받는다. 백업이 없거나 받지 못하면 ApiException 으로 실패한다.
     */
    public Task<File> downFileFromDrive(final String localPath) {
        return Tasks.call(executor, new Callable<File>() {
            @Override
            public File call() throws Exception {
                try {
                    File local = new File(localPath);
                    String fileId = findFileId(local.getName());
                    LogUtil.d(TAG, "downFileFromDrive::localPath = " + localPath + ", fileId = " + fileId);
                    if (fileId == null) {
                        throw new java.io.FileNotFoundException("no backup on drive: " + local.getName());
                    }
                    if (local.getParentFile() != null) local.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(local);
                    try {
                        driveService.files().get(fileId).executeMediaAndDownloadTo(out);
                    } finally {
                        out.close();
                    }
                    return local;
                } catch (Exception e) {
                    LogUtil.e(e);
                    throw new ApiException(new Status(CommonStatusCodes.ERROR, e.getMessage()));
                }
            }
        });
    }
}
