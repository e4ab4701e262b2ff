/*
 * Converts a search-criteria transfer object to and from a row of the pesquisa table. getMapping
 * flattens the wrapped CriterioPesquisaTO into ContentValues, turning enum selections into
 * ordinals, an optional coordinate pair and sub-specialty into nullable columns, and two flags
 * into "true"/"false" text; fill reverses each of those steps from a Cursor. Every mapping carries
 * the same _id value, "1", taken from Mapeamento. The wrapped object must be set, by constructor,
 * setter or an earlier fill, before getMapping is called.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.guia.regiao.ItemDistancia;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.SubEspecialidadeTO;
import br.com.lannevio.util.LatLon;
import br.com.zalvelio.common.string.StringHelper;

public class CriterioPesquisaPO extends TransferObject {
	
	/**
	 * Wrapped criteria; null after the no-arg constructor until fill or setCriterioPesquisaTO
	 * supplies one, and fill writes into this same instance rather than replacing it.
	 */
	private CriterioPesquisaTO criterioPesquisaTO;
	
	public CriterioPesquisaPO(){		
	}
	
	public CriterioPesquisaPO(CriterioPesquisaTO criterioPesquisaTO) {		
		this.criterioPesquisaTO = criterioPesquisaTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues valores = new ContentValues();
		// The id always comes from Mapeamento.ID_VALUE, so every mapping addresses the same _id
		// "1" whatever the criteria hold.
		valores.put(this.getColumnId(), this.getId());
		valores.put("idPlano", this.criterioPesquisaTO.getIdPlano());
		valores.put("nmPlano", this.criterioPesquisaTO.getNmPlano());

		// The region is stored as its enum ordinal, so reordering or inserting
		// RegiaoActivity.ItemRegiao constants changes what already-saved rows mean when fill looks
		// the ordinal up again.
		if (criterioPesquisaTO.getItemRegiao() != null) {
			valores.put("idItemRegiao", this.criterioPesquisaTO.getItemRegiao().ordinal());
		} else {
			// With no region the column gets 0xffffffff, which as a Java int is -1; fill's >= 0
			// test skips that value, so the criteria come back without a region being set.
			Integer idItemRegiao = 0xffffffff;
			valores.put("idItemRegiao", idItemRegiao);
		}
		
		// Same ordinal scheme as the region: an ItemDistancia ordinal, or -1 when none is chosen.
		if (criterioPesquisaTO.getItemDistancia() != null) {
			valores.put("idItemDistancia", this.criterioPesquisaTO.getItemDistancia().ordinal());
		} else {
			Integer idItemDistancia = 0xffffffff;
			valores.put("idItemDistancia", idItemDistancia);
		}
		
		valores.put("idEstado", this.criterioPesquisaTO.getIdEstado());
		valores.put("nmEstado", this.criterioPesquisaTO.getNmEstado());
		valores.put("idCidade", this.criterioPesquisaTO.getIdCidade());
		valores.put("nmCidade", this.criterioPesquisaTO.getNmCidade());
		valores.put("idBairro", this.criterioPesquisaTO.getIdBairro());
		valores.put("nmBairro", this.criterioPesquisaTO.getNmBairro());		
		valores.put("nrCEP", criterioPesquisaTO.getNrCEP());

		// Latitude and longitude are written together or both as SQL NULL, and fill decides
		// between the two cases by looking at the latitude alone.
		if (criterioPesquisaTO.getLatLongCEP() != null) {
			valores.put("latCEP", criterioPesquisaTO.getLatLongCEP().getLatitude());
			valores.put("longCEP", criterioPesquisaTO.getLatLongCEP().getLongitude());
		} else {
			valores.putNull("latCEP");
			valores.putNull("longCEP");	
		}

		valores.put("idTipoPrestador", this.criterioPesquisaTO.getIdTipoPrestador());
		valores.put("dsTipoPrestador", this.criterioPesquisaTO.getDsTipoPrestador());		
		valores.put("idEspecialidade", this.criterioPesquisaTO.getIdEspecialidade());
		valores.put("nmEspecialidade", this.criterioPesquisaTO.getNmEspecialidade());
		valores.put("nmPrestador", this.criterioPesquisaTO.getNmPrestador());
		valores.put(Mapeamento.ID_OPERADORA, this.criterioPesquisaTO.getIdOperadora());
		valores.put(Mapeamento.NOME_OPERADORA, this.criterioPesquisaTO.getNmOperadora());
		
		// Only the sub-specialty's cod_legado and descricao are kept; fill rebuilds a new
		// SubEspecialidadeTO from just those two values.
		if (criterioPesquisaTO.getSubEspecialidadeTO() != null) {
			valores.put(Mapeamento.ID_SUBESPECIALIDADE, criterioPesquisaTO.getSubEspecialidadeTO().getCod_legado());
			valores.put(Mapeamento.DS_SUBESPECIALIDADE, criterioPesquisaTO.getSubEspecialidadeTO().getDescricao());
		} else {
			valores.putNull(Mapeamento.ID_SUBESPECIALIDADE);
			valores.putNull(Mapeamento.DS_SUBESPECIALIDADE);
		}
		
		valores.put(Mapeamento.QUALIFICACOES, this.criterioPesquisaTO.getQualificacoes());
		// Flags are stored as text: String.valueOf gives "true" or "false", which fill turns back
		// with Boolean.parseBoolean.
		valores.put(Mapeamento.ACESSIBILIDADE, String.valueOf(this.criterioPesquisaTO.isAcessibilidade()));
		valores.put(Mapeamento.ATENDIMENTO_24_HORAS, String.valueOf(this.criterioPesquisaTO.isAtendimento24h()));
		
		return valores;
	}

	@Override
	public void fill(Cursor cursor) {
		// An existing wrapped object is reused, so any field whose setter is skipped below keeps
		// whatever value it already had.
		if(criterioPesquisaTO == null){
			criterioPesquisaTO = new CriterioPesquisaTO();
		}
		
		// Columns 1 to 18 are read by position, so the cursor's columns at those indexes must be,
		// in order, idPlano through nmPrestador; column 0 is not read here.
		this.criterioPesquisaTO.setIdPlano(cursor.getString(1));
		this.criterioPesquisaTO.setNmPlano(cursor.getString(2));
		
		Integer idItemRegiao = cursor.getInt(3);
		// A stored -1 means no region and leaves the current value; otherwise the number indexes
		// values(), e.g. ordinal 2 selects ItemRegiao.values()[2].
		if (idItemRegiao >= 0) {
			this.criterioPesquisaTO.setItemRegiao(RegiaoActivity.ItemRegiao.values()[idItemRegiao]);
		}
		
		Integer idItemDistancia = cursor.getInt(4);
		if (idItemDistancia >= 0) {
			this.criterioPesquisaTO.setItemDistancia(ItemDistancia.values()[idItemDistancia]);
		}
		
		this.criterioPesquisaTO.setIdEstado(cursor.getString(5));
		this.criterioPesquisaTO.setNmEstado(cursor.getString(6));
		this.criterioPesquisaTO.setIdCidade(cursor.getString(7));
		this.criterioPesquisaTO.setNmCidade(cursor.getString(8));
		this.criterioPesquisaTO.setIdBairro(cursor.getString(9));
		this.criterioPesquisaTO.setNmBairro(cursor.getString(10));
		this.criterioPesquisaTO.setNrCEP(cursor.getString(11));
		
		String latitudeCEP = cursor.getString(12);
		String longitudeCEP = cursor.getString(13);
		
		// Only the latitude is tested: when it is blank the coordinates stay as they were,
		// otherwise both strings go to the LatLon constructor.
		if (StringHelper.isNotBlank(latitudeCEP)){
			LatLon latLonCEP = new LatLon(latitudeCEP, longitudeCEP);
			this.criterioPesquisaTO.setLatLongCEP(latLonCEP);	
		}

		this.criterioPesquisaTO.setIdTipoPrestador(cursor.getString(14));
		this.criterioPesquisaTO.setDsTipoPrestador(cursor.getString(15));
		this.criterioPesquisaTO.setIdEspecialidade(cursor.getString(16));
		this.criterioPesquisaTO.setNmEspecialidade(cursor.getString(17));
		this.criterioPesquisaTO.setNmPrestador(cursor.getString(18));
		// From here on columns are looked up by name; these are the ones that the ALTER TABLE
		// statements in Mapeamento add.
		this.criterioPesquisaTO.setIdOperadora(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_OPERADORA)));
		this.criterioPesquisaTO.setNmOperadora(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_OPERADORA)));
		
		//verifica se consegue recuperar os dados de sub especialidade
		int index = cursor.getColumnIndex(Mapeamento.ID_SUBESPECIALIDADE);
		// A NULL sub-specialty id means none was saved, so no SubEspecialidadeTO is built and the
		// current one is kept.
		if (!cursor.isNull(index)) {
			SubEspecialidadeTO subEspecialidadeTO = new SubEspecialidadeTO();
			subEspecialidadeTO.setCod_legado(cursor.getString(index));
			subEspecialidadeTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DS_SUBESPECIALIDADE)));
			this.criterioPesquisaTO.setSubEspecialidadeTO(subEspecialidadeTO);
		}

		this.criterioPesquisaTO.setQualificacoes(cursor.getString(cursor.getColumnIndex(Mapeamento.QUALIFICACOES)));
		// parseBoolean gives true only for "true", ignoring case; a NULL column or any other text
		// reads as false.
		this.criterioPesquisaTO.isAcessibilidade(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(Mapeamento.ACESSIBILIDADE))));
		this.criterioPesquisaTO.isAtendimento24h(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(Mapeamento.ATENDIMENTO_24_HORAS))));
	}

	public CriterioPesquisaTO getCriterioPesquisaTO() {
		return criterioPesquisaTO;
	}

	/**
	 * Replaces the wrapped object used by the next getMapping or fill.
	 */
	public void setCriterioPesquisaTO(CriterioPesquisaTO criterioPesquisaTO) {
		this.criterioPesquisaTO = criterioPesquisaTO;
	}

	@Override
	public String getColumnId() {		
		return Mapeamento.ID;
	}
	
	@Override
	public String getId() {		
		// Constant "1" for every instance, so the criteria are addressed as one fixed row.
		return Mapeamento.ID_VALUE;
	}

	@Override
	public String getTableName() {	
		return Mapeamento.TABELA;
	}
	
	/**
	 * Column names for the pesquisa table plus ALTER TABLE statements that add the operadora,
	 * sub-specialty, qualification, accessibility and 24-hour columns as text; the earlier columns
	 * getMapping writes and fill reads by position are named only by literals in those methods.
	 */
	public interface Mapeamento {
		
		/**
		 * Nome da tabela
		 */
		public static final String TABELA = "pesquisa"; 
		
		/**
		 * Definição da coluna ID
		 */
		public static final String ID = "_id";
		
		/**
		 * Valor da coluna ID
		 */
		public static final String ID_VALUE = "1";		
		
		/**
		 * Nome da coluna de data de nascimento
		 */
		public static final String DT_NASCIMENTO = "data_nascimento";
		
		/**
		 * Nome da coluna nome
		 */
		public static final String NOME = "nome";
		
		/**
		 * Nome da coluna com o id da operadora
		 */
		public static final String ID_OPERADORA = "idOperadora";
		
		/**
		 * Nome da coluna com o nome da operadora
		 */
		public static final String NOME_OPERADORA = "nmOperadora";
		
		/**
		 * Id da subespecialidade
		 */
		public static final String ID_SUBESPECIALIDADE = "id_subespecialidade";
		
		/**
		 * Nome do campo subespecialidade
		 */
		public static final String DS_SUBESPECIALIDADE = "ds_subespecialidade";
		
		/**
		 * Define se o usuário optou pelas qualificações do prestador
		 */
		public static final String QUALIFICACOES = "qualificacoes";
		
		/**
		 * Flag que indica se o usuário optou por acessibilidade
		 */
		public static final String ACESSIBILIDADE = "acessibilidade";
		
		/**
		 * Nome da coluna que indica se o usuário optou por busca 24hs
		 */
		public static final String ATENDIMENTO_24_HORAS = "atendimento_24_horas";
		
		/**
		 * ALTER TABLE para adicionar coluna 'idOperadora'
		 */
		public static final String ADD_COLUMN_ID_OPERADORA =
				"alter table " +  TABELA + " add column " + ID_OPERADORA +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'nmOperadora'
		 */
		public static final String ADD_COLUMN_NOME_OPERADORA =
				"alter table " +  TABELA + " add column " + NOME_OPERADORA + " text;";
		
		/**
		 * ALTER TABLE para adicionar a coluna id_subespecialidade
		 */
		public static final String ADD_COLUMN_ID_SUBESPECIALIDADE = 
				"alter table " + TABELA + " add column " + ID_SUBESPECIALIDADE + " text;";
		
		/**
		 * ALTER TABLE para adicionar a coluna ds_subespecialidade
		 */
		public static final String ADD_COLUMN_DS_SUBESPECIALIDADE = 
				"alter table " + TABELA + " add column " + DS_SUBESPECIALIDADE + " text;";
		
		
		/**
		 * ALTER TABLE para adicionar a coluna qualificacoes
		 */
		public static final String ADD_COLUMN_QUALIFICACOES = 
				"alter table " + TABELA + " add column " + QUALIFICACOES + " text;";
		
		/**
		 * ALTER TABLE para adicionar a coluna acessibilidade
		 */
		public static final String ADD_COLUMN_ACESSIBILIDADE = 
				"alter table " + TABELA + " add column " + ACESSIBILIDADE + " text;";
		
		/**
		 * ALTER TABLE para adicionar a coluna atendimento_24_horas
		 */
		public static final String ADD_COLUMN_ATENDIMENTO = 
				"alter table " + TABELA + " add column " + ATENDIMENTO_24_HORAS + " text;";
	}

}
