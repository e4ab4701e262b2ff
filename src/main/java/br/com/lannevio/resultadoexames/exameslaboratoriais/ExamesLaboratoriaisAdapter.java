/*
 * Feeds a RecyclerView whose first row is always a header, showing the period, a spinner or an
 * error, and whose remaining rows are one per ExameTO. Callers change its state through
 * mostrarProgressBar, atualizarExames, mostrarErro and setPeriodoSelecionado, which only swap the
 * list, flags or period. None of them notifies the RecyclerView, so the caller must trigger the
 * refresh. Taps go back to the ExamesLaboratoriaisClickListener, whose isLaboratorial decides
 * which buttons each exam row shows.
 */
package br.com.lannevio.resultadoexames.exameslaboratoriais;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.resultadoexames.selecionarperiodo.Periodo;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.FormatacaoHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExamesLaboratoriaisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position p (p ≥ 1) displays exames.get(p - 1); position 0 is reserved for the
     * header.
     */
    private List<ExameTO> exames;

    private Periodo periodo;

    /**
     * At most one of mostrarProgress and mostrarErro is set by the three state methods, and each
     * of those methods also replaces exames.
     */
    private boolean mostrarProgress = false;
    private boolean mostrarErro = false;
    private String textoErro = "";

    private ExamesLaboratoriaisClickListener examesClickListener;

    /**
     * The header calls periodo.toString() and getItemCount calls exames.size(), so both are
     * expected to be non-null here.
     */
    public ExamesLaboratoriaisAdapter(Periodo periodo, List<ExameTO> exames, ExamesLaboratoriaisClickListener examesClickListener) {
        this.exames = exames;
        this.examesClickListener = examesClickListener;
        this.periodo = periodo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 101 gets the exam layout; every other type, which in practice is 100 from
        // getItemViewType, gets the header layout.
        if(viewType == ExameViewHolder.VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exames_laboratoriais_item_exame, parent, false);
            return new ExameViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exames_laboratoriais_item_header, parent, false);
            return new HeaderViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // For example, position 3 binds exames.get(2), and position 0 binds the header.
        if(position != 0) {
            final ExameTO exame = exames.get(position - 1);
            ExameViewHolder holder = (ExameViewHolder) viewHolder;

            // Uses the default time zone; an exam with a null date would fail at setTime.
            Calendar c = Calendar.getInstance();
            c.setTime(exame.getData());

            holder.dia.setText(FormatacaoHelper.formatNumber(c.get(Calendar.DAY_OF_MONTH), 2));
            // "MMM" gives the abbreviated month name, which is upper-cased with the device locale.
            holder.mes.setText(DataHelper.format(exame.getData(), "MMM").toUpperCase(Locale.getDefault()));
            holder.ano.setText(String.valueOf(c.get(Calendar.YEAR)));
            holder.titulo.setText(exame.getTitulo());
            holder.descricao.setText(exame.getDescricao());
            // Laboratory lists show the PDF button on every row; image lists show it only when
            // exame.isLaudado() is true.
            if(examesClickListener.isLaboratorial() || exame.isLaudado()) {
                holder.botaoPDF.setVisibility(View.VISIBLE);
                // The click listener is set again on each bind because holders are recycled, and
                // each new listener captures the exam for this position.
                holder.botaoPDF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(examesClickListener != null) {
                            examesClickListener.onLaudoClicked(exame);
                        }
                    }
                });
            } else {
                // Both branches set visibility explicitly; otherwise a recycled holder would keep
                // the button state of the exam it showed before.
                holder.botaoPDF.setVisibility(View.GONE);
            }
            // The images button appears only on the non-laboratory list and sends the row's exam
            // to onVerImagensClicked.
            if(examesClickListener.isLaboratorial()) {
                holder.botaoImagens.setVisibility(View.GONE);
            } else {
                holder.botaoImagens.setVisibility(View.VISIBLE);
                holder.botaoImagens.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(examesClickListener != null) {
                            examesClickListener.onVerImagensClicked(exame);
                        }
                    }
                });
            }
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // The title uses periodo.toString() upper-cased, and it is hidden whenever the spinner
            // or the error is showing.
            headerViewHolder.titulo.setText("EXAMES RECENTES (" + periodo.toString().toUpperCase() + ")");
            headerViewHolder.titulo.setVisibility(!mostrarErro && !mostrarProgress ? View.VISIBLE : View.GONE);
            headerViewHolder.periodoEscolhido.setText("Últimos " + periodo.toString());
            // The spinner and the error each follow their own flag, so at most one of them is
            // visible after any state method.
            headerViewHolder.progress.setVisibility(mostrarProgress ? View.VISIBLE : View.GONE);
            headerViewHolder.erro.setText(textoErro);
            headerViewHolder.erro.setVisibility(mostrarErro ? View.VISIBLE : View.GONE);
            // Tapping the date area asks the listener to open period selection; the chosen value
            // must come back through setPeriodoSelecionado.
            headerViewHolder.layoutData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(examesClickListener != null) {
                        examesClickListener.onSelecionarPeriodoClicked();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still yields one row, which is where
        // progress and error appear.
        return exames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HeaderViewHolder.VIEW_TYPE : ExameViewHolder.VIEW_TYPE;
    }

    /**
     * Only stores the period; the header text changes after the caller notifies the adapter.
     */
    public void setPeriodoSelecionado(Periodo periodo) {
        this.periodo = periodo;
    }

    /**
     * Empties the list so that only the header with its spinner remains.
     */
    public void mostrarProgressBar(){
        mostrarProgress = true;
        mostrarErro = false;
        exames = new ArrayList<>();
    }

    /**
     * Keeps a reference to novaLista itself, so it must be non-null, and later changes to that
     * list show up on the next bind.
     */
    public void atualizarExames(List<ExameTO> novaLista) {
        mostrarErro = false;
        mostrarProgress = false;
        exames = novaLista;
    }

    /**
     * Clears the exams and stores the message, which the header shows in place of the title.
     */
    public void mostrarErro(String texto) {
        mostrarErro = true;
        mostrarProgress = false;
        exames = new ArrayList<>();
        textoErro = texto;
    }

    private static final class ExameViewHolder extends RecyclerView.ViewHolder {

        /**
         * The two view type values, 101 here and 100 in the header, must differ so that
         * onCreateViewHolder can tell the layouts apart.
         */
        public static final int VIEW_TYPE = 101;

        public TextView dia;
        public TextView mes;
        public TextView ano;
        public TextView titulo;
        public TextView descricao;
        public Button botaoPDF;
        public Button botaoImagens;

        public ExameViewHolder(View itemView) {
            super(itemView);
            dia = itemView.findViewById(R.id.dia);
            mes = itemView.findViewById(R.id.mes);
            ano = itemView.findViewById(R.id.ano);
            titulo = itemView.findViewById(R.id.titulo);
            descricao = itemView.findViewById(R.id.descricao);
            // botao1 in the item layout is the PDF button, and botao2 is the images button.
            botaoPDF = itemView.findViewById(R.id.botao1);
            botaoImagens = itemView.findViewById(R.id.botao2);
        }
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 100;

        public TextView periodoEscolhido;
        public TextView titulo;
        public ProgressBar progress;
        public TextView erro;
        public View layoutData;

        public HeaderViewHolder(View itemView){
            super(itemView);
            periodoEscolhido = itemView.findViewById(R.id.periodo);
            titulo = itemView.findViewById(R.id.titulo);
            progress = itemView.findViewById(R.id.progress);
            erro = itemView.findViewById(R.id.erro_textview);
            layoutData = itemView.findViewById(R.id.layout_data);
        }
    }

    /**
     * The adapter calls isLaboratorial to choose which buttons appear and calls the three
     * on...Clicked methods on taps; it never calls getServicoList or getServicoPdf.
     */
    public interface ExamesLaboratoriaisClickListener {

        boolean isLaboratorial();

        String getServicoList();

        String getServicoPdf();

        void onLaudoClicked(ExameTO exame);

        void onVerImagensClicked(ExameTO exame);

        void onSelecionarPeriodoClicked();
    }
}
