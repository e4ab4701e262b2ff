/*
 * Maps one contact between ContatoTO and a row of the contato_new table, whose text id is the key.
 * getMapping copies the wrapped TO into ContentValues, and fill builds a new TO from the cursor's
 * current row. The overrides give TransferObject the table, the key column and the ordering
 * column. An instance made with the no-argument constructor must be filled before getMapping or
 * getId is called.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.ContatoTO;

public class ContatoPO extends TransferObject {

    public interface Mapeamento {
        String TABLE = "contato_new";
        String ID = "id_contato";
        String DESCRICAO = "descricao";
        String OBSERVACAO = "observacoes";
        String TELEFONE = "telefone";
        String EMAIL = "email";
        String ORDEM = "ordem";
        String ICONE = "icone";
        String IMAGEM = "imagem";
        /**
         * ORDEM and ICONE are integer columns, while the id and the other columns are text. The
         * imagem column holds the TO's file property.
         */
        String CREATE = "create table " + TABLE + " (" + ID + " text primary key, " + DESCRICAO + " text, " + ORDEM + " integer, " + OBSERVACAO + " text, " + TELEFONE + " text," + EMAIL + " text, " + ICONE + " integer, " + IMAGEM + " text);";
    }

    private ContatoTO contatoTO;

    public ContatoPO() {
    }

    public ContatoPO(ContatoTO contatoTO) {
        this.contatoTO = contatoTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Mapeamento.ID, contatoTO.getId_contato());
        contentValues.put(Mapeamento.DESCRICAO, contatoTO.getDescricao());
        contentValues.put(Mapeamento.OBSERVACAO, contatoTO.getObservacoes());
        contentValues.put(Mapeamento.ORDEM, contatoTO.getOrdem());
        contentValues.put(Mapeamento.TELEFONE, contatoTO.getTelefone());
        contentValues.put(Mapeamento.EMAIL, contatoTO.getEmail());
        contentValues.put(Mapeamento.ICONE, contatoTO.getIcone());
        contentValues.put(Mapeamento.IMAGEM, contatoTO.getFile());

        return contentValues;
    }

    /**
     * Reads every column with getString, the integer ORDEM and ICONE included, so the TO gets
     * their text form: a stored 3 becomes '3'. The cursor must be on a row and contain all eight
     * columns.
     */
    @Override
    public void fill(Cursor cursor) {

        contatoTO = new ContatoTO();
        contatoTO.setId_contato(cursor.getString(cursor.getColumnIndex(Mapeamento.ID)));
        contatoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        contatoTO.setObservacoes(cursor.getString(cursor.getColumnIndex(Mapeamento.OBSERVACAO)));
        contatoTO.setOrdem(cursor.getString(cursor.getColumnIndex(Mapeamento.ORDEM)));
        contatoTO.setTelefone(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE)));
        contatoTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
        contatoTO.setIcone(cursor.getString(cursor.getColumnIndex(Mapeamento.ICONE)));
        contatoTO.setFile(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM)));

    }

    /**
     * Returns the text id unchanged, so a null id comes back as null rather than throwing.
     */
    @Override
    public String getId() {
        return contatoTO.getId_contato();
    }

    public ContatoTO getContatoTO() {
        return contatoTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    /**
     * ORDEM is declared integer, so SQLite sorts it numerically even though the TO holds it as
     * text.
     */
    @Override
    public String getColumnOrder() {
        return Mapeamento.ORDEM;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

}
