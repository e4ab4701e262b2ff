/*
 * Shows one magazine received as the "RevistaTOParam" argument. The screen has a cover, title,
 * size, and optional date and category. One main button reads download or open, depending on
 * whether the DAO holds a record for the magazine's code. A download is handed to
 * DownloadingRevistaService. Progress then arrives as local broadcasts on "update.revistas", and
 * refreshes arrive on the refresh action; both re-render the status and the options menu.
 * Download, open and delete each check a storage permission first, and onRequestPermissionsResult
 * resumes the matching action by request code. A second button views the remote file in a web
 * view.
 */
package br.com.lannevio.revista.detalhe;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.Constantes;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.download.DownloadTO;
import br.com.lannevio.download.DownloadingService;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.persistencia.dao.RevistaDAO;
import br.com.lannevio.revista.DownloadingRevistaService;
import br.com.lannevio.to.RevistaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.io.File;

public class RevistaDetalheFragment extends Fragment {

    /**
     * Request codes tie each permission result back to the action that asked for it: download,
     * open or delete.
     */
    private static final int PERMISSION_DOWNLOAD = 100;
    private static final int PERMISSION_ABRIR = 101;
    private static final int PERMISSION_EXCLUIR = 102;

    /**
     * Read from the arguments in onCreateView and shared by every listener and receiver.
     * baixarArquivo also writes its local file path, which abrirArquivo and excluirArquivo later
     * read.
     */
    private RevistaTO revistaTO;
    private AQuery aq;
    private CustomizacaoCliente customizacaoCliente;
    private RevistaDAO revistaDAO;

    /**
     * Created and registered for each view in setupBroadcastReceivers and unregistered when the
     * view is destroyed.
     */
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver updateDownloadReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCustomKey("screen", "detalhe_revista");
        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
        analyticsHelper.trackScreen("detalhe_revista");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key must match the one the caller puts in the extras that RevistaDetalheActivity
        // forwards as arguments.
        revistaTO = getArguments().getParcelable("RevistaTOParam");
        this.customizacaoCliente = new CustomizacaoCliente(getActivity());
        this.revistaDAO = new RevistaDAO(getContext());

        View view = inflater.inflate(R.layout.revista_detalhe_fragment, container, false);
        aq = new AQuery(view);

        // Registered here and unregistered in onDestroyView, so each view has its own receivers.
        setupBroadcastReceivers();

        preparaTela();

        preencheDadosRevista(revistaTO);

        preencheInformacoesExtras(revistaTO);

        // This must come last, because it needs revistaDAO and aq assigned above. It also
        // invalidates the options menu, which relies on revistaTO being set.
        mostraStatusRevista(revistaTO);

        // The delete item appears only when onCreateOptionsMenu finds the magazine in the DAO.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each branch resumes its own action only when the first result is granted. An empty
        // grantResults array, as from a cancelled request, counts as denied and shows the same
        // toast.
        if (requestCode == PERMISSION_DOWNLOAD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                baixarArquivo();
            } else {
                Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSION_ABRIR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                testaDesatualizado();
            } else {
                Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSION_EXCLUIR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                excluirArquivo();
            } else {
                Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onCreateView, so a destroyed view stops receiving
        // refresh and progress updates.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateDownloadReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateDownloadReceiver);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This re-runs whenever mostraStatusRevista invalidates the menu. The delete item
        // therefore appears after a download completes and disappears after a deletion.
        if (revistaJaBaixada(revistaTO.getCdRevista())) {
            inflater.inflate(R.menu.menu_excluir, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_excluir:
                // Deletion needs write access. Without it, the request code PERMISSION_EXCLUIR
                // makes onRequestPermissionsResult call excluirArquivo once the user grants it.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_EXCLUIR);
                } else {
                    excluirArquivo();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupBroadcastReceivers() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any refresh broadcast, for example the one excluirArquivo sends, re-reads the
                // DAO and redraws the button, status text and menu.
                mostraStatusRevista(RevistaDetalheFragment.this.revistaTO);
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                downloadReceiver, new IntentFilter(Actions.getRefreshRevistaDownload())
        );

        updateDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing id or progress extra defaults to 0. The magazine code is parsed to a
                // Long for the comparison, so a code "42" matches a PARAM_ID of 42. Progress for
                // any other download is ignored.
                Long updateId = intent.getLongExtra(DownloadingService.PARAM_ID, 0);
                int percentDone = intent.getIntExtra(DownloadingService.PARAM_PROGRESS, 0);
                DownloadTO downloadTO = (DownloadTO) intent.getSerializableExtra(DownloadTO.PARAM);
                if (Long.valueOf(RevistaDetalheFragment.this.revistaTO.getCdRevista()).equals(updateId)) {
                    RevistaDetalheFragment.this.mostraProgressoDownload(percentDone, downloadTO);
                }
            }
        };

        // This action string is the same one baixarArquivo sets as the DownloadTO progress action,
        // which is how the service's updates reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                updateDownloadReceiver, new IntentFilter("update.revistas")
        );
    }

    /**
     * The "see online" button is always enabled. On Android M and later it gets a white tint;
     * older versions get the secondary drawable.
     */
    private void preparaTela() {
        Button buttonVerOnline = aq.id(R.id.botao2).clicked(new VerOnlineClickListener()).enabled(true).getButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setBackgroundTintList(buttonVerOnline, ContextCompat.getColorStateList(getContext(), android.R.color.white));
        } else {
            buttonVerOnline.setBackgroundResource(R.drawable.botao_secundario);
        }
    }

    /**
     * The extras block stays as laid out unless at least one value is non-blank. Each of the date
     * and category rows is revealed on its own, so one can show without the other.
     */
    private void preencheInformacoesExtras(RevistaTO revistaTO) {
        View layoutExtras = aq.id(R.id.informacoes_extras_layout).getView();

        String dataPublicacao = revistaTO.getDataInicialFormatada();
        if (StringHelper.isNotBlank(dataPublicacao)) {
            layoutExtras.setVisibility(View.VISIBLE);
            aq.id(R.id.data_publicacao_layout).visible();
            aq.id(R.id.data_publicacao_texto).text(dataPublicacao);
        }

        String categoria = revistaTO.getDescricaoTipo();
        if (StringHelper.isNotBlank(categoria)) {
            layoutExtras.setVisibility(View.VISIBLE);
            aq.id(R.id.categoria_layout).visible();
            aq.id(R.id.categoria_texto).text(categoria);
        }
    }

    private void preencheDadosRevista(RevistaTO revistaTO) {
        String linkCapa = revistaTO.getLinkCapa();

        // The cover URL goes through ImageHelper with the CMS base URL and a size of 85dp
        // converted to pixels. The progress view is shown while the image loads.
        aq.id(R.id.capa_revista_image).progress(br.com.lannevio.mutua.R.id.progress).image(
                ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(), linkCapa,
                        AndroidUtils.pxFromDp(getActivity(), 85)), false, true);

        aq.id(R.id.titulo_revista).text(revistaTO.getTitulo());
        aq.id(R.id.tamanho_revista).text(R.string.tamanho__, revistaTO.getTamanhoArquivo());

        aq.id(R.id.ext_revista).text(R.string.pdf);

        // Touching the cover shows it full size.
        aq.id(R.id.capa_revista_image).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VerCapaActivity.class);
                intent.putExtra(VerCapaActivity.PARAM_URL_CAPA, revistaTO.getLinkCapa());
                startActivity(intent);
            }
        });
    }

    /**
     * "Downloaded" means the DAO has a row for the code, not that the file exists. abrirArquivo
     * checks the file separately.
     */
    private boolean revistaJaBaixada(String revistaId) {
        return revistaDAO.findByCodigo(revistaId) != null;
    }

    private void mostraStatusRevista(RevistaTO revistaTO) {

        // The status is re-derived from the DAO each time, not tracked in a field. This is why the
        // refresh and completed-progress paths both end here.
        if (revistaJaBaixada(revistaTO.getCdRevista())) {
            mostrarSalvoDispositivo();
        } else {
            mostrarDownloadDisponivel();
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Reuses the same main button. Its label, listener, text colour, alpha and background are all
     * reset, which undoes the disabled 0.4 alpha that progress updates leave behind.
     */
    private void mostrarDownloadDisponivel() {
        aq.id(R.id.status_revista).text(R.string.disponivel_para_download);

        Button buttonDownload = aq.id(R.id.botao1).text(getString(R.string.download)).clicked(new DownloadClickListener())
                .enabled(true).textColorId(android.R.color.white).getButton();
        buttonDownload.setAlpha(1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setBackgroundTintList(buttonDownload, ContextCompat.getColorStateList(getContext(), R.color.theme_color));
        } else {
            buttonDownload.setBackgroundResource(R.drawable.botao_primario);
        }
    }

    /**
     * Mirror of mostrarDownloadDisponivel with the open label and listener and secondary colours,
     * so the button's look follows the stored state.
     */
    private void mostrarSalvoDispositivo() {
        aq.id(R.id.status_revista).text(R.string.salvo_no_dispositivo);

        Button buttonDownload = aq.id(R.id.botao1).text(getString(R.string.abrir)).clicked(new AbrirClickListener())
                .enabled(true).textColorId(R.color.theme_color).getButton();
        buttonDownload.setAlpha(1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setBackgroundTintList(buttonDownload, ContextCompat.getColorStateList(getContext(), android.R.color.white));
        } else {
            buttonDownload.setBackgroundResource(R.drawable.botao_secundario);
        }
    }

    /**
     * While a download runs without a reported error, the screen shows its percentage and greys
     * out the button. For example, 37 shows the "baixando" text with 37 and the button at 0.4
     * alpha. Reaching 100, or an error at any percentage, ends progress display. An error also
     * shows a toast, and then the status is re-read from the DAO.
     */
    private void mostraProgressoDownload(int percentDone, DownloadTO downloadTO) {
        if (percentDone < 100 && (downloadTO == null || !downloadTO.getError())) {
            aq.id(R.id.status_revista).text(getString(R.string.baixando_perc, percentDone));
            aq.id(R.id.botao1).enabled(false).getButton().setAlpha(0.4f);
        } else if (percentDone >= 100 || downloadTO.getError()) {
            if (downloadTO.getError()) {
                Toast.makeText(getActivity(), "Erro ao realizar download", Toast.LENGTH_LONG).show();
            }
            mostraStatusRevista(revistaTO);
        }
    }

    private class VerOnlineClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            abrirArquivoOnline();
        }
    }

    private class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Downloading needs write access to storage. A denial leaves the button unchanged and
            // shows a toast from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_DOWNLOAD);
            } else {
                baixarArquivo();
            }
        }
    }

    private class AbrirClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opening only needs read access. A grant resumes through testaDesatualizado, so the
            // outdated check still applies.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_ABRIR);
            } else {
                testaDesatualizado();
            }
        }
    }

    private void baixarArquivo() {
        // Nothing starts when this reports no connection.
        boolean online = FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());
        if (online) {

            DownloadTO dto = new DownloadTO();
            dto.setId(Long.valueOf(revistaTO.getCdRevista()));
            dto.setUrlRemote(revistaTO.getLinkArquivo());
            // The download directory and file name are joined with no separator added. The path is
            // stored on revistaTO before revistaTO is attached to the DownloadTO, so the service
            // receives it along with the remote URL.
            String caminhoLocal = Constantes.getDirLocalDownloadRevistas(getActivity()) + revistaTO.getNmArquivo();
            revistaTO.setLinkArquivoLocal(caminhoLocal);
            dto.setUrlLocal(caminhoLocal);
            dto.setFolderLocal(Constantes.getDirLocalDownloadRevistas(getActivity()));
            // Progress intents from the service use this action, which updateDownloadReceiver
            // listens for.
            dto.setActionProgress("update.revistas");
            dto.setDetalheTO(revistaTO);

            // iniciar novo service separado pra download de rev
            Intent intent = new Intent(getActivity(), DownloadingRevistaService.class);
            intent.putExtra(DownloadTO.PARAM, dto);
            getActivity().startService(intent);
        }
    }

    private void testaDesatualizado() {
        // For an outdated copy, "Sim" only dismisses the dialog. "Agora não" opens the existing
        // local file anyway.
        if (revistaTO.isDesatualizado()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.sim, null);
            builder.setNegativeButton(R.string.agora_nao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    abrirArquivo();
                }
            });
            builder.setTitle(R.string.atualizacao_revista_disponivel_title);
            builder.setMessage(R.string.atualizacao_revista_disponivel_message);
            builder.create().show();
        } else {
            abrirArquivo();
        }
    }

    private void abrirArquivo() {
        // A missing local file, for example one removed outside the app while its DAO record
        // remains, shows a "not found" toast instead of opening.
        File arquivo = new File(revistaTO.getLinkArquivoLocal());
        if (arquivo.exists()) {
            FragmentExtended.abrirPdf(getActivity(), arquivo);
        } else {
            Toast.makeText(getActivity(), getString(R.string.arquivo_nao_encontrado), Toast.LENGTH_SHORT).show();
        }
    }

    private void excluirArquivo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.excluir_publicacao);
        builder.setMessage(R.string.confirma_exclusao_publicacao);
        builder.setNegativeButton(R.string.cancelar, null);
        builder.setPositiveButton(R.string.excluir, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The DAO row is removed before the refresh broadcast. That way this fragment's
                // own downloadReceiver, re-reading the DAO, switches the button back to download
                // and drops the delete menu item.
                revistaDAO.removeByCodigo(revistaTO.getCdRevista());

                File arquivo = new File(revistaTO.getLinkArquivoLocal());
                if (arquivo.exists()) {
                    arquivo.delete();
                }

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getRefreshRevistaDownload()));
                Snackbar.make(aq.getView(), R.string.publicacao_excluida, Snackbar.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }

    private void abrirArquivoOnline() {
        boolean online = FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());
        if (online) {
            Intent intent = new Intent(getActivity(), WebviewActivity.class);
            // The remote file link is appended as-is to the Google Docs viewer address, which the
            // web view then loads embedded.
            intent.putExtra("param_url_to_open",
                    "http://docs.google.com/gview?embedded=true&url=" +
                            revistaTO.getLinkArquivo());
            intent.putExtra("param_title", revistaTO.getTitulo());
            intent.putExtra("param_bypass_settings", true);

            startActivity(intent);
        }
    }
}
