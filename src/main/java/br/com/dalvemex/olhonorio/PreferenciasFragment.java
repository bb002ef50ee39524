/*
 * Shows the app's preferences from a resource. It records the reading periodicity when the screen
 * is resumed and compares it when the screen is paused. If the value changed, a short toast shows
 * the mudancas_reinicar message. The fragment does not apply the new periodicity itself.
 */
package br.com.dalvemex.olhonorio;

import android.os.Bundle;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.widget.Toast;

import br.com.dalvemex.olhonorio.utils.EPeriodicidadeLeitura;
import br.com.dalvemex.olhonorio.utils.Preferencias;

/**
 * Fragment para gerenciar as configurações do sistema
 *
 */
public class PreferenciasFragment extends PreferenceFragment {

    private Preferencias preferencias;

    private EPeriodicidadeLeitura periodicidade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.preferences);

        preferencias = new Preferencias(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // This snapshot is the baseline that onPause compares against.
        periodicidade = preferencias.getPeriodicidadeLeitura();
    }

    @Override
    public void onPause() {
        super.onPause();

        EPeriodicidadeLeitura novaPeriodicidade = preferencias.getPeriodicidadeLeitura();

        // Comparing enum constants by reference is enough here, and a change between resume and
        // pause triggers the toast.
        if (periodicidade != novaPeriodicidade) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.mudancas_reinicar), Toast.LENGTH_SHORT).show();
        }
    }
}
