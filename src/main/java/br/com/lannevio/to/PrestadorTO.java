/*
 * Holds one provider record as plain String fields with getters and setters, plus a few derived
 * getters that turn the raw text into display values. The single-letter flags apresenta_cpf,
 * atend_24_horas and acessibilidade are compared case-insensitively with "S" (and "N"), and the
 * two yes/no flags become Android string resource IDs. Coordinates are kept as text and parsed to
 * Double only when asked for, with a comma accepted as the decimal separator. Two address getters
 * join the non-blank address parts into display lines, and exibe_endereco is kept as "1"/"0" text
 * behind a Boolean getter and setter. The class implements Serializable, so every instance field
 * goes into its serialized form.
 */
package br.com.lannevio.to;

import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.io.Serializable;

public class PrestadorTO implements Serializable {

    public static final String param_id = "idPrestador";
    public static final String param_to = "prestadorTO";

    /**
     * All fields are Strings and each plain setter stores its argument unchanged; typed or
     * combined values are computed only by the derived getters below.
     */
    private String id_prestador;
    private String nome_prestador;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String telefone_primario;
    private String telefone_secundario;
    private String cep;
    private String email;
    private String site_url;
    /**
     * Written as "1" or "0" by setExibe_endereco; geteExibe_endereco reads any other content,
     * including null, as true.
     */
    private String exibe_endereco;
    /**
     * Latitude and longitude stay as text and may use a comma as the decimal separator;
     * getLatitudeAsDouble and getLongitudeAsDouble do the conversion.
     */
    private String latitude;
    private String longitude;

    private String id_especialidade;
    private String especialidade;

    private String cpf_cnpj;

    /**
     * Read by getApresentaCPFAsBoolean, where only "S" in either case counts as true.
     */
    private String apresenta_cpf;

    private String distancia;
    private String prioridade;
    private String faixa_distancia;
    private String id_plano;

    private String sequencial_endereco;
    private String razao_social;
    private String facebook;
    private String twitter;

    /**
     * acessibilidade and atend_24_horas hold "S"/"N" codes that getDsAcessibilidade and
     * getDsAtendimento24Horas map to string resource IDs.
     */
    private String acessibilidade;
    private String atend_24_horas;
    private String detalhe_acessibilidade;
    private String observacoes;
    private String regime_atendimento;
    private String codigo_legado;
    private String nome_responsavel_tecnico;

    private String idOperadora;
    private String mensagem_alerta;

    private String subespec;
    private String tipo_prestador;
    private String tipo_estabelecimento;
    private String id_tipo_prestador;

    private String sigla_conselho_regional;
    private String numero_conselho_regional;
    private String uf_conselho_regional;

    private String ibge_cidade;
    private String id_cidade;
    /**
     * nome_cidade and uf_estado, together with bairro, are the parts joined by getDsEndereco2.
     */
    private String nome_cidade;
    private String id_estado;
    private String uf_estado;
    private String nome_estado;
    private String ibge_estado;

    /**
     * Null gives false, and otherwise only "S" or "s" gives true, so "N", "" or any other text
     * also gives false. The result is never null even though the return type is the boxed Boolean.
     */
    public Boolean getApresentaCPFAsBoolean() {
        return this.apresenta_cpf != null ? "S".equalsIgnoreCase(this.apresenta_cpf) : false;
    }

    /**
     * Id do texto: não informado, sim ou não
     */
    public Integer getDsAtendimento24Horas() {
        // This default covers null and every code other than S or N, so "X" or "" both give
        // R.string.nao_informado.
        Integer retorno = R.string.nao_informado;
        if (this.atend_24_horas != null) {
            // The comparison ignores case, so "s" maps to sim and "n" to nao.
            if ("S".equalsIgnoreCase(this.atend_24_horas)) {
                retorno = R.string.sim;
            } else if ("N".equalsIgnoreCase(this.atend_24_horas)) {
                retorno = R.string.nao;
            }
        }
        return retorno;
    }

    /**
     * Id do texto: não informado, sim ou não
     */
    public Integer getDsAcessibilidade() {
        // Uses the same mapping as getDsAtendimento24Horas, applied to acessibilidade: null or an
        // unknown code keeps nao_informado.
        Integer retorno = R.string.nao_informado;
        if (this.acessibilidade != null) {
            if ("S".equalsIgnoreCase(this.acessibilidade)) {
                retorno = R.string.sim;
            } else if ("N".equalsIgnoreCase(this.acessibilidade)) {
                retorno = R.string.nao;
            }
        }
        return retorno;
    }

    public Double getLatitudeAsDouble() {
        // Blank text gives null instead of an exception. Otherwise every comma is replaced by a
        // dot before parsing, so "-23,55" becomes -23.55. Text that is still not a number, such as
        // "23,5,1" (which becomes "23.5.1"), makes Double.valueOf throw NumberFormatException.
        return StringHelper.isBlank(this.latitude) ? null : Double.valueOf(this.latitude.replace(',', '.'));
    }

    public Double getLongitudeAsDouble() {
        // Parses the same way as latitude: blank gives null, "-46,63" gives -46.63, and text that
        // is not numeric throws NumberFormatException.
        return StringHelper.isBlank(this.longitude) ? null : Double.valueOf(this.longitude.replace(',', '.'));
    }

    /**
     * Logradouro, número
     *
     * @return String com o endereço
     */
    public String getDsEndereco1() {
        // Starts empty, so when both parts are blank the result is "" and not null.
        String ds = "";
        if (StringHelper.isNotBlank(this.endereco)) {
            // The separator is appended together with the street, so endereco "Rua A" with numero
            // "10" gives "Rua A, 10". A blank numero leaves "Rua A, " with the comma and space at
            // the end.
            ds += this.endereco + ", ";
        }
        if (StringHelper.isNotBlank(this.numero)) {
            // A number with no street comes out on its own, for example "10".
            ds += this.numero;
        }
        return ds;
    }

    /**
     * Bairro, Cidade, UF
     */
    public String getDsEndereco2() {
        // Each part that is present, except uf_estado, brings its own ", " suffix. Bairro
        // "Centro", city "Recife" and UF "PE" give "Centro, Recife, PE", and without the UF the
        // result ends in ", ".
        String ds = "";
        if (StringHelper.isNotBlank(this.bairro)) {
            ds += this.bairro + ", ";
        }
        if (StringHelper.isNotBlank(this.nome_cidade)) {
            ds += this.nome_cidade + ", ";
        }
        if (StringHelper.isNotBlank(this.uf_estado)) {
            ds += this.uf_estado;
        }
        return ds;
    }

    public String getId_prestador() {
        return id_prestador;
    }

    public void setId_prestador(String id_prestador) {
        this.id_prestador = id_prestador;
    }

    public String getNome_prestador() {
        return nome_prestador;
    }

    public void setNome_prestador(String nome_prestador) {
        this.nome_prestador = nome_prestador;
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

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getTelefone_primario() {
        return telefone_primario;
    }

    public void setTelefone_primario(String telefone_primario) {
        this.telefone_primario = telefone_primario;
    }

    public String getTelefone_secundario() {
        return telefone_secundario;
    }

    public void setTelefone_secundario(String telefone_secundario) {
        this.telefone_secundario = telefone_secundario;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * The text is stored as given; parsing happens only in getLatitudeAsDouble, so text that is
     * not numeric fails there and not here.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getId_especialidade() {
        return id_especialidade;
    }

    public void setId_especialidade(String id_especialidade) {
        this.id_especialidade = id_especialidade;
    }

    public String getId_estado() {
        return id_estado;
    }

    public void setId_estado(String id_estado) {
        this.id_estado = id_estado;
    }

    public String getUf_estado() {
        return uf_estado;
    }

    public void setUf_estado(String uf_estado) {
        this.uf_estado = uf_estado;
    }

    public String getNome_estado() {
        return nome_estado;
    }

    public void setNome_estado(String nome_estado) {
        this.nome_estado = nome_estado;
    }

    public String getIbge_estado() {
        return ibge_estado;
    }

    public void setIbge_estado(String ibge_estado) {
        this.ibge_estado = ibge_estado;
    }

    public String getId_cidade() {
        return id_cidade;
    }

    public void setId_cidade(String id_cidade) {
        this.id_cidade = id_cidade;
    }

    public String getNome_cidade() {
        return nome_cidade;
    }

    /**
     * Values that StringHelper.isNotBlank rejects are left out of getDsEndereco2.
     */
    public void setNome_cidade(String nome_cidade) {
        this.nome_cidade = nome_cidade;
    }

    public String getIbge_cidade() {
        return ibge_cidade;
    }

    public void setIbge_cidade(String ibge_cidade) {
        this.ibge_cidade = ibge_cidade;
    }

    public String getEspecialidade() {
        return especialidade;
    }

    public void setEspecialidade(String especialidade) {
        this.especialidade = especialidade;
    }

    public String getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(String prioridade) {
        this.prioridade = prioridade;
    }

    public String getFaixa_distancia() {
        return faixa_distancia;
    }

    public void setFaixa_distancia(String faixa_distancia) {
        this.faixa_distancia = faixa_distancia;
    }

    public String getRazao_social() {
        return razao_social;
    }

    public void setRazao_social(String razao_social) {
        this.razao_social = razao_social;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getUf_conselho_regional() {
        return uf_conselho_regional;
    }

    public void setUf_conselho_regional(String uf_conselho_regional) {
        this.uf_conselho_regional = uf_conselho_regional;
    }

    public String getSigla_conselho_regional() {
        return sigla_conselho_regional;
    }

    public void setSigla_conselho_regional(String sigla_conselho_regional) {
        this.sigla_conselho_regional = sigla_conselho_regional;
    }

    public String getNumero_conselho_regional() {
        return numero_conselho_regional;
    }

    public void setNumero_conselho_regional(String numero_conselho_regional) {
        this.numero_conselho_regional = numero_conselho_regional;
    }

    public String getSequencial_endereco() {
        return sequencial_endereco;
    }

    public void setSequencial_endereco(String sequencial_endereco) {
        this.sequencial_endereco = sequencial_endereco;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getAcessibilidade() {
        return acessibilidade;
    }

    public void setAcessibilidade(String acessibilidade) {
        this.acessibilidade = acessibilidade;
    }

    public String getAtend_24_horas() {
        return atend_24_horas;
    }

    /**
     * Any text is accepted here; codes other than S/N only show up later as nao_informado in
     * getDsAtendimento24Horas.
     */
    public void setAtend_24_horas(String atend_24_horas) {
        this.atend_24_horas = atend_24_horas;
    }

    public String getDetalhe_acessibilidade() {
        return detalhe_acessibilidade;
    }

    public void setDetalhe_acessibilidade(String detalhe_acessibilidade) {
        this.detalhe_acessibilidade = detalhe_acessibilidade;
    }

    public String getId_plano() {
        return id_plano;
    }

    public void setId_plano(String id_plano) {
        this.id_plano = id_plano;
    }

    public String getApresenta_cpf() {
        return apresenta_cpf;
    }

    /**
     * Any text is accepted; only "S" in either case makes getApresentaCPFAsBoolean return true.
     */
    public void setApresenta_cpf(String apresenta_cpf) {
        this.apresenta_cpf = apresenta_cpf;
    }

    public String getRegime_atendimento() {
        return regime_atendimento;
    }

    public void setRegime_atendimento(String regime_atendimento) {
        this.regime_atendimento = regime_atendimento;
    }

    public String getCodigo_legado() {
        return codigo_legado;
    }

    public void setCodigo_legado(String codigo_legado) {
        this.codigo_legado = codigo_legado;
    }

    public String getTipo_estabelecimento() {
        return tipo_estabelecimento;
    }

    public void setTipo_estabelecimento(String tipo_estabelecimento) {
        this.tipo_estabelecimento = tipo_estabelecimento;
    }

    public String getTipo_prestador() {
        return tipo_prestador;
    }

    public void setTipo_prestador(String tipo_prestador) {
        this.tipo_prestador = tipo_prestador;
    }

    public String getNome_responsavel_tecnico() {
        return nome_responsavel_tecnico;
    }

    public void setNome_responsavel_tecnico(String nome_responsavel_tecnico) {
        this.nome_responsavel_tecnico = nome_responsavel_tecnico;
    }

    public String getIdOperadora() {
        return idOperadora;
    }

    public void setIdOperadora(String idOperadora) {
        this.idOperadora = idOperadora;
    }

    public String getMensagem_alerta() {
        return mensagem_alerta;
    }

    public void setMensagem_alerta(String mensagem_alerta) {
        this.mensagem_alerta = mensagem_alerta;
    }

    public String getSubespec() {
        return subespec;
    }

    public void setSubespec(String subespec) {
        this.subespec = subespec;
    }

    public String getId_tipo_prestador() {

        return id_tipo_prestador;
    }

    public void setId_tipo_prestador(String id_tipo_prestador) {
        this.id_tipo_prestador = id_tipo_prestador;
    }

    /**
     * The default is true: only the exact string "0" gives false, so null, "1" or any other text
     * gives true. The check is case-sensitive and does not trim, so " 0" also gives true.
     */
    public Boolean geteExibe_endereco() {
        if (this.exibe_endereco != null) {
            if (this.exibe_endereco.equals("0"))
                return false;
        }
        return true;
    }

    /**
     * Encodes the flag as "1" or "0" for geteExibe_endereco to read back. A null argument throws
     * NullPointerException when the Boolean is unboxed in the if.
     */
    public void setExibe_endereco(Boolean exibe) {
        if (exibe) {
            this.exibe_endereco = "1";
        } else {
            this.exibe_endereco = "0";
        }
    }
}
