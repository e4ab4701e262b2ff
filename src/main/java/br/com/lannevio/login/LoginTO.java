/*
 * Receives the login reply through Jackson. Each annotated private field is filled from the JSON
 * key that equals its name, so renaming a field changes the key it reads. Apart from CARENCIAS and
 * PRAZO_CARENCIAS, which are lists of CarenciaTO, every value is kept as a String with no parsing
 * here. Only TITULAR_TELEFONE and TITULAR_EMAIL have setters; every other field is written only by
 * the JSON binding and read through its getter.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Model para obter JSON após tentativa de autenticação.
 */
public class LoginTO {

    /**
     * Filled from a JSON array of objects, one CarenciaTO per element. An absent key or a JSON
     * null leaves the list null. A lone object in place of an array fails unless the mapper is set
     * to accept single values as arrays.
     */
    @JsonProperty
    private List<CarenciaTO> CARENCIAS;


    /**
     * A JSON string is stored as it arrives, and a number or boolean is turned into its text, so
     * 42 becomes "42". A nested object for one of these keys makes parsing fail, and an absent key
     * leaves the field null. This class has no ignoreUnknown annotation, so under Jackson's
     * default settings a key with no matching field also makes parsing fail.
     */
    @JsonProperty
    private String CART_OBS;
    @JsonProperty
    private String CODIGO_FUNCIONARIO;
    @JsonProperty
    private String MOT_BLOQ;
   @JsonProperty
    private String NOME;

    @JsonProperty
    private String TIT_MAT;

    @JsonProperty
    private String TIPO_BEN_ID;
    @JsonProperty
    private String DATA_FINAL_CPT;
    @JsonProperty
    private String NUMERO_CONTRATO;
    @JsonProperty
    private String PRONT_ID;
    @JsonProperty
    private String USR_BLOQ;
    @JsonProperty
    private String EXPIROU_SENHA;
    @JsonProperty
    private String EMP_ID;
    @JsonProperty
    private String MAT_FUNC;


    @JsonProperty
    private String CONTRATANTE;

    @JsonProperty
    private String ID_SISTEMA_INTERNO;



    @JsonProperty
    private String LOGIN_CHAVE;



    @JsonProperty
    private String META_LOGIN;

    /**
     * Same shape as CARENCIAS but bound from a separate key, so either list can be present without
     * the other.
     */
    @JsonProperty
    private List<CarenciaTO> PRAZO_CARENCIAS;

    /**
     * Returns the bound list itself, so changes a caller makes to it are seen by every later
     * reader of this object.
     */
    public List<CarenciaTO> getCARENCIAS() {
        return CARENCIAS;
    }

    public List<CarenciaTO> getPRAZO_CARENCIAS() {
        return PRAZO_CARENCIAS;
    }

    /**
     * Binding follows the annotation, not the position of the declaration. Fields declared among
     * the getters, like this one, bind the same way as the ones grouped at the top.
     */
    @JsonProperty
    private String AREA_ATUACAO;

    public String getAREA_ATUACAO() {
        return AREA_ATUACAO;
    }

    @JsonProperty
    private String ATENDIMENTO;

    @JsonProperty
    private String BAIRRO;

    /**
     * The five numbered fields are separate keys. A reply carrying fewer of them leaves the rest
     * null, and nothing here gathers them into a list.
     */
    @JsonProperty
    private String CARTAO_CONTATO1;

    @JsonProperty
    private String CARTAO_CONTATO2;

    @JsonProperty
    private String CARTAO_CONTATO3;

    @JsonProperty
    private String CARTAO_CONTATO4;

    @JsonProperty
    private String CARTAO_CONTATO5;

    @JsonProperty
    private String CART_CORTEXTO;

    @JsonProperty
    private String CART_IMG;

    @JsonProperty
    private String CART_IMG_VER;

    @JsonProperty
    private String CART_VALID;

    @JsonProperty
    private String CART_VIA;

    @JsonProperty
    private String CEP;

    @JsonProperty
    private String CIDADE;

    @JsonProperty
    private String COBERTURA;

    @JsonProperty
    private String COBERTURA_PARCIAL;

    @JsonProperty
    private String CONVENIO_ANS;

    @JsonProperty
    private String CONV_ABRAN;

    @JsonProperty
    private String CONV_ACOMO;

    @JsonProperty
    private String CONV_CONFORT;

    @JsonProperty
    private String CONV_COPART;

    @JsonProperty
    private String CONV_DESC;

    @JsonProperty
    private String CONV_ID;

    @JsonProperty
    private String CONV_MODCOB;

    @JsonProperty
    private String CONV_OPCIONAL;

    @JsonProperty
    private String CONV_PATICIPATIVO;

    @JsonProperty
    private String CONV_SEGME;

    @JsonProperty
    private String CONV_TIPO;

    @JsonProperty
    private String CONV_TIPO_REDE_DESC;

    @JsonProperty
    private String CONV_TIPO_REDE_ID;

    @JsonProperty
    private String CONV_VER;

    @JsonProperty
    private String EQUIPE_ATENDIMENTO_CMS;

    /**
     * Kept as whatever string the reply holds; nothing here decodes or checks it.
     */
    @JsonProperty
    private String QR_CODE_CARTAO_VIRTUAL;

    @JsonProperty
    private String MATRI;

    @JsonProperty
    private String LOGIN;

    @JsonProperty
    private String NICKNAME;

    @JsonProperty
    private String COMPLEMENTO;

    @JsonProperty
    private String CPF;

    /**
     * DAT_INC here and DAT_INC_CONTRATO further down are separate keys that fill separate fields,
     * and neither is derived from the other.
     */
    @JsonProperty
    private String DAT_INC;

    @JsonProperty
    private String DEP_ID;

    @JsonProperty
    private String EMAIL;

    @JsonProperty
    private String EMP_NOME;

    @JsonProperty
    private String ENDERECO;

    @JsonProperty
    private String FORMA_PAGAMENTO;

    @JsonProperty
    private String NASC;

    @JsonProperty
    private String NUMERO;

    @JsonProperty
    private String NUMERO_CNS;

    @JsonProperty
    private String PLANO_REGULAMENTADO;

    @JsonProperty
    private String PRIMEIRO_ACESSO;

    @JsonProperty
    private String REGISTRO_ANS;

    @JsonProperty
    private String SEXO;

    @JsonProperty
    private String TEL;

    @JsonProperty
    private String TEL_CELULAR;

    @JsonProperty
    private String TIPO_BEM_DESC;

    @JsonProperty
    private String TIPO_CONTRATACAO;

    @JsonProperty
    private String TIPO_GRAU_PARENT_DESC;

    @JsonProperty
    private String TIPO_GRAU_PARENT_ID;

    @JsonProperty
    private String TITULAR;

    @JsonProperty
    private String TITULAR_NOME;

    @JsonProperty
    private String UF;

    @JsonProperty
    private String CONVENIO_DESCRICAO_ANS;

    public String getCONVENIO_DESCRICAO_ANS() {
        return CONVENIO_DESCRICAO_ANS;
    }

    @JsonProperty
    private String DAT_INC_CONTRATO;

    public String getNUMERO_CONTRATO() {
        return NUMERO_CONTRATO;
    }


    @JsonProperty
    private String TIPO_PESSOA_CONTRATANTE;

    public String getTIPO_PESSOA_CONTRATANTE() {
        return TIPO_PESSOA_CONTRATANTE;
    }

    /**
     * A key of its own, not built from CONTRATANTE. Each getter returns only what its own key
     * held.
     */
    @JsonProperty
    private String CONTRATANTE_COMPLETO;

    public String getCONTRATANTE_COMPLETO() {
        return CONTRATANTE_COMPLETO;
    }

    public String getDAT_INC_CONTRATO() {
        return DAT_INC_CONTRATO;
    }

    @JsonProperty
    private String SESSAO_DE_ACESSO;


    public String getMETA_LOGIN() {
        return META_LOGIN;
    }

    public String getSESSAO_DE_ACESSO() {
        return SESSAO_DE_ACESSO;
    }


    /**
     * The key is given explicitly and equals the field name, so binding works as with the bare
     * annotation. Renaming this field would still read the same key, unlike the other fields.
     */
    @JsonProperty("TITULAR_TELEFONE")
    private String TITULAR_TELEFONE;

    @JsonProperty("TITULAR_EMAIL")
    private String TITULAR_EMAIL;

    public String getATENDIMENTO() {
        return ATENDIMENTO;
    }

    public String getBAIRRO() {
        return BAIRRO;
    }

    public String getCARTAO_CONTATO1() {
        return CARTAO_CONTATO1;
    }

    public String getCARTAO_CONTATO2() {
        return CARTAO_CONTATO2;
    }

    public String getCARTAO_CONTATO3() {
        return CARTAO_CONTATO3;
    }

    public String getCARTAO_CONTATO4() {
        return CARTAO_CONTATO4;
    }

    public String getCARTAO_CONTATO5() {
        return CARTAO_CONTATO5;
    }

    public String getCART_CORTEXTO() {
        return CART_CORTEXTO;
    }

    public String getCART_IMG() {
        return CART_IMG;
    }

    public String getCART_IMG_VER() {
        return CART_IMG_VER;
    }

    public String getCART_OBS() {
        return CART_OBS;
    }

    public String getCART_VALID() {
        return CART_VALID;
    }

    public String getCART_VIA() {
        return CART_VIA;
    }

    public String getCEP() {
        return CEP;
    }

    public String getCIDADE() {
        return CIDADE;
    }

    public String getCOBERTURA() {
        return COBERTURA;
    }

    public String getCOBERTURA_PARCIAL() {
        return COBERTURA_PARCIAL;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public String getCODIGO_FUNCIONARIO() {
        return CODIGO_FUNCIONARIO;
    }

    public String getCOMPLEMENTO() {
        return COMPLEMENTO;
    }

    public String getCONTRATANTE() {
        return CONTRATANTE;
    }

    public String getCONVENIO_ANS() {
        return CONVENIO_ANS;
    }

    public String getCONV_ABRAN() {
        return CONV_ABRAN;
    }

    public String getCONV_ACOMO() {
        return CONV_ACOMO;
    }

    public String getCONV_CONFORT() {
        return CONV_CONFORT;
    }

    public String getCONV_COPART() {
        return CONV_COPART;
    }

    public String getCONV_DESC() {
        return CONV_DESC;
    }

    public String getCONV_ID() {
        return CONV_ID;
    }

    public String getCONV_MODCOB() {
        return CONV_MODCOB;
    }

    public String getCONV_OPCIONAL() {
        return CONV_OPCIONAL;
    }

    public String getCONV_PATICIPATIVO() {
        return CONV_PATICIPATIVO;
    }

    public String getCONV_SEGME() {
        return CONV_SEGME;
    }

    public String getCONV_TIPO() {
        return CONV_TIPO;
    }

    public String getCONV_TIPO_REDE_DESC() {
        return CONV_TIPO_REDE_DESC;
    }

    public String getCONV_TIPO_REDE_ID() {
        return CONV_TIPO_REDE_ID;
    }

    public String getCONV_VER() {
        return CONV_VER;
    }

    public String getCPF() {
        return CPF;
    }

    public String getDATA_FINAL_CPT() {
        return DATA_FINAL_CPT;
    }

    public String getDAT_INC() {
        return DAT_INC;
    }

    public String getDEP_ID() {
        return DEP_ID;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getEMP_ID() {
        return EMP_ID;
    }

    public String getEMP_NOME() {
        return EMP_NOME;
    }

    public String getENDERECO() {
        return ENDERECO;
    }

    public String getEXPIROU_SENHA() {
        return EXPIROU_SENHA;
    }

    public String getFORMA_PAGAMENTO() {
        return FORMA_PAGAMENTO;
    }

    public String getID_SISTEMA_INTERNO() {
        return ID_SISTEMA_INTERNO;
    }

    public String getLOGIN() {
        return LOGIN;
    }

    public String getLOGIN_CHAVE() {
        return LOGIN_CHAVE;
    }

    public String getMATRI() {
        return MATRI;
    }

    public String getMAT_FUNC() {
        return MAT_FUNC;
    }

    public String getMOT_BLOQ() {
        return MOT_BLOQ;
    }

    public String getNASC() {
        return NASC;
    }

    public String getNOME() {
        return NOME;
    }

    public String getNUMERO() {
        return NUMERO;
    }

    public String getNUMERO_CNS() {
        return NUMERO_CNS;
    }

    public String getPLANO_REGULAMENTADO() {
        return PLANO_REGULAMENTADO;
    }

    public String getPRIMEIRO_ACESSO() {
        return PRIMEIRO_ACESSO;
    }

    public String getPRONT_ID() {
        return PRONT_ID;
    }

    public String getREGISTRO_ANS() {
        return REGISTRO_ANS;
    }

    public String getSEXO() {
        return SEXO;
    }

    public String getTEL() {
        return TEL;
    }

    public String getTEL_CELULAR() {
        return TEL_CELULAR;
    }

    public String getTIPO_BEM_DESC() {
        return TIPO_BEM_DESC;
    }

    public String getTIPO_BEN_ID() {
        return TIPO_BEN_ID;
    }

    public String getTIPO_CONTRATACAO() {
        return TIPO_CONTRATACAO;
    }

    public String getTIPO_GRAU_PARENT_DESC() {
        return TIPO_GRAU_PARENT_DESC;
    }

    public String getTIPO_GRAU_PARENT_ID() {
        return TIPO_GRAU_PARENT_ID;
    }

    public String getTITULAR() {
        return TITULAR;
    }

    public String getTITULAR_NOME() {
        return TITULAR_NOME;
    }

    public String getTIT_MAT() {
        return TIT_MAT;
    }

    public String getUF() {
        return UF;
    }

    public String getUSR_BLOQ() {
        return USR_BLOQ;
    }

    public String getTITULAR_TELEFONE() {
        return TITULAR_TELEFONE;
    }

    /**
     * One of only two setters, so code outside Jackson can overwrite this value after parsing.
     * Later readers of the same object see the new value.
     */
    public void setTITULAR_TELEFONE(String TITULAR_TELEFONE) {
        this.TITULAR_TELEFONE = TITULAR_TELEFONE;
    }

    public String getTITULAR_EMAIL() {
        return TITULAR_EMAIL;
    }

    public void setTITULAR_EMAIL(String TITULAR_EMAIL) {
        this.TITULAR_EMAIL = TITULAR_EMAIL;
    }

    public String getEQUIPE_ATENDIMENTO_CMS() {
        return EQUIPE_ATENDIMENTO_CMS;
    }

    public String getQR_CODE_CARTAO_VIRTUAL() {
        return QR_CODE_CARTAO_VIRTUAL;
    }
}
