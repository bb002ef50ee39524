/*
 * Cursor adapter that turns each stored river reading into a row. newView inflates the row layout.
 * bindView fills in the level in meters and the formatted timestamp, and colours both texts with
 * the same colour chosen by level thresholds.
 */
package br.com.dalvemex.olhonorio;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dalvemex.olhonorio.db.MedicaoDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MedicaoAdapter extends CursorAdapter {

    public MedicaoAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    /**
     * Thresholds are strict. For example, 8.5 gives nivel_alto, 8.0 or 6.5 gives nivel_alerta, and
     * 6.0 or below gives nivel_baixo.
     */
    private int getColor(double medicao) {
         return medicao > 8.0 ? R.color.nivel_alto : (medicao > 6.0 ? R.color.nivel_alerta : R.color.nivel_baixo);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView tvMedicao = (TextView) view.findViewById(R.id.tvValorMedicao);
        TextView tvDataMedicao = (TextView) view.findViewById(R.id.tvDataMedicao);

        int ixMedicao = cursor.getColumnIndex(MedicaoDAO.QT_MEDICAO);
        int ixDataMedicao = cursor.getColumnIndex(MedicaoDAO.DATA_MEDICAO);

        // The level column is shown as its stored text with "m" appended, for example "7.3m".
        tvMedicao.setText(cursor.getString(ixMedicao) +"m");

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.CANADA);
        // The date column is read as epoch milliseconds. The pattern and Locale.CANADA fix the
        // format, for example "05/03/2015 - 14:30".
        tvDataMedicao.setText(sdf.format(new Date(cursor.getLong(ixDataMedicao))));

        // The same column is read again as a double to pick the colour.
        int color = getColor(cursor.getDouble(ixMedicao));

        tvMedicao.setTextColor(context.getResources().getColor(color));
        tvDataMedicao.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.lista_medicoes, null);
    }
}
