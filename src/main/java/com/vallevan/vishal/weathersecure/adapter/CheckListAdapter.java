/*
 * Turns a caller's list of beans into checkbox rows whose ticks are written straight into the
 * beans through the three hooks, so the list itself holds the selection and getBox reads it back.
 * getView binds each recycled row to its bean by position, and one listener shared by all rows
 * maps a tick back to its bean through the checkbox tag.
 */
package com.vallevan.vishal.weathersecure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;

import java.util.ArrayList;

/**
 * A multiselection_row list like StateMultiselectionAdapter, for any bean that keeps its own
 * checked flag. Subclasses say how to read the name and the flag of their bean.
 */
abstract class CheckListAdapter<T> extends BaseAdapter {
    LayoutInflater lInflater;
    ArrayList<T> objects;

    CheckListAdapter(Context ctx, ArrayList<T> objects) {
        // The caller's list is kept, not copied, so ticks change the caller's beans.
        this.objects = objects;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    abstract String nameOf(T item);

    abstract boolean isChecked(T item);

    abstract void setChecked(T item, boolean checked);

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; its name, tag and tick are all reset below, so nothing
        // carries over from its old position.
        if (view == null) {
            view = lInflater.inflate(R.layout.multiselection_row, parent, false);
        }
        T item = objects.get(position);
        ((TextView) view.findViewById(R.id.name_friend)).setText(nameOf(item).toUpperCase());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        // As in StateMultiselectionAdapter, the tag is set before setChecked, whose listener reads it.
        checkBox.setOnCheckedChangeListener(myCheckChangList);
        checkBox.setTag(position);
        checkBox.setChecked(isChecked(item));
        return view;
    }

    /**
     * Returns a new list of the ticked beans in list order, empty when none are ticked.
     */
    public ArrayList<T> getBox() {
        ArrayList<T> box = new ArrayList<T>();
        for (T item : objects) {
            if (isChecked(item))
                box.add(item);
        }
        return box;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setChecked(objects.get((Integer) buttonView.getTag()), isChecked);
        }
    };
}
