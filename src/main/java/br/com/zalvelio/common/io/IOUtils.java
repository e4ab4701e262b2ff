/*
 * Static helpers that drain an InputStream into bytes or a decoded string and copy the content of
 * a URL into a local file, closing the streams when done.
 */
package br.com.zalvelio.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IOUtils {

	public static String toString(InputStream in, String charsetName) throws IOException{
		return new String(toBytes(in), charsetName);
	}
	
	/**
	 * Reads 1024-byte chunks until read returns no bytes and closes both streams in finally; if
	 * reading throws, the trace is printed and null is returned.
	 */
	public static byte[] toBytes(InputStream in) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int read=0;
			while ((read = in.read(buffer)) > 0) {
				output.write(buffer,0,read);
			}
			return output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				output.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static void writeToFile(File file, String url) throws Exception{
	    URL website = new URL(url);
        FileOutputStream fos;
        byte[] buffer = new byte[1024];
        fos = new FileOutputStream(file);        
        InputStream in = website.openStream();
        // Copies until read returns -1, which marks the end of the URL stream.
        while (true) {
			int read = in.read(buffer);
			if (read==-1) {
				break;
			}
			fos.write(buffer, 0, read);
		}
        fos.flush();
        fos.close();
        in.close();
	}
}
