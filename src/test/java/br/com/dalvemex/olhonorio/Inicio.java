/*
 * A runnable entry point that boots the app under Robolectric, waits for the first reading and
 * prints what the screen shows to standard output, asserting nothing. It finds the activity
 * through the manifest's launcher intent rather than naming a class. It then polls the latest
 * dialog and prints the tab titles, the level and date texts, each history row and any alert that
 * is still open. The AsyncTask executor is not paused here, so the reading runs on a real
 * background thread.
 */
package br.com.dalvemex.olhonorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Início do app, não um teste: o Robolectric faz o papel do Android, abre a activity de entrada
 * (launcher) do manifesto, espera a leitura da tab 1 e imprime o que a tela mostra.
 * Roda com: mvn -B test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void inicia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher activity, which is loaded by reflection
        // and built with that same intent.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(classe, intent).setup().get();

        // A leitura roda em segundo plano: espera o diálogo de progresso fechar.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // The loop runs at most 300 rounds of 100 ms, about 30 seconds. Each round sleeps
            // while the background read proceeds and then idles the looper, so results posted to
            // the main thread get delivered. It stops early once the latest dialog is no longer a
            // ProgressDialog that is showing.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ActionBar actionBar = ((ActionBarActivity) activity).getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + actionBar.getTabAt(i).getText());
        }
        System.out.println(((TextView) activity.findViewById(R.id.tvMedicao)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.tvDataMedicao)).getText());
        ListView historico = (ListView) activity.findViewById(R.id.lvHistoricoMedicoes);
        for (int i = 0; i < historico.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View linha = historico.getAdapter().getView(i, null, historico);
            System.out.println("  " + ((TextView) linha.findViewById(R.id.tvValorMedicao)).getText()
                    + "  " + ((TextView) linha.findViewById(R.id.tvDataMedicao)).getText());
        }
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly, and only an
        // alert that is still showing is printed.
        if (dialogo instanceof AlertDialog && !(dialogo instanceof ProgressDialog) && dialogo.isShowing()) {
            System.out.println("Alerta: " + shadowOf((AlertDialog) dialogo).getMessage());
        }
    }
}
