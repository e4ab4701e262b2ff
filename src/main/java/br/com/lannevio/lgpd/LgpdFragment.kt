package br.com.lannevio.lgpd

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import br.com.lannevio.FragmentExtended
import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.login.UltimoTermoUsoTO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LgpdPrefs
import br.com.zalvelio.common.date.DataHelper
import br.com.zalvelio.common.date.DataHelper.FormatoData

import com.bradebex.mobile.R

class LgpdFragment : FragmentExtended() {

    private lateinit var customizacaoCliente: CustomizacaoCliente

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ly_lgpd_fragment, container, false)
    }

    private var ultimoTermoUsoTO: UltimoTermoUsoTO? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        customizacaoCliente = CustomizacaoCliente(context)

        // The terms load on the thread pool. The callback moves to the UI thread before it stores
        // the result and touches any views.
        ProcessoRetornaUltimoTermoValido(context, null, object : ProcessoRetornaUltimoTermoValido.OnPostExecuteFinished {
            override fun doSomething(ultimoTermoUsoTO: UltimoTermoUsoTO?) {
                runOnUiThread {
                    this@LgpdFragment.ultimoTermoUsoTO = ultimoTermoUsoTO
                    updateViews()
                }
            }

        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        val botaoAceitarTermos = requireView().findViewById<LinearLayout>(R.id.llBotaoAceitarTermos)
        botaoAceitarTermos?.setOnClickListener {
            // If the button is pressed before the terms have loaded, no version is known and the
            // empty-string fallback is sent.
            ProcessoConfirmaTermos(
                context,
                childFragmentManager,
                ultimoTermoUsoTO?.versao ?: "",
                object : ProcessoConfirmaTermos.OnPostExecuteFinished {
                    override fun onFinished() {
                        this@LgpdFragment.activity?.finish()
                    }
                }
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        val botaoNegarTermos = requireView().findViewById<LinearLayout>(R.id.llBotaoNegarTermos)
        botaoNegarTermos?.setOnClickListener {
            // Declining only opens a confirmation dialog. The app closes only from the dialog's
            // positive button.
            dialogFecharApp()
        }
    }

    private fun updateViews() {
        // The load callback can arrive after the fragment has been detached. In that case it
        // returns without updating anything.
        val context = context ?: return
        // The share menu is enabled only once the terms have loaded.
        setHasOptionsMenu(true)

        requireView().findViewById<ProgressBar>(R.id.progressCarregaTermos)?.visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.scrollTermos)?.visibility = View.VISIBLE

        // The accept and decline buttons are shown only while the latest terms have not been
        // accepted.
        if (!LgpdPrefs.getUltimoTermosUsoAceito(context)) {
            requireView().findViewById<CardView>(R.id.cvBotoesAceitarNaoAceitar)?.visibility =
                View.VISIBLE
            // The footer texts and the divider appear only when the customization supplies a
            // non-blank footer.
            if (customizacaoCliente.txtOrientativoRodapeLanneVioLgpd.isNotBlank()) {
                requireView().findViewById<TextView>(R.id.txtAoContinuar)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtSeNaoAceitar)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.vDotted3)?.visibility = View.VISIBLE

                // The footer text is split on the literal two-character sequence "\n"
                val f =
                    customizacaoCliente.txtOrientativoRodapeLanneVioLgpd.split("\\n")
                if (f.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtAoContinuar)?.text =
                        f[0]

                    // For example, "A\nB", with a literal backslash-n, yields ["A", "B"]. Without
                    // the separator there is no second text, and any parts after the second are
                    // ignored.
                    if (f.size > 1) {
                        requireView().findViewById<TextView>(R.id.txtSeNaoAceitar)?.text =
                            f[1]
                    }
                }
            }
        }


        requireView().findViewById<TextView>(R.id.txtVersaoTermosUso)?.text = "Versão ${ultimoTermoUsoTO?.versao}"

        // Both dates are parsed from the FormatoData.YYYYtcMMtcDDHHmmss format and then
        // reformatted for display.
        requireView().findViewById<TextView>(R.id.txtAtualizadoTermosUso)?.text =
            "Atualizado em ${DataHelper.format(
                DataHelper.parse(ultimoTermoUsoTO?.dataAtualizacao, FormatoData.YYYYtcMMtcDDHHmmss)
            )}"

        val dataTermoUsoAceito = LgpdPrefs.getDataUltimoTermosUsoAceito(context)
        // The acceptance date is shown only when an acceptance was recorded.
        if (dataTermoUsoAceito != null) {
            requireView().findViewById<TextView>(R.id.txtDataAceite)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtDataAceite)?.text = "Data do aceite: " + DataHelper.format(
                DataHelper.parse(dataTermoUsoAceito, FormatoData.YYYYtcMMtcDDHHmmss)
            )
        }

        // Html.fromHtml(String, int) exists only from API 24 (N). Older devices use the
        // single-argument overload.
        requireView().findViewById<TextView>(R.id.txtTermosCliente)?.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(ultimoTermoUsoTO?.termoOperadora, 0)
            } else {
                Html.fromHtml(ultimoTermoUsoTO?.termoOperadora)
            }

        requireView().findViewById<TextView>(R.id.txtTermosMobile)?.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(ultimoTermoUsoTO?.termoMobile ?: null, 0)
            } else {
                Html.fromHtml(ultimoTermoUsoTO?.termoMobile ?: null)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_lgpd, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            val activity = activity
            if (activity != null) {
                // The loading dialog is added to the activity's fragment manager before the
                // download starts.
                addDialogCarregando()
                ProcessoDownloadLgpdPdf(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            // The share item counts as handled even when no activity is attached.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun addDialogCarregando() {
        val dialogCarregando = DialogCarregando()
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(dialogCarregando, "DialogCarregando")
        transaction?.commit()
    }

    private fun isUsuarioLogado(): Boolean {
        return GrupoFamiliaDAO(context).findLogado() != null
    }

    private fun dialogFecharApp() {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.app_name))
            .setMessage(customizacaoCliente.txtNaoAceitoTermosLgpd)
            .setPositiveButton("Fechar app") { dialog, _ ->
                dialog?.dismiss()
                // finishAffinity closes every activity in the task, not just this one.
                activity?.finishAffinity()
            }
            .setNegativeButton("Voltar") { dialog, _ ->
                dialog?.dismiss()
            }.create().show()
    }


    companion object {
        fun newInstance(): Fragment {
            return LgpdFragment()
        }
    }
}
