/*
 * Builds each row of a contact-item list in code as a vertical LinearLayout: a header with the
 * item's description, then an optional address cell and up to five contact cells, each with a
 * separator above it. getView reads one ContatosItensTO and calls fillContato once for each
 * numbered slot whose label or free text is non-blank. fillContato counts how many of phone,
 * e-mail and site are filled. With exactly one, a tap acts on it directly; otherwise a tap opens a
 * chooser dialog. The tap handlers cast the adapter's context to Activity, which is why the
 * constructor takes an Activity.
 */
package br.com.lannevio.contato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.to.ContatosItensTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass stores the list and context, but every row is built by the overridden getView,
 * never from a layout resource.
 */
public class ContatoItemAdapter extends ArrayAdapter<ContatosItensTO> {
    /**
     * Read on each row for the optional theme font colour; a null colour leaves the colour defined
     * in the cell layout.
     */
    private CustomizacaoCliente customizacaoCliente;

    public ContatoItemAdapter(Activity context, List<ContatosItensTO> listaContatoItem) {
        // The -1 resource id is never inflated, because getView does not call the superclass
        // implementation.
        super(context, -1, listaContatoItem);
        customizacaoCliente= new CustomizacaoCliente(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new layout is built on every call, so nothing from a
        // previously shown row carries over into this one.
        final ContatosItensTO item = getItem(position);

        LayoutInflater inflater =
                (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Children are appended in the order header, address, then contacts 1 to 5, so the screen
        // order follows the order of this method.
        final LinearLayout itemLayout = new LinearLayout(this.getContext());

        itemLayout.setOrientation(LinearLayout.VERTICAL);

        //HEADER
        View headView = inflater.inflate(R.layout.ly_contato_item_header, null);
        AQuery aq = new AQuery(headView);
        aq.id(R.id.textview).text(item.getDescricao());
        // Setting any listener makes the header clickable, which is what lets it absorb the tap.
        headView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consome o clique no cabecalho
            }
        });

        itemLayout.addView(headView);

        //ENDERECO
        if (StringHelper.isNotBlank(item.getEndereco())) {
            // The address block appears only for a non-blank address; the separator is added first
            // so that it sits between the header and the cell.
            itemLayout.addView(inflater.inflate(R.layout.ly_separador,null));

            View viewEndereco = inflater.inflate(R.layout.ly_contato_item_cell, null);

            AQuery aq2 = new AQuery(viewEndereco);
            aq2.id(R.id.textview).text(item.getEndereco());

            // The secondary text is always the fixed map label here; the theme colour overrides it
            // only when one is set.
            aq2.id(R.id.textview2).text(R.string.ver_no_mapa);
            if (customizacaoCliente.getFontColorTheme()!=null)
                aq2.id(R.id.textview2).textColor(customizacaoCliente.getFontColorTheme());

            viewEndereco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Builds the map intent from the raw address text; if no installed app can
                        // handle it, startActivity throws ActivityNotFoundException and a short
                        // toast is shown instead.
                        Intent inte = FragmentExtended.viewOnMap(item.getEndereco());
                        ContatoItemAdapter.this.getContext().startActivity(inte);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ContatoItemAdapter.this.getContext(), R.string.aplivativo_mapa_nao_encotrando, Toast.LENGTH_SHORT).show();
                    }
                }

            });

            itemLayout.addView(viewEndereco);
        }

        //CONTATOS
        if (StringHelper.isNotBlank(item.getLabelContato1()) ||
                StringHelper.isNotBlank(item.getTextoLivre1())) {
            // A slot is rendered when either its label or its free text is non-blank. For example,
            // slot 1 with a blank label but free text set becomes a plain text line, while a slot
            // with both blank adds nothing, not even a separator.
            fillContato(item.getLabelContato1(),item.getTelefone1(),item.getEmailContato1(),item.getLinkContato1(),item.getTextoLivre1(), inflater, itemLayout);
        }
        if (StringHelper.isNotBlank(item.getLabelContato2()) ||
                StringHelper.isNotBlank(item.getTextoLivre2())) {
            fillContato(item.getLabelContato2(),item.getTelefone2(),item.getEmailContato2(),item.getLinkContato2(),item.getTextoLivre2(), inflater, itemLayout);
        }
        if (StringHelper.isNotBlank(item.getLabelContato3()) ||
                StringHelper.isNotBlank(item.getTextoLivre3())) {
            fillContato(item.getLabelContato3(),item.getTelefone3(),item.getEmailContato3(),item.getLinkContato3(),item.getTextoLivre3(), inflater, itemLayout);
        }
        if (StringHelper.isNotBlank(item.getLabelContato4()) ||
                StringHelper.isNotBlank(item.getTextoLivre4())) {
            fillContato(item.getLabelContato4(),item.getTelefone4(),item.getEmailContato4(),item.getLinkContato4(),item.getTextoLivre4(), inflater, itemLayout);
        }
        if (StringHelper.isNotBlank(item.getLabelContato5()) ||
                StringHelper.isNotBlank(item.getTextoLivre5())) {
            fillContato(item.getLabelContato5(),item.getTelefone5(),item.getEmailContato5(),item.getLinkContato5(),item.getTextoLivre5(), inflater, itemLayout);
        }


        return itemLayout;
    }


    /**
     * Appends a separator and one cell. The phone, email and site parameters are captured by the
     * anonymous listeners, so they must stay effectively final.
     */
    private void fillContato(String label, String telefone, String email, String site, String textoLivre, LayoutInflater inflater, LinearLayout itemLayout) {
        itemLayout.addView(inflater.inflate(R.layout.ly_separador,null));

        View viewContato = inflater.inflate(R.layout.ly_contato_item_cell, null);

        AQuery aq2 = new AQuery(viewContato);
        // When the label is non-blank, the free text is ignored even if it is set.
        if (StringHelper.isNotBlank(label)) {
            aq2.id(R.id.textview).text(label);
            if (customizacaoCliente.getFontColorTheme()!=null)
                aq2.id(R.id.textview2).textColor(customizacaoCliente.getFontColorTheme());

            // Counts the non-blank channels among phone, email and site, giving a value from 0 to
            // 3.
            int count = 0;
            if (StringHelper.isNotBlank(telefone))
                count++;
            if (StringHelper.isNotBlank(email))
                count++;
            if (StringHelper.isNotBlank(site))
                count++;

            // Example: only a phone gives count 1, so the number is shown and a tap dials through
            // precall. Phone plus email gives count 2, so the contatos label is shown and a tap
            // opens a dialog with two options.
            if (count==1) {
                if (StringHelper.isNotBlank(email)) {
                    aq2.id(R.id.textview2).text(R.string.enviar_e_mail);

                    viewContato.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentExtended.sendEmail(new String[]{email}, null, null, (Activity) ContatoItemAdapter.this.getContext());
                        }
                    });

                } else if (StringHelper.isNotBlank(telefone)) {
                    aq2.id(R.id.textview2).text(telefone);

                    viewContato.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentExtended.precall(telefone, (Activity) ContatoItemAdapter.this.getContext());
                        }
                    });
                } else {
                    aq2.id(R.id.textview2).text(R.string.abrir_link);

                    viewContato.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentExtended.openLink(getContext(),site,null);
                        }
                    });

                }


            } else {
                // Also reached when count is 0; the dialog built on tap then lists no options.
                aq2.id(R.id.textview2).text(R.string.contatos);

                viewContato.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                        // opcoes and acoes are filled together, in the same order, so the index
                        // the dialog reports selects the matching action. An option added without
                        // its action would shift every later choice.
                        final List<String> opcoes = new ArrayList<String>();
                        final List<Handler.Callback> acoes = new ArrayList<Handler.Callback>();

                        if (StringHelper.isNotBlank(telefone)) {
                            // The phone option shows the ligar string followed by a space and the
                            // number itself.
                            opcoes.add(getContext().getString(R.string.ligar)+" "+telefone);
                            acoes.add(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message arg0) {
                                    FragmentExtended.precall(telefone, (Activity) ContatoItemAdapter.this.getContext());
                                    // Handler.Callback is used here only as a holder for an action
                                    // with no arguments; the message is null and the return value
                                    // is not read.
                                    return false;
                                }
                            });

                        }
                        if (StringHelper.isNotBlank(email)) {
                            opcoes.add(getContext().getString(R.string.enviar_e_mail));
                            acoes.add(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message arg0) {
                                    FragmentExtended.sendEmail(new String[]{email}, null, null, (Activity) ContatoItemAdapter.this.getContext());
                                    return false;
                                }
                            });

                        }
                        if (StringHelper.isNotBlank(site)) {
                            opcoes.add(getContext().getString(R.string.abrir_link));
                            acoes.add(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message arg0) {
                                    FragmentExtended.openLink(getContext(),site,null);
                                    return false;
                                }
                            });

                        }

                        builder.setTitle(R.string.escolha_como)
                                .setItems(opcoes.toArray(new String[opcoes.size()]), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the position within opcoes, and it is used
                                        // directly as an index into acoes.
                                        acoes.get(which).handleMessage(null);
                                    }
                                });
                        builder.create().show();
                    }
                });

            }

        } else {
            //linha com texto somente
            aq2.id(R.id.textview).text(textoLivre);
            // Hides the secondary text so that only the free text shows; no click listener is
            // attached in this branch.
            aq2.id(R.id.textview2).visibility(View.GONE);

        }

        // Added after the separator that opened this method, which keeps the divider above the
        // cell.
        itemLayout.addView(viewContato);

    }
}
