/*
 * Robolectric tests for the shelters tab, the preferences tab and Preferencias' conversion from
 * minutes to a reading period. AsyncTasks go to a PausedExecutorService, so background work runs
 * only when a test calls executor.runAll(), and main-thread work runs only when the looper is
 * idled. Each UI test therefore opens the app, selects a tab, then drains the executor and then
 * the looper, in that order, before it asserts anything.
 */
package br.com.dalvemex.olhonorio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.com.dalvemex.olhonorio.db.AbrigoDAO;
import br.com.dalvemex.olhonorio.db.MedicaoDAO;
import br.com.dalvemex.olhonorio.model.Medicao;
import br.com.dalvemex.olhonorio.utils.EPeriodicidadeLeitura;
import br.com.dalvemex.olhonorio.utils.Preferencias;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * A tab 2 lista os abrigos e a tab 3 guarda a periodicidade da leitura.
 */
@RunWith(RobolectricTestRunner.class)
public class AbrigosEPreferenciasTest {

    private PausedExecutorService executor;
    private Context context;

    @Before
    public void setUp() {
        executor = new PausedExecutorService();
        // This must happen before any activity is built, so that tasks started while the activity
        // is set up queue on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes MainActivity through setup to resumed and visible, then idles the main looper so
     * posted UI work settles, while work queued on executor stays pending.
     */
    private MainActivity abreApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void abrigosSaoGravadosUmaVezEListadosComSeusDetalhes() {
        // Uma leitura recente: a tab 1 não lê, só a carga dos abrigos roda.
        new MedicaoDAO(context).insert(new Medicao(System.currentTimeMillis(), 5.0));
        MainActivity activity = abreApp();
        activity.getSupportActionBar().getTabAt(1).select();
        // Runs the pending background work, which, as the comment above says, is only the shelter
        // load; the idle that follows then delivers its result to the list.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView lvAbrigos = (ExpandableListView) activity.findViewById(R.id.lvAbrigos);
        ExpandableListAdapter adapter = lvAbrigos.getExpandableListAdapter();
        // This checks the 60 groups and the names of the first and last, which shows the adapter
        // keeps the order of its key list.
        assertEquals(60, adapter.getGroupCount());
        assertEquals("C1 EBM Tiradentes", adapter.getGroup(0));
        assertEquals("W10 EBM Annemarie Techentin", adapter.getGroup(59));
        // Passing a null convertView forces a fresh inflate, so the text comes from getGroupView
        // itself and not from a recycled row.
        TextView nome = (TextView) adapter.getGroupView(59, false, null, lvAbrigos);
        assertEquals("W10 EBM Annemarie Techentin", nome.getText().toString());

        lvAbrigos.expandGroup(59);
        assertEquals(1, adapter.getChildrenCount(59));
        TextView detalhes = (TextView) adapter.getChildView(59, 0, true, null, lvAbrigos);
        // This is the last group's child text: endereço, bairro, cidade and telefone joined by
        // newlines.
        assertEquals("Rua Johann G. H. Hadlich, 999\nPasso Manso\nBlumenau\n3325-1712", detalhes.getText().toString());

        // Opening the app a second time must not insert the shelters again, so the count stays at
        // 60.
        abreApp();
        assertEquals(60, new AbrigoDAO(context).getRecordCount());
    }

    @Test
    public void mudarAPeriodicidadeGuardaEAvisaAoSairDaTab() {
        MainActivity activity = abreApp();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag format android:switcher:<pager id>:<position> comes from FragmentPagerAdapter,
        // so this finds the third page.
        PreferenciasFragment fragment = (PreferenciasFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpFragments + ":2");
        ListPreference listpref = (ListPreference) fragment.findPreference("listpref");
        assertEquals(4, listpref.getEntries().length);

        // setValue persists the value to the default SharedPreferences, which the next line
        // checks; the toast appears only once the user leaves tab 2.
        listpref.setValue("30");
        assertEquals("30", PreferenceManager.getDefaultSharedPreferences(context).getString("listpref", null));
        actionBar.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.mudancas_reinicar), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Sem mudança, sair da tab não mostra aviso.
        actionBar.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        actionBar.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 1, because a second visit that changes nothing shows no new toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void preferenciasConverteMinutosEmPeriodicidade() {
        Preferencias preferencias = new Preferencias(context);
        // With no stored value, the period is DESABILITADO.
        assertEquals(EPeriodicidadeLeitura.DESABILITADO, preferencias.getPeriodicidadeLeitura());
        String[] minutos = {"0", "30", "60", "90", "45"};
        // The arrays pair by index: 0 gives DESABILITADO, 30 MEIA_HORA, 60 HORA and 90 HORA_MEIA,
        // while 45 matches none and gives null.
        EPeriodicidadeLeitura[] esperadas = {EPeriodicidadeLeitura.DESABILITADO, EPeriodicidadeLeitura.MEIA_HORA,
                EPeriodicidadeLeitura.HORA, EPeriodicidadeLeitura.HORA_MEIA, null};
        for (int i = 0; i < minutos.length; i++) {
            // commit writes synchronously, so the same Preferencias instance sees the new value on
            // its next call; the minute string doubles as the assertion message.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listpref", minutos[i]).commit();
            assertEquals(minutos[i], esperadas[i], preferencias.getPeriodicidadeLeitura());
        }
    }
}
