/*
 * Sends a WebView's content to the Android print framework, which opens the system print dialog.
 * The public entry picks the WebView print adapter call available on the running API level and can
 * force A4 landscape. It names the job after the app name plus the given title.
 */
package br.com.lannevio.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.webkit.WebView;

import com.camerakit.R;

public class PDFHelper {
	
	private final String TAG = "PDFHelper";
	
	/**
	 * Portrait shortcut for the five-argument form.
	 */
	public boolean shareHtmlToPDF(Context context, WebView webView, String nome_arquivo, String titulo) {
		return this.shareHtmlToPDF(context, webView, nome_arquivo, titulo, false);
	}
	
	@TargetApi(21)
	public boolean shareHtmlToPDF(Context context, WebView webView, String nome_arquivo, String titulo, boolean isLandscape){

		// API 19 uses the no-argument adapter, and API 21 and up use the one taking a document
		// name; API 20 and anything below 19 fall through to false.
		if (Build.VERSION.SDK_INT == 19)
		{
			// The isLandscape argument is passed on in both branches.
			return convertAPI20(context, webView, titulo, isLandscape);
		}
		else if (Build.VERSION.SDK_INT >= 21)
		{
			return convertAPI21(context, webView, titulo, isLandscape);
		}

		return false;
	}
	
	@TargetApi(19)
	private boolean convertAPI20(Context context, WebView webView, String titulo){
		return convertAPI20(context, webView, titulo, false);
	}
	@TargetApi(19)
	private boolean convertAPI20(Context context, WebView webView, String titulo, boolean isLandscape) {
		try 
		{

			PrintManager printManager = (PrintManager) context
					.getSystemService(Context.PRINT_SERVICE);
			
			PrintDocumentAdapter printAdapter = webView
					.createPrintDocumentAdapter();
			
			PrintAttributes.Builder builderAttributes = new PrintAttributes.Builder();
			
			// Without landscape no media size is set, which leaves the paper choice to the print
			// dialog.
			if(isLandscape){
				builderAttributes.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape());
			}

			// Returning true only means the job was handed to the print manager; the user may
			// still cancel it in the dialog.
			printManager
					.print(context.getString(R.string.app_name) + " " + titulo, printAdapter,
							builderAttributes.build());
			return true;
		}
		catch(Exception e)
		{
			// Any exception from the service lookup, the adapter or the print call is logged and
			// reported as false.
			Log.e("TAG", e.getLocalizedMessage());
		}

		return false;
	}

	@TargetApi(21)
	private boolean convertAPI21(Context context, WebView webView, String titulo){
		return convertAPI21(context, webView, titulo, false);
	}
	
	@TargetApi(21)
	private boolean convertAPI21(Context context, WebView webView, String titulo, boolean isLandscape) {
		try 
		{

			PrintManager printManager = (PrintManager) context
					.getSystemService(Context.PRINT_SERVICE);

			PrintDocumentAdapter printAdapter = webView
					.createPrintDocumentAdapter(titulo);

			PrintAttributes.Builder builderAttributes = new PrintAttributes.Builder();
			
			if(isLandscape){
				builderAttributes.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape());
			}
			
			printManager
					.print(context.getString(R.string.app_name) + " " + titulo, printAdapter,
							builderAttributes.build());
			return true;
		}
		catch(Exception e)
		{
			Log.e("TAG", e.getLocalizedMessage());
		}

		return false;
	}
}
