/*
 * Exposes only the files registered through allowFile, as content URIs whose path is the file's
 * own path. allowFile records the path in a static map and builds the URI. openFile looks up the
 * URI's path in that map, refuses any other path with FileNotFoundException, and opens the file
 * read-only unless the path was allowed as writable. Query, insert, update, delete and type lookup
 * do nothing and return null or 0.
 */
package valmeMex.valmeMex.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the files allowed through allowFile, and no others. */
public class PrivateFileContentProvider extends ContentProvider {
    private static final String AUTHORITY = "valmeMex.valmeMex.privatefiles";

    /** Allowed file paths, each with whether it may be opened for writing. */
    private static final Map<String, Boolean> allowedFiles = new ConcurrentHashMap<>();

    public static Uri allowFile(String path, boolean writable) {
        // Allowing the same path again overwrites its writable flag. Entries are never removed, so
        // a path stays served for as long as the process runs.
        allowedFiles.put(path, writable);
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(path).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Boolean writable = allowedFiles.get(uri.getPath());
        if (writable == null) {
            throw new FileNotFoundException("not an allowed file: " + uri);
        }
        // For example, a read-only entry requested with mode "rw" still gets a read-only
        // descriptor; only writable entries honour the caller's mode.
        int fileMode = writable ? ParcelFileDescriptor.parseMode(mode) : ParcelFileDescriptor.MODE_READ_ONLY;
        return ParcelFileDescriptor.open(new File(uri.getPath()), fileMode);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
