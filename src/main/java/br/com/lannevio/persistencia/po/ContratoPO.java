/*
 * Maps one contract between ContratoTO and a row of the contrato table, using the contract code as
 * its key. getMapping writes the code, description and status, and fill builds a new TO from the
 * cursor's current row. The wrapped TO must be set by the one-argument constructor or by fill
 * before getMapping or getId is called.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.ContratoTO;

public class ContratoPO extends TransferObject {

    public interface Mapeamento {
        String TABLE = "contrato";
        String CODIGO = "codigo";
        String DESCRICAO = "descricao";
        String STATUS = "status";
        /**
         * The table declares no primary key; CODIGO is only the key column reported by
         * getColumnId. STATUS is not created here and exists only after ADD_COLUMN_STATUS runs,
         * and both getMapping and fill need that column.
         */
        String CREATE = "create table " + TABLE + " (" + CODIGO + " text, " + DESCRICAO + " text);";
        String ADD_COLUMN_STATUS = "alter table " + TABLE + " add column " + STATUS + " integer;";
    }

    private ContratoTO contratoTO;

    public ContratoPO() {
    }

    public ContratoPO(ContratoTO contratoTO) {
        this.contratoTO = contratoTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Mapeamento.CODIGO, contratoTO.getCdContrato());
        contentValues.put(Mapeamento.DESCRICAO, contratoTO.getDescricao());
        contentValues.put(Mapeamento.STATUS, contratoTO.getStatus());
        return contentValues;
    }

    @Override
    public void fill(Cursor cursor) {
        contratoTO = new ContratoTO();
        contratoTO.setCdContrato(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        contratoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        contratoTO.setStatus(cursor.getInt(cursor.getColumnIndex(Mapeamento.STATUS)));
    }

    @Override
    public String getId() {
        return contratoTO.getCdContrato();
    }

    public ContratoTO getContratoTO() {
        return contratoTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.CODIGO;
    }

    @Override
    public String getColumnOrder() {
        // Contracts sort by their description text, not by their code.
        return Mapeamento.DESCRICAO;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }
}
