/*
 * Shows a feed of player posts in a RecyclerView, where each row has the author, a timestamp, text
 * that can collapse to three lines, a photo grid, up to three comments with a button for the rest,
 * and a praise control. onBindViewHolder fills the plain fields, then bindComments, bindContent
 * and bindPhotos rebuild the nested lists and the text for the row's position. The expand state of
 * each position is kept in expandStates, so a recycled row comes back the way the user left it:
 * bindContent measures the text once, toggleExpand flips the state, and applyExpandState draws it.
 * Praise is sent to the server, and the post and row change only on success. Comment taps go to
 * the CommentClickListener given at construction.
 */
package com.lanlaro.ct.widget.playershow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.bean.playershow.PlayerShowCommitEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowEntity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerShowAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Posts in display order. Their indexes are the keys of expandStates and the positions passed
     * to the listeners.
     */
    private List<PlayerShowEntity> items = new ArrayList<>();
    private static final String TAG = "PLAYERSHOW";
    private CommentClickListener commentClickListener;
    /**
     * Maps an adapter position to one of the STATE_ values. A position with no entry has not been
     * measured yet.
     */
    private Map<Integer, Integer> expandStates = new HashMap<>();

    /**
     * STATE_NONE means the text fits in three lines and has no button. STATE_SHOW_MORE means it is
     * collapsed to three lines and the button says show more. STATE_HIDE means it is expanded and
     * the button says hide. Each state names what the button offers.
     */
    public static int STATE_NONE = 0;
    public static int STATE_SHOW_MORE = 1;
    public static int STATE_HIDE = 2;


    public PlayerShowAdapter2(Activity activity, CommentClickListener commentClickListener) {
        this.activity = activity;
        this.commentClickListener = commentClickListener;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends the posts and announces only the new range. For example, with 10 posts and 5 new
     * ones, positions 10 to 14 are inserted, and the saved expand states of positions 0 to 9 still
     * match their posts.
     */
    public void addItems(List<PlayerShowEntity> list) {
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * The expand states are cleared together with the list because they are keyed by position.
     * Without this, a new post at position 0 would inherit the collapse state of the old one.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }

        if (expandStates != null) {
            expandStates.clear();
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playershow, parent, false);
        return new PlayerShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The post is looked up by the holder's current adapter position, not by the position
        // argument.
        PlayerShowEntity playerShow = items.get(holder.getAdapterPosition());
        PlayerShowViewHolder viewHolder = (PlayerShowViewHolder) holder;

        bindShowImage(viewHolder);

        AppUtils.loadAvatar((BaseActivity) activity, playerShow.getAvatar(), viewHolder.avatar);


        viewHolder.name.setText(playerShow.getUserName());
        viewHolder.commentNum.setText(playerShow.getCommentNum() + "");
        viewHolder.likeNum.setText(playerShow.getPraiseNum() + "");
        viewHolder.time.setText(AppUtils.formatTimestamp(Long.valueOf(playerShow.getCtime())));

        // The sign icon appears only when getTop() is exactly 1.
        if (playerShow.getTop() == 1) {
            viewHolder.signIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.signIcon.setVisibility(View.GONE);
        }

        if (playerShow.isLike()) {
            viewHolder.likeIcon.setImageResource(R.mipmap.playershow_zaned);
        } else {
            viewHolder.likeIcon.setImageResource(R.mipmap.playershow_zan);
        }

        // Praise is sent only if the post is not liked at the moment of the tap. Once a success
        // sets isLike, further taps do nothing. The icon and the count both trigger it.
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerShow.isLike()) {
                    praise(holder.getAdapterPosition(), viewHolder);
                }
            }
        });

        viewHolder.likeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerShow.isLike()) {
                    praise(holder.getAdapterPosition(), viewHolder);
                }
            }
        });

        // Each helper looks up the post again by position and replaces the row's listeners and
        // nested adapters from the last bind.
        bindComments(viewHolder, holder.getAdapterPosition());
        bindContent(viewHolder, holder.getAdapterPosition());
        bindPhotos(viewHolder, holder.getAdapterPosition());
    }


    /**
     * Switches the row to the opposite state and stores it. For example, SHOW_MORE becomes 100
     * lines and is stored as HIDE, and HIDE goes back to 3 lines and is stored as SHOW_MORE.
     * STATE_NONE is left alone, so short text never gets a button.
     */
    public void toggleExpand(int position, int state, PlayerShowViewHolder holder) {

        if (state == STATE_HIDE) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
            expandStates.put(position, STATE_SHOW_MORE);
        } else if (state == STATE_SHOW_MORE) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);
            expandStates.put(position, STATE_HIDE);
        }

    }

    /**
     * The view and the model change only after the server confirms. The count is raised locally by
     * one, so 7 praises shows 8. On error only the server message is shown. The row's views change
     * only while it still shows the praised post, as the list may be cleared or the row recycled
     * before the reply.
     */
    public void praise(final int position, final PlayerShowViewHolder holder) {
        final PlayerShowEntity playerShow = items.get(position);
        ApiRequests.praisePlayerShow(playerShow.getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String queryInfo) {
                int likeNum = playerShow.getPraiseNum();
                int shown = holder.getAdapterPosition();
                if (shown != RecyclerView.NO_POSITION && items.get(shown) == playerShow) {
                    holder.likeIcon.setImageResource(R.mipmap.playershow_zaned);
                    holder.likeNum.setText(likeNum + 1 + "");
                }
                // The post is updated even when its row is no longer visible, so a later bind
                // shows the praised icon and the raised count.
                playerShow.setPraiseNum(likeNum + 1);
                playerShow.setLike(true);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void bindComments(final PlayerShowViewHolder holder, int position) {
        final PlayerShowEntity playerShowEntity = items.get(position);
        // Vertical scrolling is turned off, so the comment list does not scroll by itself and
        // moves with the outer feed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        holder.commentList.setLayoutManager(linearLayoutManager);
        // A new comment adapter is made on every bind. A tap on a comment reports the row's
        // comment icon, the post, the bound position and the tapped comment.
        final CommentAdapter commentAdapter = new CommentAdapter(activity, new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(PlayerShowCommitEntity comment) {
                commentClickListener.onCommentClick(holder.commentIcon, playerShowEntity, position, comment);
            }
        });
        holder.commentList.setAdapter(commentAdapter);

        if (playerShowEntity.getCommentList() != null && playerShowEntity.getCommentList().size() != 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // With more than three comments, only the first three are shown at first. For example,
            // with 5 comments, indexes 0 to 2 are shown, and the button appends 3 and 4 and then
            // hides itself.
            if (playerShowEntity.getCommentList().size() > 3) {
                commentAdapter.setComments(playerShowEntity.getCommentList().subList(0, 3));
                holder.moreCommentButton.setVisibility(View.VISIBLE);

                holder.moreCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.moreCommentButton.setVisibility(View.GONE);
                        commentAdapter.addComments(playerShowEntity.getCommentList().subList(3, playerShowEntity.getCommentList().size()));
                    }
                });

            } else {
                commentAdapter.setComments(playerShowEntity.getCommentList());
                holder.moreCommentButton.setVisibility(View.GONE);
            }
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        // The comment icon and the comment count both report the post with a null comment.
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClickListener.onCommentClick(holder.commentIcon, playerShowEntity, position, null);
            }
        });

        holder.commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClickListener.onCommentClick(holder.commentIcon, playerShowEntity, position, null);
            }
        });
    }

    public void bindContent(final PlayerShowViewHolder holder, final int position) {
        final PlayerShowEntity playerShowEntity = items.get(position);

        // -1 stands for "not measured yet" and is kept apart from the three stored states.
        int state = expandStates.get(position) != null ? expandStates.get(position) : -1;
        if (state == -1) {
            // The line count is only known after layout, so it is read in a one-shot pre-draw
            // listener that removes itself first. For example, text of 5 lines gives a count above
            // 3, so the row collapses to three lines with show more. Returning true lets this
            // frame draw.
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (holder.content.getLineCount() > 3) {
                        applyExpandState(STATE_SHOW_MORE, holder);
                        expandStates.put(position, STATE_SHOW_MORE);
                    } else {
                        applyExpandState(STATE_NONE, holder);
                        expandStates.put(position, STATE_NONE);
                    }
                    return true;
                }
            });
            // The limit is lifted before the text is set, so the layout measures every line and
            // not a count cut off by a limit left over from an earlier bind.
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(playerShowEntity.getContent());
        } else {
            // A state already known for this position is drawn directly, with no new measuring.
            applyExpandState(state, holder);
            holder.content.setText(playerShowEntity.getContent());
        }


        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first pre-draw stores a state, taps on the button do nothing.
                if (expandStates.get(position) != null) {
                    toggleExpand(position, expandStates.get(position), holder);
                }
            }
        });
    }

    /**
     * Draws a state without changing expandStates. 100 lines is used as the expanded limit.
     */
    public void applyExpandState(int state, PlayerShowViewHolder holder) {
        if (state == STATE_NONE) {
            holder.expandButton.setVisibility(View.GONE);
            holder.content.setMaxLines(100);
        } else if (state == STATE_SHOW_MORE) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
        } else if (state == STATE_HIDE) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);
        }
    }


    public void bindPhotos(PlayerShowViewHolder holder, int position) {
        PlayerShowEntity playerShowEntity = items.get(position);

        // The photo grid is hidden for a missing post or a post with no images.
        if (playerShowEntity == null || playerShowEntity.getImage().size() == 0) {
            holder.photoList.setVisibility(View.GONE);
        } else {
            holder.photoList.setVisibility(View.VISIBLE);
            // The column count is the image count capped at three. For example, 2 images give 2
            // columns, and 7 images give 3 columns over 3 rows.
            int spanCount = 3;
            if (playerShowEntity.getImage().size() < 3) {
                spanCount = playerShowEntity.getImage().size();
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.photoList.setLayoutManager(gridLayoutManager);
            // Holders are recycled, so the spacing decoration of an earlier bind, made for that
            // post's column count, is removed first. Adding one on every bind would stack the spacing.
            if (holder.photoList.getItemDecorationCount() > 0) {
                holder.photoList.removeItemDecorationAt(0);
            }
            holder.photoList.addItemDecoration(new GridSpacingItemDecoration(spanCount, AppUtils.dpToPx(activity, 5.0F), false));
            // The photo adapter gets the same column count. A tap opens a full-screen preview at
            // the tapped index, with the delete button hidden.
            PlayerShowPhotoListAdapter photoAdapter = new PlayerShowPhotoListAdapter(activity, new PlayerShowPhotoListAdapter.OnPhotoListClickListener() {
                @Override
                public void onPhotoClick(int position, ArrayList<String> photos) {
                    me.iwf.photopicker.PhotoPreview.builder()
                            .setPhotos(photos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }, spanCount);
            holder.photoList.setAdapter(photoAdapter);

            photoAdapter.addPhotos(playerShowEntity.getImage());
        }
    }

    private void bindShowImage(PlayerShowViewHolder viewHolder) {
        // The divider image is shown only when a theme is stored in AppPrefs.
        ThemeInfo themeInfo = AppPrefs.getInstance().getAppTheme();
        if (themeInfo != null) {
            viewHolder.showImage.setVisibility(View.VISIBLE);
            ThemeUtils.loadImage(activity, themeInfo.getImg_list().getShow(), viewHolder.showImage);
        } else {
            viewHolder.showImage.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view of item_playershow once at creation, so binds reuse the references.
     */
    static class PlayerShowViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView signIcon;
        TextView content;
        RecyclerView photoList;
        RecyclerView commentList;
        TextView positionText;
        ImageView likeIcon;
        TextView likeNum;
        ImageView commentIcon;
        TextView commentNum;

        LinearLayout commentLayout;
        TextView expandButton;
        TextView moreCommentButton;
        TextView time;
        ImageView showImage;

        public PlayerShowViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_playershow_icon);
            name = view.findViewById(R.id.tv_playershow_name);
            signIcon = view.findViewById(R.id.iv_playershow_sign);
            content = view.findViewById(R.id.tv_playershow_content);
            photoList = view.findViewById(R.id.rv_player_show_photo);
            commentList = view.findViewById(R.id.rv_player_show_commit);
            positionText = view.findViewById(R.id.tv_player_show_position);
            likeIcon = view.findViewById(R.id.iv_player_show_like);
            likeNum = view.findViewById(R.id.tv_player_show_like_num);
            commentIcon = view.findViewById(R.id.iv_player_show_commit);
            commentNum = view.findViewById(R.id.tv_player_show_commit_num);

            commentLayout = view.findViewById(R.id.ll_player_show_commit_layout);
            expandButton = view.findViewById(R.id.hide_show);
            moreCommentButton = view.findViewById(R.id.rv_player_show_commit_btn_more);

            time = view.findViewById(R.id.tv_playershow_time);
            showImage = view.findViewById(R.id.img_divide);
        }
    }

    /**
     * Receives the row's comment icon view, the post, its position at bind time, and the tapped
     * comment, or null when the comment icon or count was tapped.
     */
    public interface CommentClickListener {
        void onCommentClick(View view, PlayerShowEntity post, int parentPosition, PlayerShowCommitEntity commitEntity);
    }
}
