package br.com.dalvemex.olhonorio.leitura;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import br.com.dalvemex.olhonorio.utils.Configuracoes;

/**
 * Reads the latest measurement from the web service. The HTTP call blocks, so callers run it off
 * the main thread.
 */
public class LeituraMedicao {

	/**
	 * Método para obter o valor da medição que está disponível no WebService
	 * 
	 * @return
	 * @throws ConnectTimeoutException
	 */
	public double getLeituraMedicao() throws ConnectTimeoutException {
		double leituraMedicao;

		// A failed call (null response), a JSON error or a value that is no number becomes -1 so
		// callers can tell a failed read from a real value. A connect timeout is rethrown for the
		// caller to handle.
		try {
			String jsonStr = makeServiceCall();
			if (jsonStr == null) return -1;

			JSONArray jsonArray = new JSONArray(jsonStr);

			// Expects an array whose first element is a JSON object holding the value as a string
			// under TAG_VALOR_MEDICAO.
			JSONObject jsonObject = new JSONObject(jsonArray.getString(0));

			String valorMedicao = jsonObject
					.getString(Configuracoes.TAG_VALOR_MEDICAO);

			leituraMedicao = Double.parseDouble(valorMedicao);
		} catch (JSONException | NumberFormatException e) {
			Log.e("LEITURA_MEDICAO", " " + e.getMessage());
			leituraMedicao = -1;
		} catch (ConnectTimeoutException e) {
			throw new ConnectTimeoutException(e.getMessage());
		}

		return leituraMedicao;
	}

	/**
	 * Método para efetuar uma chamada ao WebService e obter o valor da última
	 * medição
	 * 
	 * @return
	 * @throws ConnectTimeoutException
	 */
	private String makeServiceCall() throws ConnectTimeoutException {
		// Stays null on any error other than a connect timeout, because those errors are only
		// logged.
		String response = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// The same limit, TIMEOUT_CONEXAO, applies both to connecting and to waiting for data.
			HttpConnectionParams
					.setConnectionTimeout(httpParameters,
						Configuracoes.TIMEOUT_CONEXAO);
			HttpConnectionParams.setSoTimeout(httpParameters,
					Configuracoes.TIMEOUT_CONEXAO);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			HttpGet get = new HttpGet(Configuracoes.WEBSERVICE_ADDRESS);
			HttpResponse responseGet = client.execute(get);
			HttpEntity httpEntity = responseGet.getEntity();
			response = EntityUtils.toString(httpEntity);
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is an IOException, so this catch must come before the
			// IOException one or the timeout would be swallowed.
			throw new ConnectTimeoutException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("UnsupportedEncodingException", " " + e.getMessage());
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException", " " + e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", " " + e.getMessage());
		} catch (Exception e) {
			Log.e("Exception", " " + e.getMessage());
		}

		return response;
	}

}
