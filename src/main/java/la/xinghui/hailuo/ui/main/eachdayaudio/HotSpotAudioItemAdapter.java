/*
 * Shows audio items as list rows with a title, an author line and a play/pause control, and turns
 * taps into intents sent to the app's own play service. Each bind checks the item's own playing
 * and preparing flags, and also asks the PlayService singleton, when present, about the item's
 * audio id. Together these choose between a spinner, the running wave animation with a pause icon,
 * or a plain play icon. Tapping the control sends PAUSE or PLAY, and tapping the row sends PLAY or
 * VIEW_AUDIO depending on service state and then opens the detail player. Play requests carry the
 * item's group list and its index in that list.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseListAdapter;

public class HotSpotAudioItemAdapter extends BaseListAdapter<AudioListView> {
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final AudioListView item = items.get(position);
		final ChildViewHolder childHolder = (ChildViewHolder) holder;
		// A null title skips setText, so the view keeps whatever text it already holds.
		if (item.title != null) {
			childHolder.voiceTitleTv.setText(item.title);
		}
		childHolder.setAuthor(item.author);
		
		PlayService ps = PlayService.getInstance();
		// Either the item flag or the service can mark the row as playing; ps may be null, so each
		// service call is guarded by a null test, and item.audio2 must be non-null when ps exists.
		if (item.isPlaying() || ((null != ps) && ps.isPlayingAudio(item.audio2.audioId))) {
			// For example, an item that is playing but not preparing gets no spinner and the
			// running animation, while a preparing one shows the spinner and the still play icon.
			if (item.isPreparing() || ((null != ps) && ps.isPreparingAudio(item.audio2.audioId))) {
				childHolder.setLoading(true);
				childHolder.stopAnimation();
			}else{
				childHolder.setLoading(false);
				childHolder.startAnimation();
			}
		} else {
			childHolder.setLoading(false);
			childHolder.stopAnimation();
		}
		childHolder.hotSpotImgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Limiting the intent to this app's package makes startService reach the app's own
				// service.
				intent.setPackage(context.getPackageName());
				// Playback state is read again at click time rather than reusing the bind-time
				// result, so the action matches current playback.
				if (item.isPlaying() || ((null != PlayService.getInstance()) && PlayService.getInstance().isPlayingAudio(item.audio2.audioId))) {
					intent.setAction("la.xinghui.hailuo.action.PAUSE");
				} else {
					intent.setAction("la.xinghui.hailuo.action.PLAY");
					//添加此次播放的列表的信息
					intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", item.getGroupAudios());
					intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", item.childIndex);
				}
				context.startService(intent);
			}
		});
		childHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An idle service gets PLAY, and a service on a different audio gets VIEW_AUDIO.
				// When this audio is already current, or there is no service, no intent is sent,
				// but the detail screen still opens.
				if ((null != PlayService.getInstance()) && PlayService.getInstance().isIdle()) {
					Intent intent = new Intent();
					intent.setPackage(context.getPackageName());
					intent.setAction("la.xinghui.hailuo.action.PLAY");
					//添加此次播放的列表的信息
					intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", item.getGroupAudios());
					intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", item.childIndex);
					context.startService(intent);
				}else if ((null != PlayService.getInstance()) && !PlayService.getInstance().isCurrentAudio(item.audio2.audioId)) {
					Intent intent = new Intent();
					intent.setPackage(context.getPackageName());
					intent.setAction("la.xinghui.hailuo.action.VIEW_AUDIO");
					//添加此次播放的列表的信息
					intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", item.getGroupAudios());
					intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", item.childIndex);
					context.startService(intent);
				}

				AudioDetailPlayActivity.launch(context);
			}
		});
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null root, the layout_ attributes on the row's top-level view are not applied by
		// the RecyclerView.
		View view = inflater.inflate(R.layout.hot_spot_voice_item_layout, null);
		return new ChildViewHolder(view);
	}
	
	/**
	 * Both base arguments are null; the items, context and inflater used above come from
	 * BaseListAdapter.
	 */
	protected HotSpotAudioItemAdapter() {
		super(null, null);
	}
	
	static class ChildViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.voice_title_tv)
		TextView voiceTitleTv;
		@BindView(R.id.user_info_tv)
		TextView userInfoTv;
		@BindView(R.id.hot_spot_audio_info)
		LinearLayout hotSpotAudioInfo;
		@BindView(R.id.hot_spot_play_pause)
		ImageView hotSpotPlayPause;
		@BindView(R.id.left_anim_img)
		ImageView leftAnimImg;
		@BindView(R.id.right_anim_img)
		ImageView rightAnimImg;
		@BindView(R.id.hot_spot_imgs)
		RelativeLayout hotSpotImgs;
		@BindView(R.id.hot_audio_loading_pb)
		CircularProgressBar hotAudioLoadingPb;
		
		public ChildViewHolder(View itemView) {
			super(itemView);
			// Fills the annotated fields from itemView, so every id must exist in the row layout.
			ButterKnife.bind(this, itemView);
		}
		
		/**
		 * Joins the name and the org value with " | " only when both exist. For example, name A
		 * with org B gives "A | B", org only gives "B", and a null author clears the text to "".
		 */
		public void setAuthor(UserSummary author) {
			StringBuffer strBuf = new StringBuffer();
			if (author != null) {
				if (author.name != null)
					strBuf.append(author.name);
				if (author.org != null && author.org.value != null) {
					if (strBuf.length() > 0) {
						strBuf.append(" | ");
					}
					strBuf.append(author.org.value);
				}
			}
			userInfoTv.setText(strBuf.toString());
		}
		
		public void setLoading(boolean isLoading){
			if (isLoading) {
				hotAudioLoadingPb.setVisibility(View.VISIBLE);
			}else {
				hotAudioLoadingPb.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 播放按钮图片的更新
		 *
		 */
		public void startAnimation() {
			hotSpotPlayPause.setImageResource(R.drawable.btn_home_hotspot_pause);
			leftAnimImg.setVisibility(View.VISIBLE);
			rightAnimImg.setVisibility(View.VISIBLE);
			// The casts require both images to hold AnimationDrawable resources; they are made
			// visible before starting.
			AnimationDrawable animationLeft = (AnimationDrawable) leftAnimImg.getDrawable();
			AnimationDrawable animationRight = (AnimationDrawable) rightAnimImg.getDrawable();
			animationLeft.start();
			animationRight.start();
		}
		
		public void stopAnimation() {
			hotSpotPlayPause.setImageResource(R.drawable.btn_home_hotspot_play);
			leftAnimImg.setVisibility(View.GONE);
			rightAnimImg.setVisibility(View.GONE);
			// Runs on every non-playing bind, so a recycled row that was animating stops and shows
			// the play icon.
			AnimationDrawable animationLeft = (AnimationDrawable) leftAnimImg.getDrawable();
			AnimationDrawable animationRight = (AnimationDrawable) rightAnimImg.getDrawable();
			animationLeft.stop();
			animationRight.stop();
		}
	}
	
}
