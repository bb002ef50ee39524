/*
 * Feeds an ExpandableListView with shelters: each group row shows one string from listaChave, and
 * its single child row uses that same string as the key into mapAbrigo to show the shelter's
 * details. The constructor keeps the caller's list and map as given, so later changes to them show
 * up in the adapter. getChild and getChildView both resolve through listaChave.get(groupPosition)
 * and then mapAbrigo.get. A key with no entry in the map makes getChild return null.
 */
package br.com.dalvemex.olhonorio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.dalvemex.olhonorio.model.Abrigo;

import java.util.List;
import java.util.Map;

/**
 * Adapter da lista de abrigos: um grupo por chave (o nome do abrigo) e, dentro dele, um item com
 * o endereço, o bairro, a cidade e o telefone do abrigo.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listaChave;
    private Map<String, Abrigo> mapAbrigo;

    public MyExpandableListAdapter(Context context, List<String> listaChave, Map<String, Abrigo> mapAbrigo) {
        this.context = context;
        this.listaChave = listaChave;
        this.mapAbrigo = mapAbrigo;
    }

    @Override
    public int getGroupCount() {
        return listaChave.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, because the whole shelter is shown as a single
        // multi-line text.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listaChave.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mapAbrigo.get(listaChave.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change if the list is reordered; this is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below relies on the root of this platform layout being a TextView, and a
            // recycled convertView is reused as is.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(listaChave.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // For example, a group whose key maps to an Abrigo gives the text
        // "endereco\nbairro\ncidade\ntelefone", which is four lines in one TextView.
        Abrigo abrigo = (Abrigo) getChild(groupPosition, childPosition);
        ((TextView) convertView).setText(abrigo.getEndereco() + "\n" + abrigo.getBairro() + "\n"
                + abrigo.getCidade() + "\n" + abrigo.getTelefone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected, so taps on them are not reported as child clicks.
        return false;
    }
}
