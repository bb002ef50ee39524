/*
 * Checks MainActivity's tab and pager wiring under Robolectric: there are three action bar tabs
 * with the expected titles, selecting a tab moves the ViewPager, and moving the pager selects the
 * tab. It also checks that pausing and then resuming the activity removes a notification posted
 * with id 12345.
 */
package br.com.dalvemex.olhonorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * MainActivity abre as três tabs sobre o ViewPager e mantém tab e página juntas.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // A leitura da tab 1 fica parada: este teste não usa a rede.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
    }

    @Test
    public void tresTabsQueMovemOPagerEOPagerMoveATab() {
        // setup() takes the activity to resumed and visible, and the controller is kept for the
        // pause and resume at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpFragments);

        assertEquals(3, actionBar.getTabCount());
        assertEquals(activity.getString(R.string.medicao_rio), actionBar.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.listagem_abrigos), actionBar.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.preferencias), actionBar.getTabAt(2).getText());

        actionBar.getTabAt(2).select();
        // Idling lets the page switch's fragment transaction run, so that the third page's
        // fragment is resumed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        Fragment pagina = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpFragments + ":2");
        assertTrue(pagina instanceof PreferenciasFragment);
        assertTrue(pagina.isResumed());
        assertNotNull(((PreferenciasFragment) pagina).findPreference("listpref"));

        // The tab index is checked right after setCurrentItem without idling, so the sync from
        // pager to tab must happen synchronously.
        pager.setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());

        // De volta ao primeiro plano, a notificação 12345 é cancelada.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted with that id first, so that its absence afterwards proves it
        // was cancelled.
        manager.notify(12345, new Notification());
        // pause() followed by resume() drives onPause and onResume, the path the app takes on
        // returning to the foreground.
        controller.pause().resume();
        assertNull(shadowOf(manager).getNotification(12345));
    }
}
