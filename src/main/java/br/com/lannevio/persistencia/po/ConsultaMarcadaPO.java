/*
 * Maps one scheduled consultation between its ConsultaMarcadaTO and a row of the
 * consultas_marcadas SQLite table. Mapeamento holds the table name, the column names and the
 * create statement. getMapping flattens the wrapped TO into ContentValues for writing, and fill
 * builds a fresh TO from the cursor's current row. The wrapped TO is the only state: it comes from
 * the one-argument constructor or from fill, so an instance made with the no-argument constructor
 * must be filled before getMapping or getId is called. The other overrides give TransferObject the
 * table name, key column and sort order.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.consulta.marcadas.ConsultaMarcadaTO;
import br.com.lannevio.persistencia.TransferObject;

import java.util.Date;

public class ConsultaMarcadaPO extends TransferObject {

    /**
     * CREATE, getMapping and fill all take their column names from these constants, so changing
     * one changes what the code writes and reads. A table already created under the old name is
     * not changed.
     */
    public interface Mapeamento {
        String TABLE = "consultas_marcadas";
        String ID = "_id_consultas_marcadas";
        String ID_AGENDAMENTO = "idAgendamento";
        String MATRICULA = "nrMatricula";
        String NOME_PACIENTE = "nmPaciente";
        String NOME_PRESTADOR = "nmPrestador";
        String TELEFONE = "nrTelefonePrestador";
        String DESC_ESPECIALIDADE = "dsEspecialidade";
        String HORA = "hrConsulta";
        String DATA = "dtConsulta";
        String SITUACAO = "stConsulta";
        String ID_PROCEDIMENTO = "idProcedimento";
        String DESC_PROCEDIMENTO = "dsProcedimento";
        String DESC_PROGRAMA = "dsProgramaSaude";
        String BAIRRO = "nmBairroLocal";
        String CIDADE = "nmCidadeLocal";
        String NOME_LOCAL = "nmLocal";
        String ENDERECO = "dsEnderecoLocal";
        String ESTADO = "nmEstadoLocal";
        String NUMERO = "numeroLocal";
        String COMPLEMENTO = "complementoLocal";
        String CEP = "cepLocal";
        /**
         * The key is an autoincrement integer and the consultation date is an integer column
         * holding epoch milliseconds; every other column, the hour included, is text.
         */
        String CREATE = "create table " + TABLE + " (" + ID + " integer primary key autoincrement, " +
                ID_AGENDAMENTO + " text, " + NOME_PACIENTE + " text, " +
                MATRICULA + " text, " + NOME_PRESTADOR + " text, " +
                TELEFONE + " text, " +
                DESC_ESPECIALIDADE + " text, " + HORA + " text, " + DATA + " integer, " +
                SITUACAO + " text, " + ID_PROCEDIMENTO + " text, " +
                DESC_PROCEDIMENTO + " text, " + DESC_PROGRAMA + " text, " +
                BAIRRO + " text, " + CIDADE + " text, " + NOME_LOCAL + " text, " +
                ENDERECO + " text, " + ESTADO + " text, " + NUMERO + " text, " +
                COMPLEMENTO + " text, " + CEP + " text);";
    }


    /**
     * Wrapped consultation; it stays null until the one-argument constructor sets it or fill
     * replaces it.
     */
    private ConsultaMarcadaTO consultaMarcadaTO;

    /**
     * Leaves the TO null, so call fill before using getMapping, getId or getConsultaMarcadaTO.
     */
    public ConsultaMarcadaPO() {
    }

    public ConsultaMarcadaPO(ConsultaMarcadaTO consultaMarcadaTO) {
        this.consultaMarcadaTO = consultaMarcadaTO;
    }

    /**
     * Copies each TO field under its column name, the id included. If the id is null it goes in as
     * SQL NULL, which on insert lets SQLite assign the next autoincrement key. Throws
     * NullPointerException when no TO is wrapped.
     */
    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Mapeamento.ID, consultaMarcadaTO.getId());
        contentValues.put(Mapeamento.ID_AGENDAMENTO, consultaMarcadaTO.getIdAgendamento());
        contentValues.put(Mapeamento.MATRICULA, consultaMarcadaTO.getNrMatricula());
        contentValues.put(Mapeamento.NOME_PACIENTE, consultaMarcadaTO.getNmPaciente());
        contentValues.put(Mapeamento.NOME_PRESTADOR, consultaMarcadaTO.getNmPrestador());
        // The telephone column receives the TO's telefoneLocal property, and fill reads it back
        // into that same property.
        contentValues.put(Mapeamento.TELEFONE, consultaMarcadaTO.getTelefoneLocal());
        contentValues.put(Mapeamento.DESC_ESPECIALIDADE, consultaMarcadaTO.getDsEspecialidade());
        contentValues.put(Mapeamento.HORA, consultaMarcadaTO.getHrConsulta());

        // A null date is left out of the values entirely, so that column is not written. Otherwise
        // it is stored as Date.getTime(): one day after the epoch in UTC becomes 86400000.
        if (consultaMarcadaTO.getDtConsulta() != null) {
            contentValues.put(Mapeamento.DATA, consultaMarcadaTO.getDtConsulta().getTime());
        }

        contentValues.put(Mapeamento.SITUACAO, consultaMarcadaTO.getStConsulta());
        contentValues.put(Mapeamento.ID_PROCEDIMENTO, consultaMarcadaTO.getIdProcedimento());
        contentValues.put(Mapeamento.DESC_PROCEDIMENTO, consultaMarcadaTO.getDsProcedimento());
        contentValues.put(Mapeamento.DESC_PROGRAMA, consultaMarcadaTO.getDsProgramaSaude());
        contentValues.put(Mapeamento.BAIRRO, consultaMarcadaTO.getNmBairroLocal());
        contentValues.put(Mapeamento.CIDADE, consultaMarcadaTO.getNmCidadeLocal());
        contentValues.put(Mapeamento.NOME_LOCAL, consultaMarcadaTO.getNmLocal());
        contentValues.put(Mapeamento.ENDERECO, consultaMarcadaTO.getDsEnderecoLocal());
        contentValues.put(Mapeamento.ESTADO, consultaMarcadaTO.getNmEstadoLocal());
        contentValues.put(Mapeamento.NUMERO, consultaMarcadaTO.getNumeroLocal());
        contentValues.put(Mapeamento.COMPLEMENTO, consultaMarcadaTO.getComplementoLocal());
        contentValues.put(Mapeamento.CEP, consultaMarcadaTO.getCepLocal());

        return contentValues;
    }

    /**
     * Replaces the wrapped TO with one built from the current row, so the cursor must already be
     * positioned on a row and include every mapped column. getColumnIndex returns -1 for a missing
     * column, and reading at -1 throws.
     */
    @Override
    public void fill(Cursor cursor) {

        consultaMarcadaTO = new ConsultaMarcadaTO();
        consultaMarcadaTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        consultaMarcadaTO.setIdAgendamento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_AGENDAMENTO)));
        consultaMarcadaTO.setNrMatricula(cursor.getString(cursor.getColumnIndex(Mapeamento.MATRICULA)));
        consultaMarcadaTO.setNmPaciente(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_PACIENTE)));
        consultaMarcadaTO.setNmPrestador(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_PRESTADOR)));
        consultaMarcadaTO.setTelefoneLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE)));
        consultaMarcadaTO.setDsEspecialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.DESC_ESPECIALIDADE)));
        consultaMarcadaTO.setHrConsulta(cursor.getString(cursor.getColumnIndex(Mapeamento.HORA)));

        // Checks isNull before getLong so an absent date stays null in the TO instead of becoming
        // a Date built from whatever getLong yields for NULL. A stored 86400000 comes back as the
        // same instant.
        int coluna = cursor.getColumnIndex(Mapeamento.DATA);
        if (!cursor.isNull(coluna)) {
            consultaMarcadaTO.setDtConsulta(new Date(cursor.getLong(coluna)));
        }

        consultaMarcadaTO.setStConsulta(cursor.getString(cursor.getColumnIndex(Mapeamento.SITUACAO)));
        consultaMarcadaTO.setIdProcedimento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PROCEDIMENTO)));
        consultaMarcadaTO.setDsProcedimento(cursor.getString(cursor.getColumnIndex(Mapeamento.DESC_PROCEDIMENTO)));
        consultaMarcadaTO.setDsProgramaSaude(cursor.getString(cursor.getColumnIndex(Mapeamento.DESC_PROGRAMA)));
        consultaMarcadaTO.setNmBairroLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.BAIRRO)));
        consultaMarcadaTO.setNmCidadeLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.CIDADE)));
        consultaMarcadaTO.setNmLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_LOCAL)));
        consultaMarcadaTO.setDsEnderecoLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.ENDERECO)));
        consultaMarcadaTO.setNmEstadoLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.ESTADO)));
        consultaMarcadaTO.setNumeroLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO)));
        consultaMarcadaTO.setComplementoLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.COMPLEMENTO)));
        consultaMarcadaTO.setCepLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.CEP)));
    }

    /**
     * Returns the key as text through toString on the TO's id. It throws NullPointerException if
     * the TO or its id is null, for example a TO that was passed to the constructor without an id.
     */
    @Override
    public String getId() {
        return consultaMarcadaTO.getId().toString();
    }

    public ConsultaMarcadaTO getConsultaMarcadaTO() {
        return consultaMarcadaTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    /**
     * Sorts by the millisecond date first and breaks ties on the hour text, which compares
     * character by character. '09:30' sorts before '10:00', but '9:30' would sort after it.
     */
    @Override
    public String getColumnOrder() {
        return Mapeamento.DATA + "," + Mapeamento.HORA;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }
}
