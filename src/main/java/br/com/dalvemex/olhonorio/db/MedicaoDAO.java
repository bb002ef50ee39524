/*
 * Stores measurements in the medicao table as an INTEGER timestamp and a REAL value, and reads
 * back the most recent ones. Like AbrigoDAO, it opens its own writable database through
 * SQLiteHelper. It also provides the create and drop scripts that SQLiteHelper runs.
 */
package br.com.dalvemex.olhonorio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import br.com.dalvemex.olhonorio.model.Medicao;

public class MedicaoDAO {

    private SQLiteDatabase db;

    public static final String NOME_TABELA = "medicao";
    
    public static final String _ID = "_id";
    public static final String DATA_MEDICAO = "dt_medicao";
    public static final String QT_MEDICAO = "qt_medicao";

    public static String[] colunas = new String[] {
            _ID, DATA_MEDICAO, QT_MEDICAO
    };

    public MedicaoDAO(Context context) {
        SQLiteHelper helper = new SQLiteHelper(context);
        db = helper.getWritableDatabase();
    }


    public static String getCreateScript() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(NOME_TABELA);
        sql.append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // dt_medicao is INTEGER, so sorting on it is numeric and the value is read back with
        // getLong.
        sql.append(DATA_MEDICAO).append(" ").append("INTEGER, ").append(QT_MEDICAO).append(" REAL) ");
        return sql.toString();
    }


    public static String getDeleteScript() {
        return "DROP TABLE IF EXISTS " + NOME_TABELA;
    }

    public void insert(Medicao medicao) {
        try {
            ContentValues values = new ContentValues();
            // _id is not put, so SQLite assigns it; a failing insert is only logged.
            values.put(DATA_MEDICAO, medicao.getDataHoraMedicao());
            values.put(QT_MEDICAO, medicao.getMedicao());
            db.insert(NOME_TABELA, null, values);
        } catch (SQLiteException e) {
            Log.e("INSERT_MEDICAO", e.getMessage());
        }
    }

    public Cursor getCursor() {
        // Returns at most 10 rows, newest dt_medicao first (the last argument is the LIMIT).
        // Logging getCount makes the query run at once.
        Cursor cursor = db.query(NOME_TABELA, colunas, null, null, null, null, DATA_MEDICAO + " desc", "10");
        Log.i("MEDICAO_DAO", "Tamanho cursor: " + cursor.getCount());
        return cursor;
    }

    /**
     * Método para obter a última medição realizada.
     */
    public Medicao getUltimaMedicao() {
        Cursor c = getCursor();
        try {
            if (c.moveToFirst()) {
                // Reads by position, where index 1 is dt_medicao and 2 is qt_medicao, following
                // colunas; reordering colunas would change what is read. Because of the descending
                // sort, the first row has the largest timestamp.
                return new Medicao(c.getLong(1), c.getDouble(2));
            }
            // An empty table yields null, so callers must check for it.
            return null;
        } finally {
            c.close();
        }
    }

}
