/*
 * Maps Abrigo records to the abrigo SQLite table, and the column-name constants are shared by the
 * CREATE TABLE text, the ContentValues writes and the queries. Each instance opens its own
 * writable database through SQLiteHelper in the constructor, and every later call uses that
 * handle. insert writes rows, and getAbrigosCursor reads every row ordered by _id. getListaAbrigos
 * and getRecordCount are both built on that cursor.
 */
package br.com.dalvemex.olhonorio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import br.com.dalvemex.olhonorio.model.Abrigo;

import java.util.ArrayList;
import java.util.List;

public class AbrigoDAO {

    /**
     * Writable handle obtained once in the constructor and used by every query and insert; no
     * method here closes it.
     */
    private SQLiteDatabase db;

    public static final String NOME_TABELA = "abrigo";

    public static final String _ID = "_id";
    public static final String NOME = "nm_abrigo";
    public static final String ENDERECO = "ds_endereco";
    public static final String BAIRRO = "ds_bairro";
    public static final String CIDADE = "ds_cidade";
    public static final String TELEFONE = "ds_telefone";
    public static final String ATIVO = "is_ativo";

    /**
     * Projection for getAbrigosCursor. Its order does not matter to getListaAbrigos, which looks
     * up each column by name.
     */
    public static String[] colunas = new String[] {
            _ID, NOME, ENDERECO, BAIRRO, CIDADE,TELEFONE, ATIVO
    };

    /**
     * Construtor abrigoDAO
     */
    public AbrigoDAO(Context context) {
        SQLiteHelper helper = new SQLiteHelper(context);
        // Opening the database runs SQLiteHelper.onCreate when the file is first created, and that
        // executes getCreateScript below.
        db = helper.getWritableDatabase();
    }

    /**
     * Builds text like CREATE TABLE abrigo(_id INTEGER PRIMARY KEY AUTOINCREMENT, nm_abrigo TEXT,
     * ..., is_ativo INTEGER). SQLite has no boolean type, so is_ativo holds 1 or 0.
     */
    public static String getCreateScript() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(NOME_TABELA);
        sql.append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(NOME).append(" TEXT, ").append(ENDERECO).append(" TEXT, ").append(BAIRRO).append(" TEXT, ");
        sql.append(CIDADE).append(" TEXT, ").append(TELEFONE).append(" TEXT, ");
        sql.append(ATIVO).append(" INTEGER)");
        return sql.toString();
    }

    public static String getDeleteScript() {
        return "DROP TABLE IF EXISTS " + NOME_TABELA;
    }

    /**
     * Each Abrigo becomes one row, and _id is never put, so SQLite assigns it. If one element
     * throws an SQLiteException, it is logged and the loop moves to the next, so later elements
     * are still written. An empty list writes nothing.
     */
    public void insert(List<Abrigo> listaAbrigos) {
        for (Abrigo abr : listaAbrigos) {
            try {
                ContentValues values = new ContentValues();
                values.put(NOME, abr.getNome());
                values.put(ENDERECO, abr.getEndereco());
                values.put(BAIRRO, abr.getBairro());
                values.put(CIDADE, abr.getCidade());
                values.put(TELEFONE, abr.getTelefone());
                // Converts the boolean to the 1 or 0 the INTEGER column holds.
                values.put(ATIVO, abr.isAtivo() ? 1 : 0);
                db.insert(NOME_TABELA, null, values);
            } catch (SQLiteException e) {
                Log.e("INSERT_ABRIGO", e.getMessage());
            }
        }
    }

    public Cursor getAbrigosCursor() {
        // No selection, so every row is returned, sorted ascending by _id, which is insertion
        // order.
        return db.query(NOME_TABELA, colunas, null, null, null, null, _ID);
    }

    public List<Abrigo> getListaAbrigos() {
        Cursor c = null;
        List<Abrigo> listaAbrigo = new ArrayList<>();
        try {
            c = getAbrigosCursor();
            // moveToFirst is false on an empty table, so the method then returns an empty list,
            // never null.
            if (c.moveToFirst()) {
                // Column indexes are resolved once before the loop rather than for every row.
                int colunaId = c.getColumnIndex(_ID);
                int colunaNome = c.getColumnIndex(NOME);
                int colunaEndereco = c.getColumnIndex(ENDERECO);
                int colunaBairro = c.getColumnIndex(BAIRRO);
                int colunaCidade = c.getColumnIndex(CIDADE);
                int colunaTelefone = c.getColumnIndex(TELEFONE);
                int colunaEhAtivo = c.getColumnIndex(ATIVO);
                do {
                    listaAbrigo.add(new Abrigo(c.getLong(colunaId), c.getString(colunaNome),
                        c.getString(colunaEndereco), c.getString(colunaBairro),  c.getString(colunaCidade),
                        c.getString(colunaTelefone), c.getInt(colunaEhAtivo)));
                } while (c.moveToNext());
            }
        } finally {
            // Runs even if building a row throws, so the cursor is always released.
            c.close();
        }
        return listaAbrigo;
    }

    public int getRecordCount() {
        Cursor c = getAbrigosCursor();
        try {
            // The count is evaluated before the finally block closes the cursor.
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
