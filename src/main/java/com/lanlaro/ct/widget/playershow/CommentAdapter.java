/*
 * Lists a post's comments from one in-memory list that setComments replaces and addComments
 * extends. Each row is bound to a nickname and a text, and its tap passes the tapped comment to
 * OnCommentClickListener.
 */
package com.lanlaro.ct.widget.playershow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.playershow.PlayerShowCommitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one post: the writer's nickname and the text. A tap on a row hands that comment
 * to the listener, which replies to its writer.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private OnCommentClickListener listener;
    private List<PlayerShowCommitEntity> comments = new ArrayList<>();

    public CommentAdapter(Activity activity, OnCommentClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Empties the list and reuses addComments, so the new comments are inserted from position 0.
     */
    public void setComments(List<PlayerShowCommitEntity> list) {
        comments.clear();
        addComments(list);
    }

    /**
     * Appends after the comments already shown.
     */
    public void addComments(List<PlayerShowCommitEntity> list) {
        // The insert range starts at the old size: 20 comments shown plus 10 new ones notify
        // positions 20 to 29.
        int size = comments.size();
        comments.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_playershow_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        PlayerShowCommitEntity comment = comments.get(position);
        // The colon is appended here, so the nickname view reads "name:" ahead of the comment
        // text.
        holder.nickname.setText(comment.getNickname() + ":");
        holder.content.setText(comment.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so the row resolves to the comment it currently shows.
                listener.onCommentClick(comments.get(viewHolder.getAdapterPosition()));
            }
        });
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        TextView content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.comment_nickname);
            content = itemView.findViewById(R.id.comment_content);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(PlayerShowCommitEntity comment);
    }
}
