/*
 * Binds a list of customer records to cards in a RecyclerView, each card showing a name, a website
 * and up to four renewal dates. The constructor keeps the caller's list by reference, so
 * removeItem, restoreItem and getData all act on that same list. Binding hides each renewal row
 * whose date is empty and tints the card from the record's colour. Tapping a card opens
 * InsertUpdateCustomer with that customer's id and finishes the current screen.
 */
package com.brireto.notifyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brireto.notifyapp.Activity.InsertUpdateCustomer;
import com.brireto.notifyapp.Pojo.CustomerInformation;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    APIInterface apiInterface;

    private Context context;
    /**
     * The caller's list, not a copy, so outside edits must be followed by a notify call.
     */
    ArrayList<CustomerInformation> customerInformations;
    SharedPreferences pref;
    SharedPreferences sharedpreferences;
    public UserListAdapter(Context context, ArrayList<CustomerInformation> customerInformations) {
        this.context = context;
        this.customerInformations = customerInformations;
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_users, parent, false);


        return new UserListAdapter.ViewHolder(v);
    }




    @Override
    public void onBindViewHolder(UserListAdapter.ViewHolder holder, final int position) {


        // Each check sets visibility both ways because holders are recycled, so a row hidden for
        // an earlier item would otherwise stay hidden for one that has a date.
        if (customerInformations.get(position).getDomainrenewaldate().equals("")){
            holder.domain_tb.setVisibility(View.GONE);
        }else {

            holder.domain_tb.setVisibility(View.VISIBLE);
        }

        if (customerInformations.get(position).getSERVERRENEALDATE().equals("")){
            holder.server_tb.setVisibility(View.GONE);
        }else {

            holder.server_tb.setVisibility(View.VISIBLE);
        }
        if (customerInformations.get(position).getCERTIFICATERENEWALDATE().equals("")){
            holder.certification_tb.setVisibility(View.GONE);
        }else {

            holder.certification_tb.setVisibility(View.VISIBLE);
        }
        if (customerInformations.get(position).getHostrenewaldate().equals("")){
            holder.hostname_tb.setVisibility(View.GONE);
        }else {

            holder.hostname_tb.setVisibility(View.VISIBLE);
        }


        holder.txt_name.setText(customerInformations.get(position).getCustomername());
        holder.txt_website.setText(customerInformations.get(position).getWebsite());
        holder.txt_hostname.setText(customerInformations.get(position).getHostrenewaldate());
        holder.txt_domaindate.setText(customerInformations.get(position).getDomainrenewaldate());
        holder.txt_serverdate.setText(customerInformations.get(position).getSERVERRENEALDATE());
        holder.txt_certificate.setText(customerInformations.get(position).getCERTIFICATERENEWALDATE());


        holder.cvItemCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time, not the bound position, so the id
                // stays right after removeItem or restoreItem shift rows without a rebind. The
                // cast requires context to be an AppCompatActivity.
                context.startActivity(new Intent(context, InsertUpdateCustomer.class).putExtra("CustmerId",customerInformations.get(holder.getAdapterPosition()).getCustomerid().toString()));
                ((AppCompatActivity) context).finish();
            }
        });

        // An empty colour resets the card to white so a recycled card drops the previous tint. Any
        // other value must be one Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        if (customerInformations.get(position).getRowcolour().equals("")){
            holder.cvItemCustomer.setCardBackgroundColor(Color.WHITE);

        }else {
            holder.cvItemCustomer.setCardBackgroundColor(Color.parseColor(customerInformations.get(position).getRowcolour()));

        }



    }

    @Override
    public int getItemCount() {
        return customerInformations.size();
    }

    /**
     * position must be in 0..size-1. The list shrinks first so the count RecyclerView reads
     * afterwards already matches.
     */
    public void removeItem(int position) {
        customerInformations.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * position may be 0..size. Restoring at the index a removeItem call used puts the item back in
     * its old slot, e.g. remove index 2 of 5, then restore at 2.
     */
    public void restoreItem(CustomerInformation item, int position) {
        customerInformations.add(position, item);
        // notify item added by position
        notifyItemInserted(position);

    }

    /**
     * The live list, so changes made through it are not announced to RecyclerView.
     */
    public ArrayList<CustomerInformation> getData() {
        return customerInformations;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name;
        TextView txt_website;
        TextView txt_hostname;
        TextView txt_domaindate;
        TextView txt_serverdate;
        TextView txt_certificate;

        TableRow domain_tb;
        TableRow server_tb;
        TableRow certification_tb;
        TableRow hostname_tb;

        CardView cvItemCustomer;

        public ViewHolder(View itemView) {
            super(itemView);


            txt_name = itemView.findViewById(R.id.txt_name);
            txt_website = itemView.findViewById(R.id.txt_website);
            txt_hostname = itemView.findViewById(R.id.txt_hostname);
            txt_serverdate = itemView.findViewById(R.id.txt_serverdate);
            txt_domaindate = itemView.findViewById(R.id.txt_domaindate);
            txt_certificate = itemView.findViewById(R.id.txt_certificate);

            domain_tb = itemView.findViewById(R.id.domain_tb);
            server_tb = itemView.findViewById(R.id.server_tb);
            certification_tb = itemView.findViewById(R.id.certification_tb);
            hostname_tb = itemView.findViewById(R.id.hostname_tb);
            cvItemCustomer = itemView.findViewById(R.id.cvItemCustomer);



        }
    }


}
