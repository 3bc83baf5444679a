/*
 * Adapter that turns a list of Data_hindi objects into rows of the data_summary_hindi layout.
 * getView reuses a recycled row when one is offered, otherwise inflates one and caches its
 * TextViews in a ViewHolder kept as the row's tag, then copies date, time, area, status, facility
 * name and facility type from the item. Unlike Fatching_Data, date and time go into separate
 * views, so the layout needs both a date and a time id.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public  class Fatching_Data_hindi extends ArrayAdapter<Data_hindi> {
    private List<Data_hindi> data;
    private Activity activity;

    /**
     * The id and title passed to ArrayAdapter are not what getView uses for rows; it inflates
     * data_summary_hindi itself, and getItem reads from objects.
     */
    public Fatching_Data_hindi(Activity activity, int id, int title, List<Data_hindi> objects) {
        super(activity, id, title, objects);
        this.activity = activity;
    }

    private static class ViewHolder {

        private TextView duration;
        private TextView reporter_name;
        private TextView reporter_no;
        private TextView time1;

        private TextView date1;
        private TextView area;
        private TextView status;
        private TextView facility_name;
        private TextView facility_type;


        public ViewHolder(View v) {
            // Looked up here because getView fills date and time into two separate views.
            time1=(TextView)v.findViewById(R.id.time);
            date1 = (TextView)v.findViewById(R.id.date);
            area = (TextView)v.findViewById(R.id.area);
            status = (TextView)v.findViewById(R.id.status);
           facility_name = (TextView)v.findViewById(R.id.facility_name);
            facility_type = (TextView)v.findViewById(R.id.facility_type);

        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.data_summary_hindi, parent, false);
            holder = new ViewHolder(convertView);
            // The tag lets the else branch reuse these lookups; a convertView not made by this
            // adapter would fail the cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Data_hindi item = getItem(position);
        holder.date1.setText(item.getDate1());
        holder.time1.setText(item.getTime1());
        holder.area.setText(item.getArea());
        holder.status.setText(item.getStatus());

        holder.facility_name.setText(item.getFacility_name());

        holder.facility_type.setText(item.getFacility_type());
        Log.d("fac..type..in ftdatea","is.."+item.getFacility_type());
        holder.facility_name.setText(item.getFacility_name());

        return convertView;
    }

}
