package br.com.dalvemex.olhonorio.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import br.com.dalvemex.olhonorio.MainActivity;
import br.com.dalvemex.olhonorio.R;
import br.com.dalvemex.olhonorio.db.MedicaoDAO;
import br.com.dalvemex.olhonorio.leitura.LeituraMedicao;
import br.com.dalvemex.olhonorio.leitura.NetworkUtils;
import br.com.dalvemex.olhonorio.model.Medicao;
import br.com.dalvemex.olhonorio.utils.Configuracoes;
import br.com.dalvemex.olhonorio.utils.NotificationUtils;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Each start runs one reading in the background. On the SERVICE_LEITURA action it also broadcasts
 * START_ALARM.
 */
public class MedicaoService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Executa a leitura quando há conexão e, se o intent for o de
	 * inicialização, solicita o início do alarme
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a connection no reading is attempted and nothing is stored.
		if (NetworkUtils.hasInternetConnection(this)) {
			new ServiceMedicaoTask().execute();
		}

		/* Notificar a BroadcasteReceiver que deve iniciar o alarme */
		if (intent.getAction().equals(
			"br.com.dalvemex.olhonorio.service.SERVICE_LEITURA")) {
			Intent aIntent = new Intent("br.com.dalvemex.olhonorio.service.START_ALARM");
			sendBroadcast(aIntent);
		}

		// Stopping here does not cancel the task already started above.
		stopSelf();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Class para efetuar a leitura do WebService
	 */
	class ServiceMedicaoTask extends AsyncTask<Void, Void, Double> {

		private LeituraMedicao leituraMedicao;

		/** Construtor da classe */
		public ServiceMedicaoTask() {
			leituraMedicao = new LeituraMedicao();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Double doInBackground(Void... params) {
			Double leitura;
			try {
				leitura = leituraMedicao.getLeituraMedicao();
			} catch (ConnectTimeoutException e) {
				Log.e("MEDICAO_SERVICE", e.getMessage());
				// -1 marks a failed read, the same value the JSON error path returns.
				leitura = Double.valueOf(-1);
			}
			return leitura;
		}

		@Override
		protected void onPostExecute(Double result) {
			try {
				// Only positive readings are stored, so the -1 from any failure is dropped here.
				if (result > 0.0) {
					/* Gravando no banco */
					Medicao aMedicao = new Medicao(System.currentTimeMillis(), result);
					MedicaoDAO medicaoDAO = new MedicaoDAO(MedicaoService.this);
					medicaoDAO.insert(aMedicao);

					/* Chamando a notificação */
					if (result >= Configuracoes.COTA_MINIMA)
						enviaNotificacao(MedicaoService.this, result);
				}
			} catch (Exception e) {
				Log.e(Configuracoes.TAG_SERVICE_MEDICAO, e.getMessage());
			}
		}

		private void enviaNotificacao(final Context context, final double medicao) {
			Intent aIntent = new Intent(MedicaoService.this, MainActivity.class);
			// MainActivity receives the reading under VALOR_MEDICAO_SRV; FLAG_UPDATE_CURRENT puts this
			// reading in a pending intent that an earlier notification left.
			aIntent.putExtra(Configuracoes.VALOR_MEDICAO_SRV, medicao);

			PendingIntent pendingIntent = PendingIntent.getActivity(MedicaoService.this,
				0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationUtils.enviaNotificacao(context,
				getString(R.string.nova_leitura_disponivel),
				getString(R.string.nova_leitura_disponivel),
				getString(R.string.nova_leitura_disponivel_toque), pendingIntent);
		}
	}
}
