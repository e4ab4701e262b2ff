/*
 * Maps one medication search record between a PesquisaMedicamentoTO and a row of the
 * pesquisa_medicamento table. getMapping turns the wrapped object into ContentValues for writing,
 * and fill copies a Cursor row back into it. getId reads the key from that same object, while
 * getColumnId and getTableName give the TransferObject base the key column and table name.
 * getMapping, fill and getId all need a TO given to the constructor, since nothing else here sets
 * one.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.PesquisaMedicamentoTO;

import java.util.Date;

public class PesquisaMedicamentoPO extends TransferObject {


    public interface Mapeamento{
        public final String TABLE = "pesquisa_medicamento";

        public final String ID = "id_pesquisa";
        public final String DATA = "data_pesquisa";
        public final String TERMO = "termo";
        public final String CODIGO_PLANO = "codigo_plano";
        public final String DESCRICAO_PLANO = "descricao_plano";

        /**
         * The search date is an integer column because getMapping stores it as epoch milliseconds
         * and fill rebuilds the Date from that long; a Date 1000 ms past the epoch is stored as
         * 1000 and read back as the same instant.
         */
        public final String CREATE = "create table "+TABLE+" (" +
                ""+ID+" integer primary key autoincrement, " +
                    ""+TERMO+" text, " +
                    ""+DATA +" integer, " +
                    ""+CODIGO_PLANO+" text, " +
                        ""+DESCRICAO_PLANO+" text)"+";";
    }

    private PesquisaMedicamentoTO pesquisaMedicamentoTO;

    public PesquisaMedicamentoPO(){
        super();
    }

    public PesquisaMedicamentoPO(PesquisaMedicamentoTO pesquisaMedicamentoTO){
        this();
        this.pesquisaMedicamentoTO = pesquisaMedicamentoTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Mapeamento.ID,pesquisaMedicamentoTO.getId());
        // getData() must not be null here, because getTime() is called on it directly.
        contentValues.put(Mapeamento.DATA,pesquisaMedicamentoTO.getData().getTime());
        contentValues.put(Mapeamento.TERMO,pesquisaMedicamentoTO.getTermo());
        contentValues.put(Mapeamento.CODIGO_PLANO,pesquisaMedicamentoTO.getCodigoPlano());
        contentValues.put(Mapeamento.DESCRICAO_PLANO,pesquisaMedicamentoTO.getDescricaoPlano());
        return contentValues;
    }

    @Override
    public void fill(Cursor cursor) {
        // Writes into the TO given to the constructor instead of creating a new one, so the
        // caller's reference sees the row's values; the cursor must already sit on a row.
        pesquisaMedicamentoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        pesquisaMedicamentoTO.setTermo(cursor.getString(cursor.getColumnIndex(Mapeamento.TERMO)));
        // Turns the stored millisecond count back into a Date, undoing the getTime() call in
        // getMapping.
        pesquisaMedicamentoTO.setData(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA))));
        pesquisaMedicamentoTO.setCodigoPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_PLANO)));
        pesquisaMedicamentoTO.setDescricaoPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO_PLANO)));

    }

    @Override
    public String getId() {
        return String.valueOf(pesquisaMedicamentoTO.getId());
    }
    @Override
    public String getColumnId() {
        return Mapeamento.ID;

    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    public PesquisaMedicamentoTO getPesquisaMedicamentoTO() {
        return pesquisaMedicamentoTO;
    }
}
