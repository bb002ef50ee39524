/*
 * Tests the background reading path that broadcasts drive. BOOT_COMPLETED makes the app ask for a
 * SERVICE_LEITURA service, which reads from WebServiceNivel, stores the level, may post
 * notification 12345 and broadcasts START_ALARM. Delivering START_ALARM schedules a repeating
 * RTC_WAKEUP alarm whose PendingIntent starts the service again with SERVICE_LEITURA_AUTO.
 * Robolectric only records the requests to start a service, so the helpers send each broadcast,
 * take the recorded service intent and run MedicaoService by hand.
 */
package br.com.dalvemex.olhonorio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import br.com.dalvemex.olhonorio.MainActivity;
import br.com.dalvemex.olhonorio.R;
import br.com.dalvemex.olhonorio.db.MedicaoDAO;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * O boot inicia a leitura automática, que guarda, notifica e agenda o alarme.
 */
@RunWith(RobolectricTestRunner.class)
public class LeituraAutomaticaTest {

    private static final String SERVICE_LEITURA = "br.com.dalvemex.olhonorio.service.SERVICE_LEITURA";
    private static final String START_ALARM = "br.com.dalvemex.olhonorio.service.START_ALARM";

    private WebServiceNivel servico;
    private PausedExecutorService executor;
    private Application app;
    private NotificationManager notificacoes;
    private AlarmManager alarmes;

    @Before
    public void setUp() throws Exception {
        servico = new WebServiceNivel(URI.create(System.getProperty("olhonorio.webservice")).getPort());
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        app = RuntimeEnvironment.getApplication();
        notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        servico.para();
    }

    private void listpref(String minutos) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("listpref", minutos).commit();
    }

    /** Envia o broadcast ao app e devolve o serviço que ele pediu para iniciar, se algum. */
    private Intent difunde(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes and returns the oldest recorded startService intent, or
        // null if the receiver started none.
        return shadowOf(app).getNextStartedService();
    }

    /** Roda o MedicaoService com o intent pedido, como o Android, e a leitura que ele iniciar. */
    private void rodaServico(Intent intent) {
        // This checks that the manifest resolves the intent to MedicaoService before running it,
        // so a change to the intent filter fails here.
        assertEquals(MedicaoService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // One create and one onStartCommand, with flags 0 and startId 1, act like a single start
        // from the system.
        Robolectric.buildService(MedicaoService.class, intent).create().startCommand(0, 1);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean difundiuStartAlarm() {
        // This scans every broadcast the application has sent so far in the test.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (START_ALARM.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void bootLeGuardaNotificaEAgendaOAlarme() throws Exception {
        servico.adiciona("7332", "7.0");
        // 30 minutes later gives the alarm interval of 30 × 60000 = 1800000 ms.
        listpref("30");

        Intent pedido = difunde(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SERVICE_LEITURA, pedido.getAction());
        rodaServico(pedido);

        assertEquals(7.0, new MedicaoDAO(app).getUltimaMedicao().getMedicao(), 0);
        Notification notificacao = shadowOf(notificacoes).getNotification(12345);
        assertEquals(app.getString(R.string.nova_leitura_disponivel), shadowOf(notificacao).getContentTitle());
        assertEquals(app.getString(R.string.nova_leitura_disponivel_toque), shadowOf(notificacao).getContentText());
        Intent aoTocar = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), aoTocar.getComponent().getClassName());
        // The tap intent opens MainActivity carrying the level it read, 7.0, as VALOR_MEDICAO_SRV.
        assertEquals(7.0, aoTocar.getDoubleExtra("VALOR_MEDICAO_SRV", 0), 0);

        // O serviço difundiu START_ALARM: o Android o entrega ao StartAlarmReceiver do manifesto.
        assertTrue(difundiuStartAlarm());
        // Delivering START_ALARM makes the app schedule the alarm that is read below.
        difunde(new Intent(START_ALARM));
        ShadowAlarmManager.ScheduledAlarm alarme = shadowOf(alarmes).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarme.getType());
        // 1800000 ms is the 30 minutes stored in listpref.
        assertEquals(1800000L, alarme.getIntervalMs());
        servico.adiciona("7332", "8.2");
        // Firing the alarm's PendingIntent records a startService with the auto action, which
        // rodaServico then runs just like the first read.
        alarme.operation.send();
        Intent automatico = shadowOf(app).getNextStartedService();
        assertEquals("br.com.dalvemex.olhonorio.service.SERVICE_LEITURA_AUTO", automatico.getAction());
        rodaServico(automatico);
        // The two requests are the read after boot and the read after the alarm.
        assertEquals(2, servico.getPedidos());
        // A nova notificação abre o app com a leitura nova, não com a da primeira.
        aoTocar = shadowOf(shadowOf(notificacoes).getNotification(12345).contentIntent).getSavedIntent();
        assertEquals(8.2, aoTocar.getDoubleExtra("VALOR_MEDICAO_SRV", 0), 0);
    }

    @Test
    public void nivelBaixoSemNotificacaoLeituraAutoSemAlarmeDesabilitadoESemRede() {
        servico.adiciona("7332", "6.4");
        // setPackage limits resolution to the app, so resolveService can find MedicaoService for
        // the implicit action.
        rodaServico(new Intent("br.com.dalvemex.olhonorio.service.SERVICE_LEITURA_AUTO").setPackage(app.getPackageName()));
        assertEquals(6.4, new MedicaoDAO(app).getUltimaMedicao().getMedicao(), 0);
        // 6.4 is stored but posts no notification, unlike 7.0 in the test above.
        assertNull(shadowOf(notificacoes).getNotification(12345));
        // This auto-read path does not broadcast START_ALARM, while the SERVICE_LEITURA run in the
        // boot test did.
        assertTrue(!difundiuStartAlarm());

        listpref("0");
        // With the period set to 0 minutes, START_ALARM schedules no alarm.
        difunde(new Intent(START_ALARM));
        assertNull(shadowOf(alarmes).getNextScheduledAlarm());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        rodaServico(new Intent(SERVICE_LEITURA).setPackage(app.getPackageName()));
        // Without a network, the SERVICE_LEITURA run sends no request, so the count stays at the 1
        // from the first read.
        assertEquals(1, servico.getPedidos());
    }
}
