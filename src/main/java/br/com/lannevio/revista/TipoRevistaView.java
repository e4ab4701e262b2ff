/*
 * Shows a titled horizontal strip of magazine items. The title carries the item count. setData
 * builds a new RevistaAdapter over the given list and attaches it, and notifyUpdate rewrites the
 * action label of one visible item with its download progress. The click listener only reaches the
 * adapter that setData creates, so setOnItemClickListener must be called before setData.
 * notifyUpdate reads the list that setData stores, so setData must also come before any progress
 * update.
 */
package br.com.lannevio.revista;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.RevistaTO;

import com.bradebex.mobile.R;

import java.util.List;

public class TipoRevistaView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private RevistaAdapter adapter;
    private List<RevistaTO> lista;
    private LinearLayoutManager mLayoutManager;
    private RevistaAdapter.OnItemClickListener onItemClickListener;
    private TextView textviewTitle;

    public TipoRevistaView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.ly_tipo_revistas, this);
        textviewTitle = findViewById(R.id.textview);
        mRecyclerView = findViewById(br.com.lannevio.mutua.R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);

        // Every item gets a 16dp gap on its right. Only the item at position 0 also gets 16dp on
        // its left, so the strip starts and ends inset while items sit 16dp apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = (int) (AndroidUtils.pxFromDp(getContext(), 16));
                outRect.bottom = 0;
                outRect.top = 0;
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = (int) (AndroidUtils.pxFromDp(getContext(), 16));
                } else {
                    outRect.left = 0;
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Each call replaces the adapter, so earlier item state is dropped. The title adds the count,
     * so a title of "Novas" with 3 items reads "Novas (3)".
     */
    public void setData(String tipo, String title, List<RevistaTO> lista) {
        this.lista = lista;
        adapter = new RevistaAdapter(getContext(), lista);
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        mRecyclerView.setAdapter(adapter);
        textviewTitle.setText(title + " (" + lista.size() + ")");
    }

    public void setOnItemClickListener(RevistaAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Linear search for the first item whose code equals revistaId. findViewByPosition returns
     * null for a row that is not laid out, for example one scrolled off screen, and then nothing
     * changes. A percent of 100 or more shows the downloaded label. Anything lower shows the
     * formatted percentage, for example 40 giving the "baixando" text with 40.
     */
    public void notifyUpdate(String revistaId, int percent) {
        int index = 0;
        while (index < lista.size()) {
            RevistaTO revistaAtual = lista.get(index);

            if (revistaId.equals(revistaAtual.getCdRevista())) {
                View foundView = mLayoutManager.findViewByPosition(index);
                if (foundView != null) {
                    TextView textviewAction = foundView.findViewById(R.id.textview_acao);
                    if (percent >= 100) {
                        textviewAction.setText(R.string.baixado);
                    } else {
                        textviewAction.setText(getContext().getString(R.string.baixando_perc, percent));
                    }
                }
                break;
            } else {
                index++;
            }
        }
    }

}
