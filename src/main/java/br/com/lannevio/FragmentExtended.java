package br.com.lannevio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

import java.io.File;

/**
 * Fragment base das telas. Traz os atalhos estaticos usados em todo o app: checagem de conexao,
 * toasts, abertura de PDF, mapa, telefone, e-mail, links e compartilhamento.
 */
public class FragmentExtended extends Fragment {

	/**
	 * Contexto da activity a que o fragment esta preso, guardado em onAttach.
	 */
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This keeps the activity context so subclasses can use it where getActivity() would be
		// inconvenient.
		this.context = context;
	}

	public void toastResource(int resource) {
		// getActivity() is null before attach and after detach; the static overload then shows
		// nothing.
		toastResource(getActivity(), resource);
	}

	public void runOnUiThread(Runnable runnable) {
		// When the fragment is detached, the runnable is dropped rather than queued.
		if (getActivity() != null) {
			getActivity().runOnUiThread(runnable);
		}
	}

	protected void toast(String msg) {
		toastResource(getActivity(), msg);
	}

	protected void show(Class<?> activity) {
		startActivity(new Intent(getActivity(), activity));
	}

	public <T extends android.view.View> T findViewById(int id) {
		// getView() is null before onCreateView and after onDestroyView, so calling this then
		// throws NullPointerException.
		return getView().findViewById(id);
	}

	/**
	 * Verdadeiro quando ha uma rede conectada (ou conectando).
	 */
	public static boolean isOnline(Context context) {
		if (context == null) {
			return false;
		}
		// getSystemService can return null, and that is reported as offline.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, so a request made right away can
		// still fail.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public boolean isOnline() {
		return isOnline(getActivity());
	}

	/**
	 * Como isOnline, mas sem conexao mostra o aviso de offline num AlertDialogFragment.
	 */
	public static boolean isOnlineWithPopup(FragmentActivity activity, FragmentManager fragmentManager) {
		if (isOnline(activity)) {
			return true;
		}
		if (fragmentManager != null) {
			AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.app_name, R.string.offline);
			// commitAllowingStateLoss lets the popup be added after onSaveInstanceState without an
			// IllegalStateException, at the cost of the dialog being lost on state restore.
			fragmentManager.beginTransaction().add(alert, AlertDialogFragment.FRAGMENT_ID).commitAllowingStateLoss();
		}
		return false;
	}

	public static void toastResource(Context context, int resource) {
		if (context != null) {
			toastResource(context, context.getString(resource));
		}
	}

	/**
	 * Pode ser chamado de qualquer thread: o toast e mostrado na thread principal.
	 */
	public static void toastResource(final Context context, final String texto) {
		if (context == null) {
			return;
		}
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, texto, Toast.LENGTH_LONG).show();
			}
		};
		// On the main thread the toast shows at once. From any other thread it is posted, since
		// Toast needs a Looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			new Handler(Looper.getMainLooper()).post(run);
		}
	}

	/**
	 * Uri content:// do arquivo pelo FileProvider declarado com a autoridade pacote + ".provider".
	 */
	public static Uri getUriFromFile(Context context, File file) {
		// The authority must match the FileProvider declared in the manifest. getUriForFile throws
		// IllegalArgumentException for a file outside its configured paths.
		return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
	}

	/**
	 * Abre o PDF num leitor instalado; sem leitor avisa com um toast.
	 */
	public static void abrirPdf(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getUriFromFile(context, file), "application/pdf");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context without NEW_TASK throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogHelper.log(e);
			toastResource(context, R.string.nenhum_leitor_pdf);
		}
	}

	/**
	 * Intent que mostra o endereco num app de mapas.
	 */
	public static Intent viewOnMap(String endereco) {
		// With geo:0,0?q= the map app searches for the address text. The encoding keeps spaces,
		// commas and accents intact.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(endereco)));
	}

	public static boolean isPackageInstalled(String packageName, Context context) {
		try {
			// NameNotFoundException is the only sign that the package is absent.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Abre o discador com o numero; so os digitos (e o +) vao para o tel:.
	 */
	public static void precall(String telefone, Activity activity) {
		// "(11) 9999-8888" becomes "1199998888", and "+55 11 ..." keeps its +. A null number opens
		// the dialer empty.
		String numero = telefone == null ? "" : telefone.replaceAll("[^0-9+]", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogHelper.log(e);
		}
	}

	public void precall(String telefone) {
		precall(telefone, getActivity());
	}

	public static void sendEmail(String[] para, String assunto, String corpo, Activity activity) {
		// SENDTO with a bare mailto: limits the choice to e-mail apps; recipients go in
		// EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, para);
		if (assunto != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
		}
		if (corpo != null) {
			intent.putExtra(Intent.EXTRA_TEXT, corpo);
		}
		try {
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.enviar_email)));
		} catch (ActivityNotFoundException e) {
			LogHelper.log(e);
		}
	}

	public static void sendErrorReportViaEmail(String email, String assunto, String corpo, Activity activity) {
		sendEmail(new String[]{email}, assunto, corpo, activity);
	}

	/**
	 * Abre o link no navegador; sem esquema, o link ganha "http://". O titulo, quando dado, vai no
	 * seletor de apps.
	 */
	public static void openLink(Context context, String link, String titulo) {
		if (link == null) {
			return;
		}
		String url = link.trim();
		if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (titulo != null) {
			intent = Intent.createChooser(intent, titulo);
		}
		// The flag goes on the outer intent, which is the chooser when a title is given.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogHelper.log(e);
		}
	}

	public static void shareText(Activity activity, String titulo, String texto) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (titulo != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		}
		intent.putExtra(Intent.EXTRA_TEXT, texto);
		// Without a title, the chooser uses the generic share string.
		activity.startActivity(Intent.createChooser(intent, titulo != null ? titulo : activity.getString(R.string.compartilhar)));
	}
}
