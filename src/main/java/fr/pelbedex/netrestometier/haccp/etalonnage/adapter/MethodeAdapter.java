package fr.pelbedex.netrestometier.haccp.etalonnage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;

import java.util.ArrayList;
import java.util.List;

/**
 * One radio button per methode for the methode grid; each button's tag holds its methode id and
 * a click goes to the given listener.
 */
public class MethodeAdapter extends BaseAdapter {

    private final List<Methode> methodes;
    private final View.OnClickListener clickListener;
    private final List<RadioButton> radioButtons = new ArrayList<>();

    public MethodeAdapter(List<Methode> methodes, View.OnClickListener clickListener) {
        this.methodes = methodes != null ? methodes : new ArrayList<Methode>();
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return methodes.size();
    }

    @Override
    public Methode getItem(int position) {
        return methodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = methodes.get(position).getId();
        return id != null ? id : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton radioButton;
        if (convertView instanceof RadioButton) {
            radioButton = (RadioButton) convertView;
        } else {
            radioButton = new RadioButton(parent.getContext());
            radioButton.setOnClickListener(clickListener);
            radioButtons.add(radioButton);
        }
        Methode methode = getItem(position);
        radioButton.setText(methode.getLabel());
        radioButton.setTag(methode.getId());
        return radioButton;
    }

    public List<RadioButton> getRadioButtons() {
        return radioButtons;
    }
}
