/*
 * Shows the shelter list in an expandable list, loading it from the local database off the UI
 * thread. onCreateView builds the DAO from the container's context and seeds the database when it
 * holds no records. onResume starts CargaBancoTask only while lista is still null. That task reads
 * every shelter, builds a list of names and a name-to-shelter map, and then hands both to
 * MyExpandableListAdapter on the UI thread. Once lista has been set, later resumes start no new
 * load.
 */
package br.com.dalvemex.olhonorio;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import br.com.dalvemex.olhonorio.db.AbrigoDAO;
import br.com.dalvemex.olhonorio.db.InicializacaoBanco;
import br.com.dalvemex.olhonorio.model.Abrigo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListaAbrigosFragment extends Fragment {

    private AbrigoDAO abrigoDAO;
    private List<Abrigo> lista;
    private List<String> listaChave;
    private Map<String, Abrigo> mapAbrigo;

    private ExpandableListView lvAbrigos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        abrigoDAO = new AbrigoDAO(container.getContext());

        // Seeding runs only when the shelter table is empty, so a filled database is never seeded
        // twice.
        if (abrigoDAO.getRecordCount() == 0) {
            InicializacaoBanco init = new InicializacaoBanco(container.getContext());
            init.inicializaBanco();
        }

        LinearLayout layout =
                (LinearLayout) inflater.inflate(R.layout.fragment_abrigos, null);

        lvAbrigos = (ExpandableListView) layout.findViewById(R.id.lvAbrigos);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // lista is only assigned inside doInBackground, so a non-null value means a load has
        // already started or finished.
        if (lista==null) {
            new CargaBancoTask().execute(null,null,null);
        }
    }

    /**
     * The task ignores its Integer parameters and result. The shared fields carry the data from
     * the background step to the UI step.
     */
    class CargaBancoTask extends AsyncTask<Integer, Integer, Integer> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            lista = abrigoDAO.getListaAbrigos();

            listaChave = new ArrayList<>();
            mapAbrigo = new HashMap<>();

            // If two shelters share a name, listaChave gets the name twice but the map keeps only
            // the last shelter put under it, so both keys resolve to that one shelter.
            for (Abrigo item : lista) {
                listaChave.add(item.getNome());
                mapAbrigo.put(item.getNome(), item);
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // This runs on the UI thread after doInBackground, so listaChave and mapAbrigo are
            // already filled.
            MyExpandableListAdapter adapter = new MyExpandableListAdapter(getActivity(), listaChave, mapAbrigo);
            lvAbrigos.setAdapter(adapter);
        }
    }
}
