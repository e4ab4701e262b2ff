package br.com.zalvelio.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Classe responsavel por identificar o enconding de um arquivo.
 * 
 */
public class EncodingHelper {

    /**
     * Metodo responsavel por identificar o enconding de um arquivo.
     * 
     * @param file
     * @return
     * @throws IOException
     */
    public static String getEncoding(File file) throws IOException {
        byte[] buf = new byte[4096];
        String encoding = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            UniversalDetector detector = new UniversalDetector(null);

            int nread;
            // The loop stops at end of stream or as soon as the detector has decided, so large
            // files need not be read in full.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            // dataEnd must be called before asking for the charset, or data still buffered in the
            // detector is never judged.
            detector.dataEnd();

            // The result is null when the detector could not decide, and callers must handle that.
            encoding = detector.getDetectedCharset();

            detector.reset();

            return encoding;
        } finally {
            // Close failures are swallowed so they never hide the detected encoding or an earlier
            // read error.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
