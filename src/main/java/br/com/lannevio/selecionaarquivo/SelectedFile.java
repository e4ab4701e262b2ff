package br.com.lannevio.selecionaarquivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import br.com.lannevio.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file picked through a content Uri. Its name comes from the provider, and its content is copied
 * to a file in the app's cache the first time getTempFile() is called.
 */
public class SelectedFile {

    private final Uri uri;
    private final Context context;
    private String originalFileName;
    private File tempFile;

    public SelectedFile(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst() && index != -1) {
                originalFileName = cursor.getString(index);
            }
            cursor.close();
        }
        if (originalFileName == null) {
            originalFileName = uri.getLastPathSegment();
        }
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    /**
     * The text after the last dot of the name, as written; without a dot, the extension of the
     * provider's MIME type, or "" when that is unknown too.
     */
    public String getFileExtension() {
        if (originalFileName != null && originalFileName.lastIndexOf('.') != -1) {
            return originalFileName.substring(originalFileName.lastIndexOf('.') + 1);
        }
        String extensao = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        return extensao != null ? extensao : "";
    }

    public long getFileSizeInBytes() {
        return getTempFile().length();
    }

    /**
     * Copies the content to the cache once and returns that copy; if the copy fails, what was
     * written so far is deleted and null is returned.
     */
    public File getTempFile() {
        if (tempFile == null) {
            String extensao = getFileExtension();
            tempFile = new File(context.getCacheDir(), System.currentTimeMillis() + (extensao.length() > 0 ? "." + extensao : ""));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int lidos;
                while (in != null && (lidos = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lidos);
                }
            } catch (IOException e) {
                LogHelper.log(e);
                tempFile.delete();
                tempFile = null;
            }
        }
        return tempFile;
    }
}
