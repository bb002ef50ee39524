/*
 * Shows the current river level and a history list of stored readings. onCreateView wires the DAO,
 * preferences and the history adapter. onResume chooses what to show. If the activity passed a
 * value, it shows the latest stored reading. Otherwise it shows the latest stored reading if that
 * reading is younger than the interval chosen in preferences, and fetches a new one if not.
 * LeituraMedicaoTask fetches on a background thread. A positive result is stored, the history
 * cursor is swapped and the labels are updated; anything else shows an error dialog. Tapping the
 * background image also starts a fetch.
 */
package br.com.dalvemex.olhonorio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dalvemex.olhonorio.db.MedicaoDAO;
import br.com.dalvemex.olhonorio.leitura.LeituraMedicao;
import br.com.dalvemex.olhonorio.leitura.NetworkUtils;
import br.com.dalvemex.olhonorio.model.Medicao;
import br.com.dalvemex.olhonorio.utils.Configuracoes;
import br.com.dalvemex.olhonorio.utils.EPeriodicidadeLeitura;
import br.com.dalvemex.olhonorio.utils.Preferencias;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Fragment para exibicao da medicao atual do rio. Disponibiliza, ainda, o histórico das
 * medicoes armazenadas no sistema.
 *
 */
public class MedicaoRioFragment extends Fragment implements View.OnClickListener {

    private MedicaoDAO medicaoDAO;
    /**
     * Holds the time of the last stored reading. onPostExecute formats it for the label right
     * after gravaNovaMedicao resets it.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private Preferencias preferencias;

    private TextView tvMedicao, tvData;
    private ListView lvHistorico;
    private CursorAdapter adapter;

    /**
     * Written on the UI thread in onResume and on the background thread in doInBackground.
     */
    private double medicao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        medicaoDAO = new MedicaoDAO(getActivity());
        preferencias = new Preferencias(getActivity());

        dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.CANADA);

        FrameLayout layout =
                (FrameLayout) inflater.inflate(R.layout.fragment_medicao_rio, null);

        tvMedicao = (TextView) layout.findViewById(R.id.tvMedicao);
        tvData = (TextView) layout.findViewById(R.id.tvDataMedicao);

        lvHistorico = (ListView) layout.findViewById(R.id.lvHistoricoMedicoes);
        // The history cursor is opened here and released in onDestroyView.
        adapter = initListAdapter();
        lvHistorico.setAdapter(adapter);

        calendar = Calendar.getInstance();

        ImageView ivFundo = (ImageView) layout.findViewById(R.id.ivFundo);
        ivFundo.setBackgroundResource(R.drawable.blumenau_dia);

        ivFundo.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the history cursor; the next onCreateView opens a new one.
        adapter.changeCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        // The fragment must be created with arguments, as MainActivity does; getArguments is not
        // checked for null.
        medicao = bundle.getDouble(MainActivity.MEDICAO);

        Medicao medicaoAux = medicaoDAO.getUltimaMedicao();

        // 0 is the "no value passed" case from MainActivity.
        if (medicao == 0) {
            if (medicaoAux != null) {
                int intervalo = getIntervalo();

                // 0 means the preference matched no case. The fallback is INTERVALO_PADRAO, 65
                // minutes.
                if (intervalo == 0) intervalo = Configuracoes.INTERVALO_PADRAO;

                // Example: with HORA the interval is 3600000 ms. A reading stored 40 minutes ago
                // (2400000 ms) is shown as is, while one stored 70 minutes ago triggers a fetch.
                if ((System.currentTimeMillis() - medicaoAux.getDataHoraMedicao()) < intervalo) {
                    tvData.setText(getResources().getString(R.string.ultima_atualizacao)
                            + dateFormat.format(medicaoAux.getDataHoraMedicao()));
                    medicao = medicaoAux.getMedicao();
                    tvMedicao.setText(medicao + "m");
                } else {
                    executaLeitura();
                }
            } else {
                executaLeitura();
            }
        } else {
            // This branch shows the latest stored reading, not the passed value, so it expects at
            // least one stored row.
            tvData.setText(getResources().getString(R.string.ultima_atualizacao)
                    + dateFormat.format(medicaoAux.getDataHoraMedicao()));
            tvMedicao.setText(medicaoAux.getMedicao() + "m");
        }

        adapter.notifyDataSetChanged();
    }

    private void executaLeitura() {
        // Without a connection no task starts; the user only sees a dialog.
        if (NetworkUtils.hasInternetConnection(getActivity())) {
            new LeituraMedicaoTask().execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.app_name)).setMessage(R.string.sem_conexao)
                    .setIcon(R.drawable.ic_launcher)
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
        }
    }

    private CursorAdapter initListAdapter() {
        return new MedicaoAdapter(getActivity(), medicaoDAO.getCursor());
    }

    /**
     * The row is stamped with the time of the reading, kept in calendar for the label.
     */
    private void gravaNovaMedicao(double medicao) {
        calendar = Calendar.getInstance();
        Medicao aMedicao = new Medicao(calendar.getTimeInMillis(), medicao);
        medicaoDAO.insert(aMedicao);
    }

    @Override
    public void onClick(View v) {
        // Only the background image has this listener.
        if (v.getId() == R.id.ivFundo) {
            new LeituraMedicaoTask().execute();
        }
    }

    /**
     * Returns milliseconds: 30, 60 or 90 minutes. Any other periodicity leaves 0, which onResume
     * replaces with the default.
     */
    private int getIntervalo() {
        int i = 0;

        switch (preferencias.getPeriodicidadeLeitura()) {
            case MEIA_HORA:
                i = 1800000;
                break;
            case HORA:
                i = 3600000;
                break;
            case HORA_MEIA:
                i = 5400000;
                break;
        }

        return i;
    }

    class LeituraMedicaoTask extends AsyncTask<Void, Void, Double> {

        private ProgressDialog dialog;
        private LeituraMedicao leituraMedicao;

        public LeituraMedicaoTask() {
            leituraMedicao = new LeituraMedicao();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(getActivity(),
                    getResources().getString(R.string.aguarde),
                    getResources().getString(R.string.carregando_leitura_rio), true);
        }

        /**
         * A connection timeout is turned into -1 so that onPostExecute takes the error branch.
         */
        @Override
        protected Double doInBackground(Void... params) {
            Double d;

            try {
                medicao = leituraMedicao.getLeituraMedicao();
                d = medicao;
            } catch (ConnectTimeoutException e) {
                Log.e("MEDICAO_RIO_FRAGMENT", e.getMessage());
                d = -1d;
            }

            return d;
        }

        @Override
        protected void onPostExecute(Double result) {
            try {
                // Only a positive reading counts as success. Zero or the -1 from a timeout show
                // the error dialog.
                if (result > 0) {
                    gravaNovaMedicao(result);

                    // changeCursor closes the old cursor, so the list now includes the row just
                    // inserted.
                    adapter.changeCursor(medicaoDAO.getCursor());

                    tvMedicao.setText(result + "m");
                    tvData.setText(getResources().getString(R.string.ultima_atualizacao)
                            + dateFormat.format(calendar.getTime()));
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.app_name)).setMessage(R.string.erro_ws)
                            .setIcon(R.drawable.ic_launcher)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();
                }
            } finally {
                // The finally block closes the progress dialog on both the success and the error
                // path.
                dialog.dismiss();
            }
        }
    }
}
