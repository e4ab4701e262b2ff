/*
 * Lists an operator's details as ListView rows, each identified by one of the int constants below.
 * The constructor fixes which rows exist and in what order. getItemViewType maps each row to one
 * of three layouts, and getView fills the matching texts. onItemClick reads the clicked row's id,
 * which equals its constant, and opens links in WebviewActivity or the address in a map app.
 */
package br.com.lannevio.contato.minhaoperadora;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.to.OperadoraTO;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MinhaOperadoraAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Each constant is both a row identifier and that row's item id, so the values must stay
     * distinct; getView and onItemClick switch on them.
     */
    public static final int NOME = 0,
            ANS = 1,
            RAZAO = 2,
            CNPJ = 3,
            INSCR_ESTADUAL = 4,
            SITE = 5,
            ENDERE = 6,
            HORARIO = 7,
            SECTION_SOCIAL = 8,

    FACEBOOK = 9,
            GOOGLE = 10,
            TWITTER = 11,
            LINKIND = 12,
            INSTAGRAM = 13,
            YOUTUBE = 14;
    /**
     * View types must stay within 0 to getViewTypeCount() - 1, as BaseAdapter requires.
     */
    final int TYPE_ANS = 0,
            TYPE_SECTION = 1,
            TYPE_INFO = 2;
    private Context context;
    private OperadoraTO operadoraTO;
    /**
     * Ordered row constants; the list position is the adapter position.
     */
    private List<Integer> itens;

    public MinhaOperadoraAdapter(Context context, OperadoraTO operadoratTO) {
        this.context = context;
        this.operadoraTO = operadoratTO;
        // NOME, RAZAO, CNPJ, INSCR_ESTADUAL, SITE and ENDERE are always added; the other rows
        // depend on the data. For example, with an ANS code and only a Facebook link, and
        // hasSocial true, the rows are NOME, ANS, RAZAO, CNPJ, INSCR_ESTADUAL, SITE, ENDERE,
        // SECTION_SOCIAL, FACEBOOK.
        itens = new LinkedList<Integer>();

        itens.add(NOME);
        if (StringHelper.isNotBlank(operadoratTO.getAns())) {
            itens.add(ANS);
        }
        itens.addAll(Arrays.asList(RAZAO, CNPJ, INSCR_ESTADUAL, SITE, ENDERE));
        if (StringHelper.isNotBlank(operadoratTO.getHorario_atendimento())) {
            itens.add(HORARIO);
        }
        // The section header depends only on hasSocial, separately from the per-link checks that
        // follow.
        if (operadoraTO.hasSocial()) {
            itens.add(SECTION_SOCIAL);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_facebook())) {
            itens.add(FACEBOOK);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_google_plus())) {
            itens.add(GOOGLE);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_twitter())) {
            itens.add(TWITTER);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_linkedin())) {
            itens.add(LINKIND);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_instagram())) {
            itens.add(INSTAGRAM);
        }
        if (StringHelper.isNotBlank(operadoratTO.getLink_youtube())) {
            itens.add(YOUTUBE);
        }

    }

    public int getCount() {
        return itens.size();
    }

    public Integer getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        // Returning the row constant as the id lets onItemClick find the row without indexing
        // itens.
        return itens.get(position);
    }


    /**
     * Only the ANS row and the social header get their own layouts; every other row uses the
     * two-line layout.
     */
    public int getItemViewType(int position) {
        int type = getItem(position);
        switch (type) {
            case ANS:
                return TYPE_ANS;
            case SECTION_SOCIAL:
                return TYPE_SECTION;
            default:
                return TYPE_INFO;
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The ListView hands back only views of the same view type, so a recycled view already has
        // the right layout.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layout;
            switch (type) {
                case TYPE_ANS:
                    layout = R.layout.ly_item_listagem_ans;
                    break;
                case TYPE_SECTION:
                    layout = R.layout.ly_item_header_section;
                    break;
                default:
                    layout = R.layout.ly_item_listagem_2_linhas;
            }

            convertView = vi.inflate(layout, null);
        }
        convertView.setClickable(false);
        TextView txtlabel = convertView.findViewById(R.id.textView1);
        TextView txtValor = convertView.findViewById(R.id.textView2);

        if (type == TYPE_ANS) {
            txtlabel.setText(context.getResources().getString(R.string.codigo_operadora_ans));
            // The value is the ANS prefix string followed by the code, or empty when the code is
            // blank.
            txtValor.setText(StringHelper.isNotBlank(operadoraTO.getAns()) ? context.getString(R.string.ans___N__) + operadoraTO.getAns() : "");
            return convertView;
        }


        if (type == TYPE_SECTION) {
            TextView txt = convertView.findViewById(R.id.textview);
            txt.setText(R.string.social);
            return convertView;
        }

        int item = getItem(position);
        // The colour is reset on every bind because a recycled view may still have the link colour
        // from an earlier row.
        txtValor.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
        switch (item) {
            case NOME:
                txtlabel.setText(R.string.nome_fantasia);
                txtValor.setText(operadoraTO.getNome_fantasia());
                break;
            case CNPJ:
                txtlabel.setText(R.string.cnpj);
                String cnpj = operadoraTO.getCnpj();
                // A valid CNPJ is shown formatted; anything else is shown as received.
                txtValor.setText(CPFCNPJHelper.validaCNPJ(cnpj) ? CPFCNPJHelper.formatarCnpj(cnpj) : cnpj);
                break;
            case INSCR_ESTADUAL:
                txtlabel.setText(R.string.inscricao_estadual);
                txtValor.setText(operadoraTO.getInscricao_estadual());
                break;
            case HORARIO:
                txtlabel.setText(R.string.horario_de_atendimento);
                txtValor.setText(operadoraTO.getHorario_atendimento());
                break;
            case SITE:
                txtlabel.setText(R.string.site);
                txtValor.setText(operadoraTO.getSite_url());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case RAZAO:
                txtlabel.setText(R.string.razao_social);
                String s = operadoraTO.getRazao_social();
                // Null or blank shows the "not informed" text instead of an empty line.
                if (s == null || !StringHelper.isNotBlank(s)) {
                    txtValor.setText(context.getResources().getString(R.string.nao_informado));
                } else {
                    txtValor.setText(s);
                }
                break;
            case ENDERE:
                txtlabel.setText(R.string.endereco);
                txtValor.setText(getEnderecoCompleto());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case FACEBOOK:
                txtlabel.setText(R.string.facebook);
                txtValor.setText(operadoraTO.getLink_facebook());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case GOOGLE:
                txtlabel.setText(R.string.google_plus);
                txtValor.setText(operadoraTO.getLink_google_plus());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case TWITTER:
                txtlabel.setText(R.string.twitter);
                txtValor.setText(operadoraTO.getLink_twitter());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case INSTAGRAM:
                txtlabel.setText(R.string.instagram);
                txtValor.setText(operadoraTO.getLink_instagram());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case LINKIND:
                txtlabel.setText(R.string.linkedin);
                txtValor.setText(operadoraTO.getLink_linkedin());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            case YOUTUBE:
                txtlabel.setText(R.string.youtube);
                txtValor.setText(operadoraTO.getLink_youtube());
                txtValor.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                break;
            // ANS and the social header returned earlier, so nothing is left to bind here.
            default:
                break;
        }

        return convertView;
    }

    protected String getEnderecoCompleto() {
        // The same string is shown in the ENDERE row and passed to the map intent, so both always
        // match.
        final String endereco = StringHelper.mergeSeparator(", ", operadoraTO.getDsEndereco1(), operadoraTO.getBairro(), operadoraTO.getNome_cidade(), operadoraTO.getNome_estado(), operadoraTO.getCep());
        return endereco;
    }


    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Using the ListView's item id instead of indexing itens with arg2 keeps the mapping right
        // when the list has header views.
        int item = (int) arg0.getItemIdAtPosition(arg2);
        // Rows not listed here, such as NOME or CNPJ, do nothing on click.
        switch (item) {
            case SITE:
                abrirLink(operadoraTO.getSite_url());
                break;
            case FACEBOOK:
                abrirLink(operadoraTO.getLink_facebook());
                break;
            case TWITTER:
                abrirLink(operadoraTO.getLink_twitter());
                break;
            case INSTAGRAM:
                abrirLink(operadoraTO.getLink_instagram());
                break;
            case LINKIND:
                abrirLink(operadoraTO.getLink_linkedin());
                break;
            case YOUTUBE:
                abrirLink(operadoraTO.getLink_youtube());
                break;
            case GOOGLE:
                abrirLink(operadoraTO.getLink_google_plus());
                break;
            case ENDERE:
                Intent i = FragmentExtended.viewOnMap(getEnderecoCompleto());
                try {
                    // Fails when no app can handle the map intent; the toast is shown instead of a
                    // crash.
                    context.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.aplivativo_mapa_nao_encotrando, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    protected void abrirLink(String link) {
        // Blank links are ignored; WebviewActivity reads the URL from the "param_url_to_open"
        // extra.
        if (StringHelper.isNotBlank(link)) {
            Intent it = new Intent(context, WebviewActivity.class);
            it.putExtra("param_url_to_open", link);
            context.startActivity(it);
        }
    }

    public int getViewTypeCount() {
        // Must match the three TYPE_ constants.
        return 3;
    }

}
