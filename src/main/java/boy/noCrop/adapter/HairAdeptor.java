package boy.noCrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import boy.nsoft.photoeditor.R;

/** The strip of one sticker category: each drawable id of the array, in order. */
public class HairAdeptor extends RecyclerView.Adapter<HairAdeptor.ViewHolder> {
    private final Context context;
    private final int[] ids;
    private ItemCallClickLister clickListener;

    public HairAdeptor(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    public void setClickListener(ItemCallClickLister clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(ids[position]);
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onCallClick(view, getAdapterPosition());
            }
        }
    }
}
