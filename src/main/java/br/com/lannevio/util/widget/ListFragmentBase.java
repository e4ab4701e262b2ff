package br.com.lannevio.util.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.lannevio.FragmentExtended;

import com.bradebex.mobile.R;

/**
 * Fragment base das listagens: infla o layout de getLayout() e alterna entre o progresso, a lista,
 * a view de lista vazia e a de sem conexao. O layout precisa de uma ListView android:id/list, da
 * view de vazio android:id/empty e de R.id.progress; R.id.layout_offline (com
 * R.id.button_tente_novamente) e R.id.swipe_refresh sao opcionais.
 */
public abstract class ListFragmentBase extends FragmentExtended {

	protected View mainView;
	protected ListView listView;
	protected View emptyView;
	protected View progress;
	protected View offlineView;
	protected SwipeRefreshLayout mSwipeRefresh;

	private BroadcastReceiver onConnectReceiver;

	/**
	 * Carrega (ou recarrega) os dados da lista.
	 */
	protected abstract void refresh();

	protected int getLayout() {
		return R.layout.ly_listagem;
	}

	/**
	 * Infla o layout e localiza as views, que ficam como o layout as deixa (a lista visivel): quem
	 * carrega em segundo plano chama showProgress.
	 */
	protected void init(LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout params are not applied.
		mainView = inflater.inflate(getLayout(), null);
		listView = (ListView) mainView.findViewById(android.R.id.list);
		emptyView = mainView.findViewById(android.R.id.empty);
		progress = mainView.findViewById(R.id.progress);
		// Optional views are null when absent, which is why every visibility change goes through
		// the null-tolerant helper.
		offlineView = mainView.findViewById(R.id.layout_offline);
		mSwipeRefresh = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_refresh);
	}

	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	protected void showProgress() {
		setVisibility(offlineView, View.GONE);
		setVisibility(emptyView, View.GONE);
		setVisibility(listView, View.GONE);
		setVisibility(progress, View.VISIBLE);
	}

	/**
	 * Mostra a lista; a partir dai a ListView mostra a view de vazio sozinha quando o adapter nao
	 * tem itens.
	 */
	protected void showListview() {
		setVisibility(progress, View.GONE);
		setVisibility(offlineView, View.GONE);
		setVisibility(listView, View.VISIBLE);
		if (listView != null && emptyView != null) {
			// From here on, the ListView toggles itself and emptyView whenever the adapter's
			// emptiness changes.
			listView.setEmptyView(emptyView);
		}
	}

	protected void showEmptyView() {
		setVisibility(progress, View.GONE);
		setVisibility(offlineView, View.GONE);
		setVisibility(listView, View.GONE);
		setVisibility(emptyView, View.VISIBLE);
	}

	/**
	 * Mostra a view de sem conexao e chama refresh() quando a rede voltar ou quando o usuario tocar
	 * em tentar novamente com a rede ativa.
	 */
	protected void waitConnection() {
		setVisibility(progress, View.GONE);
		setVisibility(listView, View.GONE);
		setVisibility(emptyView, View.GONE);
		setVisibility(offlineView, View.VISIBLE);

		if (offlineView != null) {
			// The listener is set again on every call. Only the latest one stays.
			View botao = offlineView.findViewById(R.id.button_tente_novamente);
			if (botao != null) {
				botao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries only when the check passes; otherwise the offline view stays up.
						if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
							unregisterConnectReceiver();
							showProgress();
							refresh();
						}
					}
				});
			}
		}

		// Registered only once, so repeated calls while offline reuse the same receiver.
		if (onConnectReceiver == null && getActivity() != null) {
			onConnectReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (FragmentExtended.isOnline(context)) {
						// Unregistered first so that later connectivity broadcasts cannot trigger
						// a second refresh.
						unregisterConnectReceiver();
						showProgress();
						refresh();
					}
				}
			};
			// The connectivity broadcast is sticky, so if the network is already up, onReceive can
			// run right after registering.
			getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private void unregisterConnectReceiver() {
		if (onConnectReceiver != null) {
			// An IllegalArgumentException from a receiver that is no longer registered is
			// swallowed. The field is cleared either way.
			try {
				getActivity().unregisterReceiver(onConnectReceiver);
			} catch (Exception e) {
				// ja removido
			}
			onConnectReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		// Runs before super so the receiver does not outlive the fragment.
		unregisterConnectReceiver();
		super.onDestroy();
	}
}
