/*
 * Shows a customer-configured explanation and one button leading to an external service. The
 * activity supplies only the title, looked up for FuncionalidadeTP.REDE_NACIONAL, and the fragment
 * to host. The fragment fills its texts from CustomizacaoCliente. On click it picks one of three
 * targets in order: a configured web link, the installed app for the configured package, or the
 * store page for that package.
 */
package br.com.lannevio.redenacional;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

public class RedeNacionalActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.REDE_NACIONAL);
    }

    @Override
    public Fragment getFragment() {
        return new RedeNacionalFragment();
    }

    public static class RedeNacionalFragment extends FragmentExtended {
        private TextView textoExplicativo;
        private Button botaoAcessar;
        private View rootView;

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the fragment framework attaches the
            // returned view itself.
            rootView = inflater.inflate(
                    R.layout.ly_rede_nacional, container, false);

            // Created once per view and captured by the click listener, so the link, package and
            // store values are read again each time the button is clicked.
            final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

            textoExplicativo = rootView.findViewById(R.id.texto_explicativo);
            textoExplicativo.setText(customizacaoCliente.getRedeNacionalTexto());

            botaoAcessar = rootView.findViewById(R.id.botao_acessar);
            botaoAcessar.setText(customizacaoCliente.getRedeNacionalTextoBotao());

            botaoAcessar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-blank web link takes priority even if the app is installed; the URL is
                    // passed under param_url_to_open to the activity class that
                    // FuncionalidadeTP.LINK resolves.
                    if (StringHelper.isNotBlank(customizacaoCliente.getRedeNacionalLinkWeb())) {
                        Intent intent = new Intent(RedeNacionalFragment.this.getContext(), FuncionalidadeTP.LINK.getFuncionalidadeClazz(RedeNacionalFragment.this.getContext()));
                        intent.putExtra("param_url_to_open", customizacaoCliente.getRedeNacionalLinkWeb());
                        RedeNacionalFragment.this.startActivity(intent);
                    } else if (isAppInstalled(customizacaoCliente.getRedeNacionalPackage())) {
                        //Abre o app Rede Nacional
                        Intent intent = RedeNacionalFragment.this.getContext().getPackageManager().getLaunchIntentForPackage(customizacaoCliente.getRedeNacionalPackage());
                        RedeNacionalFragment.this.startActivity(intent);
                    } else {
                        //Envia pra loja para baixar o app
                        try {
                            // The market scheme needs a store app to handle it; when none does,
                            // startActivity throws ActivityNotFoundException and the configured
                            // Play link is opened instead.
                            RedeNacionalFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + customizacaoCliente.getRedeNacionalPackage())));
                        } catch (ActivityNotFoundException anfe) {
                            RedeNacionalFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customizacaoCliente.getRedeNacionalLinkPlay())));
                        }
                    }
                }
            });

            return rootView;
        }

        /**
         * Checks installation by asking PackageManager for the package info; NameNotFoundException
         * means the package is not installed and yields false.
         */
        private boolean isAppInstalled(String uri) {
            PackageManager pm = getContext().getPackageManager();
            boolean app_installed;
            try {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }
    }
}
