/*
 * Keeps one record of company, address, contact and social-link fields in the operadora table.
 * Every write carries the fixed key "1", and getId returns the same constant, so each save targets
 * the same row instead of adding another. fill builds a new OperadoraTO from every named column
 * except _id, getMapping writes those fields back, and setOperadoraTO lets one PO carry different
 * data before the next write. Ten of the columns are added by ALTER statements kept here, and both
 * directions use them, so those statements must have run first.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.OperadoraTO;

public class OperadoraPO extends TransferObject {

	private OperadoraTO operadoraTO;

	public OperadoraPO() {
		super();
	}

	public OperadoraPO(OperadoraTO operadoraTO) {
		super();
		this.operadoraTO = operadoraTO;
	}

	/**
	 * Constants in an interface are implicitly public, static and final, so the explicit modifiers
	 * on the ALTER strings below change nothing about how they are shared.
	 */
	public interface Mapeamento {
		String TABLE = "operadora";
		String ID = "_id";
		/**
		 * Holds the same "1" literal that getMapping and getId use as the key of the single row.
		 */
		String ID_UNICO = "1";
		String NOME_CIDADE = "nome_cidade";
		String NOME_ESTADO = "nome_estado";
		String DESCRICAO = "descricao";
		String ENDERECO = "endereco";
		String NUMERO = "numero";
		String COMPLEMENTO = "complemento";
		String BAIRRO = "bairro";
		String AGRUPA_ESPECIALIADADE = "agrupa_espec";
		String UTILIZA_SECAO = "utiliza_secao";
		String RAZAO_SOCIAL = "razao_social";
		String NOME_FANTASIA = "nome_fantasia";
		String CNPJ = "cnpj";
		String CEP = "cep";
		String ANS = "ans";
		String INSCRICAO_ESTADUAL = "inscricao_estadual";
		String SITE_URL = "site_url";
		String LINK_SHARE = "link_share";
		String EMAIL_INCONSISTENCIA = "email_inconsistencia";
		String EMAIL = "email";
		String HORARIO_ATENDIMENTO = "horario_atendimento";
		String FACEBOOK = "facebook";
		String GOOGLE_PLUS = "google_plus";
		String TWITTER = "twitter";
		String LINKEDIN = "linkedin";
		String INSTAGRAM = "instagram";
		String YOUTUBE = "youtube";
		String TELEFONE_PRIMARIO = "telefone_primario";
	
		/**
		 * Each ALTER adds one text column; SQLite rejects adding a column name the table already
		 * has, so each statement can succeed only once against a given table.
		 */
		public static String ADD_EMAIL_INCONSISTENCIA  = String.format(
			"alter table %s add column %s text;",
				TABLE,
				EMAIL_INCONSISTENCIA
			   );
		
		public static String ADD_EMAIL  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					EMAIL
				   );
		
		public static String ADD_HORARIO  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					HORARIO_ATENDIMENTO
				   );
		
		public static String ADD_FACEBOOK  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					FACEBOOK
				   );
		
		public static String ADD_GOOGLE  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					GOOGLE_PLUS
				   );
		
		public static String ADD_TWITTER  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					TWITTER
				   );
		
		public static String ADD_LINKEDIN  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					LINKEDIN
				   );
		
		public static String ADD_INSTAGRAM  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					INSTAGRAM
				   );
		
		public static String ADD_YOUTUBE  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					YOUTUBE
				   );
		
		/**
		 * Last of the ten added columns; fill and getMapping both use telefone_primario, so the
		 * table must have it before either runs.
		 */
		public static String ADD_TELEFONE_PRIMARIO  = String.format(
				"alter table %s add column %s text;",
					TABLE,
					TELEFONE_PRIMARIO
				   );
			}

	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// Hard-coded key: every mapping carries _id "1" whatever the TO holds, so the row written
		// is always the same one.
		values.put(OperadoraPO.Mapeamento.ID, "1");
		values.put(OperadoraPO.Mapeamento.NOME_CIDADE,
				this.operadoraTO.getNome_cidade());
		values.put(OperadoraPO.Mapeamento.NOME_ESTADO,
				this.operadoraTO.getNome_estado());
		values.put(OperadoraPO.Mapeamento.DESCRICAO, this.operadoraTO.getDescricao());
		values.put(OperadoraPO.Mapeamento.ENDERECO, this.operadoraTO.getEndereco());
		values.put(OperadoraPO.Mapeamento.NUMERO, this.operadoraTO.getNumero());
		values.put(OperadoraPO.Mapeamento.COMPLEMENTO,
				this.operadoraTO.getComplemento());
		values.put(OperadoraPO.Mapeamento.BAIRRO, this.operadoraTO.getBairro());
		values.put(OperadoraPO.Mapeamento.RAZAO_SOCIAL,
				this.operadoraTO.getRazao_social());
		values.put(OperadoraPO.Mapeamento.NOME_FANTASIA,
				this.operadoraTO.getNome_fantasia());
		values.put(OperadoraPO.Mapeamento.CNPJ, this.operadoraTO.getCnpj());
		values.put(OperadoraPO.Mapeamento.CEP, this.operadoraTO.getCep());
		values.put(OperadoraPO.Mapeamento.ANS, this.operadoraTO.getAns());
		values.put(OperadoraPO.Mapeamento.INSCRICAO_ESTADUAL,
				this.operadoraTO.getInscricao_estadual());
		values.put(OperadoraPO.Mapeamento.SITE_URL, this.operadoraTO.getSite_url());
		values.put(OperadoraPO.Mapeamento.LINK_SHARE,
				this.operadoraTO.getLink_share());
		// From email_inconsistencia through telefone_primario these are the columns added by the
		// ALTER statements; SQLite fails a write naming a column the table lacks, so these puts
		// depend on those statements having run.
		values.put(OperadoraPO.Mapeamento.EMAIL_INCONSISTENCIA,
				this.operadoraTO.getEmail_inconsistencias());
		values.put(OperadoraPO.Mapeamento.EMAIL, this.operadoraTO.getEmail());
		values.put(OperadoraPO.Mapeamento.HORARIO_ATENDIMENTO,
				this.operadoraTO.getHorario_atendimento());
		values.put(OperadoraPO.Mapeamento.FACEBOOK,
				this.operadoraTO.getLink_facebook());
		values.put(OperadoraPO.Mapeamento.GOOGLE_PLUS,
				this.operadoraTO.getLink_google_plus());
		values.put(OperadoraPO.Mapeamento.TWITTER,
				this.operadoraTO.getLink_twitter());
		values.put(OperadoraPO.Mapeamento.LINKEDIN,
				this.operadoraTO.getLink_linkedin());
		values.put(OperadoraPO.Mapeamento.INSTAGRAM,
				this.operadoraTO.getLink_instagram());
		values.put(OperadoraPO.Mapeamento.YOUTUBE,
				this.operadoraTO.getLink_youtube());
		values.put(OperadoraPO.Mapeamento.TELEFONE_PRIMARIO,
				this.operadoraTO.getTelefone_primario());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		// A fresh TO is built on every call, so fill discards any TO given by the constructor or
		// setOperadoraTO, and a following getMapping writes the cursor's values.
		this.operadoraTO = new OperadoraTO();
		// _id is never read back, since the key is always "1" and getId does not consult the TO.
		this.operadoraTO.setNome_cidade(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.NOME_CIDADE)));
		this.operadoraTO.setNome_estado(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.NOME_ESTADO)));
		this.operadoraTO.setDescricao(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.DESCRICAO)));
		this.operadoraTO.setEndereco(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.ENDERECO)));
		this.operadoraTO.setNumero(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.NUMERO)));
		this.operadoraTO.setComplemento(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.COMPLEMENTO)));
		this.operadoraTO.setBairro(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.BAIRRO)));
		this.operadoraTO.setRazao_social(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.RAZAO_SOCIAL)));
		this.operadoraTO.setNome_fantasia(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.NOME_FANTASIA)));
		this.operadoraTO.setCnpj(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.CNPJ)));
		this.operadoraTO.setCep(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.CEP)));
		this.operadoraTO.setAns(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.ANS)));
		this.operadoraTO.setInscricao_estadual(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.INSCRICAO_ESTADUAL)));
		this.operadoraTO.setSite_url(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.SITE_URL)));
		this.operadoraTO.setLink_share(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.LINK_SHARE)));
		this.operadoraTO.setEmail_inconsistencias(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.EMAIL_INCONSISTENCIA)));
		this.operadoraTO.setEmail(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.EMAIL)));
		this.operadoraTO.setHorario_atendimento(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.HORARIO_ATENDIMENTO)));
		this.operadoraTO.setLink_facebook(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.FACEBOOK)));
		this.operadoraTO.setLink_google_plus(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.GOOGLE_PLUS)));
		this.operadoraTO.setLink_twitter(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.TWITTER)));
		this.operadoraTO.setLink_linkedin(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.LINKEDIN)));
		this.operadoraTO.setLink_instagram(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.INSTAGRAM)));
		this.operadoraTO.setLink_youtube(cursor.getString(cursor
				.getColumnIndex(OperadoraPO.Mapeamento.YOUTUBE)));
		// Read in the same way as every field above: no null check, so the TO receives exactly
		// what getString returns for this column.
		this.operadoraTO.setTelefone_primario(cursor.getString(cursor.
				getColumnIndex(OperadoraPO.Mapeamento.TELEFONE_PRIMARIO)));
	
	}

	public OperadoraTO getOperadoraTO() {
		return this.operadoraTO;
	}

	/**
	 * Swapping the TO lets the same PO write new data; the key stays "1" because getMapping and
	 * getId ignore any identity the TO carries.
	 */
	public void setOperadoraTO(OperadoraTO operadoraTO) {
		this.operadoraTO = operadoraTO;
	}

	@Override
	public String getColumnId() {
		return OperadoraPO.Mapeamento.ID;
	}

	@Override
	public String getId() {
		// Returns the constant without touching operadoraTO, so it works even before any TO is
		// set.
		return "1";
	}

	@Override
	public String getTableName() {
		return OperadoraPO.Mapeamento.TABLE;
	}

}
