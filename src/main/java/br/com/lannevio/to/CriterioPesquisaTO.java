/*
 * Holds the filters of a provider search (operator, plan, region, provider type, specialty,
 * sub-specialty, provider name and a few flags) and turns them into request parameters. The clear
 * methods form a chain in which clearing one level also clears every level after it, in the order
 * operator, plan, region, provider type, specialty. getParameters builds an ampersand-led query
 * string and getParametersMap builds the same keys as a map, plus the sub-specialty; both pick
 * their region data according to itemRegiao. getDsRegiao and getDsEspecialidade build display
 * text, and getDsRegiao needs a Context supplied through setContext first.
 */
package br.com.lannevio.to;

import android.content.Context;
import android.location.Location;

import br.com.lannevio.guia.regiao.ItemDistancia;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.util.LatLon;
import br.com.zalvelio.common.string.StringHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CriterioPesquisaTO implements Serializable {

    public static final String param = "criterioPesquisaTO";

    private String idTipoPrestador;
    private String dsTipoPrestador;
    private String idEspecialidade;
    private String nmEspecialidade;
    private String nmPrestador;
    private String nrCEP;
    private LatLon latLongCEP;
    private String idPlano;
    private String nmPlano;
    private String idOperadora;
    private String nmOperadora;
    private SubEspecialidadeTO subEspecialidadeTO;

    /**
     * Transient, so it is not written on serialization and is null after deserialization until
     * setContext is called again; getDsRegiao needs it for the TODAS and PROXIMO regions.
     */
    private transient Context context;

    private RegiaoActivity.ItemRegiao itemRegiao;
    private ItemDistancia itemDistancia;

    private String idEstado;
    private String nmEstado;
    private String idCidade;
    private String nmCidade;
    private String idBairro;
    private String nmBairro;
    private String latBairro;
    private String lonBairro;

    /**
     * Starts empty rather than null; getQualificacoes also turns a null set later back into an
     * empty string.
     */
    private String qualificacoes = "";
    private boolean acessibilidade = false;
    private boolean atendimento24h = false;

    public CriterioPesquisaTO () {}

    /**
     * Clearing the operator runs the whole chain down to the specialty, so no stale plan, region
     * or specialty survives a new operator choice. The provider name and the flags are left
     * untouched by every clear method.
     */
    public void clearOperadora () {
        idOperadora = null;
        nmOperadora = null;
        clearPlano ();
    }

    public void clearPlano () {
        idPlano = null;
        nmPlano = null;
        clearRegiao ();
    }

    /**
     * Drops the region choice and all location data, including the neighbourhood and postal-code
     * coordinates, then continues into the provider type and specialty.
     */
    public void clearRegiao () {

        itemRegiao = null;
        itemDistancia = null;

        idEstado = null;
        nmEstado = null;
        idCidade = null;
        nmCidade = null;
        idBairro = null;
        nmBairro = null;
        latBairro = null;
        lonBairro = null;
        nrCEP = null;
        latLongCEP = null;

        clearTipoPrestador ();
    }

    public void clearTipoPrestador () {
        idTipoPrestador = null;
        dsTipoPrestador = null;
        clearEspecialidade ();
    }

    /**
     * End of the chain; it also drops the sub-specialty, so getDsEspecialidade and the subespec
     * map entry stop showing it.
     */
    public void clearEspecialidade () {
        idEspecialidade = null;
        nmEspecialidade = null;
        subEspecialidadeTO = null;
    }

    /**
     * Each set value is appended as "&key=value", most of them under two keys (id_plano and plan
     * carry the same plan id). A non-empty result therefore always starts with "&", and an empty
     * string means no filter is set.
     */
    public String getParameters (Context context, Location location) {

        StringBuilder sb = new StringBuilder();

        if (idPlano != null) {
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into "+".
            sb.append("&id_plano=").append (URLEncoder.encode (idPlano));
            sb.append("&plan=").append (URLEncoder.encode (idPlano));
        }

        // TODAS, or any region value not listed here, adds no region parameters.
        if (itemRegiao != null) {
            switch (itemRegiao) {
                case ESTADO_CIDADE_BAIRRO:
                    sb.append("&id_estado=").append(idEstado)
                            .append("&est=").append(idEstado)
                            .append("&id_cidade=").append(idCidade)
                            .append("&cid=").append(idCidade);

                    // The check is on idBairro but the encoded value is nmBairro, so a
                    // neighbourhood name must be set whenever its id is.
                    if (idBairro != null) {
                        sb.append("&bairro=").append(URLEncoder.encode (nmBairro))
                                .append("&bair=").append(URLEncoder.encode (nmBairro));
                    }
                    // Coordinates go out twice: under lat/lon with the decimal point replaced by a
                    // comma, and under latitude/longitude in plain Java form. A latitude of -23.55
                    // gives "&lat=-23,55" and "&latitude=-23.55".
                    if (location != null) {
                        sb.append("&lat=").append(String.valueOf(location.getLatitude()).replace('.', ','))
                                .append("&lon=").append(String.valueOf(location.getLongitude()).replace('.', ','))
                                .append("&latitude=").append(location.getLatitude())
                                .append("&longitude=").append(location.getLongitude());
                    }
                    break;

                case PROXIMO:
                    // The caller must pass a Location for PROXIMO. itemDistancia must also be set,
                    // because its range is read without a null check.
                    if (location == null) {
                        throw new IllegalStateException ("Localização não informada");
                    }
                    sb.append("&lat=").append(String.valueOf(location.getLatitude()).replace('.', ','))
                            .append("&lon=").append(String.valueOf(location.getLongitude()).replace('.', ','))
                            .append("&latitude=").append(location.getLatitude())
                            .append("&longitude=").append(location.getLongitude())
                            .append("&dist=").append(itemDistancia.getFaixa());
                    break;
            }
        }


        if (idTipoPrestador != null) {
            sb.append ("&tpprest=").append (idTipoPrestador)
                    .append ("&tip=").append (idTipoPrestador);
        }
        if (idEspecialidade != null) {
            sb.append ("&espec=").append (idEspecialidade);
        }
        if (StringHelper.isNotBlank (nmPrestador)) {
            sb.append ("&nome=").append (URLEncoder.encode (nmPrestador));
        }

        // Values appended without encoding (state, city, provider type and specialty ids) may
        // contain spaces, which this final replace turns into %20. Spaces already encoded as "+"
        // are not affected.
        return sb.toString ().replace (" ", "%20");
    }

    /**
     * Uses the same rules and keys as getParameters, but puts raw values with no URL encoding, and
     * a null state or city id is stored as a null value. Unlike getParameters, it also adds the
     * sub-specialty under subespec.
     */
    public Map<String,String> getParametersMap (Context context, Location location) {

        Map<String,String> map = new HashMap<>();

        if (idPlano != null) {
            map.put("id_plano", idPlano);
            map.put("plan", idPlano);
        }

        if (itemRegiao != null) {
            switch (itemRegiao) {
                case ESTADO_CIDADE_BAIRRO:
                    map.put("id_estado",idEstado);
                    map.put("est",idEstado);
                    map.put("id_cidade",idCidade);
                    map.put("cid",idCidade);

                    if (idBairro != null) {
                        // The neighbourhood name is trimmed here, while getParameters only encodes
                        // it.
                        map.put("bairro", nmBairro.trim());
                        map.put("bair", nmBairro.trim());
                    }
                    if (location != null) {

                        map.put("lat", String.valueOf(location.getLatitude()).replace('.', ','));
                        map.put("lon", String.valueOf(location.getLongitude()).replace('.', ','));
                        map.put("latitude",String.valueOf(location.getLatitude()));
                        map.put("longitude",String.valueOf(location.getLongitude()));
                    }
                    break;

                case PROXIMO:
                    if (location == null) {
                        throw new IllegalStateException ("Localização não informada");
                    }

                    map.put("lat", String.valueOf(location.getLatitude()).replace('.', ','));
                    map.put("lon", String.valueOf(location.getLongitude()).replace('.', ','));
                    map.put("latitude",String.valueOf(location.getLatitude()));
                    map.put("longitude",String.valueOf(location.getLongitude()));
                    // dist carries the chosen ItemDistancia range as text, so itemDistancia must
                    // be non-null for PROXIMO.
                    map.put("dist",String.valueOf(itemDistancia.getFaixa()));
                    break;
            }
        }


        if (idTipoPrestador != null) {
            map.put("tpprest",idTipoPrestador);
            map.put("tip", idTipoPrestador);
        }
        if (idEspecialidade != null) {
            map.put("espec",idEspecialidade);
        }
        if (StringHelper.isNotBlank (nmPrestador)) {
            map.put("nome",nmPrestador);
        }

        if (subEspecialidadeTO != null) {
            map.put("subespec", subEspecialidadeTO.getCod_legado());
        }

        return map;
    }

    public String getIdPlano () {
        return idPlano;
    }

    public String getNmPlano () {
        return nmPlano;
    }

    /**
     * Returns null when no region is chosen. For ESTADO_CIDADE_BAIRRO, a stored neighbourhood
     * latitude switches the text to "Próximo a: " plus the neighbourhood name; otherwise the state
     * id, city name and neighbourhood name are joined with " - ", and a null part prints as
     * "null". TODAS and PROXIMO read string resources, so the context must be set first.
     */
    public String getDsRegiao () {
        if (itemRegiao == null) return null;
        switch (itemRegiao) {
            case ESTADO_CIDADE_BAIRRO:
                if (latBairro != null) {
                    return "Próximo a: "+nmBairro;
                }
                return idEstado+" - "+nmCidade+" - "+nmBairro;
            case TODAS:
                return context.getResources ().getString (itemRegiao.getLabel ());

            case PROXIMO:
                return context.getResources ().getString (itemDistancia.getLabelGuia ());
        }
        return null;
    }

    /**
     * With a sub-specialty the result is "name (description)", so "Cardiologia" with a
     * sub-specialty described as "Arritmia" gives "Cardiologia (Arritmia)". Otherwise it returns
     * the bare specialty name, which may be null.
     */
    public String getDsEspecialidade () {
        if (subEspecialidadeTO != null) {
            return String.format ("%s (%s)",nmEspecialidade, subEspecialidadeTO.getDescricao ());
        }
        return nmEspecialidade;
    }

    public String getIdTipoPrestador() {
        return idTipoPrestador;
    }

    public void setIdTipoPrestador(String idTipoPrestador) {
        this.idTipoPrestador = idTipoPrestador;
    }

    public String getDsTipoPrestador() {
        return dsTipoPrestador;
    }

    public void setDsTipoPrestador(String dsTipoPrestador) {
        this.dsTipoPrestador = dsTipoPrestador;
    }

    public String getIdEspecialidade() {
        return idEspecialidade;
    }

    public void setIdEspecialidade(String idEspecialidade) {
        this.idEspecialidade = idEspecialidade;
    }

    public String getNmEspecialidade() {
        return nmEspecialidade;
    }

    public void setNmEspecialidade(String nmEspecialidade) {
        this.nmEspecialidade = nmEspecialidade;
    }

    public String getNmPrestador() {
        return nmPrestador;
    }

    public void setNmPrestador(String nmPrestador) {
        this.nmPrestador = nmPrestador;
    }

    public RegiaoActivity.ItemRegiao getItemRegiao() {
        return itemRegiao;
    }

    public void setItemRegiao(RegiaoActivity.ItemRegiao itemRegiao) {
        this.itemRegiao = itemRegiao;
    }

    public ItemDistancia getItemDistancia() {
        return itemDistancia;
    }

    public void setItemDistancia(ItemDistancia itemDistancia) {
        this.itemDistancia = itemDistancia;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(String idEstado) {
        this.idEstado = idEstado;
    }

    public String getNmEstado() {
        return nmEstado;
    }

    public void setNmEstado(String nmEstado) {
        this.nmEstado = nmEstado;
    }

    public String getIdCidade() {
        return idCidade;
    }

    public void setIdCidade(String idCidade) {
        this.idCidade = idCidade;
    }

    public String getNmCidade() {
        return nmCidade;
    }

    public void setNmCidade(String nmCidade) {
        this.nmCidade = nmCidade;
    }

    public String getNmBairro() {
        return nmBairro;
    }

    public void setNmBairro(String nmBairro) {
        this.nmBairro = nmBairro;
    }

    public String getNrCEP() {
        return nrCEP;
    }

    public void setNrCEP(String nrCEP) {
        this.nrCEP = nrCEP;
    }

    public String getIdBairro() {
        return idBairro;
    }

    public void setIdBairro(String idBairro) {
        this.idBairro = idBairro;
    }

    public void setIdPlano(String idPlano) {
        this.idPlano = idPlano;
    }

    public void setNmPlano(String nmPlano) {
        this.nmPlano = nmPlano;
    }

    public LatLon getLatLongCEP() {
        return latLongCEP;
    }

    public void setLatLongCEP(LatLon latLongCEP) {
        this.latLongCEP = latLongCEP;
    }

    public String getLatBairro() {
        return latBairro;
    }

    public void setLatBairro(String latBairro) {
        this.latBairro = latBairro;
    }

    public String getLonBairro() {
        return lonBairro;
    }

    public void setLonBairro(String lonBairro) {
        this.lonBairro = lonBairro;
    }

    public String getIdOperadora() {
        return idOperadora;
    }

    public void setIdOperadora(String idOperadora) {
        this.idOperadora = idOperadora;
    }

    public String getNmOperadora() {
        return nmOperadora;
    }

    public void setNmOperadora(String nmOperadora) {
        this.nmOperadora = nmOperadora;
    }

    public SubEspecialidadeTO getSubEspecialidadeTO() {
        return subEspecialidadeTO;
    }

    public void setSubEspecialidadeTO(SubEspecialidadeTO subEspecialidadeTO) {
        this.subEspecialidadeTO = subEspecialidadeTO;
    }

    public String getQualificacoes() {
        return qualificacoes == null ? "" : qualificacoes;
    }

    /**
     * Returns this so the call can be chained with the isAcessibilidade and isAtendimento24h
     * overloads, which set their flags and also return this.
     */
    public CriterioPesquisaTO setQualificacoes(final String qualificacoes) {
        this.qualificacoes = qualificacoes;
        return this;
    }

    public boolean isAcessibilidade() {
        return acessibilidade;
    }

    public CriterioPesquisaTO isAcessibilidade(boolean acessibilidade) {
        this.acessibilidade = acessibilidade;
        return this;
    }

    public boolean isAtendimento24h() {
        return atendimento24h;
    }

    public CriterioPesquisaTO isAtendimento24h(boolean atendimento24h) {
        this.atendimento24h = atendimento24h;
        return this;
    }
}
