package boy.noCrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import boy.noCrop.activity.MirrorActivity;
import boy.nsoft.photoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/** The mirror strip: one entry per effect flag, each showing the picture under its label. */
public class MirrorGridAdapter extends RecyclerView.Adapter<MirrorGridAdapter.ViewHolder> {
    private final MirrorActivity activity;
    private final ArrayList<Boolean> effects;
    private final String imgPath;
    private final String[] labels;

    public MirrorGridAdapter(MirrorActivity activity, ArrayList<Boolean> effects, String imgPath) {
        this.activity = activity;
        this.effects = effects;
        this.imgPath = imgPath;
        this.labels = activity.getResources().getStringArray(R.array.mirror_labels);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_mirror, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(labels[position]);
        Glide.with(activity).load(imgPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_mirror_item);
            label = itemView.findViewById(R.id.tv_mirror_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            activity.setImage(getAdapterPosition());
        }
    }
}
