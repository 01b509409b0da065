/*
 * Shows one speech post with its comments and lets the user like it, comment or reply, report it,
 * or delete it when allowed. onCreate reads speechId and topicTitle from the intent extras, builds
 * the views and requests the detail. detailCallback then stores userId, likeCount, isBanned and
 * deleteAllowed and fills the header and the comment list. Likes change the UI at once and are
 * reverted if the request fails. A successful comment reloads the detail and sends local
 * broadcasts carrying the speech id. The reply target, the send button state and the
 * scroll-to-bottom flag are fields shared by the listeners and the callbacks.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.PersonActivity;
import com.didichuxing.drivercommunity.app.ReportActivity;
import com.didichuxing.drivercommunity.model.ImageItem;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.SpeechDetailData;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.GridViewForListView;
import com.didichuxing.drivercommunity.view.DimPopupWindow;
import com.didichuxing.drivercommunity.widget.adaption.CommentAdapter;
import com.didichuxing.drivercommunity.widget.adaption.ImageAdapter;
import com.garmetro.wave.photopicker.PhotoPreview;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;

/**
 * 说说详情Activity
 */
public class SpeechDetailActivity extends BaseActivity {

  /**
   * These eight fields are assigned from these layout ids by the view binder, and are set to null
   * again when it unbinds.
   */
  @Bind(R.id.comment_listview)
  ListView mCommentListView;
  @Bind(R.id.comment_input)
  EditText mCommentInput;
  @Bind(R.id.comment_send)
  Button mBtnSend;

  @Bind(R.id.speech_detail_layout)
  RelativeLayout mSpeechDetailLL;
  @Bind(R.id.comment_input_layout)
  RelativeLayout mCommentInputLayout;
  @Bind(R.id.speech_detail_empty_view)
  EmptyViewLayout mEmptyView;
  @Bind(R.id.comment_input_up)
  RelativeLayout mCommentUpView;
  @Bind(R.id.comment_input_default)
  RelativeLayout mCommentDefaultView;

  /**
   * The header views are found inside headView by initHeadView, not in the activity layout.
   */
  private RelativeLayout commentNoticeLayout;
  private ImageView likeIcon;
  private ImageView speechSingleImg;
  private TextView driverName;
  private TextView driverCompany;
  private TextView speechContent;
  private GridViewForListView speechImgs;
  private TextView publishTime;
  private TextView likeNumView;
  private TextView commentNumView;

  private CircleImageView driverPhoto;
  private View headView;
  private DimPopupWindow moreMenu;
  private CommentAdapter commentAdapter;
  private ArrayList<SpeechDetailData.CommentItem> commentList;

  private String speechId;
  private String topicTitle;
  private String commentContent;
  /**
   * likeEnabled is false while a like request is pending. Taps on the like icon are ignored until
   * likeCallback sets it back to true.
   */
  private boolean likeEnabled = true;
  /**
   * A likeState of -1 means not liked, and any other value shows the selected icon. likeCount
   * mirrors the number shown and is changed locally by toggleLikeUi.
   */
  private int likeState;
  private int likeCount;
  /**
   * An isBanned of 0 allows commenting, and a deleteAllowed of 1 shows the delete menu entry. Both
   * come from the last detail response.
   */
  private int isBanned;
  private int deleteAllowed;
  /**
   * A replyToUid of "0" sends a plain comment. When replying, it holds the commenter's id.
   */
  private String replyToUid = "0";
  private String userId;
  /**
   * Set when send is tapped and cleared once a reload has scrolled the list.
   */
  private boolean scrollToBottom = false; // 是否需要滚动回底部

  @Override
  public int getContentViewLayout() {
    return R.layout.activity_speech_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getExtras() is used directly, so the starting intent must carry extras. speechId is the key
    // for every request on this screen.
    speechId = getIntent().getExtras().getString("speechId");
    topicTitle = getIntent().getExtras().getString("topicTitle");

    // Views are built before the load starts, so detailCallback finds the header views and the
    // adapter ready.
    initViews();
    showLoading();
    loadDetail();
  }

  /**
   * 初始化界面
   */
  private void initViews() {
    // The title shows the passed topicTitle until bindDetail replaces it with the one from the
    // server.
    setTitleHasBack(topicTitle);
    setTitleRightBtn(R.drawable.btn_more_selector, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showMoreMenu();
      }
    });

    // The collapsed input bar shows first. Tapping it calls showCommentInput, which swaps it for
    // the editable bar.
    mCommentUpView.setVisibility(View.GONE);
    mCommentDefaultView.setVisibility(View.VISIBLE);
    mCommentDefaultView.setOnClickListener(clickListener);

    // The header is added before setAdapter, an order that older ListView versions require.
    initHeadView();
    commentList = new ArrayList<>();
    commentAdapter = new CommentAdapter(SpeechDetailActivity.this, commentList);
    mCommentListView.setAdapter(commentAdapter);
    commentAdapter.setCommentItemClickListener(commentItemClickListener);
    mBtnSend.setOnClickListener(clickListener);
    mEmptyView.setReloadClickListener(clickListener);
    mCommentInput.addTextChangedListener(commentTextWatcher);
    // commentContent is still null here, so the send button starts disabled.
    updateSendButton();
  }

  /**
   * Fills the header from one response. The size of imgList picks the layout: exactly one image
   * shows the single image view, more than one fills the grid, and zero hides both. speechImgList
   * must be non-null, because size() is called on it.
   */
  private void bindDetail(final SpeechDetailData detailData) {
    setTitleHasBack(detailData.topicTitle);
    final ArrayList<ImageItem> imgList = detailData.speechImgList;
    Glide.with(this).load(detailData.userImg).dontAnimate().placeholder(R.drawable.default_user).into(driverPhoto);
    driverName.setText(detailData.userName);
    driverCompany.setText(detailData.company);
    if (TextUtils.isEmpty(detailData.speechContent)) {
      speechContent.setVisibility(View.GONE);
    } else {
      speechContent.setVisibility(View.VISIBLE);
      speechContent.setText(detailData.speechContent);
    }

    publishTime.setText(detailData.speechDate);
    likeNumView.setText(String.valueOf(detailData.likeNum));
    commentNumView.setText(detailData.commentNum);

    likeState = detailData.likeState;
    // -1 is the not-liked state, and any other value counts as liked.
    if (likeState == -1) {
      likeIcon.setImageResource(R.drawable.icon_like_unselected);
    } else {
      likeIcon.setImageResource(R.drawable.icon_like_selected);
    }

    if (imgList.size() == 1) {
      speechImgs.setVisibility(View.GONE);
      speechSingleImg.setVisibility(View.VISIBLE);
      // The header shows the thumbnail, while the tap preview opens imgUrl, the full image.
      Glide.with(this).load(imgList.get(0).thumbUrl).dontAnimate().placeholder(R.drawable.single_image_default)
          .error(R.drawable.single_image_default).into(speechSingleImg);

      speechSingleImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> urlList = new ArrayList<>();

          urlList.add(imgList.get(0).imgUrl);

          PhotoPreview.builder().setPhotos(urlList).setShowDeleteButton(false).setCurrentItem(0)
              .start(SpeechDetailActivity.this);
        }
      });
    } else if (detailData.speechImgList.size() > 1) { // 两张图片以上
      speechImgs.setVisibility(View.VISIBLE);
      speechSingleImg.setVisibility(View.GONE);
      ImageAdapter imgAdapter = new ImageAdapter(SpeechDetailActivity.this, imgList);
      speechImgs.setAdapter(imgAdapter);
      speechImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The URL list is rebuilt on each tap, and the preview opens at the tapped position. For
          // example, tapping the third of four images opens index 2.
          ArrayList<String> urlList = new ArrayList<>();
          for (int i = 0; i < imgList.size(); i++) {
            urlList.add(imgList.get(i).imgUrl);
          }
          PhotoPreview.builder().setPhotos(urlList).setCurrentItem(position).setShowDeleteButton(false)
              .start(SpeechDetailActivity.this);
        }
      });
    } else { // 没有图片
      speechImgs.setVisibility(View.GONE);
      speechSingleImg.setVisibility(View.GONE);
    }
  }

  /**
   * 初始化头部视图
   */
  private void initHeadView() {
    headView = getLayoutInflater().inflate(R.layout.comment_list_head, null);
    driverPhoto = (CircleImageView) headView.findViewById(R.id.driver_photo);
    driverPhoto.setOnClickListener(clickListener);

    driverName = (TextView) headView.findViewById(R.id.driver_name);
    driverName.setOnClickListener(clickListener);

    driverCompany = (TextView) headView.findViewById(R.id.driver_company);

    speechContent = (TextView) headView.findViewById(R.id.speech_content);

    speechSingleImg = (ImageView) headView.findViewById(R.id.speech_single_img);
    speechImgs = (GridViewForListView) headView.findViewById(R.id.speech_imgs);

    publishTime = (TextView) headView.findViewById(R.id.publish_time);

    likeNumView = (TextView) headView.findViewById(R.id.like_num);
    likeIcon = (ImageView) headView.findViewById(R.id.like_icon);

    commentNumView = (TextView) headView.findViewById(R.id.comment_num);
    commentNoticeLayout = (RelativeLayout) headView.findViewById(R.id.comment_notice_layout);

    // This guard keeps a second header from being added if initHeadView runs again on the same
    // list view.
    if (mCommentListView.getHeaderViewsCount() <= 0) {
      // Passing false for isSelectable keeps the header out of item selection.
      mCommentListView.addHeaderView(headView, null, false);
    }

    likeIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blocks a second like request while one is still pending.
        if (likeEnabled) {
          likeSpeech();
        }
      }
    });
  }

  /**
   * 显示评论输入框
   */
  private void showCommentInput() {
    // Swaps the collapsed bar for the editable one, moves focus to the field and toggles the soft
    // keyboard.
    mCommentDefaultView.setVisibility(View.GONE);
    mCommentUpView.setVisibility(View.VISIBLE);
    mCommentInput.requestFocus();
    mCommentInput.setFocusable(true);
    mCommentInput.setFocusableInTouchMode(true);
    showSoftKeyboard();
  }

  /**
   * 重置评论输入框
   */
  private void resetCommentInput() {
    // Setting the text to "" fires the text watcher, which empties commentContent and disables
    // send. The reply target goes back to a plain comment.
    mCommentInput.setHint(R.string.comment_hint);
    mCommentInput.setText("");
    replyToUid = "0";
  }

  /**
   * Send is enabled only when the trimmed text is non-empty, so input made only of spaces cannot
   * be sent.
   */
  private void updateSendButton() {
    if (TextUtils.isEmpty(commentContent)) {
      mBtnSend.setEnabled(false);
      mBtnSend.setBackgroundResource(R.drawable.btn_comment_send_bg_light);
    } else {
      mBtnSend.setEnabled(true);
      mBtnSend.setBackgroundResource(R.drawable.btn_comment_send_bg);
    }
  }
  ////////////////////////////////////////////////////
  ///// 请求接口
  ////////////////////////////////////////////////////

  /**
   * 发表评论
   */
  private void sendComment() {
    // The reply target, speech id and trimmed text are sent together. replyToUid returns to "0"
    // whenever the input is reset.
    AnswerApi.addComment(speechId, replyToUid, commentContent, commentCallback);
  }

  /**
   * 显示更多菜单
   */
  private void showMoreMenu() {
    // Tapping the title button while the menu is showing closes the menu.
    if (moreMenu != null && moreMenu.isShowing()) {
      moreMenu.dismiss();
    } else {
      // The popup is built once and reused. The delete entry's visibility is refreshed from
      // deleteAllowed each time it is shown.
      if (moreMenu == null) {
        View view = View.inflate(this, R.layout.more_menu, null);
        final TextView report = (TextView) view.findViewById(R.id.report);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView delete = (TextView) view.findViewById(R.id.delete);

        if (deleteAllowed == 1) {
          delete.setVisibility(View.VISIBLE);
        } else {
          delete.setVisibility(View.GONE);
        }

        // The menu stays open behind the dialog and is closed only after the delete is confirmed.
        delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showDeleteDialog();
          }
        });

        report.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            moreMenu.dismiss();
            openReport();
          }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            moreMenu.dismiss();
          }
        });
        // The popup is full width, wraps its height and is focusable. It is anchored at the bottom
        // left of the root layout, with no offset.
        moreMenu = new DimPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            true);
        moreMenu.setAnimationStyle(R.style.MoreMenu);
        moreMenu.initPopup(this, null);
      }
      moreMenu.getContentView().findViewById(R.id.delete).setVisibility(deleteAllowed == 1 ? View.VISIBLE : View.GONE);
      moreMenu.showAtLocation(mSpeechDetailLL, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }
  }

  /**
   * The confirm button closes the dialog, sends the delete request and closes the menu.
   * deleteCallback finishes the activity when the delete succeeds. The cancel button passes a null
   * listener.
   */
  private void showDeleteDialog() {
    final WaveDialog dialog = new WaveDialog(SpeechDetailActivity.this);

    dialog.setDesc(getString(R.string.delete_content));
    dialog.addButtons(new WaveDialog.DialogButton() {
      @Override
      public WaveDialog.ButtonType getType() {
        return WaveDialog.ButtonType.POSITIVE;
      }

      @Override
      public String getText() {
        return getString(R.string.confirm);
      }

      @Override
      public View.OnClickListener getListener() {
        return new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            AnswerApi.deleteSpeech(speechId, deleteCallback);
            moreMenu.dismiss();
          }
        };
      }
    }, new WaveDialog.DialogButton() {
      @Override
      public WaveDialog.ButtonType getType() {
        return WaveDialog.ButtonType.NEGATIVE;
      }

      @Override
      public String getText() {
        return getString(R.string.cancel);
      }

      @Override
      public View.OnClickListener getListener() {
        return null;
      }
    });
    dialog.show();

  }

  private void openReport() {
    Intent intent = new Intent(SpeechDetailActivity.this, ReportActivity.class);
    // The speech id is passed to ReportActivity as the reported item's id.
    intent.putExtra("infoId", speechId);
    intent.putExtra("infoType", 0);
    startActivity(intent);
  }
  ////////////////////////////////////////////////////
  ///// 界面交互
  ////////////////////////////////////////////////////

  /**
   * 给帖子点赞，包含取消点赞
   */
  private void likeSpeech() {
    // Taps are disabled first. The request sends the opposite of the current state: 1 when
    // likeState is -1, otherwise -1. toggleLikeUi then updates the icon and count without waiting
    // for the reply. The action is read from likeState before toggleLikeUi flips it, so swapping
    // these two calls would send the wrong action.
    likeEnabled = false;
    AnswerApi.like((likeState == -1) ? 1 : -1, 0, speechId, likeCallback);
    toggleLikeUi();
  }

  /**
   * 点赞后立即更新点赞按钮的UI，无需等到服务器返回数据
   */
  private void toggleLikeUi() {
    // Each call flips the state and moves the count by one, so a second call restores the earlier
    // display. For example, 5 not liked becomes 6 liked, and a failure turns it back into 5 not
    // liked.
    if (likeState == -1) { // 没有点赞
      likeState = 1;
      likeIcon.setImageResource(R.drawable.icon_like_selected);
      likeNumView.setText(String.valueOf(++likeCount));
      // 播放点赞动画
      likeIcon.startAnimation(AnimationUtils.loadAnimation(SpeechDetailActivity.this, R.anim.like));
    } else { // 点赞过，取消赞
      likeState = -1;
      likeNumView.setText(String.valueOf(--likeCount));
      likeIcon.setImageResource(R.drawable.icon_like_unselected);
    }
  }

  /**
   * 载入帖子详情数据
   */
  private void loadDetail() {
    // The same request and callback serve the first load, the reload after a comment and the retry
    // from the empty view.
    AnswerApi.getSpeechDetail(speechId, detailCallback);
  }

  /**
   * 打开软键盘
   */
  private void showSoftKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is toggled rather than forced, so it opens when it is currently hidden.
    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 关闭软键盘，重置评论输入框
   */
  private void hideSoftKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    if (inputMethodManager != null) {
      // Uses the focused view's window token. onTouchEvent checks that a focused view exists
      // before it calls this method.
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    // Each time the keyboard closes, the input text and the reply target are cleared too.
    resetCommentInput();
  }

  ////////////////////////////////////////////////////
  ///// 回调接口
  ////////////////////////////////////////////////////

  private ApiCallback<SpeechDetailData> detailCallback = new ApiCallback<SpeechDetailData>() {
    @Override
    public Object getData() {
      return getNetworkTag();
    }

    @Override
    public void onSuccess2(SpeechDetailData detailData) {
      // Loading is hidden on success and on failure.
      hideLoading();
      if (detailData != null) {
        userId = detailData.userId;
        // likeCount is seeded from the server here and afterwards changed only locally by
        // toggleLikeUi.
        likeCount = detailData.likeNum; // 编辑点赞和取消点赞的时候需要
        isBanned = detailData.isBanned;
        deleteAllowed = detailData.deleteAllowed;

        // An isBanned of 0 shows the input bar, and any other value hides it.
        if (isBanned == 0) {
          mCommentInputLayout.setVisibility(View.VISIBLE);
        } else {
          mCommentInputLayout.setVisibility(View.GONE);
        }

        bindDetail(detailData);
        if (detailData.isEmpty()) { // 无评论
          commentNoticeLayout.setVisibility(View.GONE);
          mEmptyView.hide();
        } else {
          commentNoticeLayout.setVisibility(View.VISIBLE);
          commentList.clear();
          // The list is refilled from the response rather than appended to, so a reload shows
          // exactly the server's comments.
          commentList.addAll(detailData.commentList);
          commentAdapter.setData(commentList);

          // The flag is set when send is tapped and is only consumed here, after a reload that
          // returns comments. The list view's getCount includes the header, and its last index is
          // scrolled into view.
          if (scrollToBottom) { // 发评论后滚动到底部
            mCommentListView.setSelection(mCommentListView.getCount() - 1);
            scrollToBottom = false;
          }
          mEmptyView.hide();
        }
      } else {
        // A null response shows the empty state with a "comments" message and hides the input bar.
        mEmptyView.showEmpty(String.format(getResources().getString(R.string.have_no_data), "评论"));
        mCommentInputLayout.setVisibility(View.GONE);
      }
    }
    @Override
    public void onFailure(String msg, String status) {
      // Failure shows the error state. Tapping that view reaches loadDetail again through
      // clickListener.
      mEmptyView.showError();
      mCommentInputLayout.setVisibility(View.GONE);
      hideLoading();
    }
  };

  private ApiCallback<NoneResponse> likeCallback = new ApiCallback<NoneResponse>() {
    @Override
    public void onSuccess2(NoneResponse data) {
      // Likes are re-enabled, then the speech id and the new likeState are broadcast locally. The
      // sent state is the value after the instant UI toggle, so it matches what the request asked
      // for.
      likeEnabled = true;
      Intent likeIntent = new Intent("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_LIKE_NUM");
      likeIntent.putExtra("speechId", speechId);
      likeIntent.putExtra("isLike", likeState);
      LocalBroadcastManager.getInstance(SpeechDetailActivity.this).sendBroadcast(likeIntent);
      Analytics.trackEvent("like", "speech");
    }

    @Override
    public void onFailure(String msg, String status) {
      // Likes are re-enabled, and toggling again undoes the instant change.
      likeEnabled = true;
      toggleLikeUi(); // 恢复点赞状态
    }
  };

  private ApiCallback<NoneResponse> commentCallback = new ApiCallback<NoneResponse>() {
    @Override
    public void onSuccess2(NoneResponse data) {
      // Clears the text, closes the keyboard and reloads the detail so the new comment appears.
      // The scrollToBottom flag, set when send was tapped, makes that reload scroll down.
      mCommentInput.setText("");
      hideSoftKeyboard();
      loadDetail();

      Intent commentIntent = new Intent("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_COMMENT_NUM");
      commentIntent.putExtra("speechId", speechId);
      LocalBroadcastManager.getInstance(SpeechDetailActivity.this).sendBroadcast(commentIntent);
      Analytics.trackEvent("new_comment");
    }
    @Override
    public void onFailure(String msg, String status) {
      // On failure the typed text and the keyboard are left as they are, so the user can send
      // again.
      Toast.makeText(getApplication() , "评论失败", Toast.LENGTH_SHORT).show();
    }
  };

  private ApiCallback<NoneResponse> deleteCallback = new ApiCallback<NoneResponse>() {
    @Override
    public void onSuccess2(NoneResponse data) {
      // Broadcasts the deleted speech id locally and then closes this screen. On failure nothing
      // happens and the screen stays open.
      Intent commentIntent = new Intent("com.didichuxing.drivercommunity.app.topic.ACTION_DELETE_SPEECH");
      commentIntent.putExtra("speechId", speechId);
      LocalBroadcastManager.getInstance(SpeechDetailActivity.this).sendBroadcast(commentIntent);
      Analytics.trackEvent("delete", "speech");
      finish();
    }
    @Override
    public void onFailure(String msg, String status) {
    }
  };

  ////////////////////////////////////////////////////
  ///// 事件回调
  ////////////////////////////////////////////////////

  private CommentAdapter.CommentItemClickListener commentItemClickListener = new CommentAdapter.CommentItemClickListener() {
    @Override
    public void onItemClick(int postion) {
      // The position is checked against commentList before it is used, so an out-of-range index
      // does nothing.
      if (postion >= 0 && commentList != null && commentList.size() > 0
              && postion < commentList.size()) {
        // The reset runs first, so a hint or reply target from an earlier tap does not carry over.
        resetCommentInput();
        SpeechDetailData.CommentItem curComment = commentList.get(postion);

        // Tapping one's own comment keeps it a plain comment with the default hint.
        if (curComment.fromUid.equals(GlobalInfoPrefs.getInstance().getUid())) { // 禁止回复自己
          replyToUid = "0";
        } else { // 回复别人
          replyToUid = curComment.fromUid;
          mCommentInput.setHint("回复" + curComment.fromUser);
        }

        // 禁评用户无法回复别人，所以只在没有禁评时弹起键盘，显示回复
        if (isBanned == 0) {
          showCommentInput();
        }
      }
    }
  };

  private TextWatcher commentTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The text is trimmed, so "  hi " becomes "hi", and text made only of spaces becomes empty
      // and disables send.
      commentContent = mCommentInput.getText().toString().trim();
      updateSendButton();
    }
  };

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // One listener serves the collapsed bar, the send button, the author's photo and name, and
      // the empty view, choosing its action by view id.
      switch (v.getId()) {
        case R.id.comment_input_default:
          showCommentInput();
          break;
        case R.id.comment_send:
          // The flag is set before the request is sent, and it is cleared only by a later reload
          // that returns comments.
          scrollToBottom = true;
          sendComment();
          break;
        case R.id.driver_photo:
        case R.id.driver_name:
          Intent intent = new Intent(SpeechDetailActivity.this, PersonActivity.class);
          // userId comes from the last detail response and is null until that response arrives.
          intent.putExtra("user_id", userId);
          startActivity(intent);
          break;
        case R.id.speech_detail_empty_view:
          loadDetail();
          break;
      }
    }
  };

  /**
   * 触摸屏幕，隐藏键盘，恢复初始界面
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch that reaches the activity while a view has focus closes the keyboard and resets
    // the input. The event is still passed on to the superclass.
    View view = getCurrentFocus();
    if (view != null && view.getWindowToken() != null) {
      hideSoftKeyboard();
    }

    return super.onTouchEvent(event);
  }
}
