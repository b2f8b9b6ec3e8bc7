/*
 * Keeps a growing list of post entities and binds each row: the theme divider image, avatar, name,
 * formatted time, a sign image, collapsible content text and a three-column photo grid. Collapse
 * state is shared through expandStates, keyed by adapter position. It is unset on first bind, set
 * by a pre-draw line count, then flipped between three lines and full text by the toggle. likePost
 * and bindComments read the same entity list by position, so their position argument must index
 * the current list.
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

public class PlayerShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // --------- CONSTANTS ---------
    private static final String TAG = "PLAYERSHOW";

    // --------- 自定义列表 ----------
    private List<PlayerShowEntity> entities = new ArrayList<>();

    private OnCommitActionListener commitListener;

    private Activity activity;

    /**
     * Maps adapter position to a STATE_* value. A missing key means the text has not been measured
     * yet, which bindContent reads as -1. Keys are positions, not post ids, so a cleared or
     * reordered list needs this map cleared too.
     */
    private Map<Integer, Integer> expandStates = new HashMap<>();

    public PlayerShowAdapter(Activity activity, OnCommitActionListener listener) {
        this.activity = activity;
        this.commitListener = listener;
    }

    /**
     * The values 0 to 2 are the only collapse states stored in expandStates. bindContent uses -1
     * locally for "not measured yet".
     */
    public static int STATE_SHORT = 0;       //内容较短 显示全部
    public static int STATE_SHOW_MORE = 1;   //内容较长 点击显示更多
    public static int STATE_HIDE = 2;        //展开状态   点击隐藏

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Notifies only the new range, starting at the old size, so existing rows keep their views.
     * For example, 10 rows plus 5 fetched gives notifyItemRangeInserted(10, 5).
     */
    public void appendEntities(List<PlayerShowEntity> fromNetworkEntityList) {
        int startSize = entities.size();
        entities.addAll(fromNetworkEntityList);
        notifyItemRangeInserted(startSize, fromNetworkEntityList.size());
    }

    /**
     * expandStates is cleared along with the entities. Otherwise a new post landing at position 0
     * would inherit the collapse state of the old post at position 0.
     */
    public void clearAll() {
        if (entities != null) {
            entities.clear();
        }
        if (expandStates != null) {
            expandStates.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * The divider shows the stored theme's show image. Without a theme it is set to GONE, so a
     * recycled row does not keep a previous image.
     */
    private void bindThemeImage(PlayerShowViewHolder holder) {
        ThemeInfo themeInfo = AppPrefs.getInstance().getAppTheme();
        if (themeInfo != null) {
            holder.divider.setVisibility(View.VISIBLE);
            ThemeUtils.loadImage(activity, themeInfo.getImg_list().getShow(), holder.divider);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Sets views only, and callers store the state in expandStates themselves. 100 max lines is
     * the full-text case and 3 the collapsed case. A value other than the three states leaves the
     * views unchanged.
     */
    public void applyContentState(int state, PlayerShowViewHolder holder) {
        if (state == STATE_SHORT) {
            holder.hideShowToggle.setVisibility(View.GONE);
            holder.content.setMaxLines(100);
        } else if (state == STATE_SHOW_MORE) {
            holder.hideShowToggle.setVisibility(View.VISIBLE);
            holder.hideShowToggle.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
        } else if (state == STATE_HIDE) {
            holder.hideShowToggle.setVisibility(View.VISIBLE);
            holder.hideShowToggle.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);
        }
    }

    //切换显示隐藏
    public void toggleContentLines(int position, int expandState,
                                   PlayerShowViewHolder holder) {

        // Flips between the two long-text states and records the new one under the position.
        // STATE_SHORT and unknown values fall through with no change, so calling this for a short
        // post does nothing.
        if (expandState == STATE_HIDE) {
            holder.hideShowToggle.setVisibility(View.VISIBLE);
            holder.hideShowToggle.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
            expandStates.put(position, STATE_SHOW_MORE);
        } else if (expandState == STATE_SHOW_MORE) {
            holder.hideShowToggle.setVisibility(View.VISIBLE);
            holder.hideShowToggle.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);
            expandStates.put(position, STATE_HIDE);
        }
    }

    //点赞逻辑 成功后切换图标 点赞数+1 更新集合数据
    public void likePost(int position, PlayerShowViewHolder holder) {

        // The count is read from the entity when the response arrives. The entity is updated, and
        // the views too while the row still shows that post (the feed may have been cleared or the
        // row recycled meanwhile), so the held data matches what is shown.
        final PlayerShowEntity entity = entities.get(position);
        ApiRequests.praisePlayerShow(entity.getId(), new RequestListener() {

            @Override
            public void onSuccess(int code, String msg, String data) {
                // The count is read when the response arrives, not at tap time, so the +1 applies
                // to the entity's current value. For example, 7 becomes 8 in both the view and the
                // entity.
                int likeNum = entity.getPraiseNum();
                int shown = holder.getAdapterPosition();
                if (shown != RecyclerView.NO_POSITION && entities.get(shown) == entity) {
                    holder.likeIcon.setImageResource(R.mipmap.playershow_zaned);
                    holder.likeNum.setText(likeNum + 1 + "");
                }

                entity.setPraiseNum(likeNum + 1);
                entity.setLike(true);
            }

            @Override
            public void onError(int errcode, String message) {
                // On error only a toast appears; the entity and the views keep their previous
                // values.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //显示评论
    public void bindComments(final PlayerShowViewHolder holder, int position) {

        final PlayerShowEntity entity = entities.get(position);

        // Vertical scrolling is switched off, so the nested comment list does not scroll by itself
        // and scrolling is left to the outer list.
        LinearLayoutManager commitLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        holder.commentList.setLayoutManager(commitLayoutManager);

        // A new CommentAdapter is created on every call, so comments from a recycled row's
        // previous post are never carried over.
        final CommentAdapter commentAdapter = new CommentAdapter(activity,
                new CommentAdapter.OnCommentClickListener() {
                    @Override
                    public void onCommentClick(PlayerShowCommitEntity entity) {
                    }
                });
        holder.commentList.setAdapter(commentAdapter);

        // A null or empty comment list hides the whole comment block.
        if (entity.getCommentList() == null || entity.getCommentList().size() == 0) {
            holder.commitLayout.setVisibility(View.GONE);
        } else {
            holder.commitLayout.setVisibility(View.VISIBLE);
            // With more than three comments, the first three are shown and the rest are appended
            // on tap. For example, with 5 comments, subList(0, 3) is shown first and subList(3, 5)
            // adds the last 2. The button hides itself on tap, so the remainder is added only
            // once.
            if (entity.getCommentList().size() > 3) {
                commentAdapter.addComments(entity.getCommentList().subList(0, 3));
                holder.moreCommentsButton.setVisibility(View.VISIBLE);
                holder.moreCommentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.moreCommentsButton.setVisibility(View.GONE);
                        commentAdapter.addComments(entity.getCommentList().subList(3,
                                entity.getCommentList().size()));
                    }
                });
            } else {
                commentAdapter.addComments(entity.getCommentList());
                // Hidden explicitly because a recycled holder may still show the button from a
                // post with more comments.
                holder.moreCommentsButton.setVisibility(View.GONE);
            }
        }

        holder.commitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.commitNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //显示内容
    public void bindContent(final PlayerShowViewHolder holder, final int position) {

        final PlayerShowEntity entity = entities.get(position);

        // -1 marks a position whose state has not been decided yet.
        int expandState = -1;

        if (expandStates.get(position) != null) {
            expandState = expandStates.get(position).intValue();
        }

        if (expandState == -1) {
            // The line count is only known after layout, so the decision waits for the first
            // pre-draw. The listener removes itself first so it runs once. More than three lines
            // gives STATE_SHOW_MORE and cuts the text to 3 lines; otherwise it gives STATE_SHORT.
            // The result is stored under the bind-time position, and returning true lets the frame
            // draw. For example, a 5-line post is stored as 1 and shows 3 lines.
            holder.content.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (holder.content.getLineCount() > 3) {
                                applyContentState(STATE_SHOW_MORE, holder);
                                expandStates.put(position, STATE_SHOW_MORE);
                            } else {
                                applyContentState(STATE_SHORT, holder);
                                expandStates.put(position, STATE_SHORT);
                            }
                            return true;
                        }
                    });

            // measure the full text first, the state is decided before drawing
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(entity.getContent());
        } else {
            // A known state is applied directly with no measurement, so re-binding keeps the
            // user's expanded or collapsed choice.
            applyContentState(expandState, holder);
            holder.content.setText(entity.getContent());
        }

        holder.hideShowToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the state stored at click time rather than at bind time, because earlier
                // toggles change it. Before measurement has stored a value, a click does nothing.
                if (expandStates.get(position) != null) {
                    toggleContentLines(position, expandStates.get(position).intValue(), holder);
                }
            }
        });
    }


    //绑定照片
    public void bindPhotos(final PlayerShowViewHolder holder, final int position) {

        PlayerShowEntity entity = entities.get(position);

        // A post with an empty image list hides the grid; visibility is set on both branches for
        // recycled rows.
        if (entity != null && entity.getImage().size() != 0) {
            holder.photoList.setVisibility(View.VISIBLE);
            GridLayoutManager photoLayoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            holder.photoList.setLayoutManager(photoLayoutManager);

            // Holders are reused, so adding the spacing decoration on every bind would stack
            // spacing. It is added only when none exists yet.
            if (holder.photoList.getItemDecorationCount() == 0) {
                GridSpacingItemDecoration gridSpacingItemDecoration =
                        new GridSpacingItemDecoration(3, AppUtils.dpToPx(activity, 5.0F), false);
                holder.photoList.addItemDecoration(gridSpacingItemDecoration);
            }

            // A fresh photo adapter is built with view type 3 on each bind. A tap opens a preview
            // at the tapped index over the URL list the photo adapter supplies, with the delete
            // button off.
            PlayerShowPhotoAdapter photoAdapter = new PlayerShowPhotoAdapter(activity,
                    new PlayerShowPhotoAdapter.OnPhotoClickListener() {
                        @Override
                        public void onPhotoClick(int position, ArrayList<String> photos) {
                            me.iwf.photopicker.PhotoPreview.builder().setPhotos(photos).setCurrentItem(position)
                                    .setShowDeleteButton(false).start(activity);
                        }
                    }, 3);

            holder.photoList.setAdapter(photoAdapter);
            photoAdapter.addPhotos(entity.getImage());
        } else {
            holder.photoList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {

        // The entity is looked up by getAdapterPosition. The same value is passed to bindContent
        // and bindPhotos, so expandStates keys and the entity lookups use one index.
        PlayerShowEntity entity = entities.get(viewHolder.getAdapterPosition());
        final PlayerShowViewHolder holder = (PlayerShowViewHolder) viewHolder;

        // 显示头像
        bindThemeImage(holder);
        // The stored activity is cast to BaseActivity for loadAvatar, so the adapter must be built
        // with one, or this cast throws ClassCastException.
        AppUtils.loadAvatar((BaseActivity) activity, entity.getAvatar(), holder.icon);

        // 显示姓名
        holder.name.setText(entity.getUserName());

        // 显示日期
        holder.time.setText(AppUtils.formatTimestamp(Long.valueOf(entity.getCtime())));

        // A getTop() of 1 shows the sign; any other value hides it, so a recycled row does not
        // keep it.
        if (entity.getTop() == 1) {
            holder.sign.setVisibility(View.VISIBLE);
        } else {
            holder.sign.setVisibility(View.GONE);
        }

        // 显示内容
        bindContent(holder, viewHolder.getAdapterPosition());

        // 显示图片
        bindPhotos(holder, viewHolder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_playershow, parent, false);
        return new PlayerShowViewHolder(root);
    }

    /**
     * Resolves each row view once by id when the holder is created, so binds reuse the same
     * references.
     */
    static class PlayerShowViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name;

        ImageView sign;

        TextView time;

        TextView content;

        RecyclerView photoList;

        RecyclerView commentList;

        TextView hideShowToggle;

        TextView position;

        ImageView likeIcon;

        TextView likeNum;

        ImageView commitIcon;

        TextView commitNum;

        LinearLayout commitLayout;

        TextView moreCommentsButton;

        ImageView divider;


        public PlayerShowViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_playershow_icon);
            name = itemView.findViewById(R.id.tv_playershow_name);
            sign = itemView.findViewById(R.id.iv_playershow_sign);
            content = itemView.findViewById(R.id.tv_playershow_content);
            photoList = itemView.findViewById(R.id.rv_player_show_photo);
            commentList = itemView.findViewById(R.id.rv_player_show_commit);
            position = itemView.findViewById(R.id.tv_player_show_position);
            likeIcon = itemView.findViewById(R.id.iv_player_show_like);
            likeNum = itemView.findViewById(R.id.tv_player_show_like_num);
            commitIcon = itemView.findViewById(R.id.iv_player_show_commit);
            commitNum = itemView.findViewById(R.id.tv_player_show_commit_num);
            commitLayout = itemView.findViewById(R.id.ll_player_show_commit_layout);
            hideShowToggle = itemView.findViewById(R.id.hide_show);
            moreCommentsButton = itemView.findViewById(R.id.rv_player_show_commit_btn_more);
            time = itemView.findViewById(R.id.tv_playershow_time);
            divider = itemView.findViewById(R.id.img_divide);
        }
    }

    /**
     * The type of callback the constructor takes; it receives the tapped view, the post, an action
     * code and a comment being replied to.
     */
    public interface OnCommitActionListener {
        void onCommitAction(View view, PlayerShowEntity post, int action, PlayerShowCommitEntity
                replyCommitEntity);
    }

}
