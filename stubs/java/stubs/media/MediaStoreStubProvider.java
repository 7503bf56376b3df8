/*
 * STAND-IN, for tests only: not part of the app. Robolectric has no MediaStore content provider,
 * so this small provider for authority "media" plays its part for the recorder: rows live in an
 * in-memory SQLite table (the MediaStore column names the app writes: _display_name,
 * relative_path, is_pending, mime_type, _data), and openFile hands out a real file per row under
 * the cache directory. Only what the app calls is here: query, insert, update, delete, openFile.
 * Register it in a test with Robolectric.setupContentProvider(MediaStoreStubProvider.class, "media").
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreStubProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0, mime_type TEXT, _data TEXT)");
        return true;
    }

    /** The row id of an item uri (…/audio/media/7), or -1 for a collection uri. */
    private static long itemId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Narrows the selection to the uri's row when the uri names one. */
    private static String where(Uri uri, String selection) {
        long id = itemId(uri);
        if (id < 0) return selection;
        return selection == null ? "_id=" + id : "_id=" + id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = itemId(uri);
        if (id >= 0) fileFor(id).delete();
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = itemId(uri);
        if (id < 0) throw new FileNotFoundException(uri.toString());
        File file = fileFor(id);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** The real file behind row id (tests may read it). */
    public File fileFor(long id) {
        return new File(getContext().getCacheDir(), "media-stub/" + id);
    }
}
