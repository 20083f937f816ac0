/*
 * Feeds a ListView where each StateBean appears as an upper-cased name beside a checkbox. A
 * checkbox's state is stored in its bean's box field, so getBox can later collect every checked
 * state from the list. getView reuses recycled row views, keeping their child views in a holder
 * stored in the view's tag. One shared listener finds the bean for a toggled checkbox through the
 * position stored in that checkbox's tag.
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
import com.vallevan.vishal.weathersecure.bean.StateBean;

import java.util.ArrayList;

public class StateMultiselectionAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<StateBean> objects;
    /**
     * Reassigned on every getView call, so it points at the current row only during that call.
     */
    ViewHolder holder = null;

    /**
     * Keeps the caller's list, so the box flags set here are visible in the caller's beans.
     */
    public StateMultiselectionAdapter(Context ctx, ArrayList<StateBean> products) {
        this.ctx = ctx;
        objects = products;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    // пункт списка
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.multiselection_row, parent, false);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.txt = (TextView) view.findViewById(R.id.name_friend);
            holder.cbBuy = (CheckBox) view.findViewById(R.id.checkBox1);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StateBean p = getProduct(position);
        // A null state_name would throw here. toUpperCase uses the device's default locale.
        holder.txt.setText((p.state_name.toUpperCase()));
        // заполняем чекбокс
        holder.cbBuy.setOnCheckedChangeListener(myCheckChangList);
        // The tag is updated before setChecked. The change event that setChecked fires on a
        // recycled checkbox then writes p.box back to the current bean, not to the bean of the row
        // the view showed before.
        holder.cbBuy.setTag(position);
        holder.cbBuy.setChecked(p.box);
        return view;
    }

    // товар по позиции
    StateBean getProduct(int position) {
        return ((StateBean) getItem(position));
    }

    // содержимое корзины
    public ArrayList<StateBean> getBox() {
        // Builds a new list of the same bean objects, in list order. It is empty when nothing is
        // checked.
        ArrayList<StateBean> box = new ArrayList<StateBean>();
        for (StateBean p : objects) {
            // если в корзине
            if (p.box)
                box.add(p);
        }
        return box;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The tag holds the Integer boxed from the int position in getView.
            StateBean stateBean = getProduct((Integer) buttonView.getTag());
            stateBean.box = isChecked;


        }
    };

    private static class ViewHolder {
        public TextView txt = null;
        public CheckBox cbBuy = null;
    }


}
