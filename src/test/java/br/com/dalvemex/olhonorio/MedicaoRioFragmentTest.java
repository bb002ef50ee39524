/*
 * Tests the river level tab end to end against the local HTTP server WebServiceNivel, started on
 * the port of the URI in the olhonorio.webservice system property. Each test seeds readings for a
 * station, opens MainActivity, runs the paused background work and idles the main looper. It then
 * checks the level shown, the stored Medicao, the history rows and their colors, the alerts, and
 * how many requests the server received. The request count from servico.getPedidos() is what tells
 * a fresh read apart from reuse of a stored reading.
 */
package br.com.dalvemex.olhonorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dalvemex.olhonorio.db.MedicaoDAO;
import br.com.dalvemex.olhonorio.model.Medicao;

import ceops.WebServiceNivel;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A tab 1 lê o nível do stand-in do web service, guarda, mostra e lista no histórico.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicaoRioFragmentTest {

    /**
     * One minute in milliseconds, used to backdate stored readings.
     */
    private static final long MINUTO = 60000L;

    private WebServiceNivel servico;
    private PausedExecutorService executor;
    private Context context;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // If the olhonorio.webservice property is missing, URI.create gets null and setUp fails
        // before any test runs.
        servico = new WebServiceNivel(URI.create(System.getProperty("olhonorio.webservice")).getPort());
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the next test's setUp.
        servico.para();
    }

    /** Abre o app como o Android, roda a leitura que a tab 1 pedir e devolve o texto do nível. */
    private String abreTab1(Intent intent) {
        // The activity field is replaced on every call, so historico(), linha() and the view
        // lookups always read from the latest activity opened.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Background work runs first and the looper is idled after it, so the result reaches the
        // views before the text is read.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return texto(activity.findViewById(R.id.tvMedicao));
    }

    private static String texto(View view) {
        return ((TextView) view).getText().toString();
    }

    private ListView historico() {
        return (ListView) activity.findViewById(R.id.lvHistoricoMedicoes);
    }

    private View linha(int i) {
        return historico().getAdapter().getView(i, null, historico());
    }

    private int cor(View linha) {
        return ((TextView) linha.findViewById(R.id.tvValorMedicao)).getCurrentTextColor();
    }

    private int cor(int id) {
        // Resolves a color resource to its ARGB value so it can be compared with
        // getCurrentTextColor.
        return context.getResources().getColor(id);
    }

    private String mensagemAlerta() {
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when the latest alert has already been dismissed, so an alert from an earlier
        // opening is not counted as showing.
        return alerta.isShowing() ? shadowOf(alerta).getMessage().toString() : null;
    }

    @Test
    public void leMostraGuardaEListaNoHistoricoEUmToqueLeDeNovo() throws Exception {
        servico.adiciona("7332", "7.3");

        assertEquals("7.3m", abreTab1(null));
        assertTrue(texto(activity.findViewById(R.id.tvDataMedicao)).startsWith(context.getString(R.string.ultima_atualizacao)));
        assertEquals(7.3, new MedicaoDAO(context).getUltimaMedicao().getMedicao(), 0);
        assertEquals(1, historico().getCount());
        assertEquals("7.3m", texto(linha(0).findViewById(R.id.tvValorMedicao)));
        // 7.3 lies between the exclusive limits 6.0 and 8.0 described in the last test, so the row
        // takes the alert color.
        assertEquals(cor(R.color.nivel_alerta), cor(linha(0)));

        // A leitura do toque leva a hora em que foi feita, não a da criação da tela.
        long primeira = new MedicaoDAO(context).getUltimaMedicao().getDataHoraMedicao();
        // The sleep makes sure the clock advances, so the strict greater-than check below can
        // pass.
        Thread.sleep(5);
        servico.adiciona("7332", "8.4");
        // Tapping ivFundo queues a new read on the paused executor, and runAll then performs it.
        activity.findViewById(R.id.ivFundo).performClick();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8.4m", texto(activity.findViewById(R.id.tvMedicao)));
        assertEquals(2, historico().getCount());
        // The two requests are the read made when the tab opened and the read made after the tap.
        assertEquals(2, servico.getPedidos());
        assertTrue(new MedicaoDAO(context).getUltimaMedicao().getDataHoraMedicao() > primeira);
    }

    @Test
    public void leituraMaisNovaQueOIntervaloEMostradaSemPedido() {
        // A stored reading that is 40 minutes old.
        new MedicaoDAO(context).insert(new Medicao(System.currentTimeMillis() - 40 * MINUTO, 5.1));
        servico.adiciona("7332", "5.6");

        // With a 60-minute period, 40 is less than 60, so the stored 5.1 is shown and the server
        // gets no request.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listpref", "60").commit();
        assertEquals("5.1m", abreTab1(null));
        assertEquals(0, servico.getPedidos());

        // Com meia hora, a mesma leitura de 40 minutos já é velha: lê de novo.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listpref", "30").commit();
        assertEquals("5.6m", abreTab1(null));
        assertEquals(1, servico.getPedidos());
    }

    @Test
    public void semConexaoOuRespostaInesperadaAvisaENaoGuarda() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo conectada = manager.getActiveNetworkInfo();
        // A null active network is what NetworkUtils treats as offline, so no request reaches the
        // server and nothing is stored.
        shadowOf(manager).setActiveNetworkInfo(null);
        abreTab1(null);
        assertEquals(context.getString(R.string.sem_conexao), mensagemAlerta());
        assertEquals(0, servico.getPedidos());
        assertNull(new MedicaoDAO(context).getUltimaMedicao());

        // Com rede, mas a estação sem leituras: o stand-in responde [] e o app avisa erro_ws.
        shadowOf(manager).setActiveNetworkInfo(conectada);
        abreTab1(null);
        assertEquals(context.getString(R.string.erro_ws), mensagemAlerta());
        // Only now is a request counted, and still no reading is stored.
        assertEquals(1, servico.getPedidos());
        assertNull(new MedicaoDAO(context).getUltimaMedicao());

        // Um nível que não é número, e depois o web service fora do ar: também erro_ws.
        servico.adiciona("7332", "n/d");
        abreTab1(null);
        assertEquals(context.getString(R.string.erro_ws), mensagemAlerta());
        servico.para();
        abreTab1(null);
        assertEquals(context.getString(R.string.erro_ws), mensagemAlerta());
        // None of the three failures stored a reading.
        assertNull(new MedicaoDAO(context).getUltimaMedicao());
    }

    @Test
    public void abertoPelaNotificacaoMostraAUltimaGuardadaSemPedidoEColoreOHistorico() {
        MedicaoDAO medicaoDAO = new MedicaoDAO(context);
        long agora = System.currentTimeMillis();
        // Three readings 100 minutes apart are inserted oldest first, and the row checks below
        // show the history lists the newest first.
        medicaoDAO.insert(new Medicao(agora - 300 * MINUTO, 6.0));
        medicaoDAO.insert(new Medicao(agora - 200 * MINUTO, 8.0));
        medicaoDAO.insert(new Medicao(agora - 100 * MINUTO, 8.1));

        // With the VALOR_MEDICAO_SRV extra, the value the service's notification puts in its tap
        // intent, the tab shows the last stored reading and sends no request.
        Intent intent = new Intent(context, MainActivity.class).putExtra("VALOR_MEDICAO_SRV", 8.1);
        assertEquals("8.1m", abreTab1(intent));
        assertEquals(0, servico.getPedidos());

        // Os limites da cor são exclusivos: 8.0 ainda é alerta e 6.0 ainda é baixo.
        assertEquals(cor(R.color.nivel_alto), cor(linha(0)));
        assertEquals(cor(R.color.nivel_alerta), cor(linha(1)));
        assertEquals(cor(R.color.nivel_baixo), cor(linha(2)));
    }
}
