/*
 * Shows a list of plain strings in a RecyclerView, one comment_commit_item row per string, with
 * the string placed in the row's name TextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;

import java.util.List;

/**
 * function: 评论提交适配器
 */
public class CommentCommitAdapter extends RecyclerView.Adapter<CommentCommitAdapter.CommentViewHolder> {
    private Context context;
    private List<String> commentList;


    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * only once the caller notifies the adapter.
     */
    public CommentCommitAdapter(Context context, List<String> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_commit_item, parent,false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        // The row text is the list element itself; a null element sets empty text.
        String commentName = commentList.get(position);
        holder.nameView.setText(commentName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return commentList == null ? 0 : commentList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.comment_item_name);
        }
    }

}
