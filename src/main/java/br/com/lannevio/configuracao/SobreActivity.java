/*
 * Shows the About screen inside a container activity. The fragment fills in the client's HTML text
 * and a version line built from the app version name, the version code and the stored
 * configuration version. Taps are handled on the version line, on the client logo, which opens the
 * operator site in a web view when one is stored, and on the vendor logo block. Client
 * customization shows or hides that block.
 */
package br.com.lannevio.configuracao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.OperadoraTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.ConfigurationHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class SobreActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return getResources().getString(R.string.sobre);
    }

    @Override
    public FragmentExtended getFragment() {
        return new Frag();
    }

    /**
     * Public static with an empty constructor, as required for the framework to recreate the
     * fragment.
     */
    public static class Frag extends FragmentExtended {

        private static final String TAG = "SobreFragment";

        public Frag() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            new AnalyticsHelper(getContext()).trackScreen(R.string.sobre);

            View view = inflater.inflate(R.layout.ly_sobre, null, false);

            AQuery aq = new AQuery(view);

            // Defaults used when the package lookup fails: version code 0 and an empty version
            // name.
            int versao = 0;
            String versionName = "";

            try {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                versao = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogHelper.log(e);
            }


            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // The same preference that ProcessoConfiguracao writes after a successful download; it
            // reads 0 until one has been stored.
            int versaoConfig = sharedPreferences.getInt("pref_versao_configuracao", 0);

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

            aq.id(R.id.textview_about).text(Html.fromHtml(customizacaoCliente.getHtmlSobre()));

            // Three format arguments are passed in order: the version name, the version code and
            // the configuration version, with both numbers converted to strings.
            String versaoTexto = getString(R.string.versao_, versionName, String.valueOf(versao), String.valueOf(versaoConfig));

            if (ConfigurationHelper.isOta()) {
                versaoTexto += " OTA";
            }
            aq.id(R.id.textview_version).text(versaoTexto).clicked(new View.OnClickListener() {

                // The counter lives in this listener instance, so it starts again from zero
                // whenever the view is recreated.
                int count = 0 ;

                @Override
                public void onClick(View view) {

                    count ++;

                    // Fires on every fifth tap: 5, 10, 15 and so on.
                    if(count % 5 == 0){
                        // String concatenation turns a missing registration value into the text
                        // null rather than failing.
                        String txt = "Token: " + sharedPreferences.getString("pref_reg_id", null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage(txt);
                        builder.create().show();

                        LogHelper.log(TAG, txt);
                    }
                }
            });

            aq.id(R.id.logo_cliente).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the stored operator on each tap. Nothing happens when no operator is
                    // stored or its site URL is blank.
                    OperadoraDAO operadoraDAO = new OperadoraDAO(getContext());
                    OperadoraPO operadoraPO = operadoraDAO.find();
                    if(operadoraPO != null){
                        OperadoraTO operadoraTO = operadoraPO.getOperadoraTO();
                        if(StringHelper.isNotBlank(operadoraTO.getSite_url())){
                            Intent intent = new Intent(getContext(), WebviewActivity.class);
                            intent.putExtra("param_url_to_open", operadoraTO.getSite_url());
                            startActivity(intent);
                        }
                    }
                }
            });

            // Registered even when the block is hidden below; a view set to GONE receives no taps.
            aq.id(R.id.layout_logo).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("param_url_to_open", "https://www.vendor-site.example");
                    intent.putExtra("param_title", getString(R.string.mobile_saude));
                    startActivity(intent);
                }
            });

            // Client customization decides whether the vendor logo block is shown or removed from
            // the layout.
            int visibility = customizacaoCliente.isMostrarLogoLanneVio() ? View.VISIBLE : View.GONE;

            aq.id(R.id.layout_logo).visibility(visibility);

            return view;
        }

    }

}
