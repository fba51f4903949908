/*
 * Feeds a RecyclerView with app logos. onCreateViewHolder inflates custommoreapp into a ViewHolder
 * that keeps a reference to its image view. onBindViewHolder then has Picasso fetch the logo of
 * the AppList at that position into it, and the item count tracks the size of the given list.
 */
package elberex.photo.frame.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import elberex.photo.frame.Model.AppList;
import elberex.photo.frame.R;

import java.util.List;

public class Moreappadapter extends RecyclerView.Adapter<Moreappadapter.ViewHolder> {
    private List<AppList> list_model;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreimage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.moreimage = (ImageView) itemView.findViewById(R.id.moreimage);
        }
    }

    public Moreappadapter(Context applicationContext, List<AppList> list_model) {
        this.list_model = list_model;
        this.context = applicationContext;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to RecyclerView to add the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custommoreapp, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Picasso loads asynchronously and replaces any earlier request on a recycled image view.
        Picasso.get().load(this.list_model.get(position).getApp_logo()).into(holder.moreimage);
    }

    public int getItemCount() {
        return this.list_model.size();
    }
}
