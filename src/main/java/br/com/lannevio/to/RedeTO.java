/*
 * Holds one provider search result with every value kept as text, and derives display and numeric
 * forms from it. getAcreditacao unpacks the acreditacoes text into AcreditacaoTO objects, and the
 * coordinate and distance getters parse numbers. Both address getters consult geteExibe_endereco
 * to decide what to show. isSection lets an instance stand for a header row, and instances sort by
 * nome ignoring case.
 */
package br.com.lannevio.to;

import br.com.zalvelio.common.string.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedeTO implements Serializable, Comparable<RedeTO> {

    public static final String param_id = "idPrestador";
    public static final String param_acreditacoes = "Acreditacoes.PARAM";

    private String id;
    private String cid;
    private String esp;
    private String subespec;
    private String nome;
    private String distancia;
    private String lat;
    private String lon;
    private String tel;
    private String tel_sec;
    private String sec_res;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String exibe_endereco;
    private String mensagem_alerta;
    /**
     * Packed text: entries are separated by commas and the parts of each entry by semicolons, as
     * getAcreditacao parses it.
     */
    private String acreditacoes;

    private boolean isSection = false;

    public RedeTO() {
    }

    public RedeTO(boolean isSection) {
        this.isSection = isSection;
    }

    /**
     * Splits on commas, then each piece on semicolons, and fills codigo, acreditacaoTP and resumo
     * from parts 0 to 2; any further parts are ignored. "A;B;C,D" yields codigo A with type B and
     * resumo C, then codigo D alone. Blank text returns the immutable Collections.emptyList();
     * otherwise a new ArrayList is built on each call.
     */
    public List<AcreditacaoTO> getAcreditacao() {
        List<AcreditacaoTO> list;
        if (StringHelper.isBlank(acreditacoes)) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            String[] parts = acreditacoes.split(",");
            for (String part : parts) {
                AcreditacaoTO to = new AcreditacaoTO();

                String[] acs = part.split(";");
                to.setCodigo(acs[0]);
                if (acs.length>1) {
                    to.setAcreditacaoTP(acs[1]);
                    if (acs.length > 2) {
                        to.setResumo(acs[2]);
                    }
                }
                list.add(to);
            }
        }
        return list;
    }

    public String getAcreditacoes() {
        return acreditacoes;
    }

    /**
     * Returns null for blank text. Otherwise it swaps a decimal comma for a dot before parsing, so
     * "-23,5" and "-23.5" both give -23.5. Other non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    public Double getLatitudeAsDouble() {
        if (StringHelper.isBlank(lat)) {
            return null;
        }
        return Double.valueOf(lat.replace(',', '.'));
    }

    public Double getLongitudeAsDouble() {
        if (StringHelper.isBlank(lon)) {
            return null;
        }
        return Double.valueOf(lon.replace(',', '.'));
    }

    public String getId() {
        return (id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String _nome) {
        nome = _nome;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String _bairro) {
        bairro = _bairro;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String _cid) {
        cid = _cid;
    }

    public String getEsp() {
        return esp;
    }

    public void setEsp(String _esp) {
        esp = _esp;
    }

    public String getDistancia() {
        return (distancia);
    }

    /**
     * Only null yields null. There is no comma replacement or blank check here, so "2,5" or an
     * empty string makes Float.valueOf throw NumberFormatException.
     */
    public Float getDistanciaAsFloat() {
        Float result = null;
        if (distancia != null) {
            result = Float.valueOf(distancia);
        }
        return (result);
    }

    public void setDistancia(String _distancia) {
        distancia = _distancia;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String _lat) {
        lat = _lat;
    }

    public String getLon() {
        return (lon);
    }

    public void setLon(String _lon) {
        lon = _lon;
    }

    public String getTel() {
        return (tel);
    }

    public void setTel(String _tel) {
        tel = _tel;
    }

    public String getTelSec() {
        return (tel_sec);
    }

    public void setTelSec(String _tel_sec) {
        tel_sec = _tel_sec;
    }

    public String getSec_res() {
        return (sec_res);
    }

    public void setSec_res(String _sec_res) {
        sec_res = _sec_res;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }


    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getDsEndereco1() {
        String endereco = "";
        if (geteExibe_endereco()) {
            endereco = StringHelper.mergeSeparator(", ", this.endereco, numero, complemento);
        }
        return endereco;
    }

    /**
     * Adds bairro and ", " when the address is shown and bairro is not blank, then adds cid when
     * it is not blank. With bairro "Centro" and cid "Sul" this gives "Centro, Sul". A hidden
     * address still shows the city, and a blank cid leaves a trailing ", ".
     */
    public String getDsEndereco2() {
        String endereco = "";
        if (geteExibe_endereco() && StringHelper.isNotBlank(bairro)) {
            endereco = bairro + ", ";
        }
        if (StringHelper.isNotBlank(cid)) {
            endereco += cid;
        }
        return endereco;
    }

    public String getMensagem_alerta() {
        return mensagem_alerta;
    }

    public void setMensagem_alerta(String mensagem_alerta) {
        this.mensagem_alerta = mensagem_alerta;
    }

    /**
     * True when exibe_endereco is null or anything other than "0", so the address is shown by
     * default.
     */
    public Boolean geteExibe_endereco() {
        return exibe_endereco == null || ! exibe_endereco.equals("0");
    }

    /**
     * Stores the flag as "1" or "0"; a null argument throws NullPointerException when it is
     * unboxed.
     */
    public void setExibe_endereco(Boolean exibe_endereco) {
        if (exibe_endereco) {
            this.exibe_endereco = "1";
        } else {
            this.exibe_endereco = "0";
        }
    }

    public String getSubespec() {
        return subespec;
    }

    public void setSubespec(String subespec) {
        this.subespec = subespec;
    }

    /**
     * Both objects need a non-null nome, or this throws NullPointerException.
     */
    @Override
    public int compareTo(RedeTO another) {
        return nome.compareToIgnoreCase(another.nome);
    }
}
