/*
 * Maps one prescription record between a PrescricaoTO and a row of the prescricao table.
 * getMapping turns the wrapped object into ContentValues, and fill rebuilds a fresh object from a
 * Cursor row. The key column id_prescricao is used both to identify a row and as the ordering
 * column. getId reads the key from whichever TO the PO currently holds.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.PrescricaoTO;

public class PrescricaoPO extends TransferObject{

    public interface Mapeamento{
        public final String TABLE = "prescricao";

        public final String ID = "id_prescricao";
        public final String ID_MEDICAMENTO = "id_medicamento";
        public final String DESCRICAO = "descricao";
        public final String IMAGEM = "path_imagem";
        public final String DATA = "data";

        public final String CREATE = "create table "+TABLE+" (" +
                ""+ID+" integer primary key autoincrement, " +
                ""+DESCRICAO+" text, " +
                ""+ID_MEDICAMENTO +" integer," +
                ""+DATA+" integer, "+
                ""+IMAGEM+" text"+
                " );";
    }

    private PrescricaoTO prescricaoTO;

    public PrescricaoPO(){
        super();
    }

    public PrescricaoPO(PrescricaoTO prescricaoTO){
        this();
        this.prescricaoTO = prescricaoTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Mapeamento.ID,prescricaoTO.getIdPrescricao());
        contentValues.put(Mapeamento.DESCRICAO,prescricaoTO.getDescricao());
        contentValues.put(Mapeamento.ID_MEDICAMENTO,prescricaoTO.getIdMedicamento());
        // The data column is filled from getHora(), and fill reads it back with getLong into
        // setHora, so the same long value goes both ways.
        contentValues.put(Mapeamento.DATA,prescricaoTO.getHora());
        contentValues.put(Mapeamento.IMAGEM,prescricaoTO.getPathImagem());
        return contentValues;
    }

    @Override
    public void fill(Cursor cursor) {
        // fill always swaps in a new TO, so an object given to the constructor is left untouched;
        // read the result through getPrescricaoTO afterwards.
        prescricaoTO = new PrescricaoTO();
        prescricaoTO.setIdPrescricao(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        prescricaoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        int idMedColumn = cursor.getColumnIndex(Mapeamento.ID_MEDICAMENTO);

        // A NULL id_medicamento leaves the field at the new TO's default instead of storing
        // whatever getInt yields for SQL NULL.
        if (!cursor.isNull(idMedColumn)) {
            prescricaoTO.setIdMedicamento(cursor.getInt(idMedColumn));
        }

        prescricaoTO.setHora(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA)));
        prescricaoTO.setPathImagem(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM)));

    }

    @Override
    public String getId() {
        // toString is called on the key directly, so the held TO's prescription id must be set
        // before this is used.
        return prescricaoTO.getIdPrescricao().toString();
    }
    @Override
    public String getColumnId() {
        return Mapeamento.ID;

    }
    @Override
    public String getColumnOrder() {
        return Mapeamento.ID;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    public PrescricaoTO getPrescricaoTO() {
        return prescricaoTO;
    }
}
