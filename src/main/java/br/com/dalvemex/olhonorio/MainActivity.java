/*
 * Hosts three pages in a ViewPager (river reading, shelter list, preferences) and keeps them in
 * step with action bar tabs in both directions. onCreate reads a reading value from the launching
 * intent's extras and passes it to the reading fragment through its arguments. The pager's page
 * listener updates the selected tab, and onTabSelected moves the pager. onResume clears the
 * new-reading notification.
 */
package br.com.dalvemex.olhonorio;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import br.com.dalvemex.olhonorio.utils.Configuracoes;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity implements
        ActionBar.TabListener {

    /**
     * Argument key that MedicaoRioFragment reads back in its onResume.
     */
    public static final String MEDICAO = "MEDICAO";

    private ViewPager viewPager;
    private ActionBar actionBar;
    private PagerAdapter pagerAdapter;
    private String[] tabs;
    private double medicao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tab titles are in the same order as the fragments in initializeFragments, because a
        // tab's position is used directly as the pager index.
        tabs = new String[]{getString(R.string.medicao_rio), getString(R.string.listagem_abrigos), getString(R.string.preferencias)};

        setContentView(R.layout.activity_main);

        Bundle aBundle = getIntent().getExtras();
        // Without extras, medicao stays 0.0. Bundle.getDouble also returns 0.0 when the key is
        // absent. MedicaoRioFragment treats 0 as "no value passed".
        if (aBundle != null) {
            medicao = aBundle.getDouble(Configuracoes.VALOR_MEDICAO_SRV);
        }

        actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // This must come after medicao is read, because the fragment's argument bundle receives
        // the value at this point.
        List<Fragment> fragments = initializeFragments();
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.vpFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Swiping the pager selects the matching tab. The reverse direction is
                        // handled in onTabSelected.
                        actionBar.setSelectedNavigationItem(position);
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        // Adicionando as tabs
        for (String aba : tabs) {
            actionBar.addTab(actionBar.newTab().setText(aba)
                    .setTabListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears the new-reading notification each time the activity comes back to the foreground.
        mNotificationManager.cancel(Configuracoes.ID_NOVA_LEITURA);
    }

    /**
     * List order decides page order: index 0 is the reading page, 1 the shelters and 2 the
     * preferences.
     */
    private List<Fragment> initializeFragments() {
        Bundle bundle = new Bundle();
        bundle.putDouble(MEDICAO, medicao);

        Fragment fragmentMedicao = new MedicaoRioFragment();
        fragmentMedicao.setArguments(bundle);

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragmentMedicao);
        fragmentList.add(new ListaAbrigosFragment());
        fragmentList.add(new PreferenciasFragment());

        return fragmentList;
    }

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction transaction) {
        // The tab position maps straight to a pager index. This depends on tabs and fragments
        // sharing one order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
