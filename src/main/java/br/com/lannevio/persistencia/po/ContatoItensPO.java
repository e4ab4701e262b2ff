/*
 * Maps one contact entry between ContatosItensTO and a row of the contato_itens table. Each entry
 * has a parent contact id, a description, an address, an ordering number and five numbered slots.
 * Each slot is made of a label, a phone, an e-mail, a link and a free text. getMapping writes
 * every field of the wrapped TO into ContentValues, fill builds a new TO from the cursor's current
 * row, and the overrides give TransferObject the table, the text key column and the ordering
 * column. The wrapped TO is the only state, so an instance made with the no-argument constructor
 * must be filled before getMapping or getId is called.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.ContatosItensTO;

public class ContatoItensPO extends TransferObject {

    /**
     * The slot columns share a numeric suffix from 1 to 5, and getMapping and fill pair each
     * suffix with the TO property of the same number.
     */
    public interface Mapeamento {
        String TABLE = "contato_itens";
        String ID = "id_contato_itens";
        String ID_CONTATO = "id_contato";
        String DESCRICAO = "descricao";
        String ENDERECO = "endereco";
        String TELEFONE_1 = "telefone_1";
        String TELEFONE_2 = "telefone_2";
        String TELEFONE_3 = "telefone_3";
        String TELEFONE_4 = "telefone_4";
        String TELEFONE_5 = "telefone_5";
        String LABEL_CONTATO_1 = "label_contato_1";
        String LABEL_CONTATO_2 = "label_contato_2";
        String LABEL_CONTATO_3 = "label_contato_3";
        String LABEL_CONTATO_4 = "label_contato_4";
        String LABEL_CONTATO_5 = "label_contato_5";
        String EMAIL_1 = "email_contato_1";
        String EMAIL_2 = "email_contato_2";
        String EMAIL_3 = "email_contato_3";
        String EMAIL_4 = "email_contato_4";
        String EMAIL_5 = "email_contato_5";
        String LINK_1 = "link_contato_1";
        String LINK_2 = "link_contato_2";
        String LINK_3 = "link_contato_3";
        String LINK_4 = "link_contato_4";
        String LINK_5 = "link_contato_5";
        String TEXTO_LIVRE_1 = "texto_livre_1";
        String TEXTO_LIVRE_2 = "texto_livre_2";
        String TEXTO_LIVRE_3 = "texto_livre_3";
        String TEXTO_LIVRE_4 = "texto_livre_4";
        String TEXTO_LIVRE_5 = "texto_livre_5";
        String ORDEM = "ordem";
        /**
         * String.format fills placeholders strictly in argument order. The 26 arguments therefore
         * line up with the table name and 25 column definitions: the key is text, ID_CONTATO and
         * ORDEM are integers, and the rest are text. Moving an argument gives a column the wrong
         * type without any error. The LINK columns are not part of this statement.
         */
        String CREATE = String.format("create table %s (%s text primary key, %s text, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s integer);",
                TABLE, ID, DESCRICAO, ID_CONTATO, ENDERECO,
                LABEL_CONTATO_1, TELEFONE_1, EMAIL_1,
                LABEL_CONTATO_2, TELEFONE_2, EMAIL_2,
                LABEL_CONTATO_3, TELEFONE_3, EMAIL_3,
                LABEL_CONTATO_4, TELEFONE_4, EMAIL_4,
                LABEL_CONTATO_5, TELEFONE_5, EMAIL_5,
                TEXTO_LIVRE_1, TEXTO_LIVRE_2, TEXTO_LIVRE_3, TEXTO_LIVRE_4, TEXTO_LIVRE_5, ORDEM);
        /**
         * Each statement adds one text link column. These columns exist only after these
         * statements run, and getMapping and fill both touch all five of them.
         */
        String ADD_COLUMN_LINK_CONTATO1 = String.format("alter table %s add column %s text;", TABLE, LINK_1);
        String ADD_COLUMN_LINK_CONTATO2 = String.format("alter table %s add column %s text;", TABLE, LINK_2);
        String ADD_COLUMN_LINK_CONTATO3 = String.format("alter table %s add column %s text;", TABLE, LINK_3);
        String ADD_COLUMN_LINK_CONTATO4 = String.format("alter table %s add column %s text;", TABLE, LINK_4);
        String ADD_COLUMN_LINK_CONTATO5 = String.format("alter table %s add column %s text;", TABLE, LINK_5);
        /**
         * The free-text columns are already in CREATE, so running these statements against a table
         * built by that CREATE fails with a duplicate column. They apply only to a table created
         * without those columns.
         */
        String ADD_COLUMN_TEXTO_LIVRE1 = String.format("alter table %s add column %s text;", TABLE, TEXTO_LIVRE_1);
        String ADD_COLUMN_TEXTO_LIVRE2 = String.format("alter table %s add column %s text;", TABLE, TEXTO_LIVRE_2);
        String ADD_COLUMN_TEXTO_LIVRE3 = String.format("alter table %s add column %s text;", TABLE, TEXTO_LIVRE_3);
        String ADD_COLUMN_TEXTO_LIVRE4 = String.format("alter table %s add column %s text;", TABLE, TEXTO_LIVRE_4);
        String ADD_COLUMN_TEXTO_LIVRE5 = String.format("alter table %s add column %s text;", TABLE, TEXTO_LIVRE_5);
    }

    /**
     * Wrapped entry; it stays null until the one-argument constructor or fill sets it.
     */
    private ContatosItensTO contatosItensTO;

    public ContatoItensPO(){}

    public ContatoItensPO(ContatosItensTO itens) {
        this.contatosItensTO = itens;
    }

    /**
     * Writes all 30 mapped columns from the wrapped TO, the key included; null properties become
     * SQL NULLs. Throws NullPointerException when no TO is wrapped.
     */
    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Mapeamento.ID, contatosItensTO.getIdContatosItens());
        contentValues.put(Mapeamento.ID_CONTATO, contatosItensTO.getIdContato());
        contentValues.put(Mapeamento.DESCRICAO, contatosItensTO.getDescricao());
        contentValues.put(Mapeamento.ENDERECO, contatosItensTO.getEndereco());
        contentValues.put(Mapeamento.TELEFONE_1, contatosItensTO.getTelefone1());
        contentValues.put(Mapeamento.TELEFONE_2, contatosItensTO.getTelefone2());
        contentValues.put(Mapeamento.TELEFONE_3, contatosItensTO.getTelefone3());
        contentValues.put(Mapeamento.TELEFONE_4, contatosItensTO.getTelefone4());
        contentValues.put(Mapeamento.TELEFONE_5, contatosItensTO.getTelefone5());
        contentValues.put(Mapeamento.LABEL_CONTATO_1, contatosItensTO.getLabelContato1());
        contentValues.put(Mapeamento.LABEL_CONTATO_2, contatosItensTO.getLabelContato2());
        contentValues.put(Mapeamento.LABEL_CONTATO_3, contatosItensTO.getLabelContato3());
        contentValues.put(Mapeamento.LABEL_CONTATO_4, contatosItensTO.getLabelContato4());
        contentValues.put(Mapeamento.LABEL_CONTATO_5, contatosItensTO.getLabelContato5());
        contentValues.put(Mapeamento.EMAIL_1, contatosItensTO.getEmailContato1());
        contentValues.put(Mapeamento.EMAIL_2, contatosItensTO.getEmailContato2());
        contentValues.put(Mapeamento.EMAIL_3, contatosItensTO.getEmailContato3());
        contentValues.put(Mapeamento.EMAIL_4, contatosItensTO.getEmailContato4());
        contentValues.put(Mapeamento.EMAIL_5, contatosItensTO.getEmailContato5());
        contentValues.put(Mapeamento.LINK_1, contatosItensTO.getLinkContato1());
        contentValues.put(Mapeamento.LINK_2, contatosItensTO.getLinkContato2());
        contentValues.put(Mapeamento.LINK_3, contatosItensTO.getLinkContato3());
        contentValues.put(Mapeamento.LINK_4, contatosItensTO.getLinkContato4());
        contentValues.put(Mapeamento.LINK_5, contatosItensTO.getLinkContato5());
        contentValues.put(Mapeamento.TEXTO_LIVRE_1, contatosItensTO.getTextoLivre1());
        contentValues.put(Mapeamento.TEXTO_LIVRE_2, contatosItensTO.getTextoLivre2());
        contentValues.put(Mapeamento.TEXTO_LIVRE_3, contatosItensTO.getTextoLivre3());
        contentValues.put(Mapeamento.TEXTO_LIVRE_4, contatosItensTO.getTextoLivre4());
        contentValues.put(Mapeamento.TEXTO_LIVRE_5, contatosItensTO.getTextoLivre5());
        contentValues.put(Mapeamento.ORDEM, contatosItensTO.getOrdem());
        return contentValues;
    }

    /**
     * Builds a new TO from the current row and replaces any wrapped one. The cursor must be
     * positioned on a row and include every column, the five link columns among them, because
     * getColumnIndex gives -1 for an absent column and reading at -1 throws.
     */
    @Override
    public void fill(Cursor cursor) {
        contatosItensTO = new ContatosItensTO();
        // The key column is declared text but is read with getInt, so the stored value must be
        // numeric text for the id to round-trip: '42' comes back as 42.
        contatosItensTO.setIdContatosItens(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        contatosItensTO.setIdContato(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID_CONTATO)));
        contatosItensTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        contatosItensTO.setEndereco(cursor.getString(cursor.getColumnIndex(Mapeamento.ENDERECO)));
        contatosItensTO.setTelefone1(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_1)));
        contatosItensTO.setTelefone2(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_2)));
        contatosItensTO.setTelefone3(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_3)));
        contatosItensTO.setTelefone4(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_4)));
        contatosItensTO.setTelefone5(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE_5)));
        contatosItensTO.setLabelContato1(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL_CONTATO_1)));
        contatosItensTO.setLabelContato2(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL_CONTATO_2)));
        contatosItensTO.setLabelContato3(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL_CONTATO_3)));
        contatosItensTO.setLabelContato4(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL_CONTATO_4)));
        contatosItensTO.setLabelContato5(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL_CONTATO_5)));
        contatosItensTO.setEmailContato1(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL_1)));
        contatosItensTO.setEmailContato2(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL_2)));
        contatosItensTO.setEmailContato3(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL_3)));
        contatosItensTO.setEmailContato4(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL_4)));
        contatosItensTO.setEmailContato5(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL_5)));
        contatosItensTO.setLinkContato1(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_1)));
        contatosItensTO.setLinkContato2(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_2)));
        contatosItensTO.setLinkContato3(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_3)));
        contatosItensTO.setLinkContato4(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_4)));
        contatosItensTO.setLinkContato5(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_5)));
        contatosItensTO.setTextoLivre1(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO_LIVRE_1)));
        contatosItensTO.setTextoLivre2(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO_LIVRE_2)));
        contatosItensTO.setTextoLivre3(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO_LIVRE_3)));
        contatosItensTO.setTextoLivre4(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO_LIVRE_4)));
        contatosItensTO.setTextoLivre5(cursor.getString(cursor.getColumnIndex(Mapeamento.TEXTO_LIVRE_5)));
        contatosItensTO.setOrdem(cursor.getInt(cursor.getColumnIndex(Mapeamento.ORDEM)));
    }

    /**
     * Turns the numeric id back into text for the text key column. Throws NullPointerException if
     * the TO or its id is null.
     */
    @Override
    public String getId() {
        return contatosItensTO.getIdContatosItens().toString();
    }

    public ContatosItensTO getContatosItensTO() {
        return contatosItensTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    /**
     * ORDEM is an integer column, so entries sort numerically and 2 comes before 10.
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
