/*
 * Shows one publication in full inside a hosted fragment: the header, the HTML body, its
 * categories, the main image, downloadable attachments, podcast or video playback and a
 * photo-gallery strip. The activity builds the fragment and passes its intent extras on as
 * arguments. onCreateView reads the initial publication and wires the listeners. onActivityCreated
 * then fetches the full record from the CMS, and fillFields shows only the sections present in the
 * response. Playback is driven by pausePlay: the Player task prepares a MediaPlayer in the
 * background and calls pausePlay again, and a polling thread refreshes the time labels and seek
 * bar once a second while isPlaying holds. Attachment downloads are queued with DownloadManager,
 * and each download id is mapped to its list position so the completion receiver can update the
 * matching row.
 */
package br.com.lannevio.publicacoes;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.TimeTextView;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.noticia.GaleriaArquivoAdapter;
import br.com.lannevio.noticia.NoticiaTP;
import br.com.lannevio.noticia.ProcessoLoadNoticia;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.noticia.galeriafotos.GaleriaFotosActivity;
import br.com.lannevio.persistencia.dao.CategoriaNoticiaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.CategoriaNoticiaPO;
import br.com.lannevio.to.NoticiaTO;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.to.noticia.GaleriaArquivo;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.widget.HTML5WebView;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DetalhePublicacaoActivity extends ContainerFragActivity {

    /**
     * Builds a new fragment on each call and hands it the launching intent's extras, so the
     * "publicacaoTOParam" entry read in onCreateView comes straight from whoever started this
     * activity.
     */
    @Override
    public FragmentExtended getFragment() {
        DetalhePublicacaoFrag detalhePublicacaoFrag = new DetalhePublicacaoFrag();
        detalhePublicacaoFrag.setArguments(this.getIntent().getExtras());
        return detalhePublicacaoFrag;
    }

    /**
     * Carries the whole screen: it is the MediaPlayerControl for the MediaController, the
     * SurfaceHolder callback that attaches video output, and the Runnable run by the playback
     * polling thread.
     */
    public static class DetalhePublicacaoFrag extends FragmentExtended implements Runnable, MediaController.MediaPlayerControl, SurfaceHolder.Callback {

        /**
         * String.format puts the publication HTML in place of %s, and the !important rules
         * override font sizes and colours set inline in the CMS content.
         */
        private static final String NOTICIA_WRAPPER = "<head><style type=\"text/css\">body {margin:0; padding:0; font-size:15px !important; color:#555555 !important} h3 {font-size:16px !important;} h2 {font-size:17px !important;}</style></head><body>%s</body>";
        /**
         * Each doubled %% becomes a single % after String.format, so the embedded iframe fills the
         * whole WebView at 100% width and height.
         */
        private static final String VIDEO_WRAPPER = "<head></head><body style='margin: 0; padding: 0'><style type=\"text/css\">iframe{width: 100%%;height: 100%%;}</style>%s</body>";
        /**
         * Rewind and forward jump in milliseconds, since MediaPlayer.seekTo takes milliseconds, so
         * each press moves 15 seconds.
         */
        public static final int STEP = 15000;
        private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 100;


        private View viewPrincipal;
        private HTML5WebView html5WebViewVideo;
        private WebView webViewContent;
        private SurfaceView surfaceView;
        private PublicacaoTO publicacaoTO = null;
        private BroadcastReceiver receiverDownloadComplete;
        /**
         * Maps each DownloadManager id enqueued by this fragment to the attachment's adapter
         * position, so broadcasts for other apps' downloads are ignored.
         */
        private final Map<Long,Integer> enqueueSet = new HashMap<Long,Integer>();
        private GaleriaArquivoAdapter galeriaArquivoAdapter;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Records whether fillFields registered the completion receiver, because onDestroy must
         * unregister it only in that case.
         */
        private boolean downloadReceiverRegistrado = false;
        private MediaPlayer mediaPlayer;
        /**
         * The wanted playback state, set and cleared only by pausePlay; the polling thread keeps
         * running while it is true.
         */
        private boolean isPlaying = false;
        /**
         * Stays true until a Player task has prepared mediaPlayer; until then the seek, rewind and
         * forward handlers do nothing and onDestroy skips stop().
         */
        private boolean intialStage = true;
        private Player processPlayer;
        private ProcessoLoadNoticia processoLoadNoticia;
        private MediaController mediaController;
        /**
         * Attachment position saved while the storage permission prompt is open, so
         * onRequestPermissionsResult can start that download once the permission is granted.
         */
        private Integer idAnexo;

        /**
         * @see Fragment#onActivityCreated(Bundle)
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // surfaceView was found in onCreateView, which runs before this method, so the holder
            // callback can be added here without a null check.
            surfaceView.getHolder().addCallback(this);

            // Keeps the task in processoLoadNoticia so onDestroy can cancel it, and onPostExecute
            // then skips all UI work for a screen that is gone.
            AsynctaskHelper.executeAsyncTask(this.processoLoadNoticia = new ProcessoLoadNoticia(getActivity(), getFragmentManager()) {
                @Override
                protected Boolean doInBackground(Integer... arg0) {
                    try {
                        publicacaoTO = publicacaoTO;
                        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
                        final String idOperadora = customizacaoCliente.getIdOperadora();
                        new UsuarioDAO(this.context).findUsuario();

                        // The push registration id is optional, so device_token is added only when
                        // a value has been stored under "pref_reg_id".
                        final String regId = sharedPref.getString("pref_reg_id", null);
                        final Map<String, String> param = new HashMap<String, String>();
                        param.put("post_id", String.valueOf(publicacaoTO.getId()));
                        param.put("cod_operadora", idOperadora);
                        param.put("mshash", customizacaoCliente.getMsHash());
                        param.put("plataforma", "1");
                        if (null != regId) {
                            param.put("device_token", regId);
                        }

                        // The endpoint name is appended directly to the customer's CMS base URL,
                        // and the map built above is passed along as the query parameters.
                        String url = customizacaoCliente.getUrlBaseCMS() + "get_post_detalhes";
                        RequestHelper http = new RequestHelper(this.context);

                        String ret = http.get("ProcessoLoadPublicacao", url, param);

                        // Replaces the publication passed in the arguments with the full record
                        // parsed by the shared mapper. Any network or parse exception is logged
                        // and reported as false.
                        publicacaoTO = ProcessoConfiguracao.mapper.readValue(ret, NoticiaTO.class);
                        return true;
                    } catch (Exception e) {
                        LogHelper.log(e);
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (!isCancelled()) {
                        if (result) {
                            // A response whose code is exactly 0 closes the screen instead of
                            // showing it. A null code or any other value goes on to fillFields.
                            if (publicacaoTO.getCode() != null && publicacaoTO.getCode().intValue() == 0) {
                                getActivity().finish();
                            } else {
                                fillFields();
                            }
                        } else {
                            // When the fetch fails, the user gets a dialog that cannot be
                            // cancelled, and its positive button closes the activity.
                            // commitAllowingStateLoss lets it be added even after the activity
                            // state has been saved.
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.nao_foi_possivel_buscar_dados_pela_internet);
                            alertDialogFragment.setCancelable(false);
                            alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                            ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                        }
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which happens when the publication had no attachments.
            if (downloadReceiverRegistrado)
                getActivity().unregisterReceiver(receiverDownloadComplete);

            if (processPlayer != null)
                processPlayer.cancel(true);

            if (processoLoadNoticia != null)
                processoLoadNoticia.cancel(true);

            // Shares the fragment monitor with atualizarDadosPlayer. The player is released and
            // set to null in one block, so a later refresh finds null and posts nothing.
            synchronized (this) {
                if (mediaPlayer != null) {
                    // stop() is only valid on a prepared player, so it runs only after a Player
                    // task succeeded; release() runs in both cases.
                    if (!intialStage) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

            // Leaves any full-screen video view, stops loading, blanks the page and detaches the
            // clients before destroy(), so no callback reaches this fragment afterwards.
            if (html5WebViewVideo != null) {
                if (html5WebViewVideo.inCustomView()) {
                    html5WebViewVideo.hideCustomView();
                }
                html5WebViewVideo.stopLoading();
                html5WebViewVideo.loadUrl("about:blank");
                html5WebViewVideo.setWebChromeClient(null);
                html5WebViewVideo.setWebViewClient(null);
                html5WebViewVideo.destroy();
                html5WebViewVideo = null;
            }
        }

        /**
         * Runs on the UI thread after a successful fetch and reveals each section only when its
         * data is present, so hidden layouts stay hidden for missing fields.
         */
        private void fillFields() {
            final AQuery q = new AQuery(viewPrincipal);

            if (publicacaoTO.getData() != null) {
                q.id(R.id.textview_data).text(R.string.publicacao__, DataHelper.format(publicacaoTO.getData(), DataHelper.FormatoData.DDbrMMbrYYYYHHmm)).visible();
            }

            // Rebuilds the options menu, because onCreateOptionsMenu decides on the share item
            // from the permalink, which is known only now.
            getActivity().invalidateOptionsMenu();

            q.id(R.id.textview_titulo).text(publicacaoTO.getTitulo()).visible();

            if (webViewContent != null) {
                // Loaded with a null base URL as UTF-8 HTML. The progress spinner stays visible
                // until onPageFinished below hides it.
                webViewContent.loadDataWithBaseURL(null, String.format(NOTICIA_WRAPPER, publicacaoTO.getConteudo()), "text/html", "utf-8", null);
                webViewContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent i = new Intent(getActivity(), WebviewActivity.class);
                        i.putExtra("param_url_to_open", url);
                        startActivity(i);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        DetalhePublicacaoFrag.this.viewPrincipal.findViewById(R.id.progress_content).setVisibility(View.GONE);
                    }
                });
            }

            if (publicacaoTO.getCategorias() != null) {
                StringBuilder sbNomes = new StringBuilder();
                final CategoriaNoticiaDAO categoriaNoticiaDAO = new CategoriaNoticiaDAO(this.getActivity());
                // Category ids with no local row in CategoriaNoticiaDAO are skipped, so only names
                // known on the device are shown.
                for (Categoria categoria : publicacaoTO.getCategorias()) {
                    CategoriaNoticiaPO categoriaNoticiaPO = categoriaNoticiaDAO.findByPK(String.valueOf(categoria.getIdCategoria()));
                    if (null != categoriaNoticiaPO) {
                        sbNomes.append(categoriaNoticiaPO.getCategoria().getNome());
                        sbNomes.append(", ");
                    }
                }
                // Removes the trailing ", " separator. For example "Saúde, Esporte, " becomes
                // "Saúde, Esporte". When no category is found the builder stays empty and nothing
                // is deleted.
                if (sbNomes.length() > 2) {
                    sbNomes.delete(sbNomes.length() - 2, sbNomes.length());
                }

                Spanned ret = Html.fromHtml(getString(R.string.categorias__, sbNomes.toString()));

                q.id(R.id.textview_tags).text(ret).visible();
                // On API 18 and below the text goes into the second tags view and the first one is
                // hidden.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    q.id(R.id.textview_tags).gone();
                    q.id(R.id.textview_tags_2).visible().text(ret);
                }
            }

            // The main image is skipped only when a video exists and the gallery is a non-null
            // empty list. With no video, or a null gallery, or at least one gallery photo, it is
            // shown.
            if (publicacaoTO.getFotoPrincipalUrl() != null && (publicacaoTO.getVideo() == null || publicacaoTO.getGaleriaFotos() == null || !publicacaoTO.getGaleriaFotos().isEmpty())) {
                float[] screenDimen = AndroidUtils.getDisplayLengthInPixels(getActivity());
                // Asks the CMS for a copy resized to the second value from
                // getDisplayLengthInPixels instead of the full-size file.
                final String imageLink = ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(), publicacaoTO.getFotoPrincipalUrl(), screenDimen[1]);
                q.id(R.id.layout_image).visible();
                q.id(R.id.image).progress(R.id.progress_banner).image(imageLink, true, false);
            }

            if (publicacaoTO.getGaleriaArquivos() != null && !publicacaoTO.getGaleriaArquivos().isEmpty()) {
                galeriaArquivoAdapter = new GaleriaArquivoAdapter(this.getActivity(), publicacaoTO.getGaleriaArquivos());
                q.id(R.id.listview_anexos).adapter(galeriaArquivoAdapter);
                // Sets the list height from the height of its rows, so every attachment row is
                // laid out at once.
                AndroidUtils.setListViewHeightBasedOnChildren(q.id(R.id.listview_anexos).getListView());
                // Registered only when there are attachments to download, and the flag set next
                // lets onDestroy unregister it.
                getActivity().registerReceiver(receiverDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                downloadReceiverRegistrado = true;
                q.id(R.id.layout_anexos).visible();

            }

            // A podcast only reveals its controls here; nothing plays until the play/pause button
            // calls pausePlay.
            if (publicacaoTO.getPodcast() != null) {
                q.id(R.id.layout_podcast).visible();
            }

            if (publicacaoTO.getVideo() != null) {
                // A direct video URL plays through MediaPlayer on the SurfaceView. An embed
                // snippet is used only when no URL is given, and is shown in an HTML5WebView
                // instead.
                if (StringHelper.isNotBlank(publicacaoTO.getVideo().getVideoUrl())) {
                    q.id(R.id.layout_video).visible();
                    q.id(R.id.surface_video).visible();
                    q.id(R.id.layout_image).gone();
                    mediaController = new MediaController(getActivity());
                    mediaController.setMediaPlayer(DetalhePublicacaoFrag.this);
                    mediaController.setAnchorView(viewPrincipal.findViewById(R.id.layout_video));

                    // Any touch shows the playback controls, and returning false leaves the touch
                    // event unconsumed.
                    surfaceView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            mediaController.show();
                            return false;
                        }
                    });
                    // On this first call intialStage is still true, so pausePlay starts a Player
                    // task to load the video.
                    pausePlay();
                } else if (StringHelper.isNotBlank(publicacaoTO.getVideo().getEmbed())) {
                    q.id(R.id.layout_video).visible();
                    q.id(R.id.webview_video).visible();
                    q.id(R.id.progress_video).gone();
                    html5WebViewVideo = new HTML5WebView(DetalhePublicacaoFrag.this.getActivity());
                    ((FrameLayout) DetalhePublicacaoFrag.this.viewPrincipal.findViewById(R.id.webview_video)).addView(html5WebViewVideo.getLayout());
                    final String video = String.format(VIDEO_WRAPPER, publicacaoTO.getVideo().getEmbed().replaceAll("src=\"//", "src=\"http://"));
                    html5WebViewVideo.loadDataWithBaseURL(null, video, "text/html", "UTF-8", null);
                }
            }

            if (publicacaoTO.getGaleriaFotos() != null && !publicacaoTO.getGaleriaFotos().isEmpty()) {
                q.id(R.id.layout_galeria).visible().clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent i = new Intent(getActivity(), GaleriaFotosActivity.class);
                        i.putExtra("noticiaParamTO", publicacaoTO);
                        startActivity(i);
                    }
                });

                LinearLayout layoutImagesGaleria = (LinearLayout) q.id(R.id.layout_imagens_galeria).getView();
                // Builds the resize URL prefix once. The raw photo URL is appended per thumbnail
                // without encoding. For a second display value of 1080 the width parameter is
                // 180.0, written as a float.
                StringBuilder imgUrlLinkResize = new StringBuilder(customizacaoCliente.getUrlBaseCMS() + "/img_resize?");
                imgUrlLinkResize.append("proporcional=1");
                imgUrlLinkResize.append("&largura=");
                final float length = AndroidUtils.getDisplayLengthInPixels(this.getContext())[1] / 6.0f;
                imgUrlLinkResize.append(length);
                imgUrlLinkResize.append("&img_url=");

                float screenWidth = AndroidUtils.getDisplayLengthInPixels(this.getActivity())[1];
                int itemWidth = (int)AndroidUtils.pxFromDp(getActivity(), 80);
                // thumbnails until the screen width is filled or the gallery ends
                int index = 0;
                // Each thumbnail is 80dp wide. With a 1080-pixel width and 240 pixels per item,
                // the widths 0, 240, 480, 720 and 960 pass the check, giving five thumbnails when
                // at least five photos exist, the last one running past the edge.
                for (float accumilatedWidth = 0; accumilatedWidth < screenWidth && index < publicacaoTO.getGaleriaFotos().size(); accumilatedWidth += itemWidth, index++) {
                    final ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    new AQuery(imageView).image(imgUrlLinkResize.toString() + publicacaoTO.getGaleriaFotos().get(index).getUrl());

                    layoutImagesGaleria.addView(imageView);
                }
            }
        }

        /**
         * Toggles playback in three cases. Not playing and not yet prepared starts loading through
         * a Player task. Not playing but prepared starts playback and the polling thread. Playing
         * pauses and clears isPlaying, which ends the polling thread.
         */
        public void pausePlay(){
            // Refreshes the labels and the seek bar before the state changes, so the display
            // matches the player's current position.
            atualizarDadosPlayer();
            AQuery q = new AQuery(viewPrincipal);
            if (!isPlaying){
                if (intialStage){
                    if (isOnline(getActivity())) {
                        // The podcast URL wins when both exist. isPlaying stays false here, and
                        // Player.onPostExecute calls pausePlay again, so a first tap both loads
                        // and starts playback.
                        AsynctaskHelper.executeAsyncTask(processPlayer = new Player(),publicacaoTO.getPodcast() != null ? publicacaoTO.getPodcast().getUrl() : publicacaoTO.getVideo().getVideoUrl());
                    }else{
                        toastResource(R.string.offline);
                    }
                }else{
                    q.id(R.id.button_play_pause).image(R.drawable.podcast_pause);
                    isPlaying = true;
                    // The thread is started only when the player was not already playing, so one
                    // tap does not add a second polling loop to a running one.
                    if(!mediaPlayer.isPlaying()) {
                        new Thread(this).start();
                        mediaPlayer.start();
                    }
                }
            }else{
                q.id(R.id.button_play_pause).image(R.drawable.podcast_play);
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                isPlaying = false;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            new AnalyticsHelper(getContext()).trackScreen(R.string.noticia);

            // Reads the publication placed in the arguments by getFragment. fillFields later
            // replaces it with the fetched record.
            publicacaoTO = (PublicacaoTO) getArguments().getSerializable("publicacaoTOParam");

            if (publicacaoTO != null) {
                // Every format except video is locked to portrait. A video opened in landscape
                // hides the action bar to give the player more room.
                if (publicacaoTO.getFormato().intValue() != NoticiaTP.VIDEO.getCodigo()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((ActivityExtended) getActivity()).getSupportActionBar().hide();
                    }
                }
            }

            this.customizacaoCliente = new CustomizacaoCliente(this.getActivity());

            // Inflated without a parent, so the container decides the layout when this view is
            // returned.
            viewPrincipal = inflater.inflate(R.layout.ly_detalhe_noticia, null, false);

            final AQuery q = new AQuery(viewPrincipal);

            webViewContent = q.id(R.id.content).getWebView();
            if (webViewContent != null) {
                webViewContent.getSettings().setJavaScriptEnabled(true);
                // A colour value of 0 is fully transparent, so the layout background shows behind
                // the HTML body.
                webViewContent.setBackgroundColor(0);
            }

            q.id(R.id.listview_anexos).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // WRITE_EXTERNAL_STORAGE is checked at each tap, because the download is saved
                    // in the public Downloads directory.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        baixaAnexo(position);
                    else {
                        idAnexo = position;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_EXTERNAL_STORAGE);
                    }
                }
            });

            receiverDownloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // The download id is boxed into a Long, and the HashMap compares Long keys
                        // by value, so it matches the ids stored by baixaAnexo; 0 is used when the
                        // extra is missing.
                        Long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        if (enqueueSet.containsKey(reference)){
                            DownloadManager downloadManager = (DownloadManager)DetalhePublicacaoFrag.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(reference);
                            // Asks DownloadManager for this single download's status, since the
                            // broadcast alone does not say whether it succeeded.
                            Cursor c = downloadManager.query(query);
                            if(c.moveToFirst()){
                                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                if(DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)){
                                    // On success the row is marked as downloaded and remembers its
                                    // local URI, so the next tap on it opens the downloads screen
                                    // instead of downloading again. Statuses other than success
                                    // and failure are ignored.
                                    GaleriaArquivo galeriaArquivo = galeriaArquivoAdapter.getItem(enqueueSet.get(reference));
                                    galeriaArquivo.setDownloaded(true);
                                    galeriaArquivo.setUriLocal(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                                    toastResource(R.string.download_concluido);
                                    galeriaArquivoAdapter.notifyDataSetChanged();
                                }else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)){
                                    toastResource(R.string.download_fail);
                                }
                            }
                        }
                    }
                }
            };

            q.id(R.id.button_play_pause).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausePlay();
                }
            });

            q.id(R.id.button_rewind).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Seeking is ignored until a Player task has prepared the player. Otherwise it
                    // moves back STEP from the current position, for example from 40,000 ms to
                    // 25,000 ms.
                    if (!intialStage) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - STEP);
                        atualizarDadosPlayer();
                    }
                }
            });

            q.id(R.id.button_foward).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!intialStage) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + STEP);
                        atualizarDadosPlayer();
                    }
                }
            });

            // get seek bar from view
            q.id(R.id.seekbar).enabled(false);
            SeekBar seekBar = q.id(R.id.seekbar).getSeekBar();

            // set on seek bar change listener event
            if(seekBar!=null){
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromTouch) {
                        // Only user drags seek. The setProgress calls in atualizarDadosPlayer
                        // report fromTouch as false, so refreshing the bar never seeks the player.
                        if(!intialStage && fromTouch){
                            mediaPlayer.seekTo(progress);
                            atualizarDadosPlayer();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
            }

            q.id(R.id.textviewCurrent).text("0:00");
            q.id(R.id.textviewRemaining).text("-0:00");
            // Must be found here, because onActivityCreated adds the holder callback and
            // fillFields sets its touch listener.
            surfaceView = (SurfaceView) viewPrincipal.findViewById(R.id.surface_video);

            // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are
            // never invoked.
            setHasOptionsMenu(true);
            return viewPrincipal;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // The share item appears only for a publication with a non-blank permalink.
            if (StringHelper.isNotBlank(publicacaoTO.getPermalink())) {
                inflater.inflate(R.menu.menu_compartilhe, menu);
            }

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_compartilhe) {
                // Shares the title and the permalink as one text, separated by a space.
                shareText(getActivity(), null, publicacaoTO.getTitulo() + " " + publicacaoTO.getPermalink());
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // A download starts only for this fragment's storage request with a first grant
            // result. Any other outcome, including a different request code or empty results,
            // shows the permission-denied toast.
            if (requestCode == PERMISSION_REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (idAnexo != null) {
                    baixaAnexo(idAnexo);
                }
            } else {
                Toast.makeText(getActivity(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
            }
        }

        private void baixaAnexo(int position) {
            GaleriaArquivo galeriaArquivo = galeriaArquivoAdapter.getItem(position);
            // An attachment already downloaded in this session opens the system downloads screen
            // instead of queueing a second copy.
            if (galeriaArquivo.getDownloaded()){
                Intent i = new Intent();
                i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(i);
            }else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(galeriaArquivo.getUrl()));
                // The file keeps its original name in the public Downloads directory and is made
                // visible to the media scanner. Its notification stays up while it runs and after
                // it completes.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, galeriaArquivo.getNomeOriginal());
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager downloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Long enqueue = downloadManager.enqueue(request);
                // Stores the id returned by enqueue with the row position, so the completion
                // receiver can find which row finished.
                this.enqueueSet.put(enqueue,position);

                toastResource(R.string.iniciando_download);
            }
        }

        @Override
        public void run() {
            while (DetalhePublicacaoFrag.this.isPlaying) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return;
                }
                atualizarDadosPlayer();
            }
        }

        /**
         * Can be called from the polling thread, so all view and player reads are posted to the UI
         * thread. Nothing is posted once the activity is gone or the player has been released.
         */
        private void atualizarDadosPlayer() {
            synchronized (this) {
                if (getActivity() != null && mediaPlayer != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                AQuery q = new AQuery(viewPrincipal);
                                TimeTextView textviewCurrent = (TimeTextView) q.id(R.id.textviewCurrent).getTextView();
                                if (textviewCurrent != null){
                                    textviewCurrent.setTime(currentPosition);
                                    ((TimeTextView) q.id(R.id.textviewRemaining).getTextView()).setTime(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
                                }

                                SeekBar seekBar = q.id(R.id.seekbar).getSeekBar();

                                if (seekBar!=null){
                                    // The bar uses milliseconds as its unit, so the progress
                                    // reported by a drag can be passed straight to seekTo.
                                    seekBar.setMax(mediaPlayer.getDuration());
                                    seekBar.setProgress(currentPosition);
                                }

                                // The icon follows the player's real state rather than isPlaying,
                                // so it also corrects itself after a pause made through the
                                // MediaController.
                                if (mediaPlayer.isPlaying()) {
                                    q.id(R.id.button_play_pause).image(R.drawable.podcast_pause);
                                }else {
                                    q.id(R.id.button_play_pause).image(R.drawable.podcast_play);
                                }
                            } catch (Exception e) {
                                LogHelper.log(e);
                            }
                        }
                    });
                }
            }
        }

        /**
         * The MediaController uses these methods for its own buttons and progress. They forward to
         * mediaPlayer, and buffering and audio session are not tracked, so both report 0.
         */
        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mediaPlayer.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public void seekTo(int i) {
            mediaPlayer.seekTo(i);
        }

        @Override
        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Gives the video output a surface only when the player already exists at the moment
            // the surface is created.
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        /**
         * Prepares a MediaPlayer for one URL off the UI thread, because prepare() blocks while the
         * stream connects, and shows a loading dialog meanwhile.
         */
        class Player extends AsyncTask<String, Void, Boolean> {
            private ProgressDialog progress;

            public Player() {
                // The dialog is created with the fragment's activity when the task is built,
                // before it runs.
                progress = new ProgressDialog(DetalhePublicacaoFrag.this.getActivity());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setMessage(getString(R.string.carregando_));
                progress.show();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                Boolean prepared;
                try {
                    // A new player replaces the field every time a task runs, and any failure from
                    // the setup calls leaves the result false.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(strings[0]);
                    mediaPlayer.prepare();
                    prepared = true;

                } catch (  SecurityException | IllegalStateException | IllegalArgumentException | IOException e) {
                    prepared = false;
                    LogHelper.log(e);
                }

                return prepared;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Only a successful preparation leaves the initial stage and starts playback;
                // after a failure the player stays in the initial stage.
                if (!isCancelled()) {
                    if (progress.isShowing()) {
                        progress.cancel();
                    }
                    if (aBoolean) {
                        // intialStage has to be cleared before pausePlay is called, so that
                        // pausePlay takes the start branch instead of launching another Player
                        // task.
                        intialStage = false;
                        new AQuery(viewPrincipal).id(R.id.seekbar).enabled(true);
                        pausePlay();
                    }
                }
            }
        }
    }

    @Override
    public String getActivityTitle() {
        // The title uses the same news string resource that onCreateView sends to analytics.
        return getResources().getString(R.string.noticia);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags crash reports with this screen's name before logging the analytics view.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", "detalhe_publicacao");

        new AnalyticsHelper(getContext()).trackScreen("detalhe_publicacao");
    }
}
