/*
 * Renders the string passed in the arguments as a QR code on screen. getInstance stores the
 * content under PARAM. onCreateView inflates the screen, makes the close button finish the
 * activity, and encodes the content on a background thread. When the bitmap is ready, it replaces
 * the progress indicator.
 */
package br.com.lannevio.carteirinha;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AnalyticsHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bradebex.mobile.R;

public class QRCodeFrag extends FragmentExtended {

	public final static String PARAM = "conteudoQrCodeParam";

	private BroadcastReceiver receiverRotate;

	private View viewPrincipal;

	private ImageView qrcode;

	private View progress;


	/**
	 * 
	 * @param conteudo
	 *            conteúdo que será armazenado no QRCode
	 * @return instancia do objeto
	 */
	public static Fragment getInstance(String conteudo) {

		Fragment frag = new QRCodeFrag();

		//Parâmetros para carregamento do fragment.
		Bundle args = new Bundle();
		args.putString(PARAM, conteudo);
		frag.setArguments(args);

		return frag;

	}

	//Método que cria a tela do QR code
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		new AnalyticsHelper(getContext()).trackScreen("QRCode");
		viewPrincipal = inflater.inflate(R.layout.ly_carteirinha_qrcode, null);

		viewPrincipal.findViewById(R.id.botao_fechar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
		qrcode = viewPrincipal.findViewById(R.id.imageview);
		progress =  viewPrincipal.findViewById(R.id.progress);


		// executeOnExecutor with THREAD_POOL_EXECUTOR lets the encoding run alongside other
		// AsyncTasks instead of waiting in the default serial queue.
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				QRCodeWriter writer = new QRCodeWriter();
				try {
					// ZXing scales the code into a 512 by 512 bit matrix. Each set bit becomes a
					// black pixel and each clear bit a white one, stored as RGB_565 because no
					// alpha channel is needed.
					BitMatrix bitMatrix = writer.encode(getArguments().getString(PARAM),
							BarcodeFormat.QR_CODE, 512, 512);
					int width = bitMatrix.getWidth();
					int height = bitMatrix.getHeight();
					Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					for (int x = 0; x < width; x++) {
						for (int y = 0; y < height; y++) {
							bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
						}
					}
					return bmp;
				} catch (WriterException e) {
					e.printStackTrace();
				}

				// When a WriterException occurs, the task yields null. onPostExecute then sets no
				// image and leaves the progress indicator showing.
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					progress.setVisibility(View.GONE);
					qrcode.setImageBitmap(result);

				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return viewPrincipal;
	}

}
