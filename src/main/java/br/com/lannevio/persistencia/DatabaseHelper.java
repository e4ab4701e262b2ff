/*
 * Builds and migrates the app's local SQLite schema through Android's open-helper callbacks. A
 * fresh install runs three bundled raw SQL scripts and then a fixed list of create, alter and
 * insert statements. An existing install at a lower version replays raw scripts according to its
 * old version, then probes the live schema table by table and column by column and queues only
 * what is missing. Both paths end in the list overload of runScript, which splits the input into
 * statements and executes them in order, while the probe helpers swallow every error and answer
 * false. A schema change therefore needs a statement in onCreate, a guarded counterpart in
 * onUpgrade and a higher VERSAO.
 */
package br.com.lannevio.persistencia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.lannevio.androidlib.FileUtils;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.persistencia.po.LogConsultaPO;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.persistencia.po.RevistaPO;
import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.persistencia.po.SubmitRequestPO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the database file does not exist and onUpgrade when its
 * stored version is below VERSAO, each inside one transaction, so an exception thrown from either
 * rolls back every statement and leaves the stored version unchanged for the next open to retry.
 */
public class DatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Kept only so runScript can read the raw SQL resources.
	 */
	private final Context context;
	private final String TAG = "DatabaseHelper";
	/**
	 * Only a prefix: the constructor appends "165", giving the file name com.lannevio.sqlite3.165,
	 * and changing that suffix opens a different file, which starts empty and goes through
	 * onCreate again.
	 */
	public static final String NOME_BANCO = "com.lannevio.sqlite3.";
	/**
	 * Stored inside the database file; raising it sends existing installs through onUpgrade with
	 * their old number, while opening a file stored at a higher number hits the framework's
	 * default onDowngrade, which throws.
	 */
	private static final int VERSAO = 559;

	public DatabaseHelper(Context context){
		// A null cursor factory makes queries return the framework's default cursors.
		super(context, NOME_BANCO + "165", null, VERSAO);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		LogHelper.log(TAG, "Criando banco...");

		// The raw scripts run first because inline statements below alter operadora, prestador and
		// pesquisa, and none of the inline statements creates those tables, so they must already
		// exist by then.
		runScript(db, R.raw.create_v1);
		runScript(db, R.raw.create_v2);
		runScript(db, R.raw.create_v3);

		// Statements run strictly in list order, so every alter has to follow the create of its
		// table; for example grupo_familia is created ending with imagem_cartao and only
		// afterwards gains json_retorno_login, imagem_cartao_verso and the later columns.
		List<String> sqls = new ArrayList<String>();

		sqls.add("create table usuario (_id_usuario integer primary key autoincrement, matricula text, nome text, plano text, empresa text, grupo_familia text, login text);");
		sqls.add("create table grupo_familia (_id_grupo_familia integer primary key autoincrement, matricula text, nome text, plano text, empresa text, motivo_bloqueio text, bloqueado integer," +
				"titular integer, telefone text, email text, via text, abrangencia text, acomodacao text, segmento text, data_nascimento integer, data_validade_cart integer, imagem_cartao text);");
		sqls.add("create table consultas_marcadas (_id_consultas_marcadas integer primary key autoincrement, idAgendamento text, nmPaciente text, nrMatricula text, nmPrestador text, nrTelefonePrestador text, " +
				"dsEspecialidade text, hrConsulta text, dtConsulta integer, stConsulta text, idProcedimento text, dsProcedimento text, dsProgramaSaude text, nmBairroLocal text, nmCidadeLocal text, " +
				"nmLocal text, dsEnderecoLocal text, nmEstadoLocal text, numeroLocal text, complementoLocal text, cepLocal text);");
		sqls.add("create table alarme (id_alarme integer primary key autoincrement, descricao text, id_medicamento integer, everyday integer, dias text,enabled integer, hora integer);");
		sqls.add("create table medicamento (id_medicamento integer primary key autoincrement, nome text, principio text, industria text, ean text);");
		sqls.add("create table prescricao (id_prescricao integer primary key autoincrement, descricao text, id_medicamento integer,data integer, path_imagem text );");
		sqls.add("create table pesquisa_medicamento (id_pesquisa integer primary key autoincrement, termo text, data_pesquisa integer, codigo_plano text, descricao_plano text);");

		sqls.add("alter table operadora add column email text;");
		sqls.add("alter table operadora add column email_inconsistencia text;");

		sqls.add("create table contato_new (id_contato text primary key, descricao text, ordem integer, observacoes text, telefone text," +
				"email text, icone integer, imagem text);");
		sqls.add(ContatoItensPO.Mapeamento.CREATE);
		sqls.add("create table manual (id_manual text primary key, descricao text, ordem integer, arquivo text, icone integer, imagem text, downloaded integer);");
		sqls.add("create table noticia (id_noticia integer primary key autoincrement, titulo text, mensagem text, data text);");
		sqls.add("create table configuracao (id_configuracao integer primary key, json text);");

		// Seeds configuracao with row 0 holding an empty JSON object; onUpgrade queues the same
		// insert only when that table has no rows.
		sqls.add("insert into configuracao (id_configuracao,json)values (0, '{}');");

		sqls.add("create table carrossel (id_carrossel integer primary key autoincrement, codigo text, titulo text, idFuncionalidade text, idRegistro text," +
				"imagem text, dataInicio integer, dataFim integer);");
		sqls.add("alter table grupo_familia add column json_retorno_login text;");

		sqls.add("alter table grupo_familia add column imagem_cartao_verso text;");
		sqls.add(SincronizacaoPO.Mapeamento.CREATE);
		sqls.add(SincronizacaoPO.Mapeamento.INSERT);

        sqls.add(InboxPO.Mapeamento.CREATE);
		sqls.add("create table categoria_noticia (id_categoria_noticia integer primary key, nome text, chave text);");
		sqls.add("alter table usuario add column date_last_validation integer;");
		sqls.add("alter table carrossel add column ordem integer;");

		sqls.add(UsuarioAcessoPO.Mapeamento.CREATE);
		sqls.add("alter table usuario add column id_plano text;");
		sqls.add(RevistaPO.Mapeamento.CREATE);

		sqls.add("alter table prestador add column regime_atendimento text;");
		sqls.add("alter table prestador add column codigo_legado text;");

		sqls.add("alter table usuario add column login_chave text;");
		sqls.add("create table consulta_agenda (id_consulta_agenda integer primary key autoincrement, id_consulta integer, id_consulta_evento_agenda integer);");

		sqls.add("alter table prestador add column tipo_estabelecimento text;");
		sqls.add("alter table prestador add column tipo_prestador text;");

		sqls.add(CarteirinhaLayoutPO.Mapeamento.CREATE);

		sqls.add("alter table prestador add column nome_responsavel_tecnico text;");
        sqls.add(NotificacaoInboxPO.Mapeamento.CREATE);
        sqls.add(InboxPO.Mapeamento.ADD_COLUMN_TIPO);
        sqls.add(InboxPO.Mapeamento.ADD_COLUMN_SITUACAO);
        sqls.add(InboxPO.Mapeamento.ADD_COLUMN_CAMPANHA);
        sqls.add(InboxPO.Mapeamento.ADD_COLUMN_IDFA);

        sqls.add(SubmitRequestPO.Mapeamento.CREATE);
 
		sqls.add("alter table grupo_familia add column id_plano text;");

		sqls.add(CarteirinhaLayoutPO.Mapeamento.ADD_CONTRATO);

        sqls.add("alter table grupo_familia add column numero_contrato text;");
        sqls.add("create table contrato (codigo text, descricao text);");

		sqls.add("alter table grupo_familia add column flag_logado integer;");

        sqls.add("alter table contato_itens add column link_contato_1 text;");
		sqls.add("alter table contato_itens add column link_contato_2 text;");
		sqls.add("alter table contato_itens add column link_contato_3 text;");
		sqls.add("alter table contato_itens add column link_contato_4 text;");
		sqls.add("alter table contato_itens add column link_contato_5 text;");
        
        sqls.add("alter table grupo_familia add column matricula_antiga text;");
        
        sqls.add("alter table pesquisa add column idOperadora text;");
        sqls.add("alter table pesquisa add column nmOperadora text;");
        
        sqls.add("alter table prestador add column id_operadora text;");
        
        sqls.add("alter table prestador add column mensagem_alerta text;");
        
        // The plain UsuarioAcessoPO CREATE queued earlier is followed here by DROP_OLD and
        // CREATE_COM_CONTRATO, and the two UsuarioAcessoPO column additions come further down;
        // onUpgrade's missing-table branch queues CREATE_COM_CONTRATO and the same two additions.
        sqls.add(UsuarioAcessoPO.Mapeamento.DROP_OLD);
        sqls.add(UsuarioAcessoPO.Mapeamento.CREATE_COM_CONTRATO);
        sqls.add("alter table pesquisa add column id_subespecialidade text;");
        sqls.add("alter table pesquisa add column ds_subespecialidade text;");
        
        sqls.add("alter table prestador add column subespec text;");

		sqls.add("alter table grupo_familia add column localizador text;");

		sqls.add("alter table contrato add column status integer;");

		sqls.add(LogConsultaPO.Mapeamento.CREATE);

		sqls.add("alter table grupo_familia add column cartao_desabilitado integer;");

        sqls.add("alter table grupo_familia add column uf text;");

		sqls.add("alter table grupo_familia add column nickname text;");
		sqls.add("alter table grupo_familia add column objeto_integracao text;");
		sqls.add("alter table grupo_familia add column seed text;");
		sqls.add("alter table grupo_familia add column unimed_contratada text;");
		sqls.add("alter table grupo_familia add column convenio_ans_contratada text;");
		sqls.add("alter table grupo_familia add column layout_cartao_virtual text;");
		sqls.add("alter table grupo_familia add column nome_cartao text;");
		sqls.add("alter table grupo_familia add column nome_social_cartao text;");

		sqls.add("alter table operadora add column horario_atendimento text;");
		sqls.add("alter table operadora add column facebook text;");
		sqls.add("alter table operadora add column google_plus text;");
		sqls.add("alter table operadora add column twitter text;");
		sqls.add("alter table operadora add column linkedin text;");
		sqls.add("alter table operadora add column instagram text;");
		sqls.add("alter table operadora add column youtube text;");
		sqls.add("alter table operadora add column telefone_primario text;");

		sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_MSG_BLOQUEIO);
		sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_OCULTAR);

        sqls.add("alter table prestador add column id_tipo_prestador text;");

        sqls.add("CREATE TABLE tmp_select_opcoes (id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, valor TEXT, is_selected INTEGER, campo_origem TEXT);");

		sqls.add("alter table pesquisa add column qualificacoes text;");
		sqls.add("alter table pesquisa add column acessibilidade text;");
		sqls.add("alter table pesquisa add column atendimento_24_horas text;");
		sqls.add("alter table notificacao_inbox add column token_mosia text;");

        // Everything queued above runs in one pass; the first failing statement throws, and
        // because onCreate runs inside the helper's transaction, nothing from the raw scripts or
        // this list is kept.
        runScript(db, sqls);

	}

	/**
	 * Reads the resource as a list of lines through FileUtils and hands it to the list overload; a
	 * read failure or a SQL failure is logged and rethrown as a RuntimeException keeping the
	 * cause, so opening the database fails instead of continuing with a partial schema, and an
	 * error already wrapped by the list overload gets wrapped once more here.
	 */
	private void runScript(SQLiteDatabase db, int resourceId){
		try{
			runScript(db, FileUtils.readLines(context, resourceId));
		} catch(Exception e){
			LogHelper.log(e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	// Lines are concatenated until a command ends with ";", then executed.
	private void runScript(SQLiteDatabase db, List<String> sqls){
		// Holds the text of the statement being built; it may span several input lines.
		String command = "";

		for(String linha : sqls){
			// Lines are joined with no separator, so a statement split across lines needs a comma
			// or space at the break, as in "bloqueado integer," followed by "titular integer",
			// which becomes "integer,titular".
			command += linha;

			// Only the very end of the accumulated text is tested, so a line ending with a space
			// after its semicolon keeps accumulating into the next line, and text after the last
			// line that ends in a semicolon is never executed.
			if(command.endsWith(";")){
				try{
					// execSQL takes a single statement per call, which is why the input is cut at
					// each semicolon.
					db.execSQL(command);
				} catch(Exception e){
					LogHelper.log(e);
					throw new RuntimeException(e.getMessage(), e);
				}
				// Cleared only after a successful execution; a failure has already left the method
				// by throwing.
				command = "";
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// oldVersion is the number stored in the file, newVersion is VERSAO.
		LogHelper.log(TAG, "Atualizando banco de " + oldVersion + " para " + newVersion + "...");

		// The cases have no break, so an old version of 1 runs create_v2 and then falls into
		// create_v3, an old version of 2 runs only create_v3, and every higher old version, such
		// as 300, runs neither here.
		switch(oldVersion){
		case 1:
			runScript(db, R.raw.create_v2);
		case 2:
			runScript(db, R.raw.create_v3);
		}

		// The column probe answers false for a missing operadora table as well, so create_v3 is
		// run again in that case too; for old versions 1 and 2 it has just run in the switch, so
		// this only repeats it if the column is still missing.
		if(!existsColumnInTable(db, "operadora", "agrupa_espec")){
			runScript(db, R.raw.create_v3);
		}

		// Every check below looks at the schema as it stands before any queued statement runs, so
		// a table queued for creation in this batch still reads as missing and all of its column
		// probes answer false; for example, a missing grupo_familia queues its create plus every
		// later alter, which then run after the create.
		List<String> sqls = new ArrayList<String>();

		if(!existsTable(db, "usuario")){
			sqls.add("create table usuario (_id_usuario integer primary key autoincrement, matricula text, nome text, plano text, empresa text, grupo_familia text, login text);");
		}
		if(!existsTable(db, "grupo_familia")){
			sqls.add("create table grupo_familia (_id_grupo_familia integer primary key autoincrement, matricula text, nome text, plano text, empresa text, motivo_bloqueio text, bloqueado integer," +
					"titular integer, telefone text, email text, via text, abrangencia text, acomodacao text, segmento text, data_nascimento integer, data_validade_cart integer, imagem_cartao text);");
		}
		if(!existsTable(db, "consultas_marcadas")){
			sqls.add("create table consultas_marcadas (_id_consultas_marcadas integer primary key autoincrement, idAgendamento text, nmPaciente text, nrMatricula text, nmPrestador text, " +
					"nrTelefonePrestador text, dsEspecialidade text, hrConsulta text, dtConsulta integer, stConsulta text, idProcedimento text, dsProcedimento text, dsProgramaSaude text, nmBairroLocal text, " +
					"nmCidadeLocal text, nmLocal text, dsEnderecoLocal text, nmEstadoLocal text, numeroLocal text, complementoLocal text, cepLocal text);");
		}
		if(!existsTable(db, "alarme")){
			sqls.add("create table alarme (id_alarme integer primary key autoincrement, descricao text, id_medicamento integer, everyday integer, dias text,enabled integer, hora integer);");
		}
		if(!existsTable(db, "medicamento")){
			sqls.add("create table medicamento (id_medicamento integer primary key autoincrement, nome text, principio text, industria text, ean text);");
		}
		if(!existsTable(db, "prescricao")){
			sqls.add("create table prescricao (id_prescricao integer primary key autoincrement, descricao text, id_medicamento integer,data integer, path_imagem text );");
		}
		if(!existsTable(db, "pesquisa_medicamento")){
			sqls.add("create table pesquisa_medicamento (id_pesquisa integer primary key autoincrement, termo text, data_pesquisa integer, codigo_plano text, descricao_plano text);");
		}
		if(!existsColumnInTable(db, "operadora", "email")){
			sqls.add("alter table operadora add column email text;");
		}
		if(!existsColumnInTable(db, "operadora", "email_inconsistencia")){
			sqls.add("alter table operadora add column email_inconsistencia text;");
		}
		if(!existsTable(db, "contato_new")){
			sqls.add("create table contato_new (id_contato text primary key, descricao text, ordem integer, observacoes text, telefone text," +
					"email text, icone integer, imagem text);");
		}
		if(!existsTable(db, "contato_itens")){
			sqls.add(ContatoItensPO.Mapeamento.CREATE);
		}
		if(!existsTable(db, "manual")){
			sqls.add("create table manual (id_manual text primary key, descricao text, ordem integer, arquivo text, icone integer, imagem text, downloaded integer);");
		}
		if(!existsTable(db, "noticia")){
			sqls.add("create table noticia (id_noticia integer primary key autoincrement, titulo text, mensagem text, data text);");
		}
		if(!existsTable(db, "configuracao")){
			sqls.add("create table configuracao (id_configuracao integer primary key, json text);");
		}
		// The data probe also answers false when the table is missing, so this insert is queued
		// right after the create queued just above and runs once that table exists.
		if(!existsDataInTable(db, "configuracao")){
			sqls.add("insert into configuracao (id_configuracao,json)values (0, '{}');");
		}

		if(!existsTable(db, "carrossel")){
			sqls.add("create table carrossel (id_carrossel integer primary key autoincrement, codigo text, titulo text, idFuncionalidade text, idRegistro text," +
					"imagem text, dataInicio integer, dataFim integer);");
		}
		if(!existsColumnInTable(db, "grupo_familia", "json_retorno_login")){
			sqls.add("alter table grupo_familia add column json_retorno_login text;");
		}
		if(!existsColumnInTable(db, "grupo_familia", "imagem_cartao_verso")){
			sqls.add("alter table grupo_familia add column imagem_cartao_verso text;");
		}
		if(!existsTable(db, "sincronizacao")){
			sqls.add(SincronizacaoPO.Mapeamento.CREATE);
		}
		// Same pattern as configuracao: the SincronizacaoPO insert is queued whenever the table is
		// missing or has no rows.
		if(!existsDataInTable(db, "sincronizacao")){
			sqls.add(SincronizacaoPO.Mapeamento.INSERT);
		}

        if(!existsTable(db, "inbox")){
            sqls.add(InboxPO.Mapeamento.CREATE);
        }

		if(!existsTable(db, "categoria_noticia")){
			sqls.add("create table categoria_noticia (id_categoria_noticia integer primary key, nome text, chave text);");
		}
		if(!existsColumnInTable(db, "usuario", "date_last_validation")){
			sqls.add("alter table usuario add column date_last_validation integer;");
		}
		if(!existsColumnInTable(db, "carrossel", "ordem")){
			sqls.add("alter table carrossel add column ordem integer;");
		}
		// A missing usuario_acesso is built directly in the contract layout with its two extra
		// columns, so the rebuild further down does not apply to it.
		if(!existsTable(db, "usuario_acesso")){
			sqls.add(UsuarioAcessoPO.Mapeamento.CREATE_COM_CONTRATO);
			sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_OCULTAR);
			sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_MSG_BLOQUEIO);
		}
		if(!existsColumnInTable(db, "usuario", "id_plano")){
			sqls.add("alter table usuario add column id_plano text;");
		}
		if(!existsTable(db, "revista")){
			sqls.add(RevistaPO.Mapeamento.CREATE);
		}
		if(!existsColumnInTable(db, "prestador", "regime_atendimento")){
			sqls.add("alter table prestador add column regime_atendimento text;");
		}
		if(!existsColumnInTable(db, "prestador", "codigo_legado")){
			sqls.add("alter table prestador add column codigo_legado text;");
		}
		if(!existsColumnInTable(db, "usuario", "login_chave")){
			sqls.add("alter table usuario add column login_chave text;");
		}
		if(!existsTable(db, "consulta_agenda")){
			sqls.add("create table consulta_agenda (id_consulta_agenda integer primary key autoincrement, id_consulta integer, " +
					"id_consulta_evento_agenda integer);");
		}
		if(!existsColumnInTable(db, "prestador", "tipo_estabelecimento")){
			sqls.add("alter table prestador add column tipo_estabelecimento text;");
		}
		if(!existsColumnInTable(db, "prestador", "tipo_prestador")){
			sqls.add("alter table prestador add column tipo_prestador text;");
		}
		if(!existsTable(db, "layout_carteirinha")){
			sqls.add(CarteirinhaLayoutPO.Mapeamento.CREATE);
		}
		if(!existsColumnInTable(db, "prestador", "nome_responsavel_tecnico")){
			sqls.add("alter table prestador add column nome_responsavel_tecnico text;");
		}
        if(!existsTable(db, "notificacao_inbox")) {
            sqls.add(NotificacaoInboxPO.Mapeamento.CREATE);
        }
        if(!existsColumnInTable(db, "inbox", "id_campanha")){
            sqls.add(InboxPO.Mapeamento.ADD_COLUMN_CAMPANHA);
        }
        if(!existsColumnInTable(db, "inbox", "tipo_envio")){
            sqls.add(InboxPO.Mapeamento.ADD_COLUMN_TIPO);
        }
        if(!existsColumnInTable(db, "inbox", "situacao")){
            sqls.add(InboxPO.Mapeamento.ADD_COLUMN_SITUACAO);
        }
        if(!existsColumnInTable(db, "inbox", "id_funcionalidade_alternativa")){
            sqls.add(InboxPO.Mapeamento.ADD_COLUMN_IDFA);
        }

		// Queued on every upgrade whatever the old and new versions, so each onUpgrade run
		// executes RESET_SYNC, and it also keeps the list from being empty at the end.
		sqls.add(SincronizacaoPO.Mapeamento.RESET_SYNC);

        if(!existsTable(db, "submit_request")){
            sqls.add(SubmitRequestPO.Mapeamento.CREATE);
        }
 
        if(!existsColumnInTable(db, "grupo_familia", "id_plano")){
            sqls.add("alter table grupo_familia add column id_plano text;");
        }
       	// A missing layout_carteirinha makes this probe answer false too, so ADD_CONTRATO is
       	// queued after the CarteirinhaLayoutPO create queued earlier in the batch.
       	if(!existsColumnInTable(db, "layout_carteirinha", "contrato")){
			sqls.add(CarteirinhaLayoutPO.Mapeamento.ADD_CONTRATO);
		}
		if(!existsColumnInTable(db, "grupo_familia", "numero_contrato")){
            sqls.add("alter table grupo_familia add column numero_contrato text;");
        }if(!existsTable(db, "contrato")){
            sqls.add("create table contrato (codigo text, descricao text);");
        }
		if(!existsColumnInTable(db, "grupo_familia", "flag_logado")){
            sqls.add("alter table grupo_familia add column flag_logado integer;");
        }

		// The five link columns are handled as one unit keyed on link_contato_1: a table holding
		// that column gets none of the five, and a table lacking it gets all five queued at once.
		if(!existsColumnInTable(db, "contato_itens", "link_contato_1")){
            sqls.add("alter table contato_itens add column link_contato_1 text;");
			sqls.add("alter table contato_itens add column link_contato_2 text;");
			sqls.add("alter table contato_itens add column link_contato_3 text;");
			sqls.add("alter table contato_itens add column link_contato_4 text;");
			sqls.add("alter table contato_itens add column link_contato_5 text;");
        }

        if(!existsColumnInTable(db, "grupo_familia", "matricula_antiga")){
			sqls.add("alter table grupo_familia add column matricula_antiga text;");
        }
        if(!existsColumnInTable(db, "pesquisa", "idOperadora")){
            sqls.add("alter table pesquisa add column idOperadora text;");
        }
        if(!existsColumnInTable(db, "pesquisa", "nmOperadora")){
            sqls.add("alter table pesquisa add column nmOperadora text;");
        }
        if(!existsColumnInTable(db, "prestador", "id_operadora")){
            sqls.add("alter table prestador add column id_operadora text;");
        }
        if(!existsColumnInTable(db, "prestador", "mensagem_alerta")){
            sqls.add("alter table prestador add column mensagem_alerta text;");
        }

        // An existing table still in an older layout is dropped and rebuilt with the contract
        // layout; one already holding the newest column keeps its rows. The table created just
        // above under the missing-table branch is not dropped here, because the check sees the
        // schema from before the batch.
        if(existsTable(db, "usuario_acesso") && !existsColumnInTable(db, "usuario_acesso", UsuarioAcessoPO.Mapeamento.OCULTAR)){
            sqls.add(UsuarioAcessoPO.Mapeamento.DROP_OLD);
            sqls.add(UsuarioAcessoPO.Mapeamento.CREATE_COM_CONTRATO);
			sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_OCULTAR);
			sqls.add(UsuarioAcessoPO.Mapeamento.ADD_COLUMN_MSG_BLOQUEIO);
        }
		if(!existsColumnInTable(db, "pesquisa", "id_subespecialidade")){
			sqls.add("alter table pesquisa add column id_subespecialidade text;");
		}
		if(!existsColumnInTable(db, "pesquisa", "ds_subespecialidade")){
			sqls.add("alter table pesquisa add column ds_subespecialidade text;");
		}

		if(!existsColumnInTable(db, "prestador", "subespec")){
			sqls.add("alter table prestador add column subespec text;");
		}
		if(!existsColumnInTable(db, "grupo_familia", "localizador")){
            sqls.add("alter table grupo_familia add column localizador text;");
        }
		// The contrato table may itself be queued for creation above; the probe then answers false
		// and the status column is added after that create.
		if(!existsColumnInTable(db, "contrato", "status")){
			sqls.add("alter table contrato add column status integer;");
        }
		if(!existsTable(db, "log_consulta")){
			sqls.add(LogConsultaPO.Mapeamento.CREATE);
		}
		if(!existsColumnInTable(db, "grupo_familia", "cartao_desabilitado")){
            sqls.add("alter table grupo_familia add column cartao_desabilitado integer;");
        }
        if(!existsColumnInTable(db, "grupo_familia", "uf")){
            sqls.add("alter table grupo_familia add column uf text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "nickname")){
            sqls.add("alter table grupo_familia add column nickname text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "objeto_integracao")){
            sqls.add("alter table grupo_familia add column objeto_integracao text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "seed")){
            sqls.add("alter table grupo_familia add column seed text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "unimed_contratada")){
            sqls.add("alter table grupo_familia add column unimed_contratada text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "convenio_ans_contratada")){
            sqls.add("alter table grupo_familia add column convenio_ans_contratada text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "layout_cartao_virtual")){
            sqls.add("alter table grupo_familia add column layout_cartao_virtual text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "nome_cartao")){
            sqls.add("alter table grupo_familia add column nome_cartao text;");
        }

		if(!existsColumnInTable(db, "grupo_familia", "nome_social_cartao")){
            sqls.add("alter table grupo_familia add column nome_social_cartao text;");
        }

		// Seven operadora columns are added as one unit keyed on horario_atendimento, while
		// telefone_primario is checked on its own just below.
		if(!existsColumnInTable(db, "operadora", "horario_atendimento")){
            sqls.add("alter table operadora add column horario_atendimento text;");
			sqls.add("alter table operadora add column facebook text;");
			sqls.add("alter table operadora add column google_plus text;");
			sqls.add("alter table operadora add column twitter text;");
			sqls.add("alter table operadora add column linkedin text;");
			sqls.add("alter table operadora add column instagram text;");
			sqls.add("alter table operadora add column youtube text;");
        }

		if(!existsColumnInTable(db, "operadora", "telefone_primario")){
            sqls.add("alter table operadora add column telefone_primario text;");
        }

		// texto_livre_1 gates columns 1, 3, 4 and 5, and texto_livre_2 has its own check, so a
		// table that already holds texto_livre_1 but not texto_livre_2 receives only
		// texto_livre_2.
		if(!existsColumnInTable(db, "contato_itens", "texto_livre_1")){
			sqls.add("alter table contato_itens add column texto_livre_1 text;");
        	sqls.add("alter table contato_itens add column texto_livre_3 text;");
			sqls.add("alter table contato_itens add column texto_livre_4 text;");
			sqls.add("alter table contato_itens add column texto_livre_5 text;");

        }if(!existsColumnInTable(db, "contato_itens", "texto_livre_2")){
			sqls.add("alter table contato_itens add column texto_livre_2 text;");
        }

        if(!existsColumnInTable(db, "prestador", "id_tipo_prestador")){
            sqls.add("alter table prestador add column id_tipo_prestador text;");
        }

        if(!existsTable(db, "tmp_select_opcoes")){
            sqls.add("CREATE TABLE tmp_select_opcoes (id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, valor TEXT, is_selected INTEGER, campo_origem TEXT);");
        }

		if(!existsColumnInTable(db, "pesquisa", "qualificacoes")){
			sqls.add("alter table pesquisa add column qualificacoes text;");
        }
		if(!existsColumnInTable(db, "pesquisa", "acessibilidade")){
			sqls.add("alter table pesquisa add column acessibilidade text;");
        }
		if(!existsColumnInTable(db, "pesquisa", "atendimento_24_horas")){
			sqls.add("alter table pesquisa add column atendimento_24_horas text;");
        }

		// Keyed on the column alone, so it also queues after a notificacao_inbox create queued
		// above when that table was missing.
		if(!existsColumnInTable(db, "notificacao_inbox", "token_mosia")){
			sqls.add("alter table notificacao_inbox add column token_mosia text;");
        }

		// Nothing runs until every check has been made, so the whole batch executes after all
		// probes have read the schema as it was.
		if(!sqls.isEmpty()){
			runScript(db, sqls);
		}
	}

	/**
	 * A LIMIT 0 query returns no rows, but its cursor still lists the table's columns, and
	 * getColumnIndex gives -1 for a name not among them; the table name is concatenated into the
	 * SQL, so it must be a plain table name, as every caller here passes a literal.
	 */
	private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck){
		try{
			Cursor cursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
			boolean existe = cursor.getColumnIndex(columnToCheck) != -1;
			cursor.close();
			return existe;
		} catch(Exception e){
			return false;
		}
	}

	/**
	 * rawQuery compiles the statement straight away, so a missing table throws there and lands in
	 * the catch; the cursor itself is only opened to prove the query compiles and is closed at
	 * once.
	 */
	private boolean existsTable(SQLiteDatabase inDatabase, String inTable){
		try{
			Cursor cursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
			cursor.close();
			return true;
		} catch(Exception e){
			return false;
		}
	}

	/**
	 * Answers true only when the table exists and holds at least one row; a missing table throws,
	 * reads as empty, and lets onUpgrade queue seed inserts after a create queued in the same
	 * batch.
	 */
	private boolean existsDataInTable(SQLiteDatabase inDatabase, String inTable){
		try{
			Cursor cursor = inDatabase.rawQuery("SELECT count(*) total FROM " + inTable + " LIMIT 1", null);
			// count(*) always yields one row, so the count itself decides
			boolean existe = cursor.moveToNext() && cursor.getInt(0) > 0;
			// Closed only on the success path; the count has already been read from the cursor by
			// this point.
			cursor.close();
			return existe;
		} catch(Exception e){
			return false;
		}
	}

}
