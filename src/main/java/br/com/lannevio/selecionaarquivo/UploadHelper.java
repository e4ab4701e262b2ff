/*
 * Starts uploads through the AWS S3 TransferUtility, either for a file the user picked or for raw
 * image bytes first written to external storage. Each beginUpload overload copies the file to a
 * temp file, shrinks PNG and JPEG images, starts the transfer under a fresh key and adds an
 * ArquivoTO for it to the caller's list. An UploadListener holding that same list then finds
 * entries by transfer id: it flags them finished, removes them on error and shows an error dialog.
 * The static uploadDialogType, overwritten by each beginUpload call, decides which dialog appears,
 * and UploadHelperCallback receives every change.
 */
package br.com.lannevio.selecionaarquivo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import com.bradebex.mobile.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

public class UploadHelper {

    private static final String TAG = "SendArquivo";

    /**
     * Read only when an error fires, so the dialog reflects whichever overload ran last: DEFAULT
     * after a picked file, TRYAGAIN after image bytes.
     */
    public static UploadDialogType uploadDialogType = UploadDialogType.DEFAULT;

    public static IUploadDialogMethods uploadDialogMethods = null;


    public interface IUploadDialogMethods {

        void dothis();

    }


    public enum UploadDialogType {

        DEFAULT, TRYAGAIN

    }


    /**
     * initData(false) follows a queued or removed entry or a failed transfer, and initData(true)
     * follows a completed one. onErrorData comes from a dialog's positive button, and
     * onErrorDataNegative from the TRYAGAIN negative button.
     */
    public interface UploadHelperCallback {

        void initData(boolean isFinished);

        void onErrorData();
        void onErrorDataNegative();

    }


    /**
     * Holds the same list reference the caller passed, so its removals and finished flags change
     * the caller's list directly.
     */
    private static class UploadListener implements TransferListener {

        private Context context = null;
        private UploadHelperCallback uploadHelperCallback;
        ArrayList<ArquivoTO> list;

        public UploadListener(Context context, ArrayList<ArquivoTO> alist, UploadHelperCallback uploadHelperCallback) {
            this.context = context;
            list = alist;
            this.uploadHelperCallback = uploadHelperCallback;
        }

        /**
         * Removes the matching entry, then shows an error dialog even when no entry matched, as
         * with the id -1 passed when no temp file could be made.
         */
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
            int deleteIndex = -1;


            if (list != null && list.size() > 0) {

                int count = 0;
                // The loop does not stop at a match, so the last match wins: ids [3, 7, 7] with id
                // 7 give deleteIndex 2.
                for (ArquivoTO arquivoTO : list) {
                    if (arquivoTO.getTransferId() == id) {
                        deleteIndex = count;
                    }
                    count++;
                }
            }

            if (deleteIndex != -1) {
                // deleteIndex is an int, so this is removal by position, not by object.
                list.remove(deleteIndex);
                uploadHelperCallback.initData(false);
            }

            AlertDialog.Builder alertDialogBuilder;

            // The Material alert theme exists only from API 21; older devices get the default
            // dialog theme.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(context);
            }
            switch (uploadDialogType) {
                case DEFAULT:
                    showDialogDefault(alertDialogBuilder);
                    break;

                case TRYAGAIN:
                    showDialogCustomTryAgain(alertDialogBuilder);
                    break;

            }

        }

        public void onProgressChanged(int id, long c, long t) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, t, c));
            // Equal counts include 0 of 0, so an empty file is marked finished too; every entry
            // with this id is flagged and no callback fires here.
            if (c == t) {
                if (list != null && list.size() > 0) {
                    for (ArquivoTO arquivoTO : list) {
                        if (arquivoTO.getTransferId() == id) {
                            arquivoTO.setFinished(true);
                        }
                    }
                }
            }
        }

        /**
         * Only FAILED and COMPLETED reach the callback; other states are just logged.
         */
        public void onStateChanged(int id, TransferState state) {
            Log.d(TAG, "onStateChanged: " + id + ", " + state);
            if (state == TransferState.FAILED) {
                uploadHelperCallback.initData(false);
            } else if (state == TransferState.COMPLETED) {
                uploadHelperCallback.initData(true);
            }

        }

        private void showDialogDefault(AlertDialog.Builder alertDialogBuilder) {
            // Any exception while building or showing is swallowed; then no dialog appears and no
            // button callback can fire.
            try {
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder.setMessage(R.string.upload_fail);
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        uploadHelperCallback.onErrorData();
                        dialog.dismiss();
                    }

                });
                alertDialogBuilder
                        .show();

            } catch (Exception e) {

            }
        }

        /**
         * The negative button leads to onErrorDataNegative and the positive one to onErrorData;
         * exceptions are swallowed as in showDialogDefault.
         */
        private void showDialogCustomTryAgain(AlertDialog.Builder alertDialogBuilder) {
            try {
                alertDialogBuilder.setTitle(R.string.error_sending);
                alertDialogBuilder.setMessage(R.string.error_sending_message);
                alertDialogBuilder.setNegativeButton(R.string.take_new_picture, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        uploadHelperCallback.onErrorDataNegative();
                        dialog.dismiss();
                    }

                });
                alertDialogBuilder.setPositiveButton(R.string.resend_picture, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        uploadHelperCallback.onErrorData();
                        dialog.dismiss();
                    }

                });

                alertDialogBuilder
                        .show();

            } catch (Exception e) {

            }
        }


    }

    /**
     * Uploads a file the user picked, after shrinking PNG and JPEG images. The file is queued
     * under a key that is unique on each call, and the callback is told right away that the list
     * has changed. A file that can't be copied to the cache is not queued; the error dialog shows.
     */
    public static void beginUpload(Context context, SendArquivoConfig sendArquivoConfig, ArrayList<ArquivoTO> list, SelectedFile sf, UploadHelperCallback uploadHelperCallback) {

        // Set first, so even the missing-temp-file path below shows the single-button dialog.
        uploadDialogType = UploadDialogType.DEFAULT;

        File tmpFile = sf.getTempFile();
        // Without a temp file nothing is queued: the error path runs with id -1 and no exception,
        // and the method returns.
        if (tmpFile == null) {
            new UploadListener(context, list, uploadHelperCallback).onError(-1, null);
            return;
        }
        String originalFileName = sf.getOriginalFileName();

        // desconsidera tipo e tamanho
        String extensao = sf.getFileExtension();
        sf.getFileSizeInBytes();
        // Key format is <uuid>.<millis>.<extension>; an empty extension leaves a trailing dot. The
        // char '.' joins as text because the left operand is already a String.
        String imageNameEnviado = UUID.randomUUID().toString() + '.' + (new Date()).getTime() + '.' + extensao;

        String[] types = {"png", "jpeg", "jpg"};
        // The match is case-sensitive, so an extension such as JPG is uploaded without
        // compression.
        if (Arrays.asList(types).contains(extensao)) {
            // The compressed result is always JPEG, while the extension in the key stays the same.
            // If compression fails the original file is returned and uploaded as is.
            tmpFile = saveBitmapToFile(context, tmpFile, extensao);
        }

        TransferUtility transferUtility = Util.getTransferUtility(context, sendArquivoConfig);
        final TransferObserver observer = transferUtility.upload(
                sendArquivoConfig.getBucketName(),               /* O nome do compartimento do objeto para identificar que a chave se refere */
                imageNameEnviado,               /* A chave para o objeto em questão. */
                tmpFile                               /* O arquivo para upload */
        );

        // The ArquivoTO below stores observer.getId(), which is how this listener later finds it
        // in the shared list.
        observer.setTransferListener(new UploadListener(context, list, uploadHelperCallback));

        ArquivoTO arquivoTO = new ArquivoTO();
        arquivoTO.setNomeEnviado(imageNameEnviado);
        arquivoTO.setNomeOriginal(originalFileName);
        arquivoTO.setTransferId(observer.getId());
        // An empty extension leaves the ArquivoTO's extension at whatever ArquivoTO starts with.
        if (extensao.length() > 0) {
            arquivoTO.setExtensao(extensao);
        }
        // Records the file actually uploaded, which is the compressed copy whenever compression
        // succeeded.
        arquivoTO.setFilePath(tmpFile.getAbsolutePath());
        arquivoTO.setAwsRegion(sendArquivoConfig.getRegionName());
        arquivoTO.setBucketName(sendArquivoConfig.getBucketName());
        // For a regular file getFolderSize is just its length; the first field gets it formatted
        // by Util.getBytesString, the second gets the raw byte count.
        arquivoTO.setTamanho(Util.getBytesString(UploadHelper.getFolderSize(tmpFile)));
        arquivoTO.setSize(UploadHelper.getFolderSize(tmpFile));
        list.add(arquivoTO);

        // Called after the add, so the callback already sees the new, unfinished entry.
        uploadHelperCallback.initData(false);
    }


    public static void beginUpload(Context context, SendArquivoConfig sendArquivoConfig, ArrayList<ArquivoTO> list, byte[] aux, boolean replaceUploadFile, UploadHelperCallback uploadHelperCallback) {

        uploadDialogType = UploadDialogType.TRYAGAIN;

        String root = Environment.getExternalStorageDirectory().toString();
        // The .jpeg name later makes this file eligible for compression like any picked image.
        File file = new File(root, UUID.randomUUID().toString() + "_" + new Date().getTime() + ".jpeg");

        try {
            OutputStream output = new FileOutputStream(file);

            // When replaceUploadFile is false the bytes are never written; the stream is only
            // opened and closed, leaving an empty file.
            if (replaceUploadFile) {
                // Compress as a full-quality JPEG image
                BitmapFactory.decodeByteArray(aux, 0, aux.length).compress(Bitmap.CompressFormat.JPEG, 100, output);
            }
            output.flush();
            output.close();

            if (replaceUploadFile) {
                // Adds a copy of the written JPEG to the device's image gallery.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                        file.getName(), file.getName());
            }
        } catch (Exception exc) {
            // Undecodable bytes make decodeByteArray return null, so compress throws; the file
            // then exists with length 0, and the check below stops the upload.
            exc.printStackTrace();
            // Only a failed write stops the upload; a written file whose gallery copy fails is
            // still uploaded.
            if (!file.exists() || (replaceUploadFile && file.length() == 0)) {
                new UploadListener(context, list, uploadHelperCallback).onError(-1, exc);
                return;
            }
        }

        // The authority must match a FileProvider declared in the manifest as the package name
        // plus .provider, or getUriForFile throws IllegalArgumentException.
        Uri newUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        // From here on the steps repeat the other overload, with SelectedFile reading the new file
        // back through its content URI.
        SelectedFile sf = new SelectedFile(newUri, context);
        File tmpFile = sf.getTempFile();
        if (tmpFile == null) {
            new UploadListener(context, list, uploadHelperCallback).onError(-1, null);
            return;
        }
        String originalFileName = sf.getOriginalFileName();

        // desconsidera tipo e tamanho
        String extensao = sf.getFileExtension();
        sf.getFileSizeInBytes();
        String imageNameEnviado = UUID.randomUUID().toString() + '.' + (new Date()).getTime() + '.' + extensao;

        String[] types = {"png", "jpeg", "jpg"};
        if (Arrays.asList(types).contains(extensao)) {
            tmpFile = saveBitmapToFile(context, tmpFile, extensao);
        }

        TransferUtility transferUtility = Util.getTransferUtility(context, sendArquivoConfig);
        final TransferObserver observer = transferUtility.upload(
                sendArquivoConfig.getBucketName(),               /* O nome do compartimento do objeto para identificar que a chave se refere */
                imageNameEnviado,               /* A chave para o objeto em questão. */
                tmpFile                               /* O arquivo para upload */
        );

        observer.setTransferListener(new UploadListener(context, list, uploadHelperCallback));

        ArquivoTO arquivoTO = new ArquivoTO();
        arquivoTO.setNomeEnviado(imageNameEnviado);
        arquivoTO.setNomeOriginal(originalFileName);
        arquivoTO.setTransferId(observer.getId());
        if (extensao.length() > 0) {
            arquivoTO.setExtensao(extensao);
        }
        arquivoTO.setFilePath(tmpFile.getAbsolutePath());
        arquivoTO.setAwsRegion(sendArquivoConfig.getRegionName());
        arquivoTO.setBucketName(sendArquivoConfig.getBucketName());
        arquivoTO.setTamanho(Util.getBytesString(UploadHelper.getFolderSize(tmpFile)));
        arquivoTO.setSize(UploadHelper.getFolderSize(tmpFile));
        // Unlike the other overload, no initData call follows this add; the caller learns of the
        // entry only through later listener callbacks.
        list.add(arquivoTO);
    }


    /**
     * Sums all file lengths under a directory recursively, or returns a single file's length:
     * files of 10 and 20 bytes plus a subfolder holding 5 give 35.
     */
    private static long getFolderSize(File folder) {
        long length = 0;

        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (File file : files) {
                length += getFolderSize(file);
            }
        } else {
            length = folder.length();
        }
        return length;
    }


    /**
     * Returns a JPEG scaled to fit within 640x480 at quality 75, whatever the input format. It
     * returns the original file if compression throws. The extensao parameter is not used.
     */
    private static File saveBitmapToFile(Context context, File file, String extensao) {
        File outputFile = null;
        // grava a imagem comprimida para upload
        try {
            outputFile = new Compressor(context)
                    .setQuality(75)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile != null ? outputFile : file;
    }


}
