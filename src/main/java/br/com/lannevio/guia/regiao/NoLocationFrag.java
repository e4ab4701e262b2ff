/*
 * Shows an empty-state screen that explains why no location is available. One factory builds the
 * fragment for an unavailable location and the other for one that was not found; each stores its
 * NoLocationType under PARAM_TYPE in the arguments. onCreateView reads that type back and picks
 * the matching title and body strings.
 */
package br.com.lannevio.guia.regiao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import br.com.lannevio.FragmentExtended;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class NoLocationFrag extends FragmentExtended {

    public static final String PARAM_TYPE = "noLocationTypeParam";

    /**
     * Each constant selects one title and text pair in onCreateView.
     */
    public enum NoLocationType {
        LOCATION_NOT_AVAILABLE,
        LOCATION_NOT_FOUND;
    }

    /**
     * The type is put in the arguments Bundle as a Serializable, so onCreateView can read it back
     * with get().
     */
    public static NoLocationFrag getNotAvailableFrag() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_TYPE, NoLocationType.LOCATION_NOT_AVAILABLE);
        NoLocationFrag noLocationFrag = new NoLocationFrag();
        noLocationFrag.setArguments(bundle);
        return noLocationFrag;
    }

    public static NoLocationFrag getNotFoundFrag() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_TYPE, NoLocationType.LOCATION_NOT_FOUND);
        NoLocationFrag noLocationFrag = new NoLocationFrag();
        noLocationFrag.setArguments(bundle);
        return noLocationFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_empty_location, null, false);

        // LOCATION_NOT_AVAILABLE is the fallback when the fragment was created without arguments
        // or without PARAM_TYPE.
        NoLocationType noLocationType = NoLocationType.LOCATION_NOT_AVAILABLE;
        if (getArguments() != null && getArguments().containsKey(PARAM_TYPE)) {
            noLocationType = (NoLocationType) getArguments().get(PARAM_TYPE);
        }

        int titulo = 0;
        int texto = 0;
        // Both constants are covered, so titulo and texto always end up as real string resource
        // ids.
        switch (noLocationType) {
            case LOCATION_NOT_AVAILABLE:
                titulo = R.string.location_not_available_title;
                texto = R.string.location_not_available_content;
                break;
            case LOCATION_NOT_FOUND:
                titulo = R.string.location_not_found_title;
                texto = R.string.location_not_found_content;
                break;
        }

        AQuery aQuery = new AQuery(view);
        aQuery.id(R.id.textview_titulo).text(titulo);
        aQuery.id(R.id.textview_content).text(texto);

        return view;
    }
}
