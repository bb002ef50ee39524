/*
 * Opens olhonorio.db and creates the abrigo and medicao tables from the scripts each DAO supplies;
 * every DAO builds one of these to get its database handle.
 */
package br.com.dalvemex.olhonorio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "olhonorio.db";

    /**
     * Raising this number makes onUpgrade run on databases created with a lower version.
     */
    public static final int DB_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Método chamado quando o banco é criado
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AbrigoDAO.getCreateScript());
        db.execSQL(MedicaoDAO.getCreateScript());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and rebuilds them empty, so every stored row is lost on upgrade.
        db.execSQL(AbrigoDAO.getDeleteScript());
        db.execSQL(MedicaoDAO.getDeleteScript());
        onCreate(db);
    }
}
