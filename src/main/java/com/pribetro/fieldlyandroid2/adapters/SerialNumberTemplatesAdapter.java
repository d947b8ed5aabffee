/*
 * Lists serial number templates, showing each template's title in one text view. Each getView call
 * inflates a new item_serial_number_template row, fills it from the template that ArrayAdapter
 * holds at that position, and tags the row with its holder.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate;

import java.util.List;

public class SerialNumberTemplatesAdapter extends ArrayAdapter<SerialNumberTemplate> {

    protected LayoutInflater mInflater;

    private static class ViewHolder {
        TextView mTitleTextView;
    }

    public SerialNumberTemplatesAdapter(Context context, List<SerialNumberTemplate> templates) {
        // ArrayAdapter keeps this layout for its own default views, such as drop-down rows;
        // getView below inflates its rows itself.
        super(context, R.layout.item_serial_number_template, templates);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SerialNumberTemplate template = getItem(position);
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_serial_number_template, parent, false);

        // titleTextView comes from the com.pribetro.dev R class, not this package's R.
        holder.mTitleTextView = convertView.findViewById(com.pribetro.dev.R.id.titleTextView);
        holder.mTitleTextView.setText(template.getTitle());

        convertView.setTag(holder);

        return convertView;
    }
}
