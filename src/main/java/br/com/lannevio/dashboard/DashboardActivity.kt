/*
 * Hosts the app's dashboard screen. The activity picks its content fragment: one client operator
 * gets a class loaded by name, and every other case gets the nested Frag, with the intent extras
 * passed as arguments. Frag inflates the layout and adds the icon grid. In onCreateView it
 * registers local broadcast receivers for login, inbox, configuration refresh and contract
 * selection, and onDestroy unregisters them. Each onResume reloads the carousel, restarts its
 * auto-scroll thread and runs the post-login, consent and login checks. Two static hooks in the
 * companion let other modules run code whenever the activity resumes.
 */
package br.com.lannevio.dashboard

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.FragmentExtended
import br.com.lannevio.androidlib.widget.AlertDialogFragment
import br.com.lannevio.carrossel.CarrouselFuncionalidadeAdapter
import br.com.lannevio.carrossel.ProcessoCarrossel
import br.com.lannevio.common.EnvioInboxTP
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OpenFuncionalidade
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.common.SemPermissaoException
import br.com.lannevio.configuracao.PreferenciasActivity
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.contrato.selecionado.ContratoPrefs
import br.com.lannevio.contrato.selecionado.ListContratoActivity
import br.com.lannevio.gcm.PushListenerService
import br.com.lannevio.lgpdterceiros.LgpdTerceirosActivity
import br.com.lannevio.lgpdterceiros.LgpdTerceirosPrefs
import br.com.lannevio.lgpdterceiros.ProcessoTermosTerceiros
import br.com.lannevio.lgpdterceiros.UrlTermosUsoTerceirosTO
import br.com.lannevio.login.AlertInvalidVersion
import br.com.lannevio.login.ProcessoLogout
import br.com.lannevio.login.ProcessoVerificaLogin
import br.com.lannevio.login.login.LoginActivity
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity
import br.com.lannevio.login.strategiaPosLogin.Processador
import br.com.lannevio.mosia.MosiaHelper
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.persistencia.dao.InboxDAO
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO
import br.com.lannevio.persistencia.dao.UsuarioDAO
import br.com.lannevio.persistencia.po.InboxPO
import br.com.lannevio.persistencia.po.NotificacaoInboxPO
import br.com.lannevio.telecare.calls.model.Permission
import br.com.lannevio.telecare.calls.statusPermission.StatusPermissionViewModel
import br.com.lannevio.to.InboxTO
import br.com.lannevio.to.NotificacaoInboxTO
import br.com.lannevio.util.Actions
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.AsynctaskHelper
import br.com.lannevio.util.customMessageMenu
import br.com.lannevio.util.isToUseCustomMessageMenu
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.DateHelper
import br.com.lannevio.util.LogHelper

import com.androidquery.AQuery
import com.bradebex.mobile.R
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Date

import org.json.JSONException

class DashboardActivity : ContainerFragActivity() {

    /**
     * Static hooks assigned from outside this class. A null hook is skipped. A non-null hook runs
     * on every activity resume after super.onResume, receiving this activity.
     */
    companion object {
        @JvmField
        var iDashboardOnResume: IDashboardOnResume? = null
        @JvmField
        var iDashboardVerificaNovosTermos: IDashboardVerificaNovosTermos? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the up arrow on the dashboard's action bar. The call is skipped when the activity
        // has no support action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.app_name)
    }

    override fun onResume() {
        super.onResume()

        // The resume hook always runs before the new-terms hook.
        iDashboardOnResume?.onResume(this)
        iDashboardVerificaNovosTermos?.onResumeVerifica(this)
    }

    /**
     * Returns the fragment hosted by ContainerFragActivity. A null operator code, or one
     * parseByCodigo cannot map, falls through to Frag. For BENNER_COOPERATIVAS any failure to load
     * or instantiate the class is logged and rethrown as a RuntimeException, so the screen fails
     * instead of falling back to Frag.
     */
    override fun getFragment(): Fragment {
        // Assigned in exactly one of the two branches below. The flag records whether the
        // reflective branch succeeded.
        lateinit var fragment: Fragment
        val idOperadora = CustomizacaoCliente(context).idOperadora
        var possuiFragmentClienteEspecifico = false

        idOperadora?.let {
            OperadoraTP.parseByCodigo(idOperadora)?.let { it1 ->
                when (it1) {
                    OperadoraTP.BENNER_COOPERATIVAS -> {
                        try {
                            val clazz =
                                Class.forName("br.com.lannevio.unimedjoaopessoa.dashboard.DashboardFragment")
                            fragment = clazz.newInstance() as Fragment
                            possuiFragmentClienteEspecifico = true
                        } catch (ex: Exception) {
                            LogHelper.log(ex)
                            throw RuntimeException("Classe não encontrada")
                        }
                    }
                    else -> {}
                }
            }
        }

        if (!possuiFragmentClienteEspecifico) {
            fragment = Frag()
        }
        val extras = intent.extras
        // Intent extras become the fragment's arguments. An empty Bundle is used when there are
        // none, so arguments is never null here. Frag reads the openFuncionalidadePara key from
        // them.
        fragment.arguments = extras ?: Bundle()
        return fragment
    }

    /**
     * The default dashboard fragment: carousel, icon grid, inbox badge menu, contract selector and
     * the checks run on each resume.
     */
    class Frag : FragmentExtended() {
        private var handlerBoasVindas: Handler? = null
        /**
         * Delay in milliseconds before the welcome message is generated.
         */
        private var timeDelayBoasVindas: Long = 2000

        private lateinit var preferences: SharedPreferences

        private lateinit var inboxReceiver: BroadcastReceiver

        /**
         * Status strings put into the Permission report built by verificaPermisoes.
         */
        private var PERMISAO_AUTORIZADO: String = "AUTORIZADO"
        private var PERMISAO_NAO_AUTORIZADO: String = "NAO_AUTORIZADO"

        private var processoCarrossel: ProcessoCarrossel? = null
        private lateinit var mPagerCarrossel: ViewPager
        private lateinit var mIndicatorCarrossel: SpringDotsIndicator
        /**
         * Current auto-scroll thread. Each processoCarrocel call stops the previous one through
         * its active flag and starts a new one.
         */
        private var processoAutoScrollCarrossel: ProcessoAutoScrollCarrossel? = null
        private lateinit var onPageChangeListener: ViewPager.OnPageChangeListener

        private lateinit var updateConfiguracaoBroadcastReceiver: BroadcastReceiver
        private lateinit var customizacaoCliente: CustomizacaoCliente

        private lateinit var loginBroadcastReceiver: BroadcastReceiver
        /**
         * Set only when contract selection is enabled, which is why onDestroy checks it for null.
         * layoutContratoSelecionado and dividerSeparator are likewise initialised only in
         * configuraSeletorContrato.
         */
        private var contratoReceiver: BroadcastReceiver? = null
        private lateinit var layoutContratoSelecionado: View
        private lateinit var dividerSeparator: View

        /**
         * Set only when the user picks log off. onPause cancels it while it is still held.
         */
        private var processoLogout: ProcessoLogout? = null
        private lateinit var viewPrincipal: View

        /**
         * Produces the one-time welcome message as if it had arrived by push. It builds a JSON
         * payload with the client's welcome text, id -1, tipo 0 and the inbox functionality code,
         * then parses it back through the shared mapper. The result is turned into a system
         * notification and stored in both inbox tables.
         */
        private val boasVindasRunnable = Runnable {
            val messageBundle = Bundle()
            val payLoad = String.format(
                "{\"alert\":\"%s\",\"id\":-1,\"tipo\":0,\"idf\":\"%s\"}",
                customizacaoCliente.mensagemBoasVindas,
                FuncionalidadeTP.INBOX.codigo.toString()
            )
            messageBundle.putString("br.com.lannevio.Data", payLoad)
            messageBundle.putString("time", "2000-01-01T00:00:01.000Z")
            // Prefixes "-1" to the current epoch milliseconds so each run gets a distinct id. For
            // example, 123456 gives "-1123456".
            messageBundle.putString("push_id", "-1" + Date().time)
            try {
                val to = ProcessoConfiguracao.mapper.readValue(
                    messageBundle.getString("br.com.lannevio.Data"),
                    NotificacaoInboxTO::class.java
                )
                to.idFuncionalidade = FuncionalidadeTP.INBOX.codigo.toString()
                // Built before the entry is stored, as a push is: building it clears the inbox
                // entries (the tap's handler), which would take the new one off the badge.
                val notification = PushListenerService().getNotification(context, to, messageBundle)
                // Stores the entry first, then broadcasts receive-inbox. inboxReceiver then
                // invalidates the menu, and onCreateOptionsMenu recounts the badge including the
                // new entry.
                NotificacaoInboxDAO(context).create(NotificacaoInboxPO(to))
                LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(Intent(Actions.getReceiveInbox()))
                // A null manager means no notification is shown, though the entry stays stored.
                // The notification id is the current time truncated to Int.
                val manager =
                    context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                manager?.notify(System.currentTimeMillis().toInt(), notification)
            } catch (ex: Exception) {
                LogHelper.log(ex)
            }
            // Runs outside the try, so the inbox message is stored even when building or showing
            // the notification failed.
            val to = InboxTO().apply {
                this.fillBoasVindas(customizacaoCliente.mensagemBoasVindas)
                this.tipoEnvio = EnvioInboxTP.DM.ordinal
            }
            InboxDAO(activity).create(InboxPO(to))

            // Marks the welcome as done so onCreateView never schedules it again. The flag is
            // written only when the runnable actually runs. If onDestroy removes the pending
            // callback first, the welcome is scheduled again on the next creation.
            preferences.edit()
                .apply {
                    putBoolean("pref_msg_boas_vindas", true)
                    apply()
                }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            customizacaoCliente = CustomizacaoCliente(context)
            // Any non-null value of the telecare parameter counts as active. The battery screen
            // can appear only on Android 12 and later.
            val telecareIsActive = customizacaoCliente.getParametroConfigurador("ativa_modulo_telecare")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && telecareIsActive != null){
                openBatterySettings()
            }
            viewPrincipal = inflater.inflate(R.layout.ly_dashboard_new, null)
            // The icon fragment is added only on first creation. After recreation the fragment
            // manager restores it, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                val transaction = fragmentManager!!.beginTransaction()
                transaction.add(R.id.layout_icones, DashboardIconesFrag())
                transaction.commit()
            }
            mPagerCarrossel = viewPrincipal.findViewById(R.id.pager)
            mIndicatorCarrossel = viewPrincipal.findViewById(R.id.indicator_carrossel)

            val supportActionBar = (activity as AppCompatActivity).supportActionBar

            if (supportActionBar != null) {
                // Swaps the title for the custom action bar layout unless the client shows a text
                // toolbar.
                if (!customizacaoCliente.utilizaTextoToolbar()) {
                    supportActionBar.setCustomView(R.layout.ly_dash_actionbar)
                    supportActionBar.setDisplayShowTitleEnabled(false)
                    supportActionBar.setDisplayShowCustomEnabled(true)
                }
            }

            // On login changes, re-reports permission status and rebuilds the menu so the login
            // and logoff items swap.
            loginBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    verificaPermisoes()
                    activity!!.supportInvalidateOptionsMenu()
                }
            }

            LocalBroadcastManager.getInstance(activity!!).registerReceiver(
                loginBroadcastReceiver,
                IntentFilter(Actions.getLoginAction())
            )

            // A received or read inbox message invalidates the menu, which makes
            // onCreateOptionsMenu recount the badge.
            inboxReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    activity!!.supportInvalidateOptionsMenu()
                }
            }
            val inboxFilter = IntentFilter()
            inboxFilter.addAction(Actions.getReceiveInbox())
            inboxFilter.addAction(Actions.getReadInbox())
            LocalBroadcastManager.getInstance(activity!!).registerReceiver(inboxReceiver, inboxFilter)

            // On a configuration refresh, reloads the configuration and shows the invalid-version
            // dialog if an upgrade is now required. It uses commitAllowingStateLoss because the
            // broadcast may arrive after state is saved. When login is mandatory and there is
            // neither a stored user nor a visitor choice, it replaces the dashboard with the
            // mandatory login screen.
            updateConfiguracaoBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    CustomizacaoCliente.refreshConfiguracao(context)
                    if (customizacaoCliente.needUpgrade()) {
                        AlertInvalidVersion.getIntance(activity).also {
                            fragmentManager!!.beginTransaction().add(it, "invalidVersion")
                                .commitAllowingStateLoss()
                        }
                    }
                    // Reads the mandatory-login flag from a new CustomizacaoCliente built after
                    // the refresh above.
                    if (CustomizacaoCliente(this@Frag.context).utilizaLoginObrigatorioAsBoolean) {
                        if (UsuarioDAO(context).findUsuario() == null && !preferences.getBoolean("login.entrou_como_visitante",false)) {
                            val intent = Intent(activity, LoginObrigatorioActivity::class.java)
                            activity!!.startActivity(intent)
                            activity!!.finish()
                        }
                    }
                }
            }
            LocalBroadcastManager.getInstance(activity!!).registerReceiver(
                updateConfiguracaoBroadcastReceiver,
                IntentFilter(Actions.getRefreshConfiguracao())
            )

            // Upgrade check at creation; the refresh receiver repeats this same check later.
            if (customizacaoCliente.needUpgrade()) {
                AlertInvalidVersion.getIntance(activity).also {
                    it.show(fragmentManager!!, "invalidVersion")
                }
            }
            setHasOptionsMenu(true)

            // Must be assigned before the welcome check below and before the refresh receiver
            // reads the visitor flag.
            preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // Schedules the welcome only when it has not been shown yet and the client has the
            // inbox feature.
            if (!preferences.getBoolean(
                    "pref_msg_boas_vindas",
                    false
                ) && customizacaoCliente.hasFuncionalidadeInbox()
            ) {
                configuraMensagemDeBoasVindas()
            }

            val hasArguemnts = arguments
            if (hasArguemnts != null && hasArguemnts.getSerializable("openFuncionalidadePara") != null) {
                val openFuncionalidade =
                    arguments!!.getSerializable("openFuncionalidadePara") as OpenFuncionalidade

                // Opens the functionality requested through the arguments. A SemPermissaoException
                // is turned into a critical dialog with the generic access-denied text, or with
                // the client's custom text built from the functionality's dashboard label. That
                // label stays empty when no funcionalidadeTP is set.
                try {
                    openFuncionalidade.abre(activity)
                } catch (e: SemPermissaoException) {
                    var nomeFuncionalidade = ""
                    if (openFuncionalidade.funcionalidadeTP != null) {
                        nomeFuncionalidade = customizacaoCliente.getLabelDashboard(openFuncionalidade.funcionalidadeTP!!)
                    }

                    var mensagem = getString(R.string.acesso_negado)
                    if (isToUseCustomMessageMenu(context,openFuncionalidade.funcionalidadeTP))
                        mensagem = customMessageMenu(context,nomeFuncionalidade)

                    AlertAndroid.showCriticaDialog(
                        context,
                        mensagem
                    )
                }
            }
            // The selector is wired only for clients that use contract selection; otherwise its
            // views are never touched.
            if (customizacaoCliente.utilizacaSelecaoContratos) {
                configuraSeletorContrato()
            }
            return viewPrincipal
        }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Reports permission status once the view exists; loginBroadcastReceiver repeats this
            // on every login change.
            verificaPermisoes()
        }

        
        /**
         * On Android 12 and later, opens TelaPermicaoBetaria while the app is not exempt from
         * battery optimisations. Because onCreateView calls it each time, the screen keeps
         * reappearing until the exemption is granted.
         */
        private fun openBatterySettings() {
            val packageName = context!!.packageName
            val pm =  activity!!.getSystemService(Context.POWER_SERVICE) as PowerManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    val intent = Intent(activity, TelaPermicaoBetaria::class.java)
                    activity!!.startActivity(intent)
                }
            }
        }

        /**
         * Runs only while a family group is logged in. It reports three statuses through a
         * ViewModel scoped to this fragment: camera, microphone, and battery-optimisation
         * exemption. A JSONException while reading the caller key means nothing is sent.
         */
        private fun verificaPermisoes(){

            var grupoFamilia = GrupoFamiliaDAO(activity).findLogado()
            if (grupoFamilia != null) {
                val camera: Int = context!!.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                val record: Int = context!!.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)

                // Every status starts as not authorised and is raised only by a positive check.
                var status1 = PERMISAO_NAO_AUTORIZADO
                var status2 = PERMISAO_NAO_AUTORIZADO
                var status3 = PERMISAO_NAO_AUTORIZADO


                if (camera == PackageManager.PERMISSION_GRANTED) {
                    status1 = PERMISAO_AUTORIZADO
                }

                if (record == PackageManager.PERMISSION_GRANTED) {
                    status2 = PERMISAO_AUTORIZADO
                }

                
                val packageName = context!!.packageName
                val pm =  activity!!.getSystemService(Context.POWER_SERVICE) as PowerManager

                // Below Android 12 the battery status is always reported as authorised. From
                // Android 12 on it follows the exemption, so an app still under optimisation
                // reports NAO_AUTORIZADO.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        status3 = PERMISAO_NAO_AUTORIZADO
                    }else{
                        status3 = PERMISAO_AUTORIZADO
                    }
                }else{
                    status3 = PERMISAO_AUTORIZADO
                }

                val viewModel = ViewModelProvider(this).get(StatusPermissionViewModel::class.java)
                try {
                    val grupoFamiliaId = MosiaHelper.getMosiaCallerKey(context)

                    viewModel.sendPermissionStatus(
                        Permission(
                            grupoFamiliaId,
                            status1,
                            status2,
                            status3)
                    )
                } catch (e: JSONException) { }
            }
        }


        /**
         * Must run before fillContratoSelecionado, because it initialises the lateinit
         * layoutContratoSelecionado. Tapping the band opens the contract list. The receiver
         * refreshes the band whenever a contract-selected broadcast arrives, and the final call
         * fills it immediately.
         */
        private fun configuraSeletorContrato() {

            layoutContratoSelecionado = viewPrincipal.findViewById(R.id.layout_contrato_selecionado)
            layoutContratoSelecionado.setBackgroundColor(customizacaoCliente.fontColor90Porcento)

            layoutContratoSelecionado.setOnClickListener {
                startActivity(Intent(activity, ListContratoActivity::class.java))
            }

            dividerSeparator = viewPrincipal.findViewById(R.id.divider_contrato)
            dividerSeparator.setBackgroundColor(customizacaoCliente.getFontColorTheme(0.8f))

            contratoReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    fillContratoSelecionado()
                }
            }
            LocalBroadcastManager.getInstance(activity!!)
                .registerReceiver(
                    contratoReceiver!!,
                    IntentFilter(Actions.getContratoSelecionado())
                )

            fillContratoSelecionado()
        }

        /**
         * Shows the selected contract's name and description, or hides the whole band when
         * ContratoPrefs has no selection.
         */
        private fun fillContratoSelecionado() {
            val contratoSelecionado = ContratoPrefs.getSelecionado(activity)
            if (contratoSelecionado != null) {
                viewPrincipal.findViewById<TextView>(R.id.textview_nome_contrato_selecionado).text =
                    contratoSelecionado.nome
                viewPrincipal.findViewById<TextView>(R.id.textview_descricao_contrato_selecionado).text =
                    contratoSelecionado.descricao
                layoutContratoSelecionado.visibility = View.VISIBLE
            } else {
                layoutContratoSelecionado.visibility = View.GONE
            }
        }

        private fun configuraMensagemDeBoasVindas() {
            // The Handler binds to the looper of the calling thread, which here is onCreateView's
            // main thread. The runnable therefore touches views and preferences on that thread
            // after 2000 ms.
            handlerBoasVindas = Handler()
            handlerBoasVindas!!.postDelayed(boasVindasRunnable, timeDelayBoasVindas)
        }

        /**
         * Auto-scroll loop. While active, it reads the current page and page count, posts a move
         * to the next page, then sleeps. With 3 pages: from page 1 it animates to page 2, and from
         * page 2 it wraps instantly to page 0. When the fragment has no activity, it clears its
         * own flag and ends.
         */
        private inner class ProcessoAutoScrollCarrossel : Thread() {

            var active = true

            override fun run() {
                while (active) {
                    try {
                        // While the carousel is still loading there is no adapter, so the loop
                        // only sleeps and tries again.
                        if (mPagerCarrossel.adapter != null) {
                            val posAtual = mPagerCarrossel.currentItem
                            val pages = mPagerCarrossel.adapter!!.count
                            if (activity != null) {
                                // Checks active again so a thread stopped between reads posts no
                                // further move.
                                if (active) {
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            var prox = 0
                                            prox =
                                                if (posAtual < pages - 1) posAtual + 1 else 0
                                            if (prox == 0) {
                                                mPagerCarrossel.setCurrentItem(
                                                    prox,
                                                    false
                                                ) //instant sliding to beginning
                                            } else {
                                                mPagerCarrossel.setCurrentItem(prox, true)
                                            }
                                        }
                                    })
                                }
                            } else {
                                active = false
                            }
                        }
                        // delayCarrossel is in seconds; for example, 5 sleeps 5000 ms. An
                        // interrupt only cuts the current sleep short, and the loop continues
                        // while active.
                        sleep((customizacaoCliente.delayCarrossel * 1000).toLong())
                    } catch (ignore: InterruptedException) {
                    }
                }
            }
        }

        /**
         * Called from every onResume and after each logout. It stops the old thread through its
         * flag, creates a listener that stops auto-scroll once the user drags and releases, starts
         * a new scroll thread, and loads the carousel data. On success the adapter, dot indicator
         * and listener are attached to the pager.
         */
        private fun processoCarrocel() {
            if (processoAutoScrollCarrossel != null) {
                processoAutoScrollCarrossel!!.active = false
            }

            onPageChangeListener = object : ViewPager.OnPageChangeListener {
                // Starts as SETTLING, so the first state change can never look like a release
                // after a drag.
                var previousState = ViewPager.SCROLL_STATE_SETTLING
                override fun onPageScrollStateChanged(state: Int) {
                    if (previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                        // Reads the field at event time, so the newest scroll thread is the one
                        // stopped.
                        processoAutoScrollCarrossel!!.active = false
                    }
                    previousState = state
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {}
            }

            processoAutoScrollCarrossel = ProcessoAutoScrollCarrossel()
            processoAutoScrollCarrossel!!.start()

            processoCarrossel = object : ProcessoCarrossel(activity) {
                override fun onPostExecute(temConexao: Boolean) {
                    Log.d("Dashboard", "onPostExecute")
                    // A task that onDestroy has cancelled does nothing here.
                    if (!isCancelled && activity!!.supportFragmentManager != null) {
                        // Without a connection it shows an information dialog, committed with
                        // state loss allowed in case the result arrives after state was saved.
                        if (!temConexao) {
                            val alert = AlertDialogFragment.newInstance(
                                R.string.informacao,
                                R.string.nao_foi_possivel_buscar_dados_pela_internet
                            )
                            fragmentManager!!.beginTransaction()
                                .add(alert, "AlertDialogFragment")
                                .commitAllowingStateLoss()
                        } else {
                            var adapterCarrossel: CarrouselFuncionalidadeAdapter? = null
                            adapterCarrossel =
                                CarrouselFuncionalidadeAdapter(
                                    lista,
                                    activity!!.supportFragmentManager
                                )

                            mPagerCarrossel.adapter = adapterCarrossel
                            mIndicatorCarrossel.setViewPager(mPagerCarrossel)
                            mPagerCarrossel.addOnPageChangeListener(onPageChangeListener)
                        }
                    }
                }
            }
            // Runs on the thread pool, so the load does not queue behind other AsyncTasks.
            processoCarrossel!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        private fun configuraEnviadorMensagemFake() {
            val aq = AQuery(viewPrincipal)
            (aq.id(R.id.layout_mensagem_fake) as AQuery).visibility(View.VISIBLE)
            val lFuncionalidade: MutableList<String> = ArrayList()
            for (f in FuncionalidadeTP.values()) {
                lFuncionalidade.add(f.toString())
            }
            Collections.sort(lFuncionalidade)
            val adapterSpinner = ArrayAdapter(
                activity!!,
                android.R.layout.simple_spinner_item, lFuncionalidade
            )
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            (aq.id(R.id.spinner) as AQuery).adapter(adapterSpinner)
            (aq.id(R.id.button_enviar) as AQuery).clicked(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val to = NotificacaoInboxTO()
                    to.codigo = "-1"
                    to.tipoEnvio = EnvioInboxTP.BROADCAST.ordinal
                    val tp = FuncionalidadeTP.valueOf(
                        (aq.id(R.id.spinner) as AQuery).selectedItem as String
                    )
                    to.idFuncionalidade = tp.codigo.toString()
                    to.mensagem = "${getString(R.string.app_name)}: $tp"
                    val i = Intent("com.google.android.c2dm.intent.RECEIVE")
                    i.addCategory(activity!!.packageName)
                    try {
                        i.putExtra(
                            "br.com.lannevio.Data",
                            ProcessoConfiguracao.mapper.writeValueAsString(to)
                        )
                        activity!!.sendBroadcast(i)
                    } catch (e: IOException) {
                        LogHelper.log(e)
                    }
                }
            })
        }

        /**
         * Removes a still-pending welcome runnable, cancels the carousel load and unregisters
         * every receiver. The contract receiver is unregistered only if it was registered.
         */
        override fun onDestroy() {
            super.onDestroy()
            if (handlerBoasVindas != null) {
                handlerBoasVindas!!.removeCallbacks(boasVindasRunnable)
            }
            if (processoCarrossel != null) {
                processoCarrossel!!.cancel(true)
            }
            val broadcastManager = LocalBroadcastManager.getInstance(activity!!)
            broadcastManager.unregisterReceiver(loginBroadcastReceiver)
            broadcastManager.unregisterReceiver(inboxReceiver)
            broadcastManager.unregisterReceiver(updateConfiguracaoBroadcastReceiver)
            if (contratoReceiver != null) {
                broadcastManager.unregisterReceiver(contratoReceiver!!)
            }
        }

        /**
         * Cancels a logout still in progress and removes its loading dialog, found by the
         * DialogCarregando tag, when leaving the screen.
         */
        override fun onPause() {
            super.onPause()
            if (processoLogout != null) {
                processoLogout!!.cancel(true)
                val fm = activity!!.supportFragmentManager
                val fragment = fm.findFragmentByTag("DialogCarregando")
                if (fragment != null) {
                    fm.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss()
                }
            }
        }

        /**
         * Order on every resume: carousel reload, post-login registration update, third-party
         * consent, operator-specific consent, then the login check.
         */
        override fun onResume() {
            super.onResume()
            processoCarrocel()
            atualizacaoCadastralPoslogin()
            lgpdTerceiros()
            executaLgpdEspecifico()
            verificaLogin()
        }

        private fun verificaLogin() {
            AsynctaskHelper.executeAsyncTask(
                ProcessoVerificaLogin(
                    activity,
                    fragmentManager,
                    null,
                    false,
                    true
                )
            )
        }

        /**
         * Used only for the SOMPO operator. It reads a recheck interval in seconds from the
         * configuration and returns on a blank or unreadable value. Otherwise it prepares
         * OneTrustActivity with origin and startSdk extras, unless essential consent was given and
         * the last verification plus the interval is still at or after now. Every failure is
         * logged and returns without starting anything.
         */
        private fun executaLgpdEspecifico() {
            val context = this@Frag.context

            var intent = Intent()
            try {
                when(OperadoraTP.parseByCodigo(CustomizacaoCliente(context!!).idOperadora)) {
                    OperadoraTP.SOMPO -> {
                        var segundos: String = ""

                        val dataAtualFormatada: Long = System.currentTimeMillis()

                        try {
                            segundos = customizacaoCliente.tempoSegVerifLgpdEspecif

                            if(segundos.trim().isEmpty()) {
                                return
                            }
                        }
                        catch (e: Exception) {
                            LogHelper.log(e)
                            Log.e("LGPD_especifico_error", "error while fetching app data")
                            return
                        }

                        var segundosAsLong: Long
                        try {
                            segundosAsLong = segundos.toLong()
                            // Seconds to milliseconds; for example, "3600" becomes 3,600,000.
                            segundosAsLong *= 1000
                        }
                        catch (e: Exception) {
                            return
                        }

                        try {

                            val preferences = PreferenceManager.getDefaultSharedPreferences(context)

                            val ultimoConsentimentoVerificado = preferences.getString("prefOneTrustDataUltimoConsentimentoVerificado", "")!!
                            val consentimentoEssencial = preferences.getBoolean("prefOneTrustConsentimentoEssencial", false)

                            // With no stored verification timestamp, the validity check is skipped
                            // and the consent screen is always prepared.
                            if(!ultimoConsentimentoVerificado.trim().isEmpty()) {

                                val addMiliseconsToTimestamp = DateHelper().addMilesecondsToTimestamp(segundosAsLong, ultimoConsentimentoVerificado)

                                // Se a validade ainda estiver dentro do prazo e o consentimento essencial antigamente foi aceito, ignora a execução adicional
                                if(
                                    consentimentoEssencial && ( addMiliseconsToTimestamp.toLong() >= dataAtualFormatada )
                                ) {
                                    return
                                }
                            }

                            // Loads the consent activity by class name; a missing class lands in
                            // the catch below and returns.
                            val oneTrustActivity = Class.forName("br.com.lannevio.onetrust.OneTrustActivity")
                            intent.setClass(context, oneTrustActivity)
                            var bundle = Bundle()
                            bundle.putString("origin","DashboardActivity")
                            bundle.putBoolean("startSdk",true)
                            intent.putExtras(bundle)

                        } catch (ex: Exception) {
                            LogHelper.log(ex)
                            Log.e("LGPD_especifico_error", "error while fetching app data")
                            return
                        }
                    }
                    else -> {}
                }
            }
            catch (e: Exception) {
                Log.e("LGPD_especifico_error", "error while fetching app data")
                return
            }
            // Starts the prepared intent. Any exception from startActivity is only logged.
            try {
                context!!.startActivity(intent)
            }
            catch (e: Exception) {
                Log.e("LGPD_especifico_error", "error while fetching app data")
            }
        }

        /**
         * Runs only when the client uses the specific LGPD flow and a family group is logged in.
         * It is throttled to once per hour after the stored verification time. The task's callback
         * opens LgpdTerceirosActivity when the server reports more than zero pending consents.
         */
        private fun lgpdTerceiros() {
            if (customizacaoCliente.utilizaLgpdEspecifico) {
                val context = this.context
                val grupoFamiliaDAO = GrupoFamiliaDAO(context)
                val lgpdTerceirosDataUltTermoVerif =
                    LgpdTerceirosPrefs.getLgpdTerceirosDataUltTermoVerif(context)

                var precisaExecutar = true

                try {
                    // 60 * 60 * 1000 = 3,600,000 ms. For example, a stored value of 1,000,000
                    // skips the check until the clock passes 4,600,000. A null or non-numeric
                    // stored value throws, is logged, and leaves precisaExecutar true, so the
                    // check runs.
                    if (System.currentTimeMillis() <= lgpdTerceirosDataUltTermoVerif!!.toLong() + 60 * 60 * 1000) {
                        precisaExecutar = false
                    }
                } catch (e: Exception) {
                    LogHelper.log(e)
                }

                if (grupoFamiliaDAO.findLogado() != null &&
                    precisaExecutar
                ) {

                    ProcessoTermosTerceiros(context) { urlTermosUsoTerceirosTO: UrlTermosUsoTerceirosTO ->
                        if (urlTermosUsoTerceirosTO.consentimentosPendentes!!.toInt() > 0) {
                            LgpdTerceirosActivity.open(activity)
                        }
                    }.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
            }
        }

        /**
         * Rebuilt each time a receiver calls supportInvalidateOptionsMenu. With the inbox feature,
         * the badge shows the count of stored inbox notifications and is hidden at zero; tapping
         * it broadcasts receive-inbox and opens the inbox. The more submenu keeps only login or
         * only logoff, depending on whether a user is stored, and drops both when the client does
         * not use login.
         */
        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            if (customizacaoCliente.hasFuncionalidadeInbox()) {
                inflater.inflate(R.menu.menu_inbox, menu)

                val item = menu.findItem(R.id.menu_inbox)
                MenuItemCompat.setActionView(item, R.layout.ly_menu_badge)
                val view = MenuItemCompat.getActionView(item)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        LocalBroadcastManager.getInstance(activity!!)
                            .sendBroadcast(Intent(Actions.getReceiveInbox()))
                        show(FuncionalidadeTP.INBOX.getFuncionalidadeClazz(context))
                    }
                })
                val textView = view.findViewById<TextView>(R.id.textview)
                val imageView = view.findViewById<View>(R.id.imageview_badge)
                val inboxDAO = NotificacaoInboxDAO(context)
                val countInbox = inboxDAO.countByFuncionalidade(FuncionalidadeTP.INBOX)
                if (countInbox > 0) {
                    textView.visibility = View.VISIBLE
                    textView.text = countInbox.toString()
                    imageView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                    imageView.visibility = View.GONE
                }
            }
            inflater.inflate(R.menu.menu_dash_logoff_more, menu)
            val moreMenuItem = menu.findItem(R.id.menu_more)
            if (customizacaoCliente.utilizaLoginAsBoolean) {
                val usuarioDAO = UsuarioDAO(context)
                if (usuarioDAO.findUsuario() != null) {
                    moreMenuItem.subMenu.removeItem(R.id.menu_login)
                } else {
                    moreMenuItem.subMenu.removeItem(R.id.menu_logoff)
                }
            } else {
                moreMenuItem.subMenu.removeItem(R.id.menu_login)
                moreMenuItem.subMenu.removeItem(R.id.menu_logoff)
            }
        }

        /**
         * Logoff runs ProcessoLogout. After a successful, uncancelled logout with mandatory login,
         * it clears the stack to the mandatory login screen and finishes. In every case it then
         * reloads the carousel.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_login -> {
                    show(LoginActivity::class.java)
                    return true
                }
                R.id.menu_logoff -> {
                    processoLogout = object : ProcessoLogout(fragmentManager, context) {
                        override fun onPostExecute(logoffSucess: Boolean) {
                            super.onPostExecute(logoffSucess)
                            if (logoffSucess && !isCancelled) {
                                if (customizacaoCliente.utilizaLoginObrigatorioAsBoolean) {
                                    val intent = Intent(activity, LoginObrigatorioActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                    activity!!.finish()
                                }
                            }
                            processoCarrocel()
                        }
                    }
                    AsynctaskHelper.executeAsyncTask(processoLogout)
                    return true
                }
                R.id.menu_config -> {
                    show(PreferenciasActivity::class.java)
                    return true
                }
                else -> return super.onOptionsItemSelected(item)
            }

        }

        /**
         * For the logged-in family group, reads a preference keyed by the group's cpf. Only the
         * exact string "true" for a titular member runs the post-login Processador with the
         * operator type; a missing key does nothing.
         */
        private fun atualizacaoCadastralPoslogin() {
            val operadoraTP: OperadoraTP? = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
            val grupoFamiliaDAO = GrupoFamiliaDAO(activity)
            val to = grupoFamiliaDAO.findLogado()
            if (to != null) {
                val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                    activity!!
                )

                var logadoAtualizacaoCadastral: String? = null
                try {
                    logadoAtualizacaoCadastral =
                        defaultSharedPreferences.getString(to.cpf, null)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (logadoAtualizacaoCadastral != null) {
                    val processador = Processador(activity!!)
                    if (logadoAtualizacaoCadastral == "true" && to.isTitular) {
                        processador.processar(activity!!, true, operadoraTP)
                    }
                }
            }
        }
    }

    /**
     * Declared as fun interfaces so a lambda can be assigned directly to the companion hooks.
     */
    fun interface IDashboardOnResume {
        fun onResume(activity: Activity)
    }

    fun interface IDashboardVerificaNovosTermos {
        fun onResumeVerifica(activity: Activity)
    }
}
