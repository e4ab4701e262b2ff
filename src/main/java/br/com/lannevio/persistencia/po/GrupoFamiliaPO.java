/*
 * Converts a family-group member transfer object to and from a row of the grupo_familia table.
 * getMapping copies each GrupoFamiliaTO field into ContentValues under a Mapeamento column name,
 * storing dates as epoch milliseconds and two flags as "1" or "0"; fill builds a fresh
 * GrupoFamiliaTO from a Cursor, reading every column by name and turning integer flags back into
 * booleans. getId, getColumnId, getColumnOrder and getTableName give the TransferObject base the
 * key value, key column, ordering column and table. Mapeamento holds the names, the table's
 * creation script and the ALTER TABLE statements for the columns outside it.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.GrupoFamiliaTO;

import java.util.Date;

public class GrupoFamiliaPO extends TransferObject {	

	/**
	 * Wrapped member data; null after the no-arg constructor until fill creates one, and
	 * getMapping and getId both dereference it, so one of those routes must set it first.
	 */
	private GrupoFamiliaTO grupoFamiliaTO;

	public GrupoFamiliaPO(){

	}

	/**
	 * Keeps a reference to the given TO rather than a copy, so later changes to it show up in
	 * getMapping.
	 */
	public GrupoFamiliaPO(GrupoFamiliaTO grupoFamiliaTO){
		this.grupoFamiliaTO = grupoFamiliaTO;
	}

	/**
	 * Every column in Mapeamento is written here, except that the two dates are left out when
	 * null; a new column therefore needs a put here, a read in fill and, for existing tables, an
	 * ALTER statement.
	 */
	@Override
	public ContentValues getMapping() {
		ContentValues valores = new ContentValues();
		// The TO id goes into the integer primary key; when it is null the value put is null, and
		// on insert SQLite then assigns a new key for that INTEGER PRIMARY KEY column.
		valores.put(Mapeamento.ID, this.grupoFamiliaTO.getId());
		valores.put(Mapeamento.MATRICULA, this.grupoFamiliaTO.getMatricula());
		valores.put(Mapeamento.NOME, this.grupoFamiliaTO.getNome());
		valores.put(Mapeamento.PLANO, this.grupoFamiliaTO.getPlano());
		valores.put(Mapeamento.EMPRESA, this.grupoFamiliaTO.getEmpresa());
		valores.put(Mapeamento.MOTIVO_BLOQUEIO, this.grupoFamiliaTO.getMotivoBloqueio());
		// Whatever getBloqueado returns is stored as given; fill reads the column as an integer
		// and treats any value above zero as blocked, and titular below follows the same rule.
		valores.put(Mapeamento.BLOQUEADO, this.grupoFamiliaTO.getBloqueado());
		valores.put(Mapeamento.TITULAR, this.grupoFamiliaTO.getTitular());
		valores.put(Mapeamento.TELEFONE, this.grupoFamiliaTO.getTelefone());
		valores.put(Mapeamento.EMAIL, this.grupoFamiliaTO.getEmail());
		valores.put(Mapeamento.VIA, this.grupoFamiliaTO.getNrViaCarteirinha());
		valores.put(Mapeamento.ABRANGENCIA, this.grupoFamiliaTO.getAbrangenciaConvenio());
		valores.put(Mapeamento.ACOMODACAO, this.grupoFamiliaTO.getAcomodacaoConvenio());
		valores.put(Mapeamento.SEGMENTO, this.grupoFamiliaTO.getSegmentoConvenio());
		valores.put(Mapeamento.IMAGEM_CARTAO, this.grupoFamiliaTO.getImagemCartao());
		// A null date is omitted rather than put as NULL, so an update with these values leaves
		// the stored date unchanged while an insert leaves it NULL; a set date is stored as its
		// millisecond count, e.g. a Date built from 86400000 is stored as 86400000 and read back
		// as an equal Date.
		if(this.grupoFamiliaTO.getDtNascimento() != null) {
			valores.put(Mapeamento.DATA_NASCIMENTO, this.grupoFamiliaTO.getDtNascimento().getTime());
		}
		if(this.grupoFamiliaTO.getDtValidadeCarteirinha() != null) {
			valores.put(Mapeamento.DATA_VALIDADE_CART, this.grupoFamiliaTO.getDtValidadeCarteirinha().getTime());
		}
		valores.put(Mapeamento.JSON_RETORNO_LOGIN, this.grupoFamiliaTO.getJsonRetornoLogin());
		valores.put(Mapeamento.IMAGEM_CARTAO_VERSO, this.grupoFamiliaTO.getImagemCartaoVerso());		
		valores.put(Mapeamento.NUMERO_CONTRATO, this.grupoFamiliaTO.getNrContrato());		
		// The flag is written as the text "1" or "0"; the column is declared integer, so SQLite's
		// integer affinity stores it as a number, which fill reads with getInt and a > 0 test.
		valores.put(Mapeamento.FLAG_LOGADO, this.grupoFamiliaTO.getFgLogado() ? "1" : "0");
		valores.put(Mapeamento.ID_PLANO, this.grupoFamiliaTO.getIdPlano());		
		valores.put(Mapeamento.MATRICULA_ANTIGA, this.grupoFamiliaTO.getMatriculaAntiga());
		valores.put(Mapeamento.LOCALIZADOR, this.grupoFamiliaTO.getLocalizador());		
		// Stored the same way as the logged-in flag: "1" when the card is disabled, "0" otherwise.
		valores.put(Mapeamento.CARTAO_DESABILITADO, this.grupoFamiliaTO.isCartaoDesabilitado() ? "1" : "0");
		valores.put(Mapeamento.UF, this.grupoFamiliaTO.getUf());
		valores.put(Mapeamento.NICKNAME, this.grupoFamiliaTO.getNickname());
		valores.put(Mapeamento.OBJETO_INTEGRACAO, this.grupoFamiliaTO.getObjetoIntegracao());
		valores.put(Mapeamento.SEED, this.grupoFamiliaTO.getSeed());		
		valores.put(Mapeamento.UNIMED_CONTRATADA, this.grupoFamiliaTO.getUnimedContratada());
		valores.put(Mapeamento.CONVENIO_ANS_CONTRATADA, this.grupoFamiliaTO.getConvenioAnsContrada());
		valores.put(Mapeamento.LAYOUT_CARTAO_VIRTUAL, this.grupoFamiliaTO.getLayoutCartaoVirtual());
		valores.put(Mapeamento.NOME_CARTAO, this.grupoFamiliaTO.getNomeCartao());
		valores.put(Mapeamento.NOME_SOCIAL_CARTAO, this.grupoFamiliaTO.getNomeSocialCartao());

		return valores;
	}

	@Override
	public void fill(Cursor cursor) {
		// Always replaces the wrapped object, so nothing from an earlier TO survives; each column
		// is found with getColumnIndex, so the cursor must include every column named in
		// Mapeamento, in any order.
		this.grupoFamiliaTO = new GrupoFamiliaTO();
		this.grupoFamiliaTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		this.grupoFamiliaTO.setMatricula(cursor.getString(cursor.getColumnIndex(Mapeamento.MATRICULA)));
		this.grupoFamiliaTO.setNome(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME)));
		this.grupoFamiliaTO.setPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.PLANO)));
		this.grupoFamiliaTO.setEmpresa(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA)));
		// Any positive integer counts as true, e.g. 1 gives blocked and 0 gives not blocked.
		this.grupoFamiliaTO.setBloqueado(cursor.getInt(cursor.getColumnIndex(Mapeamento.BLOQUEADO)) > 0 ? true : false);
		this.grupoFamiliaTO.setMotivoBloqueio(cursor.getString(cursor.getColumnIndex(Mapeamento.MOTIVO_BLOQUEIO)));
		this.grupoFamiliaTO.setTitular(cursor.getInt(cursor.getColumnIndex(Mapeamento.TITULAR)) > 0 ? true : false);
		this.grupoFamiliaTO.setTelefone(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE)));
		this.grupoFamiliaTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
		this.grupoFamiliaTO.setNrViaCarteirinha(cursor.getString(cursor.getColumnIndex(Mapeamento.VIA)));
		this.grupoFamiliaTO.setAbrangenciaConvenio(cursor.getString(cursor.getColumnIndex(Mapeamento.ABRANGENCIA)));
		this.grupoFamiliaTO.setSegmentoConvenio(cursor.getString(cursor.getColumnIndex(Mapeamento.SEGMENTO)));
		this.grupoFamiliaTO.setAcomodacaoConvenio(cursor.getString(cursor.getColumnIndex(Mapeamento.ACOMODACAO)));
		this.grupoFamiliaTO.setImagemCartao(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM_CARTAO)));
		// The dates are set only when the column is not NULL, the counterpart of getMapping
		// omitting null dates, so a missing date stays at the new TO's default.
		int index = cursor.getColumnIndex(Mapeamento.DATA_NASCIMENTO);
		if(!cursor.isNull(index))
			this.grupoFamiliaTO.setDtNascimento(new Date(cursor.getLong(index)));
		index = cursor.getColumnIndex(Mapeamento.DATA_VALIDADE_CART);
		if(!cursor.isNull(index))
			this.grupoFamiliaTO.setDtValidadeCarteirinha(new Date(cursor.getLong(index)));
		this.grupoFamiliaTO.setJsonRetornoLogin(cursor.getString(cursor.getColumnIndex(Mapeamento.JSON_RETORNO_LOGIN)));
		this.grupoFamiliaTO.setImagemCartaoVerso(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM_CARTAO_VERSO)));
		this.grupoFamiliaTO.setNrContrato(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO_CONTRATO)));		
		// Rows that were present when ALTER TABLE added flag_logado hold NULL there; the check
		// skips the setter in that case and leaves the new TO's default.
		index = cursor.getColumnIndex(Mapeamento.FLAG_LOGADO);
		if(!cursor.isNull(index)){
			this.grupoFamiliaTO.setFgLogado(cursor.getInt(index) > 0 ? true : false);
		}
		this.grupoFamiliaTO.setIdPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PLANO)));
		this.grupoFamiliaTO.setMatriculaAntiga(cursor.getString(cursor.getColumnIndex(Mapeamento.MATRICULA_ANTIGA)));
		this.grupoFamiliaTO.setLocalizador(cursor.getString(cursor.getColumnIndex(Mapeamento.LOCALIZADOR)));		
		// Unlike the logged-in flag, a NULL here becomes an explicit false, so this setter runs on
		// every path; a stored 1 gives true.
		index = cursor.getColumnIndex(Mapeamento.CARTAO_DESABILITADO);
		if(!cursor.isNull(index)){
			this.grupoFamiliaTO.setCartaoDesabilitado(cursor.getInt(index) > 0 ? true : false);
		} else {
			this.grupoFamiliaTO.setCartaoDesabilitado(false);
		}

		// The remaining text columns are copied back one-to-one with the matching puts in
		// getMapping.
		this.grupoFamiliaTO.setUf(cursor.getString(cursor.getColumnIndex(Mapeamento.UF)));
		this.grupoFamiliaTO.setNickname(cursor.getString(cursor.getColumnIndex(Mapeamento.NICKNAME)));
		this.grupoFamiliaTO.setObjetoIntegracao(cursor.getString(cursor.getColumnIndex(Mapeamento.OBJETO_INTEGRACAO)));
		this.grupoFamiliaTO.setSeed(cursor.getString(cursor.getColumnIndex(Mapeamento.SEED)));
		this.grupoFamiliaTO.setUnimedContratada(cursor.getString(cursor.getColumnIndex(Mapeamento.UNIMED_CONTRATADA)));
		this.grupoFamiliaTO.setConvenioAnsContrada(cursor.getString(cursor.getColumnIndex(Mapeamento.CONVENIO_ANS_CONTRATADA)));
		this.grupoFamiliaTO.setLayoutCartaoVirtual(cursor.getString(cursor.getColumnIndex(Mapeamento.LAYOUT_CARTAO_VIRTUAL)));
		this.grupoFamiliaTO.setNomeCartao(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_CARTAO)));
		this.grupoFamiliaTO.setNomeSocialCartao(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_SOCIAL_CARTAO)));
	}

	/**
	 * Turns the TO's numeric id into the key string, e.g. 42 gives "42"; it needs a wrapped TO
	 * whose id is not null, while getMapping accepts a null id.
	 */
	@Override
	public String getId() {
		return this.grupoFamiliaTO.getId().toString();
	}

	/**
	 * After fill this is the freshly built TO, not the one given to the constructor.
	 */
	public GrupoFamiliaTO getGrupoFamiliaTO() {
		return this.grupoFamiliaTO;
	}

	/**
	 * The key column is _id_grupo_familia, the autoincrement primary key declared in CREATE.
	 */
	@Override
	public String getColumnId() {		
		return Mapeamento.ID;
	}

	/**
	 * Reports nome as this table's ordering column.
	 */
	@Override
	public String getColumnOrder() {
		return Mapeamento.NOME;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	/**
	 * Column names, table name and schema scripts for grupo_familia. CREATE declares only the id
	 * and the sixteen columns up to imagem_cartao, with the two flags and two dates as integer;
	 * every other column reaches the table only through the ALTER TABLE statements below, each
	 * adding one column, as text except flag_logado and cartao_desabilitado, which are integer.
	 * SQLite rejects adding a column that already exists, so each ALTER can succeed only once per
	 * database.
	 */
	public interface Mapeamento {

		/**
		 * Definição da coluna ID
		 */
		public static final String ID = "_id_grupo_familia";

		/**
		 * Definição da coluna MATRICULA
		 */
		public static final String MATRICULA = "matricula";

		/**
		 * Definição da coluna NOME
		 */
		public static final String NOME = "nome";

		/**
		 * Definição da coluna PLANO
		 */
		public static final String PLANO = "plano";

		/**
		 * Definição da coluna EMPRESA
		 */
		public static final String EMPRESA = "empresa";

		/**
		 * Definição da coluna BLOQUEADO
		 */
		public static final String BLOQUEADO = "bloqueado";

		/**
		 * Definição da coluna MOTIVO_BLOQUEIO
		 */
		public static final String MOTIVO_BLOQUEIO = "motivo_bloqueio";

		/**
		 * Definição da coluna TITULAR
		 */
		public static final String TITULAR = "titular";

		/**
		 * Definição da coluna TELEFONE
		 */
		public static final String TELEFONE = "telefone";

		/**
		 * Definição da coluna EMAIL
		 */
		public static final String EMAIL = "email";

		/**
		 * Definição da coluna VIA
		 */
		public static final String VIA = "via";

		/**
		 * Definição da coluna ABRANGENCIA
		 */
		public static final String ABRANGENCIA = "abrangencia";

		/**
		 * Definição da coluna ACOMODACAO
		 */
		public static final String ACOMODACAO = "acomodacao";

		/**
		 * Definição da coluna SEGMENTO
		 */
		public static final String SEGMENTO = "segmento";

		/**
		 * Definição da coluna IMAGEM_CARTAO
		 */
		public static final String IMAGEM_CARTAO = "imagem_cartao";
		
		/**
		 * Definição da coluna IMAGEM_CARTAO_VERSO
		 */
		public static final String IMAGEM_CARTAO_VERSO = "imagem_cartao_verso";

		/**
		 * Definição da coluna DATA_NASCIMENTO
		 */
		public static final String DATA_NASCIMENTO = "data_nascimento";

		/**
		 * Definição da coluna DATA_VALIDADE_CART
		 */
		public static final String DATA_VALIDADE_CART = "data_validade_cart";
		
		/**
		 * Definição da coluna JSON_RETORNO_LOGIN
		 */
		public static final String JSON_RETORNO_LOGIN = "json_retorno_login";
		
		/**
		 * Definição da coluna NUMERO_CONTRATO
		 */
		public static final String NUMERO_CONTRATO = "numero_contrato";
		
		/**
		 * Definição da coluna FLAG_LOGADO
		 */
		public static final String FLAG_LOGADO = "flag_logado";
		
		/**
		 * Definição da coluna ID_PLANO
		 */
		public static final String ID_PLANO = "id_plano";
		
		/**
		 * Definição da coluna MATRICULA_ANTIGA
		 */
		public static final String MATRICULA_ANTIGA = "matricula_antiga";
		
		/**
		 * Definição da coluna LOCALIZADOR
		 */
		public static final String LOCALIZADOR = "localizador";
		
		/**
		 * Definição da coluna CARTAO_DESABILITADO
		 */
		public static final String CARTAO_DESABILITADO = "cartao_desabilitado";
		
		/**
		 * Definição da coluna UF
		 */
		public static final String UF = "uf";
		
		/**
		 * Definição da coluna NICKNAME
		 */
		public static final String NICKNAME = "nickname";
		
		/**
		 * Definição da coluna OBJETO_INTEGRACAO
		 */
		public static final String OBJETO_INTEGRACAO = "objeto_integracao";
		
		/**
		 * Definição da coluna SEED
		 */
		public static final String SEED = "seed";
		
		/**
		 * Definição da coluna UNIMED_CONTRATADA
		 */
		public static final String UNIMED_CONTRATADA = "unimed_contratada";
		
		/**
		 * Definição da coluna CONVENIO_ANS_CONTRATADA
		 */
		public static final String CONVENIO_ANS_CONTRATADA = "convenio_ans_contratada";
		
		/**
		 * Definição da coluna LAYOUT_CARTAO_VIRTUAL
		 */
		public static final String LAYOUT_CARTAO_VIRTUAL = "layout_cartao_virtual";
		
		/**
		 * Definição da coluna NOME_CARTAO
		 */
		public static final String NOME_CARTAO = "nome_cartao";
		
		/**
		 * Definição da coluna NOME_SOCIAL_CARTAO
		 */
		public static final String NOME_SOCIAL_CARTAO = "nome_social_cartao";
		

		/**
		 * Nome da tabela
		 */
		public static final String TABLE = "grupo_familia";

		/**
		 * Script de criação da tabela
		 */
		public static final String CREATE = "create table "
				+ TABLE
				+ " (" + ID + " integer primary key autoincrement,"
				+ " " + Mapeamento.MATRICULA + " text,"
				+ " " + Mapeamento.NOME + " text,"
				+ " " + Mapeamento.PLANO + " text,"
				+ " " + Mapeamento.EMPRESA + " text,"
				+ " " + Mapeamento.MOTIVO_BLOQUEIO + " text,"
				+ " " + Mapeamento.BLOQUEADO + " integer,"
				+ Mapeamento.TITULAR + " integer,"
				+ " " + Mapeamento.TELEFONE + " text,"
				+ " " + Mapeamento.EMAIL + " text,"
				+ " " + Mapeamento.VIA + " text,"
				+ " " + Mapeamento.ABRANGENCIA + " text,"
				+ " " + Mapeamento.ACOMODACAO + " text,"
				+ " " + Mapeamento.SEGMENTO + " text,"
				+ " " + Mapeamento.DATA_NASCIMENTO + " integer,"
				+ " " + Mapeamento.DATA_VALIDADE_CART + " integer,"
				+ " " + Mapeamento.IMAGEM_CARTAO + " text);";

		/**
		 * ALTER TABLE para adicionar coluna 'json_retorno_login'
		 */
		public static final String ADD_COLUMN_JSON = 
				"alter table " + TABLE + " add column " + JSON_RETORNO_LOGIN +" text;";

		/**
		 * ALTER TABLE para adicionar coluna 'imagem_cartao_verso'
		 */
		public static final String ADD_COLUMN_IMAGEM_VERSO =
				"alter table " + TABLE + " add column " + IMAGEM_CARTAO_VERSO +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'numero_contrato'
		 */
		public static final String ADD_COLUMN_NUMERO_CONTRATO =
				"alter table " + TABLE + " add column " + NUMERO_CONTRATO +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'flag_logado'
		 */
		public static final String ADD_COLUMN_FLAG_LOGADO =
				"alter table " + TABLE + " add column " + FLAG_LOGADO +" integer;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'id_plano'
		 */
		public static final String ADD_COLUMN_CODIGO_PLANO =
				"alter table " + TABLE + " add column " + ID_PLANO +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'matricula_antiga'
		 */
		public static final String ADD_COLUMN_MATRICULA_ANTIGA =
				"alter table " + TABLE + " add column " + MATRICULA_ANTIGA +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'localizador'
		 */
		public static final String ADD_COLUMN_LOCALIZADOR =
				"alter table " + TABLE + " add column " + LOCALIZADOR +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'cartao_desabilitado'
		 */
		public static final String ADD_COLUMN_CARTAO_DESABILITADO =
				"alter table " + TABLE + " add column " + CARTAO_DESABILITADO +" integer;";		
		
		/**
		 * ALTER TABLE para adicionar coluna 'uf'
		 */
		public static final String ADD_COLUMN_UF =
				"alter table " + TABLE + " add column " + UF +" text;";	
		
		/**
		 * ALTER TABLE para adicionar coluna 'nickname'
		 */
		public static final String ADD_COLUMN_NICKNAME =
				"alter table " + TABLE + " add column " + NICKNAME +" text;";	
		
		/**
		 * ALTER TABLE para adicionar coluna 'objeto_integracao'
		 */
		public static final String ADD_COLUMN_OBJETO_INTEGRACAO =
				"alter table " + TABLE + " add column " + OBJETO_INTEGRACAO +" text;";	
				
		/**
		 * ALTER TABLE para adicionar coluna 'seed'
		 */
		public static final String ADD_COLUMN_SEED =
				"alter table " + TABLE + " add column " + SEED +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'unimed_contratada'
		 */
		public static final String ADD_COLUMN_UNIMED_CONTRATADA =
				"alter table " + TABLE + " add column " + UNIMED_CONTRATADA +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'convenio_ans_contratada'
		 */
		public static final String ADD_COLUMN_CONVENIO_ANS_CONTRATADA =
				"alter table " + TABLE + " add column " + CONVENIO_ANS_CONTRATADA +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'layout_cartao_virtual'
		 */
		public static final String ADD_COLUMN_LAYOUT_CARTAO_VIRTUAL =
				"alter table " + TABLE + " add column " + LAYOUT_CARTAO_VIRTUAL +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'nome_cartao'
		 */
		public static final String ADD_COLUMN_NOME_CARTAO =
				"alter table " + TABLE + " add column " + NOME_CARTAO +" text;";
		
		/**
		 * ALTER TABLE para adicionar coluna 'nome_social_cartao'
		 */
		public static final String ADD_COLUMN_NOME_SOCIAL_CARTAO =
				"alter table " + TABLE + " add column " + NOME_SOCIAL_CARTAO +" text;";
		
	}

}
