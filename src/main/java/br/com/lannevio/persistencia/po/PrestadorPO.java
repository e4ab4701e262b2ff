/*
 * Maps a service provider record between a PrestadorTO and a row of the prestador table, with the
 * 46 column names kept in Mapeamento. getMapping writes every one of those columns from the
 * wrapped TO, and fill reads every one back into it. fillLegado is a static reader that builds a
 * new TO from only the first 25 columns. Rows are keyed by id_prestador, which the TO holds as
 * text, and ordered by provider name. Unlike the other mappings here, Mapeamento has no create
 * statement, only alter table statements that each add one text column.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.PrestadorTO;

public class PrestadorPO extends TransferObject{



    /**
     * Column names fall into two groups: the 25 from id_prestador to prioridade, which fillLegado
     * also reads, and the 21 from razao_social to subespec, which only getMapping and fill use.
     */
    public interface Mapeamento{
        /**
         * The table name constant is TABELA here, where the other mappings use TABLE; getTableName
         * returns it.
         */
        public final String TABELA = "prestador";
        public final String ID_PRESTADOR = "id_prestador";
        public final String NOME_PRESTADOR = "nome_prestador";
        public final String ENDERECO = "endereco";
        public final String NUMERO = "numero";
        public final String COMPLEMENTO = "complemento";
        public final String BAIRRO = "bairro";
        public final String TELEFONE_PRIMARIO = "telefone_primario";
        public final String TELEFONE_SECUNDARIO = "telefone_secundario";
        public final String CEP = "cep";
        public final String EMAIL = "email";
        public final String SITE_URL = "site_url";
        public final String LATITUDE = "latitude";
        public final String LONGITUDE = "longitude";
        public final String DISTANCIA = "distancia";
        public final String CPF_CNPJ = "cpf_cnpj";
        public final String ID_ESPECIALIDADE = "id_especialidade";
        public final String ID_ESTADO = "id_estado";
        public final String UF_ESTADO = "uf_estado";
        public final String NOME_ESTADO = "nome_estado";
        public final String IBGE_ESTADO = "ibge_estado";
        public final String ID_CIDADE = "id_cidade";
        public final String NOME_CIDADE = "nome_cidade";
        public final String IBGE_CIDADE = "ibge_cidade";
        public final String ESPECIALIDADE = "especialidade";
        public final String PRIORIDADE = "prioridade";

        public final String RAZAO_SOCIAL = "razao_social";
        public final String FACEBOOK = "facebook";
        public final String TWITTER = "twitter";
        public final String ID_TIPO_PRESTADOR = "id_tipo_prestador";
        public final String UF_CONSELHO_REGIONAL = "uf_conselho_regional";
        public final String SIGLA_CONSELHO_REGIONAL = "sigla_conselho_regional";
        public final String NUMERO_CONSELHO_REGIONAL = "numero_conselho_regional";
        public final String SEQUENCIAL_ENDERECO = "sequencial_endereco";
        public final String OBSERVACOES = "observacoes";
        public final String ACESSIBILIDADE = "acessibilidade";
        public final String ATEND_24_HORAS = "atend_24_horas";
        public final String DETALHE_ACESSIBILIDADE = "detalhe_acessibilidade";
        public final String ID_PLANO = "id_plano";
        public final String REGIME_ATENDIMENTO = "regime_atendimento";
        public final String CODIGO_LEGADO = "codigo_legado";
        public final String TIPO_ESTABELECIMENTO = "tipo_estabelecimento";
        public final String TIPO_PRESTADOR = "tipo_prestador";
        public final String NOME_RESPONSAVEL = "nome_responsavel_tecnico";
        public final String ID_OPERADORA = "id_operadora";
        public final String MENSAGEM_ALERTA = "mensagem_alerta";
        /**
         * The constant SUBESPECIALIDADE maps to the column named subespec, and getMapping and fill
         * reach that column only through this constant.
         */
        public final String SUBESPECIALIDADE = "subespec";


        /**
         * Each statement adds one text column to prestador, covering nine of the second-group
         * columns. razao_social, facebook, twitter, the three regional council fields,
         * sequencial_endereco, observacoes, acessibilidade, atend_24_horas, detalhe_acessibilidade
         * and id_plano have no alter statement here. Any column getMapping writes must exist in
         * the table, or an insert naming it fails in SQLite.
         */
        public final String ADD_COLUMN_ID_OPERADORA = "alter table " + TABELA + " add column " + ID_OPERADORA + " text;";
        public final String ADD_COLUMN_ALERTA = "alter table " + TABELA + " add column " + MENSAGEM_ALERTA + " text;";
        public final String ADD_COLUMN_CODIGO_LEGADO = "alter table " + TABELA + " add column " + CODIGO_LEGADO + " text;";
        public final String ADD_COLUMN_ID_TIPO_PRESTADOR = "alter table " + TABELA + " add column " + ID_TIPO_PRESTADOR + " text;";
        public final String ADD_COLUMN_REGIME_ATENDIMENTO = "alter table " + TABELA + " add column " + REGIME_ATENDIMENTO + " text;";
        /**
         * The constant is spelled ADD_COLUMN_TIPO_ESTABALECIMENTO; it adds the
         * tipo_estabelecimento column.
         */
        public final String ADD_COLUMN_TIPO_ESTABALECIMENTO = "alter table " + TABELA + " add column " + TIPO_ESTABELECIMENTO + " text;";
        public final String ADD_COLUMN_TIPO_PRESTADOR = "alter table " + TABELA + " add column " + TIPO_PRESTADOR + " text;";
        public final String ADD_COLUMN_NOME_RESPONSAVEL = "alter table " + TABELA + " add column " + NOME_RESPONSAVEL + " text;";
        public final String ADD_COLUMN_SUBESPECIALIDADE = "alter table " + TABELA + " add column " + SUBESPECIALIDADE + " text;";
    }

    /**
     * The single record that getMapping, fill and getId act on; it stays null after the
     * no-argument constructor until setPrestadorTO or fill supplies one.
     */
    private PrestadorTO prestadorTO;

    public PrestadorPO(){
        super();
    }

    /**
     * Keeps the caller's TO by reference, so a later fill writes into that same object.
     */
    public PrestadorPO(PrestadorTO prestadorTO){
        this();
        this.prestadorTO = prestadorTO;
    }

    /**
     * Builds one entry per Mapeamento column, 46 in all, including the key id_prestador taken from
     * the TO. ContentValues picks the stored type from each getter's return type through its put
     * overloads, and the order of the puts does not matter because entries are keyed by column
     * name.
     */
    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Mapeamento.ID_PRESTADOR,prestadorTO.getId_prestador());
        contentValues.put(Mapeamento.NOME_PRESTADOR,prestadorTO.getNome_prestador());
        contentValues.put(Mapeamento.ENDERECO,prestadorTO.getEndereco());
        contentValues.put(Mapeamento.NUMERO,prestadorTO.getNumero());
        contentValues.put(Mapeamento.COMPLEMENTO,prestadorTO.getComplemento());
        contentValues.put(Mapeamento.BAIRRO,prestadorTO.getBairro());
        contentValues.put(Mapeamento.TELEFONE_PRIMARIO,prestadorTO.getTelefone_primario());
        contentValues.put(Mapeamento.TELEFONE_SECUNDARIO,prestadorTO.getTelefone_secundario());
        contentValues.put(Mapeamento.CEP,prestadorTO.getCep());
        contentValues.put(Mapeamento.EMAIL,prestadorTO.getEmail());
        contentValues.put(Mapeamento.SITE_URL,prestadorTO.getSite_url());
        contentValues.put(Mapeamento.LATITUDE,prestadorTO.getLatitude());
        contentValues.put(Mapeamento.LONGITUDE,prestadorTO.getLongitude());
        contentValues.put(Mapeamento.DISTANCIA,prestadorTO.getDistancia());
        contentValues.put(Mapeamento.CPF_CNPJ,prestadorTO.getCpf_cnpj());
        contentValues.put(Mapeamento.ID_ESPECIALIDADE,prestadorTO.getId_especialidade());
        contentValues.put(Mapeamento.ID_ESTADO,prestadorTO.getId_estado());
        contentValues.put(Mapeamento.UF_ESTADO,prestadorTO.getUf_estado());
        contentValues.put(Mapeamento.NOME_ESTADO,prestadorTO.getNome_estado());
        contentValues.put(Mapeamento.IBGE_ESTADO,prestadorTO.getIbge_estado());
        contentValues.put(Mapeamento.ID_CIDADE,prestadorTO.getId_cidade());
        contentValues.put(Mapeamento.NOME_CIDADE,prestadorTO.getNome_cidade());
        contentValues.put(Mapeamento.IBGE_CIDADE,prestadorTO.getIbge_cidade());
        contentValues.put(Mapeamento.ESPECIALIDADE,prestadorTO.getEspecialidade());
        contentValues.put(Mapeamento.PRIORIDADE,prestadorTO.getPrioridade());

        // These 21 entries name columns that fillLegado never reads back.
        contentValues.put(Mapeamento.RAZAO_SOCIAL,prestadorTO.getRazao_social());
        contentValues.put(Mapeamento.FACEBOOK,prestadorTO.getFacebook());
        contentValues.put(Mapeamento.TWITTER,prestadorTO.getTwitter());
        contentValues.put(Mapeamento.ID_TIPO_PRESTADOR,prestadorTO.getId_tipo_prestador());
        contentValues.put(Mapeamento.UF_CONSELHO_REGIONAL,prestadorTO.getUf_conselho_regional());
        contentValues.put(Mapeamento.SIGLA_CONSELHO_REGIONAL,prestadorTO.getSigla_conselho_regional());
        contentValues.put(Mapeamento.NUMERO_CONSELHO_REGIONAL,prestadorTO.getNumero_conselho_regional());
        contentValues.put(Mapeamento.SEQUENCIAL_ENDERECO,prestadorTO.getSequencial_endereco());
        contentValues.put(Mapeamento.OBSERVACOES,prestadorTO.getObservacoes());
        contentValues.put(Mapeamento.ACESSIBILIDADE,prestadorTO.getAcessibilidade());
        contentValues.put(Mapeamento.ATEND_24_HORAS,prestadorTO.getAtend_24_horas());
        contentValues.put(Mapeamento.DETALHE_ACESSIBILIDADE,prestadorTO.getDetalhe_acessibilidade());
        contentValues.put(Mapeamento.ID_PLANO,prestadorTO.getId_plano());
        contentValues.put(Mapeamento.REGIME_ATENDIMENTO,prestadorTO.getRegime_atendimento());
        contentValues.put(Mapeamento.CODIGO_LEGADO,prestadorTO.getCodigo_legado());
        contentValues.put(Mapeamento.TIPO_ESTABELECIMENTO,prestadorTO.getTipo_estabelecimento());
        contentValues.put(Mapeamento.TIPO_PRESTADOR,prestadorTO.getTipo_prestador());
        contentValues.put(Mapeamento.NOME_RESPONSAVEL,prestadorTO.getNome_responsavel_tecnico());
        contentValues.put(Mapeamento.ID_OPERADORA,prestadorTO.getIdOperadora());
        contentValues.put(Mapeamento.MENSAGEM_ALERTA, prestadorTO.getMensagem_alerta());
        contentValues.put(Mapeamento.SUBESPECIALIDADE, prestadorTO.getSubespec());

        return contentValues;
    }

    /**
     * Reuses the held TO when there is one and creates one only when it is null, so calling fill
     * on a PO built around an existing TO overwrites that object's fields. The cursor must sit on
     * a row and its projection must contain all 46 columns, because getColumnIndex returns -1 for
     * a missing column and reading index -1 fails.
     */
    @Override
    public void fill(Cursor cursor) {
        if(prestadorTO == null){
            prestadorTO = new PrestadorTO();
        }
        // Every column is read with getString, including numeric-looking ones such as latitude,
        // longitude and distancia, so the TO receives SQLite's text form of whatever value is
        // stored.
        prestadorTO.setId_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PRESTADOR)));
        prestadorTO.setNome_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_PRESTADOR)));
        prestadorTO.setEndereco(cursor.getString(cursor.getColumnIndex(Mapeamento.ENDERECO)));
        prestadorTO.setNumero(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO)));
        prestadorTO.setComplemento(cursor.getString(cursor.getColumnIndex(Mapeamento.COMPLEMENTO)));
        prestadorTO.setBairro(cursor.getString(cursor.getColumnIndex(Mapeamento.BAIRRO)));
        prestadorTO.setTelefone_primario(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_PRIMARIO)));
        prestadorTO.setTelefone_secundario(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_SECUNDARIO)));
        prestadorTO.setCep(cursor.getString(cursor.getColumnIndex(Mapeamento.CEP)));
        prestadorTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
        prestadorTO.setSite_url(cursor.getString(cursor.getColumnIndex(Mapeamento.SITE_URL)));
        prestadorTO.setLatitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LATITUDE)));
        prestadorTO.setLongitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LONGITUDE)));
        prestadorTO.setDistancia(cursor.getString(cursor.getColumnIndex(Mapeamento.DISTANCIA)));
        prestadorTO.setCpf_cnpj(cursor.getString(cursor.getColumnIndex(Mapeamento.CPF_CNPJ)));
        prestadorTO.setId_especialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_ESPECIALIDADE)));
        prestadorTO.setId_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_ESTADO)));
        prestadorTO.setUf_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.UF_ESTADO)));
        prestadorTO.setNome_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_ESTADO)));
        prestadorTO.setIbge_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.IBGE_ESTADO)));
        prestadorTO.setId_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_CIDADE)));
        prestadorTO.setNome_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_CIDADE)));
        prestadorTO.setIbge_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.IBGE_CIDADE)));
        prestadorTO.setEspecialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ESPECIALIDADE)));
        prestadorTO.setPrioridade(cursor.getString(cursor.getColumnIndex(Mapeamento.PRIORIDADE)));

        // The second group starts here, and reading it is what sets fill apart from fillLegado,
        // which stops after prioridade.
        prestadorTO.setRazao_social(cursor.getString(cursor.getColumnIndex(Mapeamento.RAZAO_SOCIAL)));
        prestadorTO.setFacebook(cursor.getString(cursor.getColumnIndex(Mapeamento.FACEBOOK)));
        prestadorTO.setTwitter(cursor.getString(cursor.getColumnIndex(Mapeamento.TWITTER)));
        prestadorTO.setId_tipo_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_TIPO_PRESTADOR)));
        prestadorTO.setUf_conselho_regional(cursor.getString(cursor.getColumnIndex(Mapeamento.UF_CONSELHO_REGIONAL)));
        prestadorTO.setSigla_conselho_regional(cursor.getString(cursor.getColumnIndex(Mapeamento.SIGLA_CONSELHO_REGIONAL)));
        prestadorTO.setNumero_conselho_regional(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO_CONSELHO_REGIONAL)));
        prestadorTO.setSequencial_endereco(cursor.getString(cursor.getColumnIndex(Mapeamento.SEQUENCIAL_ENDERECO)));
        prestadorTO.setObservacoes(cursor.getString(cursor.getColumnIndex(Mapeamento.OBSERVACOES)));
        prestadorTO.setAcessibilidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ACESSIBILIDADE)));
        prestadorTO.setAtend_24_horas(cursor.getString(cursor.getColumnIndex(Mapeamento.ATEND_24_HORAS)));
        prestadorTO.setDetalhe_acessibilidade(cursor.getString(cursor.getColumnIndex(Mapeamento.DETALHE_ACESSIBILIDADE)));
        prestadorTO.setId_plano(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PLANO)));
        prestadorTO.setRegime_atendimento(cursor.getString(cursor.getColumnIndex(Mapeamento.REGIME_ATENDIMENTO)));
        prestadorTO.setCodigo_legado(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_LEGADO)));
        prestadorTO.setTipo_estabelecimento(cursor.getString(cursor.getColumnIndex(Mapeamento.TIPO_ESTABELECIMENTO)));
        prestadorTO.setTipo_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.TIPO_PRESTADOR)));
        prestadorTO.setNome_responsavel_tecnico(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_RESPONSAVEL)));
        prestadorTO.setIdOperadora(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_OPERADORA)));
        prestadorTO.setMensagem_alerta(cursor.getString(cursor.getColumnIndex(Mapeamento.MENSAGEM_ALERTA)));
        prestadorTO.setSubespec(cursor.getString(cursor.getColumnIndex(Mapeamento.SUBESPECIALIDADE)));


    }
    /**
     * Static reader that ignores any instance state and returns a new TO filled from only the
     * first 25 columns, id_prestador through prioridade. Later fields such as razao_social,
     * idOperadora or subespec are left unset. A cursor missing one of those 25 columns still fails
     * as it would in fill, but a cursor without the later columns is read without error.
     */
    public static PrestadorTO fillLegado(Cursor cursor) {
        PrestadorTO prestadorTO = new PrestadorTO();
        prestadorTO.setId_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PRESTADOR)));
        prestadorTO.setNome_prestador(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_PRESTADOR)));
        prestadorTO.setEndereco(cursor.getString(cursor.getColumnIndex(Mapeamento.ENDERECO)));
        prestadorTO.setNumero(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO)));
        prestadorTO.setComplemento(cursor.getString(cursor.getColumnIndex(Mapeamento.COMPLEMENTO)));
        prestadorTO.setBairro(cursor.getString(cursor.getColumnIndex(Mapeamento.BAIRRO)));
        prestadorTO.setTelefone_primario(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_PRIMARIO)));
        prestadorTO.setTelefone_secundario(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_SECUNDARIO)));
        prestadorTO.setCep(cursor.getString(cursor.getColumnIndex(Mapeamento.CEP)));
        prestadorTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
        prestadorTO.setSite_url(cursor.getString(cursor.getColumnIndex(Mapeamento.SITE_URL)));
        prestadorTO.setLatitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LATITUDE)));
        prestadorTO.setLongitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LONGITUDE)));
        prestadorTO.setDistancia(cursor.getString(cursor.getColumnIndex(Mapeamento.DISTANCIA)));
        prestadorTO.setCpf_cnpj(cursor.getString(cursor.getColumnIndex(Mapeamento.CPF_CNPJ)));
        prestadorTO.setId_especialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_ESPECIALIDADE)));
        prestadorTO.setId_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_ESTADO)));
        prestadorTO.setUf_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.UF_ESTADO)));
        prestadorTO.setNome_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_ESTADO)));
        prestadorTO.setIbge_estado(cursor.getString(cursor.getColumnIndex(Mapeamento.IBGE_ESTADO)));
        prestadorTO.setId_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_CIDADE)));
        prestadorTO.setNome_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_CIDADE)));
        prestadorTO.setIbge_cidade(cursor.getString(cursor.getColumnIndex(Mapeamento.IBGE_CIDADE)));
        prestadorTO.setEspecialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ESPECIALIDADE)));
        prestadorTO.setPrioridade(cursor.getString(cursor.getColumnIndex(Mapeamento.PRIORIDADE)));
        return prestadorTO;
    };

    /**
     * Returns the key exactly as held in the TO, without conversion, so it is null when the TO has
     * no id; a TO must be held before this is called.
     */
    @Override
    public String getId() {
        return prestadorTO.getId_prestador();
    }

    public PrestadorTO getPrestadorTO() {
        return prestadorTO;
    }

    /**
     * Replaces the held record, so later getMapping, fill or getId calls act on the new object,
     * and fill then writes into it instead of creating one.
     */
    public void setPrestadorTO(PrestadorTO prestadorTO) {
        this.prestadorTO = prestadorTO;
    }

    /**
     * Together with getId, this lets the base class find a row: the column id_prestador compared
     * against the text key from the TO.
     */
    @Override
    public String getColumnId() {
        return Mapeamento.ID_PRESTADOR;
    }

    /**
     * Rows are ordered by provider name, while PrescricaoPO orders by its key.
     */
    @Override
    public String getColumnOrder() {
        return Mapeamento.NOME_PRESTADOR;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABELA;
    }
}
